/*
 * Base class of a dashboard card. CitizenDataAccess.listDashboardItems creates an instance, copies
 * the stored row into it with setDetailsFromDBObject, and shows whatever listItems returns.
 * Subclasses supply the icon and the texts; by default a card has no actions and shows three
 * description lines.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanbedex.citizenframeworklib.data.db.Dashboard;
import com.lanbedex.dm.framework.cardactions.Action;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dashboard card built from a stored dashboard item.
 */
public abstract class DashboardData {

    private String type;
    private String[] tags = new String[0];
    /**
     * The defaults give empty tags and details, rather than null, until setDetailsFromDBObject
     * runs.
     */
    private JSONObject details = new JSONObject();

    public void setDetailsFromDBObject(Dashboard dashboard) {
        type = dashboard.getType();
        tags = dashboard.getTags();
        try {
            // Stored details that are not valid JSON end as an unchecked exception, which aborts
            // the caller's whole card list.
            details = new JSONObject(dashboard.getDetails());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public String getType() {
        return type;
    }

    public String[] getTags() {
        return tags;
    }

    public JSONObject getDetails() {
        return details;
    }

    public abstract Drawable getIcon(Context context);

    public abstract String getPrimaryText(Context context);

    public abstract String getSecondaryText(Context context);

    public abstract String getDescriptionText(Context context);

    public List<Action> listActions(Context context) {
        return new ArrayList<>();
    }

    public int getDescriptionMaxLines() {
        return 3;
    }

    /**
     * The cards this item shows; a container item returns its children instead of itself.
     */
    public List<DashboardData> listItems() {
        // By default the item is its own single card.
        return Collections.singletonList(this);
    }
}
