/*
 * ORMLite entity for a client, keyed by a generated internal ID, with an indexed system-of-record
 * ID, name, gender and date of birth.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A person known to the system of record, stored locally under an internal id.
 */
@DatabaseTable
public class Client {

    /**
     * Gender as recorded for the client.
     */
    public enum GENDER_TYPE { FEMALE, MALE }

    /**
     * Assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Indexed column for the system-of-record ID.
     */
    @DatabaseField(index = true)
    private String sorID;

    @DatabaseField
    private String firstName;

    @DatabaseField
    private String lastName;

    @DatabaseField
    private GENDER_TYPE genderType;

    /**
     * Stored as a plain string and not parsed in this class.
     */
    @DatabaseField
    private String dateOfBirth;

    public long getInternalID() {
        return internalID;
    }

    public String getSorID() {
        return sorID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        // Missing parts become empty strings before trimming. For example, firstName "Ana" with a
        // null lastName gives "Ana ", trimmed to "Ana", and two null names give an empty string.
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    public GENDER_TYPE getGenderType() {
        return genderType;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }
}
