/*
 * Gson binds a currency string and a list of ProductInfo entries, each field taken from its
 * SerializedName key.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;
import com.norrelin.model.ProductInfo;

import java.util.ArrayList;

public class BonusResponse {
    @SerializedName("currency")
    public String currency;

    @SerializedName("products")
    public ArrayList<ProductInfo> products;
}
