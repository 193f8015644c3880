/*
 * Gson model of the cart summary: total price, currency, discount, product line items and shipping
 * options. The nested Product holds one line item, and its toString returns only the name, so
 * turning a Product into a string shows just that name.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;
import com.norrelin.model.ShippingItem;

import java.util.List;

public class CartInfoResponse {

    @SerializedName("total_price")
    public double total_price;

    @SerializedName("currency")
    public String currency;

    /**
     * Discount is parsed as an int, so Gson rejects a fractional JSON value here.
     */
    @SerializedName("discount")
    public int discount;

    @SerializedName("products")
    public List<Product> products;

    @SerializedName("shipping")
    public List<ShippingItem> shipping;


    public static class Product {

        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        @SerializedName("dose")
        public String dose;

        @SerializedName("price")
        public double price;

        @SerializedName("quantity")
        public int quantity;

        @Override
        public String toString() {
            return name;
        }
    }

}
