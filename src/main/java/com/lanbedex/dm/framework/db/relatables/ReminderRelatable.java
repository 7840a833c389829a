package com.lanbedex.dm.framework.db.relatables;

/**
 * An entity that can own reminders; this app has none.
 */
public interface ReminderRelatable {

    /**
     * Kinds of reminder parent.
     */
    enum RELATABLE_TYPE { }
}
