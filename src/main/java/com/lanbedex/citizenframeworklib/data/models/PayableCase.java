package com.lanbedex.citizenframeworklib.data.models;

/**
 * A case that a payment type can be paid towards (Gson model).
 */
public class PayableCase {

    private String caseID;
    private String reference;
    private String otherPartyName;
    private double defaultPaymentAmount;

    public String getCaseID() {
        return caseID;
    }

    public String getReference() {
        return reference;
    }

    public String getOtherPartyName() {
        return otherPartyName;
    }

    public double getDefaultPaymentAmount() {
        return defaultPaymentAmount;
    }
}
