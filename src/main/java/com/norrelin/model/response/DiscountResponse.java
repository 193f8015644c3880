/*
 * Holds a single discount value, parsed as a double from "discount".
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;

public class DiscountResponse {
    @SerializedName("discount")
    public double discount;
}
