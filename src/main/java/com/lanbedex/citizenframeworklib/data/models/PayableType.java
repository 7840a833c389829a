package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A payment type the citizen can pay now, with the cases it can be paid towards (Gson model).
 */
public class PayableType implements Parcelable {

    public static final Creator<PayableType> CREATOR = new Creator<PayableType>() {
        @Override
        public PayableType createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), PayableType.class);
        }

        @Override
        public PayableType[] newArray(int size) {
            return new PayableType[size];
        }
    };

    private String paymentTypeID;
    private PayableCase[] cases;

    public PayableType(String paymentTypeID, PayableCase[] cases) {
        this.paymentTypeID = paymentTypeID;
        this.cases = cases;
    }

    public String getPaymentTypeID() {
        return paymentTypeID;
    }

    public PayableCase[] getCases() {
        return cases;
    }

    /**
     * The id of the only payable case, or null when there are several or none.
     */
    public String getSingleCaseID() {
        return cases != null && cases.length == 1 ? cases[0].getCaseID() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
