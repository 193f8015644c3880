package com.norrelin.model.body;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body of a new schedule. The dose is sent as text, e.g. "1.5".
 */
public class ScheduleBody {
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("title")
    public String title;
    @SerializedName("interval")
    public int interval;
    @SerializedName("dose")
    public String dose;
}
