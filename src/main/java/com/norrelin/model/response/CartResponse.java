/*
 * Carries the cart identifier from the "cart_id" key as a string.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;

public class CartResponse {

    @SerializedName("cart_id")
    public String cartId;
}
