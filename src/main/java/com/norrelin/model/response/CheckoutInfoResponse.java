/*
 * Gson model of checkout info that can also be passed between Android components as a Parcelable.
 * The top object writes its result string and then delegates to Info, which writes its own fields,
 * the product name list and a nested ShippingInfo the same way, so the whole tree flattens into
 * one Parcel. Each protected Parcel constructor reads fields in exactly the order its
 * writeToParcel wrote them, and the CREATOR constants are how Android reaches those constructors.
 * The public no-argument constructors keep plain creation, including by Gson, available alongside
 * the Parcel ones.
 */
package com.norrelin.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckoutInfoResponse implements Parcelable {

    @SerializedName("result")
    public String result;

    @SerializedName("info")
    public Info info;

    /**
     * Must be written out because declaring a Parcel constructor stops Java from supplying a
     * default one.
     */
    public CheckoutInfoResponse() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract: the Parcel constructor below must read result first and info
        // second, or values land in the wrong fields.
        dest.writeString(this.result);
        // writeParcelable records the class of info, or a null marker, so readParcelable can
        // rebuild it and a null info survives the round trip.
        dest.writeParcelable(this.info, flags);
    }

    protected CheckoutInfoResponse(Parcel in) {
        this.result = in.readString();
        // The class loader lets readParcelable find Info's CREATOR while unmarshalling.
        this.info = in.readParcelable(Info.class.getClassLoader());
    }

    /**
     * Android finds this field through reflection by the exact name CREATOR, so renaming it breaks
     * unparcelling.
     */
    public static final Parcelable.Creator<CheckoutInfoResponse> CREATOR = new Parcelable.Creator<CheckoutInfoResponse>() {
        @Override
        public CheckoutInfoResponse createFromParcel(Parcel source) {
            return new CheckoutInfoResponse(source);
        }

        @Override
        public CheckoutInfoResponse[] newArray(int size) {
            return new CheckoutInfoResponse[size];
        }
    };

    public static class Info implements Parcelable {
        @SerializedName("id")
        public String id;

        @SerializedName("date")
        public String date;

        @SerializedName("payment_method")
        public String paymentMethod;

        /**
         * The shipping method is an int, unlike the string payment method, and is parcelled with
         * writeInt.
         */
        @SerializedName("shipping_method")
        public int shippingMethod;

        @SerializedName("sum")
        public double sum;

        @SerializedName("status")
        public String status;

        @SerializedName("products")
        public List<String> products;

        @SerializedName("shipping")
        public ShippingInfo shipping;

        public Info() {}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.date);
            dest.writeString(this.paymentMethod);
            dest.writeInt(this.shippingMethod);
            dest.writeDouble(this.sum);
            dest.writeString(this.status);
            // writeStringList keeps a null list as null, and createStringArrayList on the reading
            // side returns an ArrayList or null, whatever List type Gson produced originally.
            dest.writeStringList(this.products);
            dest.writeParcelable(this.shipping, flags);
        }

        protected Info(Parcel in) {
            this.id = in.readString();
            this.date = in.readString();
            this.paymentMethod = in.readString();
            // Reads mirror writeToParcel one for one, so a new field has to go in at the same
            // position in both methods.
            this.shippingMethod = in.readInt();
            this.sum = in.readDouble();
            this.status = in.readString();
            this.products = in.createStringArrayList();
            this.shipping = in.readParcelable(ShippingInfo.class.getClassLoader());
        }

        public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>() {
            @Override
            public Info createFromParcel(Parcel source) {
                return new Info(source);
            }

            @Override
            public Info[] newArray(int size) {
                return new Info[size];
            }
        };
    }

    /**
     * Despite the class name, every field maps to a billing_* key, so this block carries billing
     * details.
     */
    public static class ShippingInfo implements Parcelable {
        @SerializedName("billing_first_name")
        public String firstName;

        @SerializedName("billing_last_name")
        public String lastName;

        @SerializedName("billing_address")
        public String billingAddress;

        @SerializedName("billing_country")
        public String billingCountry;

        @SerializedName("billing_state")
        public String billingState;

        @SerializedName("billing_city")
        public String billingCity;

        @SerializedName("billing_zip")
        public String billingZip;

        public ShippingInfo() {}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.firstName);
            dest.writeString(this.lastName);
            dest.writeString(this.billingAddress);
            dest.writeString(this.billingCountry);
            dest.writeString(this.billingState);
            dest.writeString(this.billingCity);
            dest.writeString(this.billingZip);
        }

        /**
         * Seven strings are read back in the order written: first name, last name, address,
         * country, state, city, zip.
         */
        protected ShippingInfo(Parcel in) {
            this.firstName = in.readString();
            this.lastName = in.readString();
            this.billingAddress = in.readString();
            this.billingCountry = in.readString();
            this.billingState = in.readString();
            this.billingCity = in.readString();
            this.billingZip = in.readString();
        }

        public static final Parcelable.Creator<ShippingInfo> CREATOR = new Parcelable.Creator<ShippingInfo>() {
            @Override
            public ShippingInfo createFromParcel(Parcel source) {
                return new ShippingInfo(source);
            }

            @Override
            public ShippingInfo[] newArray(int size) {
                return new ShippingInfo[size];
            }
        };
    }
}
