/*
 * Shows a month calendar with green markers on days that have scheduled doses, and below it a
 * time-sorted list of the dose occurrences for the selected day, read from the local schedule
 * database. refresh recomputes both from the calendar's selected date. It runs on every onResume,
 * after the add screen returns RESULT_OK for request 100, and after an IntBox carrying a schedule
 * id arrives on RxBus. Handling that id cancels alarms and deletes every same-weekday event
 * locally and, for ids AlarmScheduler accepts, on the backend. The RxBus subscription lives from
 * onResume to onPause.
 */
package com.norrelin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.norrelin.App;
import com.norrelin.IntBox;
import com.norrelin.RxBus;
import com.norrelin.activity.AddVitaminActivity;
import com.norrelin.adapter.swipe.SwipeToDeleteCallback;
import com.norrelin.data.schedule.ScheduleDao;
import com.norrelin.data.schedule.ScheduleDataSource;
import com.norrelin.model.ScheduleEvent;
import com.norrelin.util.AlarmScheduler;
import com.norrelin.util.AppLog;
import com.norrelin.util.AppUtils;
import com.norrelin.widget.HighlightDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;

import net.rxasap.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ScheduleFragment extends BaseProgressFragment{

    /**
     * The pattern letter k counts hours 1 to 24, so five past midnight is shown as 24:05.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("k:mm");

    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    private EventsAdapter eventsAdapter;

    /**
     * Built when the fragment is constructed, so App.getInstance() must already hold the database.
     */
    final ScheduleDataSource scheduleRepository = new ScheduleDao(App.getInstance().database);

    @Override
    protected int getLayoutId() {
        return R.layout.schedule_fragment;
    }

    /**
     * Create single occurrence item and add it to the list
     */
    private void addEventOccurrence(List<EventOccurrence> occurrenceList, ScheduleEvent scheduleEvent, Date date) {
        EventOccurrence occurrence = new EventOccurrence();
        occurrence.date = date;
        occurrence.timeText = timeFormat.format(date);
        // Joins dose and title with a space; for example, dose "2" and title "Vitamin D" give "2
        // Vitamin D".
        occurrence.title = scheduleEvent.dose + " " + scheduleEvent.title;
        occurrence.scheduleId = scheduleEvent.scheduleId;
        occurrenceList.add(occurrence);
    }

    private void observeEventDeletions() {
        RxBus.register(this, RxBus.observeType(IntBox.class).subscribe(box -> {
            int scheduleId = box.value;
            ScheduleEvent scheduleEvent = scheduleRepository.getById(scheduleId);
            if (scheduleEvent != null) {
                // The whole group returned here is cancelled and deleted, not only the event whose
                // id arrived.
                List<ScheduleEvent> scheduleEvents = AlarmScheduler.getSameWeekdayEvents(scheduleEvent);
                for (ScheduleEvent event : scheduleEvents) {
                    AlarmScheduler.cancelAlarm(event);
                    scheduleRepository.deleteById(event.scheduleId);

                    // Only ids that pass isValidScheduleId are sent to the backend, and a
                    // successful delete is only logged.
                    if (AlarmScheduler.isValidScheduleId(event.scheduleId)) {
                        apiCallManager.executeAction(App.getInstance()
                                .apiService.deleteSchedule(event.scheduleId),
                                () -> AppLog.logDebug("ScheduleFragment", "Removed event at backend" + event.scheduleId));
                    }
                }
            }

            // Runs even when the id is not found, so the screen always redraws after a message.
            refresh();
        }));
    }

    private void updateEventsForDay(CalendarDay calendarDay) {
        Calendar selectedDay = calendarDay.getCalendar();
        // Midnight of the selected day is the bound passed to getUpcoming.
        selectedDay.set(Calendar.HOUR_OF_DAY, 0);
        selectedDay.set(Calendar.MINUTE, 0);
        selectedDay.set(Calendar.YEAR, calendarDay.getYear());
        selectedDay.set(Calendar.MONTH, calendarDay.getMonth());
        selectedDay.set(Calendar.DATE, calendarDay.getDay());

        List<ScheduleEvent> scheduleEventList = scheduleRepository.getUpcoming(selectedDay.getTimeInMillis());

        List<EventOccurrence> occurrenceList = new ArrayList<>();
        // Moves to the last hour, minute 59, so an event starting at any time that day passes the
        // before test below.
        selectedDay.set(Calendar.HOUR_OF_DAY, selectedDay.getActualMaximum(Calendar.HOUR_OF_DAY));
        selectedDay.set(Calendar.MINUTE, 59);

        for (ScheduleEvent schedule : scheduleEventList) {
            Calendar itemDay = AppUtils.parseDate(schedule.startTime);

            // Events that start after the selected day are skipped.
            if (!selectedDay.before(itemDay)) {
                // interval is in seconds. 0 is a single event, below 86400 fires several times a
                // day, above 86400 fires on the matching weekday, and exactly 86400 or a negative
                // value falls to the last branch.
                if (schedule.interval == 0) {
                    // Nonrecurring event

                    if (AlarmScheduler.isSameDay(selectedDay, itemDay)) {
                        addEventOccurrence(occurrenceList, schedule, itemDay.getTime());
                    }
                } else if (0 < schedule.interval && schedule.interval < 86400L) {
                    // Event with interval of hours
                    int timesPerDay = (int) (86400L / schedule.interval);

                    for (int i = 0; i < timesPerDay; i++) {
                        addEventOccurrence(occurrenceList, schedule, itemDay.getTime());
                        // Takes a whole number of hours: 21600 gives 4 times, 6 hours apart. roll
                        // wraps within the date, so 20:00 plus 6 gives 02:00 of the same day.
                        itemDay.roll(Calendar.HOUR_OF_DAY, schedule.interval / (60 * 60));
                    }
                } else if (schedule.interval > 86400L) {
                    // Interval longer than a day, will occur on respective day of week

                    if (selectedDay.get(Calendar.DAY_OF_WEEK) == itemDay.get(Calendar.DAY_OF_WEEK)) {
                        addEventOccurrence(occurrenceList, schedule, itemDay.getTime());
                    } else {
                        AppLog.logDebug("ScheduleFragment", "Skip: event not for current day of week");
                    }
                } else {
                    // Reached for an interval of exactly 86400, or a negative one, and adds one
                    // occurrence at the start time.
                    addEventOccurrence(occurrenceList, schedule, itemDay.getTime());
                }
            } else {
                AppLog.logDebug("ScheduleFragment", "Skip: selectedDay.before(itemDay)");
            }
        }

        AppLog.logDebug("ScheduleFragment", "Update list with items: " + occurrenceList.size());

        // Sorts by full date, so the list runs in order of time.
        Collections.sort(occurrenceList, (o1, o2) -> o1.date.compareTo(o2.date));
        eventsAdapter.setItems(occurrenceList);
    }

    private void updateCalendarMarkers(CalendarDay calendarDay) {
        Calendar calendar = calendarDay.getCalendar();
        calendar.set(Calendar.YEAR, calendarDay.getYear());
        calendar.set(Calendar.MONTH, calendarDay.getMonth());
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);

        // The bound is the last day of the displayed month at 23:59.
        List<ScheduleEvent> events = scheduleRepository.getUpcoming(calendar.getTimeInMillis());

        List<CalendarDay> dates = new ArrayList<>();

        for (ScheduleEvent event : events) {
            boolean repeatedByDayOfWeek = false;
            // Day 1 is set again for each event, because an earlier iteration may have moved the
            // calendar.
            // From its first minute, so an event on day 1 counts as one of this month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            Calendar eventDate = AppUtils.parseDate(event.startTime);

            int monthDay = 0;
            // An event starting before day 1 at 00:00 is placed on the first matching weekday if
            // it repeats over days, or on day 1 if it repeats within a day. A single event gets no
            // marker, and neither does a later event outside this month.
            if (eventDate.before(calendar)) {
                if (event.interval > 86400L) {
                    // Event repeats on the same day of week
                    while (calendar.get(Calendar.DAY_OF_WEEK) != eventDate.get(Calendar.DAY_OF_WEEK)) {
                        // At most six steps, because the weekday repeats every seven days.
                        calendar.roll(Calendar.DAY_OF_YEAR, 1);
                    }
                    monthDay = calendar.get(Calendar.DAY_OF_MONTH);
                } else if (event.interval > 0) {
                    monthDay = 1;
                }
            } else {
                if (eventDate.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                        eventDate.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                    monthDay = eventDate.get(Calendar.DATE);
                }
            }

            if (monthDay == 0)
                continue;

            // Marks monthDay, then steps forward until the month ends. For example, 604800 seconds
            // starting on a Monday, in a month whose day 1 is a Wednesday, marks days 6, 13, 20
            // and 27.
            while (true) {
                calendar.set(Calendar.DAY_OF_MONTH, monthDay);
                dates.add(CalendarDay.from(calendar));

                if (event.interval == 0) {
                    break;
                }

                if (0 <= event.interval && event.interval <= 86400L) {
                    if (monthDay == 1) {
                        // An event that repeats at most daily and is marked from day 1 fills the
                        // whole month, so the outer loop stops after it.
                        repeatedByDayOfWeek = true;
                    }
                    monthDay += 1;
                } else if (event.interval > 86400L) {
                    monthDay += event.interval / 86400L;
                }

                if (monthDay > calendar.getActualMaximum(Calendar.DATE)) {
                    break;
                }
            }

            if (repeatedByDayOfWeek) {
                break;
            }
        }
        // Old markers are dropped so that days from the previous month or a deleted event lose
        // their highlight.
        calendarView.removeDecorators();
        calendarView.addDecorator(new HighlightDecorator(Color.GREEN, dates));
    }

    private void refresh() {
        // Relies on onViewCreated having selected today's date.
        CalendarDay calendarDay = calendarView.getSelectedDate();
        updateEventsForDay(calendarDay);
        updateCalendarMarkers(calendarDay);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        // Registered on each resume and unregistered in onPause, so deletions are handled only
        // while the screen is resumed.
        observeEventDeletions();
        calendarView.setPagingEnabled(true);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public String getTitle() {
        return getString(R.string.schedule);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        eventsAdapter = new EventsAdapter(getActivity(), EventsAdapter.Holder.class);
        recyclerView.setAdapter(eventsAdapter);

        ItemTouchHelper swipeHelper = new ItemTouchHelper(new SwipeToDeleteCallback(eventsAdapter));
        swipeHelper.attachToRecyclerView(recyclerView);

        // A month change redraws only the markers, and a date change redraws only the list.
        calendarView.setOnMonthChangedListener((widget, date) -> updateCalendarMarkers(date));
        calendarView.setOnDateChangedListener((widget, date, selected) -> updateEventsForDay(date));
        calendarView.setSelectedDate(Calendar.getInstance());
        calendarView.setTitleFormatter(new MonthArrayTitleFormatter(getResources().getTextArray(R.array.months)));
        calendarView.setWeekDayLabels(R.array.week_days);

        // If event ID is provided, cancel its snooze alarm
        int scheduleId = getActivity().getIntent().getIntExtra("key_id", 0);
        // Zero, the default when the extra is absent, skips the lookup, as does any negative id.
        if (scheduleId > 0) {
            ScheduleEvent scheduleEvent = scheduleRepository.getById(scheduleId);
            if (scheduleEvent != null) {
                AlarmScheduler.cancelSnoozeAlarm(scheduleEvent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 100 is the request code used by onAddNewClick.
                case 100:
                    refresh();
                    break;
            }
        }
    }

    /**
     * One row per time a schedule fires on the selected day. scheduleId ties the row to its
     * ScheduleEvent, and date is the sort key.
     */
    public static class EventOccurrence {
        int scheduleId;
        Date date;
        String timeText;
        String title;
    }

    /**
     * Marked optional because the layout may not contain the add button.
     */
    @OnClick
    @Optional
    void onAddNewClick() {
        Intent intent = new Intent(getActivity(), AddVitaminActivity.class)
                .putExtra("EXTRA_CALENDAR_DATE", calendarView.getSelectedDate());
        startActivityForResult(intent, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with observeEventDeletions in onResume.
        RxBus.unregister(this);
    }
}
