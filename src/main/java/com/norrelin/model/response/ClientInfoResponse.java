/*
 * Gson model of the client's stored profile: a result string, an error list and a Data block that
 * groups billing, shipping and contact details. isSuccessful compares result to "ok", so any other
 * value or a missing result counts as failure. ShippingInfo and BillingInfo hold the same seven
 * address fields, under shipping_* and billing_* keys respectively.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;

public class ClientInfoResponse {
    private static final String RESULT_SUCCESS = "ok";
    @SerializedName("result")
    public String result;

    @SerializedName("data")
    public Data data;

    /**
     * Errors arrive as a plain array of strings and stay null when the key is absent.
     */
    @SerializedName("errors")
    public String[] errors;

    public boolean isSuccessful() {
        // Calling equals on the constant rather than on result means a null result gives false
        // instead of throwing.
        return RESULT_SUCCESS.equals(result);
    }

    /**
     * Any of the three sections stays null if the payload omits its key.
     */
    public static class Data {

        @SerializedName("billing_info")
        public BillingInfo billingInfo;

        @SerializedName("shipping_info")
        public ShippingInfo shippingInfo;

        @SerializedName("contact_info")
        public ContactInfo contactInfo;
    }

    public static class ContactInfo {

        @SerializedName("email")
        public String email;

        @SerializedName("phone")
        public String phone;
    }

    public static class ShippingInfo {
        @SerializedName("shipping_first_name")
        public String shippingFirstName;

        @SerializedName("shipping_last_name")
        public String shippingLastName;

        @SerializedName("shipping_address")
        public String shippingAddress;

        @SerializedName("shipping_country")
        public String shippingCountry;

        @SerializedName("shipping_state")
        public String shippingState;

        @SerializedName("shipping_city")
        public String shippingCity;

        @SerializedName("shipping_zip")
        public String shippingZip;
    }

    public static class BillingInfo {

        @SerializedName("billing_first_name")
        public String billingFirstName;

        @SerializedName("billing_last_name")
        public String billingLastName;

        @SerializedName("billing_address")
        public String billingAddress;

        @SerializedName("billing_country")
        public String billingCountry;

        @SerializedName("billing_state")
        public String billingState;

        @SerializedName("billing_city")
        public String billingCity;

        @SerializedName("billing_zip")
        public String billingZip;
    }


}
