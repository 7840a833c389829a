package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.SelectedItem;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.ParticipantDAO;
import com.lanbedex.dm.framework.db.Transaction;

import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.odk.collect.android.views.TextShapeDrawable;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Client helpers: ordering by age, name with age, initials pictures and ID conversion for upload. */
public class ClientUtil {

    private static final int INITIALS_SIZE_DP = 40;

    private ClientUtil() {
    }

    /** Sorts oldest first; clients without a date of birth go last. */
    public static void sortClientsByAge(List<Client> clients) {
        Collections.sort(clients, (a, b) -> {
            Date birthA = DateUtil.parseISODateString(a.getDateOfBirth());
            Date birthB = DateUtil.parseISODateString(b.getDateOfBirth());
            if (birthA == null || birthB == null) {
                return birthA == null ? (birthB == null ? 0 : 1) : -1;
            }
            return birthA.compareTo(birthB);
        });
    }

    /** "Name (age)", or the name alone when the date of birth is unknown. */
    public static String getClientNameAge(Context context, Client client) {
        Date birth = DateUtil.parseISODateString(client.getDateOfBirth());
        if (birth == null) {
            return client.getName();
        }
        int age = Years.yearsBetween(LocalDate.fromDateFields(birth), LocalDate.now()).getYears();
        return context.getString(R.string.client_name_age, client.getName(), age);
    }

    public static InitialsBuilder getInitialsBuilder(Resources resources) {
        return new InitialsBuilder(resources);
    }

    /**
     * Sets the SOR ID of every selected client and participant from its local record; null when
     * any of them is not stored locally.
     */
    public static List<SelectedItem> convertInternalIDsToSORIDs(final List<SelectedItem> items) {
        return Transaction.get(() -> {
            for (SelectedItem item : items) {
                String sorID;
                if (item.getType() == SelectedItem.Type.CLIENT) {
                    Client client = ClientDao.getInstance().readAtMostOne(item);
                    sorID = client == null ? null : client.getSorID();
                } else {
                    Participant participant = ParticipantDAO.getInstance().readAtMostOne(item);
                    sorID = participant == null ? null : participant.getSorID();
                }
                if (sorID == null) {
                    return null;
                }
                item.setSorID(sorID);
            }
            return items;
        });
    }

    /** Builds round initials pictures sized for list rows. */
    public static class InitialsBuilder {
        private final int sizePx;

        InitialsBuilder(Resources resources) {
            sizePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INITIALS_SIZE_DP,
                    resources.getDisplayMetrics()));
        }

        public TextShapeDrawable buildRound(String initials, int color) {
            TextShapeDrawable drawable = new TextShapeDrawable(initials, color);
            drawable.setIntrinsicWidth(sizePx);
            drawable.setIntrinsicHeight(sizePx);
            return drawable;
        }
    }
}
