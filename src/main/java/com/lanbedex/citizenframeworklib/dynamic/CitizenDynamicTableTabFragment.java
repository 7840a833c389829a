/*
 * Draws a dynamic screen whose default values come from the dynamic-data rows stored for one
 * entity. The entity is named by an ID and a relatable type, kept as strings in the fragment
 * arguments. Companion.newInstance builds those arguments. getDefaultData rebuilds a relatable
 * from them and reads the rows in a transaction, mapping each field ID to its value.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.os.Bundle;

import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment;

import java.util.HashMap;
import java.util.List;

/**
 * A tab that draws a dynamic screen over the dynamic data stored for an entity, such as a case.
 */
public class CitizenDynamicTableTabFragment extends DynamicScreenFragment {
    private static final String RELATABLE_ID = "relatableID";
    private static final String RELATABLE_TYPE = "relatableType";

    public static final Companion Companion = new Companion();

    /**
     * Creates the tab (Kotlin-style companion).
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * @param extras further arguments for the tab, or null
         */
        public CitizenDynamicTableTabFragment newInstance(String screenID, String relatableID,
                DynamicDataRelatable.RelatableType relatableType, Bundle extras) {
            CitizenDynamicTableTabFragment fragment = new CitizenDynamicTableTabFragment();
            // Copies the caller's extras so the keys put next leave the caller's bundle unchanged;
            // the three keys below replace any extras of the same name.
            Bundle args = extras == null ? new Bundle() : new Bundle(extras);
            args.putString("screenID", screenID);
            args.putString(RELATABLE_ID, relatableID);
            // Stored by enum name; getRelatableType turns it back with valueOf, which throws if
            // the stored name is not a constant of RelatableType.
            args.putString(RELATABLE_TYPE, relatableType.name());
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    protected HashMap<String, String> getDefaultData() {
        final Bundle args = requireArguments();
        // Reads its type and ID from the arguments on each call rather than keeping copies in
        // fields.
        DynamicDataRelatable relatable = new DynamicDataRelatable() {
            @Override
            public RelatableType getRelatableType() {
                return RelatableType.valueOf(args.getString(RELATABLE_TYPE));
            }

            @Override
            public String getRelatableID() {
                return args.getString(RELATABLE_ID);
            }
        };
        List<DynamicData> rows = Transaction.get(() -> DynamicDataDAO.getInstance().listByRelatable(relatable));
        HashMap<String, String> values = new HashMap<>();
        // When two rows share a field ID, the later row in the list wins, since put replaces the
        // earlier value.
        for (DynamicData row : rows) {
            values.put(row.getFieldID(), row.getValue());
        }
        return values;
    }
}
