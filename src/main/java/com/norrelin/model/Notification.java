/*
 * Notification record read from JSON via Gson and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle fields in the same order, with
 * text before isRead, which differs from declaration order.
 */
package com.norrelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Notification implements Parcelable {
    @SerializedName("notification_id")
    public int notification_id;
    @SerializedName("subject")
    public String subject;
    @SerializedName("date")
    public String date;
    @SerializedName("isRead")
    public boolean isRead;
    @SerializedName("text")
    public String text;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.notification_id);
        dest.writeString(this.subject);
        dest.writeString(this.date);
        dest.writeString(this.text);
        // isRead travels as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
    }

    public Notification() {
    }

    protected Notification(Parcel in) {
        this.notification_id = in.readInt();
        this.subject = in.readString();
        this.date = in.readString();
        this.text = in.readString();
        // Any nonzero byte reads back as true.
        this.isRead = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
