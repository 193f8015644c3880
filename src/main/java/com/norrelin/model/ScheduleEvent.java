package com.norrelin.model;

import com.google.gson.annotations.SerializedName;

/**
 * One dose reminder. Filled by Gson from the schedule replies, or from a database row by
 * ScheduleDao.
 */
public class ScheduleEvent {
    @SerializedName("schedule_id")
    public int scheduleId;
    @SerializedName("group_id")
    public int groupId;
    @SerializedName("title")
    public String title;
    /**
     * In the AppUtils.formatDate format.
     */
    @SerializedName("start_time")
    public String startTime;
    /**
     * Repeat interval in seconds; 0 means the reminder does not repeat.
     */
    @SerializedName("interval")
    public int interval;
    @SerializedName("dose")
    public float dose;
}
