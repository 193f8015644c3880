/*
 * Holds the country and currency strings returned by a geo-IP lookup.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;

public class GeoIpResponse {
    @SerializedName("country")
    public String country;

    @SerializedName("currency")
    public String currency;
}
