/*
 * Gson model for reordering: products carrying the previously selected quantity, package id and
 * package price, plus a dose block that lists the available packages with their total and per-dose
 * prices.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReorderResponse {
    @SerializedName("products")
    public List<Product> products;

    @SerializedName("currency")
    public String currency;

    public static class Product {

        /**
         * Product ids are parsed as long here, while Package ids are int.
         */
        @SerializedName("id")
        public long id;

        @SerializedName("name")
        public String name;

        @SerializedName("price")
        public double price;

        /**
         * The JSON key must stay spelled exactly as here for Gson to bind it.
         */
        @SerializedName("ingridient")
        public String ingridient;

        @SerializedName("image")
        public String image;

        @SerializedName("selected_quantity")
        public int selectedQuantity;

        @SerializedName("selected_package_id")
        public int selectedPackageId;

        @SerializedName("selected_package_price")
        public double selectedPackagePrice;

        /**
         * A single Dose object, not a list, even though the key is plural.
         */
        @SerializedName("doses")
        public Dose doses;
    }

    public static class Dose {
        @SerializedName("name")
        public String name;

        @SerializedName("packages")
        public List<Package> packages;
    }

    public static class Package {
        @SerializedName("id")
        public int id;

        /**
         * Named packageName because package is a reserved word in Java.
         */
        @SerializedName("package")
        public String packageName;

        @SerializedName("price")
        public double price;

        @SerializedName("price_per_dose")
        public double pricePerDose;
    }
}
