/*
 * Gson model of a placed order as returned in JSON: totals, currency, two addresses, payment,
 * shipping, an issued coupon and the ordered products, each nested as its own static class. Both
 * address fields use the same ShippingAddress type. Nothing here computes values; the types only
 * mirror the JSON keys named in their annotations.
 */
package com.norrelin.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderInfo {
    @SerializedName("statement")
    public String statement;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("total_price")
    public double totalPrice;
    /**
     * Held as an int, unlike totalPrice, which is a double.
     */
    @SerializedName("discount")
    public int discount;
    @SerializedName("currency")
    public String currency;
    @SerializedName("shipping_address")
    public ShippingAddress shippingAdress;
    @SerializedName("billing_address")
    public ShippingAddress billingAddress;
    @SerializedName("payment")
    public Payment payment;
    @SerializedName("shipping")
    public Shipping shipping;
    @SerializedName("issued_coupon")
    public IssueCoupon issueCoupon;
    @SerializedName("products")
    public List<Product> products;

    public static class IssueCoupon {
        @SerializedName("status")
        public String status;
        @SerializedName("code")
        public String code;

        /**
         * True only when status is exactly the lowercase string "used", since equals is
         * case-sensitive.
         */
        public Boolean isUsed() {
            return status.equals("used");
        }
    }

    public static class Payment {
        @SerializedName("method")
        public String method;
        @SerializedName("card_number")
        public String cardNumber;
        @SerializedName("cryptocurrency_payment_link")
        public String cryptocurrencyPaymentLink;
        /**
         * The cryptocurrency sum is kept as a string, not a number.
         */
        @SerializedName("cryptocurrency_sum")
        public String cryptocurrencySum;
        @SerializedName("cryptocurrency_address")
        public String cryptocurrencyAddress;
        @SerializedName("cryptocurrency_code")
        public String cryptocurrencyCode;
    }

    public static class Shipping {
        @SerializedName("shipping_method")
        public int shippingMethod;
        @SerializedName("status")
        public String status;
        @SerializedName("tracking_number")
        public String trackingNumber;
        @SerializedName("price")
        public double price;
    }

    public static class ShippingAddress {
        @SerializedName("first_name")
        public String firstName;
        @SerializedName("last_name")
        public String lastName;
        @SerializedName("address")
        public String address;
        @SerializedName("city")
        public String city;
        @SerializedName("state")
        public String state;
        @SerializedName("zip")
        public String zip;
        @SerializedName("country")
        public String country;
    }

    public static class Product {
        @SerializedName("product_name")
        public String name;
        @SerializedName("package")
        public String packageName;
        /**
         * The package id is a long, while the package itself is given by name in packageName.
         */
        @SerializedName("package_id")
        public long packageId;
        @SerializedName("price")
        public double price;
        @SerializedName("quantity")
        public int quantity;

        /**
         * Returns only the product name, so anything that renders the object through toString
         * shows just the name.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
