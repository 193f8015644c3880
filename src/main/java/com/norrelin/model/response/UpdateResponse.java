/*
 * Gson model of an update check. Only the nested Data, which holds the version, download URL and
 * size as strings, is Parcelable, so it can be passed between Android components without the outer
 * result.
 */
package com.norrelin.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UpdateResponse {
    @SerializedName("result")
    public String result;

    @SerializedName("data")
    public Data data;

    public static class Data implements Parcelable {
        @SerializedName("version")
        public String version;

        @SerializedName("downloadUrl")
        public String downloadUrl;

        @SerializedName("updateSize")
        public String updateSize;

        /**
         * Reads the three strings in the order writeToParcel writes them, so both methods must
         * change together when a field is added.
         */
        protected Data(Parcel in) {
            version = in.readString();
            downloadUrl = in.readString();
            updateSize = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(version);
            dest.writeString(downloadUrl);
            dest.writeString(updateSize);
        }

        /**
         * Android looks up CREATOR by name, and Gson skips static fields whether or not they are
         * marked transient.
         */
        public static final transient Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
