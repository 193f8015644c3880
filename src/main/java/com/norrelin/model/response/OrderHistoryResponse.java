/*
 * Gson model of the order history: a list of orders, each with an id, state, date and products
 * that reuse OrderInfo.Product.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;
import com.norrelin.model.OrderInfo;

import java.util.List;

public class OrderHistoryResponse {
    @SerializedName("data")
    public List<Data> data;

    public static class Data {
        /**
         * Constants for comparing against state; the field itself stays a plain string, so values
         * not listed here pass through unchanged.
         */
        public static final String STATE_DECLINE = "decline";
        public static final String STATE_APPROVED = "approved";
        public static final String STATE_PENDING = "pending";

        @SerializedName("order_id")
        public String orderId;

        @SerializedName("state")
        public String state;

        @SerializedName("date")
        public String date;

        @SerializedName("products")
        public List<OrderInfo.Product> products;
    }
}
