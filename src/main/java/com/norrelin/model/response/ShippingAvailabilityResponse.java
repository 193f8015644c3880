/*
 * Wraps the "data" object of a shipping availability check and exposes its availability flag and
 * message through two getters.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;

public class ShippingAvailabilityResponse {
    @SerializedName("data")
    ShippingAvailabilityResponseData shippingAvailabilityResponseData;

    public String getErrorMessage() {
        return shippingAvailabilityResponseData.errorMessage;
    }

    public boolean isAvailable() {
        return shippingAvailabilityResponseData.isAvailable;
    }

    /**
     * A non-static inner class with package access; callers reach its values only through the two
     * getters above.
     */
    class ShippingAvailabilityResponseData {

        @SerializedName("is_available")
        public boolean isAvailable;

        @SerializedName("message")
        public String errorMessage;
    }
}
