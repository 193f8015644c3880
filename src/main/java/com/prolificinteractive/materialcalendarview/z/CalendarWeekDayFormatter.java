/*
 * Maps a Calendar day-of-week constant to its short name in the default locale by setting that
 * field on the given Calendar and reading the field's display name.
 */
package com.prolificinteractive.materialcalendarview.z;

import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

import java.util.Calendar;
import java.util.Locale;

/**
 * Labels a day of week with its short localized name.
 */
public class CalendarWeekDayFormatter implements WeekDayFormatter {

    private final Calendar calendar;

    public CalendarWeekDayFormatter(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public CharSequence format(int dayOfWeek) {
        // The Calendar passed to the constructor is changed in place, so any code sharing it sees
        // its date move.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }
}
