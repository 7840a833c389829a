/*
 * Gson model of a health insurance policy on a case. healthInsuranceID has no getter and is filled
 * only by Gson. setCustomData hands a custom-data JSON string to the base model.
 */
package com.lanbedex.citizenframeworklib.data.models;

/**
 * A health insurance policy on a case (Gson model).
 */
public class HealthInsuranceData extends BaseModel {

    private String healthInsuranceID;
    private String providerName;
    private String participantsCovered;
    private String startDate;

    public String getProviderName() {
        return providerName;
    }

    public String getParticipantsCovered() {
        return participantsCovered;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setCustomData(String customData) {
        setCustomDataJSON(customData);
    }
}
