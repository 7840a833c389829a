package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.adapters.SelectedItem;

import java.sql.SQLException;

/**
 * Data access for participants.
 */
public class ParticipantDAO extends BaseDao<Participant, Long> {

    private static final ParticipantDAO INSTANCE = new ParticipantDAO();

    public static ParticipantDAO getInstance() {
        return INSTANCE;
    }

    private ParticipantDAO() {
        super(Participant.class);
    }

    /**
     * Finds the participant of a selection by local id, else by system-of-record id.
     */
    public Participant readAtMostOne(SelectedItem item) throws SQLException {
        if (item.getInternalID() != null) {
            return getORMLiteDao().queryForId(item.getInternalID());
        }
        return getORMLiteDao().queryBuilder().where().eq("sorID", item.getSorID()).queryForFirst();
    }
}
