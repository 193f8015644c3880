/*
 * Gson model of a checkout result: a result string plus an Info block that describes the placed
 * order. Info reuses the nested OrderInfo types for payment, shipping, shipping address, products
 * and issued coupon, so changing those classes changes how this payload is parsed.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;
import com.norrelin.model.OrderInfo;

import java.util.List;

public class CheckoutInfo2Response {
    @SerializedName("result")
    public String result;

    @SerializedName("info")
    public Info info;

    public static class Info {

        @SerializedName("order_id")
        public String orderId;

        @SerializedName("payment")
        public OrderInfo.Payment payment;

        @SerializedName("total_price")
        public double totalPrice;

        @SerializedName("currency")
        public String currency;

        @SerializedName("shipping")
        public OrderInfo.Shipping shipping;

        @SerializedName("shipping_address")
        public OrderInfo.ShippingAddress shippingAddress;

        @SerializedName("discount")
        public int discount;

        @SerializedName("products")
        public List<OrderInfo.Product> products;

        @SerializedName("issued_coupon")
        public OrderInfo.IssueCoupon issueCoupon;

        @SerializedName("status")
        public String status;
    }
}
