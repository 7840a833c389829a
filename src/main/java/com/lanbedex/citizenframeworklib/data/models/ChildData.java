/*
 * Gson model of a child on a case. childID has no getter and is filled only by Gson.
 * setChildCustomData passes a custom-data JSON string to the base model.
 */
package com.lanbedex.citizenframeworklib.data.models;

/**
 * A child on a case (Gson model).
 */
public class ChildData extends BaseModel {

    private String childID;
    private String fullName;
    private String expectedEmancipationDate;
    private String dateOfBirth;

    public String getFullName() {
        return fullName;
    }

    public String getExpectedEmancipationDate() {
        return expectedEmancipationDate;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setChildCustomData(String customData) {
        setCustomDataJSON(customData);
    }
}
