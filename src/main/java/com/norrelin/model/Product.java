/*
 * Catalog product read from JSON by Gson and handed between Android components as a Parcelable,
 * with nested Dose entries that list package names as strings. The outer writeToParcel writes
 * doses with writeList, which stores each Dose through its own Parcelable code. The Parcel
 * constructor reads them back into a new list using Dose's class loader. Field order in each
 * writer must match its reader exactly.
 */
package com.norrelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Product implements Parcelable {
    @SerializedName("id")
    public long id;
    @SerializedName("categoryId")
    public int categoryId;
    @SerializedName("name")
    public String name;
    @SerializedName("ingredient")
    public String ingredient;
    @SerializedName("price")
    public double price;
    @SerializedName("image")
    public String image;
    @SerializedName("doses")
    public List<Dose> doses;

    @Override
    public String toString() {
        return "Product{" +
                "id=" + id +
                ", categoryId=" + categoryId +
                ", name='" + name + '\'' +
                ", ingredient='" + ingredient + '\'' +
                ", price=" + price +
                ", image='" + image + '\'' +
                ", doses=" + doses +
                '}';
    }

    /**
     * No-arg constructor for Gson and for direct construction; every field keeps its Java default.
     */
    public Product() {
    }

    public static class Dose implements Parcelable {
        @SerializedName("name")
        public String name;
        @SerializedName("packages")
        public List<String> packages;

        public Dose() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            // writeStringList pairs with createStringArrayList in the Parcel constructor, which
            // returns a new ArrayList, or null when null was written.
            dest.writeStringList(this.packages);
        }

        protected Dose(Parcel in) {
            this.name = in.readString();
            this.packages = in.createStringArrayList();
        }

        public static final Parcelable.Creator<Dose> CREATOR = new Parcelable.Creator<Dose>() {
            @Override
            public Dose createFromParcel(Parcel source) {
                return new Dose(source);
            }

            @Override
            public Dose[] newArray(int size) {
                return new Dose[size];
            }
        };

        /**
         * Returns only the dose name, so a list or spinner of Dose objects shows names.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.categoryId);
        dest.writeString(this.name);
        dest.writeString(this.ingredient);
        dest.writeDouble(this.price);
        dest.writeString(this.image);
        dest.writeList(this.doses);
    }

    /**
     * Unchecked because readList fills a raw list; the class loader lets the Parcel find Dose's
     * CREATOR.
     */
    @SuppressWarnings("unchecked")
    protected Product(Parcel in) {
        this.id = in.readLong();
        this.categoryId = in.readInt();
        this.name = in.readString();
        this.ingredient = in.readString();
        this.price = in.readDouble();
        this.image = in.readString();

        // A fresh list is required because readList appends into the list it is given rather than
        // creating one.
        this.doses = new ArrayList<>();
        in.readList(this.doses, Dose.class.getClassLoader());
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
