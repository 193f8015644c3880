/*
 * Gson model of a coupon lookup; hasCoupon reports whether Data carries a coupon code, and an
 * empty but non-null string still counts as present.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;

public class CouponResponse {

    @SerializedName("result")
    public String result;

    @SerializedName("data")
    public Data data;

    public boolean hasCoupon() {
        return data.coupon != null;
    }

    public static class Data {
        @SerializedName("coupon")
        public String coupon;

        @SerializedName("active_to")
        public String activateTo;
    }

}
