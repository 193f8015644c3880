/*
 * Customer review model, built by Gson or carried as a Parcelable. The Parcel holds reviewerName
 * then text, and the Parcel constructor reads them back in that order. ProductInfo rebuilds its
 * testimonials list through CREATOR.
 */
package com.norrelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One customer review of a product, parsed by Gson inside ProductInfo or passed as a Parcelable.
 */
public class Testimonial implements Parcelable {
    @SerializedName("reviewer_name")
    public String reviewerName;
    @SerializedName("text")
    public String text;

    public Testimonial() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in Testimonial(Parcel).
        dest.writeString(this.reviewerName);
        dest.writeString(this.text);
    }

    protected Testimonial(Parcel in) {
        this.reviewerName = in.readString();
        this.text = in.readString();
    }

    /**
     * ProductInfo(Parcel) passes this to createTypedArrayList to rebuild its testimonials.
     */
    public static final Creator<Testimonial> CREATOR = new Creator<Testimonial>() {
        @Override
        public Testimonial createFromParcel(Parcel source) {
            return new Testimonial(source);
        }

        @Override
        public Testimonial[] newArray(int size) {
            return new Testimonial[size];
        }
    };
}
