/*
 * Read-only holder of a case worker's full name, user name, mobile and landline numbers, and
 * e-mail address. This class has no setters or constructor that fill its fields.
 */
package com.lanbedex.dm.framework.db;

/**
 * A case worker with the contact details shown on dynamic screens.
 */
public class CaseWorker {

    private String fullName;
    private String userName;
    private String mobilePhoneNumber;
    private String landlinePhoneNumber;
    private String emailAddress;

    public String getFullName() {
        return fullName;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getLandlinePhoneNumber() {
        return landlinePhoneNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
