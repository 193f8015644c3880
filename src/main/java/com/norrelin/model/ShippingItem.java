/*
 * Shipping method model, read by Gson from its id, name and price and passed between screens as a
 * Parcelable. Two items are equal when their ids match, and the hash is the id too. The Parcel
 * stores id, name and price in one order, which both writeToParcel and the Parcel constructor
 * follow.
 */
package com.norrelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One shipping method with its price for the current cart.
 */
public class ShippingItem implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("price")
    public double price;

    public ShippingItem() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Comparing exact classes means a subclass instance never equals a ShippingItem.
        if (obj == null || ShippingItem.class != obj.getClass()) {
            return false;
        }

        // Identity is the method id alone, so a copy priced for an older cart total still matches.
        return id == ((ShippingItem) obj).id;
    }

    @Override
    public int hashCode() {
        // Equal items share an id, so returning the id keeps hashCode consistent with equals.
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ShippingItem(Parcel) reads these three fields back in this same order.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.price);
    }

    protected ShippingItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.price = in.readDouble();
    }

    public static final Creator<ShippingItem> CREATOR = new Creator<ShippingItem>() {
        @Override
        public ShippingItem createFromParcel(Parcel source) {
            return new ShippingItem(source);
        }

        @Override
        public ShippingItem[] newArray(int size) {
            return new ShippingItem[size];
        }
    };
}
