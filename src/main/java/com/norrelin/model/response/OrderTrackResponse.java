/*
 * Gson model of shipment tracking: a tracking site and number plus a list of destinations, each
 * with an address, status and date.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderTrackResponse {

    @SerializedName("result")
    public String result;

    @SerializedName("data")
    public Data data;

    /**
     * Errors here come as a single string, unlike the string arrays used by other responses in
     * this package.
     */
    @SerializedName("errors")
    public String errors;

    public boolean isSuccessful() {
        // The comparison with "ok" is exact and case-sensitive.
        return result.equals("ok");
    }

    public class Data {
        @SerializedName("trackingSite")
        public String trackingSite;

        @SerializedName("trackingNumber")
        public String trackingNumber;

        @SerializedName("destinations")
        public List<Destination> destinations;

        public class Destination {
            @SerializedName("address")
            public String address;

            @SerializedName("status")
            public String status;

            @SerializedName("date")
            public String date;
        }
    }

}
