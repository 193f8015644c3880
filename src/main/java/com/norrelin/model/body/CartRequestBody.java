package com.norrelin.model.body;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON body describing the cart: its id, the chosen shipping method and one entry per cart line.
 */
public class CartRequestBody {
    /**
     * Null until the server has issued an id for this cart.
     */
    @SerializedName("cart_id")
    public String cartId;
    @SerializedName("shipping_method_id")
    public int shippingMethodId;
    /**
     * Starts empty; callers add one entry per cart line.
     */
    @SerializedName("products")
    public List<ProductBody> products = new ArrayList<>();

    public static class ProductBody {
        @SerializedName("package_id")
        public int packageId;
        @SerializedName("package_price")
        public double packagePrice;
        @SerializedName("package_quantity")
        public int packageQuantity;
    }
}
