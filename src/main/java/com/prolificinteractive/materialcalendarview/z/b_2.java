package com.prolificinteractive.materialcalendarview.z;

import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

import java.util.Calendar;
import java.util.Locale;

/**
 * Labels a day of week with its short localized name.
 */
public class b_2 implements WeekDayFormatter {

    private final Calendar b;

    public b_2(Calendar calendar) {
        b = calendar;
    }

    @Override
    public CharSequence format(int dayOfWeek) {
        // This mutates the passed-in calendar, so anyone else holding it sees the change.
        b.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return b.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }
}
