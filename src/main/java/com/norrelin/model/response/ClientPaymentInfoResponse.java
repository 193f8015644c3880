/*
 * Gson model of the client's saved payment details, with validation and copy helpers. isValid
 * requires a result of "ok" and, through hasPaymentDetails, a non-empty method, card number,
 * expiry month, expiry year and hash.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.ArrayUtils;

public class ClientPaymentInfoResponse {
    private static final String RESULT_SUCCESS = "ok";
    @SerializedName("result")
    public String result;

    @SerializedName("data")
    public Data data;

    @SerializedName("errors")
    public String[] errors;

    private boolean hasPaymentDetails() {
        // The && chain stops at the first empty field; all five must be non-empty to return true.
        return !data.paymentMethod.isEmpty() &&
                !data.paymentCardNumber.isEmpty() &&
                !data.expMonth.isEmpty() &&
                !data.expYear.isEmpty() &&
                !data.paymentHash.isEmpty();
    }

    public ClientPaymentInfoResponse copy() {
        ClientPaymentInfoResponse copy = new ClientPaymentInfoResponse();
        copy.result = result;
        // ArrayUtils.clone returns null for a null array, so copying a response without errors
        // keeps errors null.
        copy.errors = ArrayUtils.clone(errors);

        // Data is rebuilt field by field so the copy owns a separate Data object; the strings are
        // shared, but String is immutable, so no change can pass between the two.
        copy.data = new Data();
        copy.data.paymentMethod = data.paymentMethod;
        copy.data.paymentCardNumber = data.paymentCardNumber;
        copy.data.expMonth = data.expMonth;
        copy.data.expYear = data.expYear;
        copy.data.paymentHash = data.paymentHash;

        return copy;
    }

    public boolean isValid() {
        return RESULT_SUCCESS.equals(result) && hasPaymentDetails();
    }

    public static class Data {
        @SerializedName("payment_method")
        public String paymentMethod;

        @SerializedName("payment_card_number")
        public String paymentCardNumber;

        @SerializedName("exp_month")
        public String expMonth;

        @SerializedName("exp_year")
        public String expYear;

        @SerializedName("payment_hash")
        public String paymentHash;

        public String getExpiry() {
            // Joins month and year with a slash, so "04" and "27" give "04/27".
            return expMonth + "/" + expYear;
        }
    }
}
