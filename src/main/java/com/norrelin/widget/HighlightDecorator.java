/*
 * Marks calendar days with a colored dot: the calendar asks shouldDecorate about each day, and
 * only days in the set given at construction receive decorate's DotSpan.
 */
package com.norrelin.widget;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class HighlightDecorator implements DayViewDecorator {
    private final HashSet<CalendarDay> days;

    private final int color;

    public HighlightDecorator(int color, Collection<CalendarDay> days) {
        this.color = color;
        // The days are copied into a HashSet, which gives fast lookups, and later changes to the
        // caller's collection do not change which days are marked.
        this.days = new HashSet<>(days);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return days.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(10, color));
    }
}
