/*
 * Product model whose doses each group purchasable packages. Equality uses the product id plus the
 * first dose and its first package, while the hash uses the id alone, so equal objects always hash
 * alike. Parcel writing and reading follow one fixed field order, and the nested lists go through
 * the CREATORs of Testimonial, Dose and Package.
 */
package com.norrelin.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product page: doses with their packages, testimonials and HTML texts. Parsed by Gson from the
 * API and from the stored cart, or passed as a Parcelable.
 */
public class ProductInfo implements Parcelable {
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("price")
    public double price;
    @SerializedName("image")
    public String image;
    @SerializedName("ingredient")
    public String ingredient;
    @SerializedName("description")
    public String description;
    @SerializedName("info")
    public String info;
    @SerializedName("testimonials")
    public List<Testimonial> testimonials;
    @SerializedName("doses")
    public List<Dose> doses;
    /**
     * The display sign of the price currency, e.g. "$".
     */
    @SerializedName("currency")
    public String currency;

    public ProductInfo() {
    }

    /**
     * A named group of packages, parcelled as its name followed by the typed package list.
     */
    public static class Dose implements Parcelable {
        @SerializedName("name")
        public String name;
        @SerializedName("packages")
        public List<Package> packages;

        public Dose() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeTypedList(this.packages);
        }

        protected Dose(Parcel in) {
            this.name = in.readString();
            // Rebuilds the package list with Package.CREATOR, in the same order writeToParcel
            // wrote it.
            this.packages = in.createTypedArrayList(Package.CREATOR);
        }

        /**
         * The platform rebuilds Dose objects from a Parcel through this field, which Parcelable
         * requires to be named CREATOR.
         */
        public static final Creator<Dose> CREATOR = new Creator<Dose>() {
            @Override
            public Dose createFromParcel(Parcel source) {
                return new Dose(source);
            }

            @Override
            public Dose[] newArray(int size) {
                return new Dose[size];
            }
        };
    }

    /**
     * JSON "package" maps to packageName, because package is a Java keyword.
     */
    public static class Package implements Parcelable {
        @SerializedName("id")
        public int id;
        @SerializedName("package")
        public String packageName;
        @SerializedName("price")
        public double price;
        @SerializedName("price_per_dose")
        public double pricePerDose;
        /**
         * 1 marks the package preselected on the product page.
         */
        @SerializedName("hitsale")
        public int hitsale;

        public Package() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is id, name, price, pricePerDose, hitsale, and Package(Parcel) reads in
            // exactly this order; any change in one needs the same change in the other.
            dest.writeInt(this.id);
            dest.writeString(this.packageName);
            dest.writeDouble(this.price);
            dest.writeDouble(this.pricePerDose);
            dest.writeInt(this.hitsale);
        }

        protected Package(Parcel in) {
            this.id = in.readInt();
            this.packageName = in.readString();
            this.price = in.readDouble();
            this.pricePerDose = in.readDouble();
            this.hitsale = in.readInt();
        }

        public static final Creator<Package> CREATOR = new Creator<Package>() {
            @Override
            public Package createFromParcel(Parcel source) {
                return new Package(source);
            }

            @Override
            public Package[] newArray(int size) {
                return new Package[size];
            }
        };
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Comparing exact classes keeps subclasses from ever equalling a ProductInfo.
        if (obj == null || ProductInfo.class != obj.getClass()) {
            return false;
        }

        ProductInfo other = (ProductInfo) obj;
        // Bonus copies of one product differ only by dose, so identity is the product id with the
        // first dose name and that dose's first package id. Both lists must be non-empty.
        Dose dose = doses.get(0);
        Dose otherDose = other.doses.get(0);
        // Example: two products with id 7 and the same first dose name, whose first packages have
        // ids 3 and 4, are not equal.
        return id == other.id &&
                TextUtils.equals(dose.name, otherDose.name) &&
                dose.packages.get(0).id == otherDose.packages.get(0).id;
    }

    @Override
    public int hashCode() {
        // The 64-bit id is folded to 32 bits by XOR of its halves; for example, id 5 hashes to 5.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in ProductInfo(Parcel).
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.price);
        dest.writeString(this.image);
        dest.writeString(this.ingredient);
        dest.writeString(this.description);
        dest.writeString(this.info);
        dest.writeTypedList(this.testimonials);
        dest.writeTypedList(this.doses);
        dest.writeString(this.currency);
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected ProductInfo(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.price = in.readDouble();
        this.image = in.readString();
        this.ingredient = in.readString();
        this.description = in.readString();
        this.info = in.readString();
        this.testimonials = in.createTypedArrayList(Testimonial.CREATOR);
        this.doses = in.createTypedArrayList(Dose.CREATOR);
        this.currency = in.readString();
    }

    /**
     * The platform uses this to rebuild ProductInfo objects and arrays from a Parcel.
     */
    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel source) {
            return new ProductInfo(source);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };
}
