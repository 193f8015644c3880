/*
 * Callback receiving the day array edited in DaysDialog or SingleDayDialog.
 */
package com.norrelin.util;

public interface OnDaysSelectedListener {
    void onDaysSelected(boolean[] selectedDays);
}
