/*
 * Creates or edits a set of repeating dose reminders for one product. The form collects a title, a
 * start date, up to three times of day with a dose for each, a repeat option and, for options 1 to
 * 3, the weekdays. On save, create mode turns the repeat option into one event per dose time and
 * per picked weekday. Each event is stored locally, sent to the server when logged in, and given
 * an alarm by AlarmScheduler. Edit mode rewrites the loaded group of same-weekday events in place.
 * Server calls run asynchronously, so pendingSaves counts those still running and finishIfIdle
 * closes the screen with RESULT_OK only after the last one returns.
 */
package com.norrelin.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.norrelin.App;
import com.norrelin.data.schedule.ScheduleDao;
import com.norrelin.data.schedule.ScheduleDataSource;
import com.norrelin.model.ScheduleEvent;
import com.norrelin.model.body.ScheduleBody;
import com.norrelin.util.AlarmScheduler;
import com.norrelin.util.AppUtils;
import com.norrelin.util.AppsFlyerUtils;
import com.norrelin.util.ChoiceDialog;
import com.norrelin.util.ConfirmDialog;
import com.norrelin.util.DaysDialog;
import com.norrelin.util.DosePickerDialog;
import com.norrelin.util.SingleDayDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.rxasap.R;

public class AddVitaminActivity extends BaseActivity {
    /**
     * Shared by every instance and used for the start-date text: a short weekday name followed by
     * day/month/year. The US locale keeps the weekday name in English whatever the device language
     * is.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("EE, dd/MM/yyyy", Locale.US);
    /**
     * Uses a 12-hour clock with an AM/PM suffix, so 20:30 shows as 08:30PM.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mma", Locale.US);
    @BindView(R.id.et_product_name)
    EditText etProductName;
    @BindView(R.id.value_starting)
    TextView tvStarting;
    @BindView(R.id.days_container)
    View daysContainer;
    @BindView(R.id.value_days)
    TextView tvDays;
    @BindView(R.id.value_time1)
    TextView tvTime1;
    @BindView(R.id.value_dose1)
    TextView tvDose1;
    @BindView(R.id.ll_time2)
    LinearLayout llTime2;
    @BindView(R.id.value_time2)
    TextView tvTime2;
    @BindView(R.id.value_dose2)
    TextView tvDose2;
    @BindView(R.id.ll_time3)
    LinearLayout llTime3;
    @BindView(R.id.value_time3)
    TextView tvTime3;
    @BindView(R.id.value_dose3)
    TextView tvDose3;
    @BindView(R.id.value_repeat)
    TextView tvRepeating;
    /**
     * Index 0 means every day. Indices 1 and up are compared with Calendar.DAY_OF_WEEK (1 = Sunday
     * to 7 = Saturday), so a true entry at index 2 selects Monday. onCreate creates it with one
     * slot per dayNames entry and sets index 0.
     */
    private boolean[] selectedDays;
    private String[] dayNames;
    /**
     * The local store for schedule events. Every create and every update writes here, whether or
     * not a server call succeeds.
     */
    private final ScheduleDataSource scheduleRepository = new ScheduleDao(App.getInstance().database);
    /**
     * Holds the start date and the first dose's time of day. It is also the calendar passed to
     * scheduleEvent for single-time and every-day schedules. Scheduling therefore zeroes its
     * seconds, and scheduleTwoDoses/scheduleThreeDoses overwrite its time of day.
     */
    private Calendar startCalendar = Calendar.getInstance();
    /**
     * Only the hour and minute of secondTimeCalendar and thirdTimeCalendar are used; copyTimeOfDay
     * moves them onto the date being scheduled.
     */
    private Calendar secondTimeCalendar = Calendar.getInstance();
    private Calendar thirdTimeCalendar = Calendar.getInstance();
    private boolean isLoggedIn;
    /**
     * Counts server calls whose callbacks have not run yet. It is raised before each call and
     * lowered in that call's callback, so the screen finishes only when it is back to 0.
     */
    private volatile int pendingSaves;
    /**
     * True when the intent carries a positive key_id. It switches saving to updateSchedules and
     * the days picker to the single-day dialog.
     */
    private boolean isEditMode;
    private String[] repeatOptions;
    /**
     * Shared by all events created in one save; onResume sets it from the current time in seconds.
     * It stays 0 in edit mode, where the existing events keep their own groupId.
     */
    private int groupId;
    /**
     * Set in edit mode only: the loaded events sharing the edited event's weekday, sorted by start
     * time. Indices 0 to 2 map to the three time rows.
     */
    private List<ScheduleEvent> events;
    /**
     * Fills the second time row from the second event and makes the row visible; the list must
     * hold at least two events.
     */
    private void loadSecondEvent(List<ScheduleEvent> list) {
        ScheduleEvent event = list.get(1);
        secondTimeCalendar = AppUtils.parseDate(event.startTime);
        tvDose2.setText(formatDose(event.dose));
        llTime2.setVisibility(View.VISIBLE);
    }

    private void loadThirdEvent(List<ScheduleEvent> list) {
        ScheduleEvent event = list.get(2);
        thirdTimeCalendar = AppUtils.parseDate(event.startTime);
        tvDose3.setText(formatDose(event.dose));
        llTime3.setVisibility(View.VISIBLE);
    }

    /**
     * Called after each save step and in each server callback. With no login there are no calls,
     * so it finishes at once; otherwise the last callback to return closes the screen.
     */
    private void finishIfIdle() {
        if (pendingSaves == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * When index 0 is set, only its name is shown and the other entries are ignored. Otherwise the
     * picked names are joined with commas: entries 2 and 4 give "dayNames[2], dayNames[4]", and no
     * entries give empty text.
     */
    private void updateDaysText(boolean[] days) {
        String text;
        if (days[0]) {
            text = dayNames[0];
        } else {
            text = "";
            for (int i = 1; i < days.length; i++) {
                if (days[i]) {
                    if (text.length() > 0) text += ", ";
                    text += dayNames[i];
                }
            }
        }
        tvDays.setText(text);
    }

    /**
     * Updates one existing event. The local copy and its alarm are always updated. The server copy
     * is updated only when logged in and when the scheduleId passes isValidScheduleId. The local
     * update and reschedule run right away, without waiting for the server call.
     */
    private void saveEvent(ScheduleEvent event) {
        // Events already known to the server are updated there as well
        if (isLoggedIn && AlarmScheduler.isValidScheduleId(event.scheduleId)) {
            // The count is raised before the call starts, so the finishIfIdle in saveSchedule does
            // not close the screen while the call is still running.
            pendingSaves++;
            apiClient.executeThen(getApiService().updateSchedule(event.scheduleId, event.startTime, event.interval, event.title, String.valueOf(event.dose)), () -> {
                pendingSaves--;
                finishIfIdle();
            });
        }
        scheduleRepository.update(event);
        AlarmScheduler.reschedule(event);
    }

    private void updateStartingText() {
        tvStarting.setText(dateFormat.format(startCalendar.getTime()));
    }

    private void updateTimeTexts() {
        tvTime1.setText(timeFormat.format(startCalendar.getTime()));
        tvTime2.setText(timeFormat.format(secondTimeCalendar.getTime()));
        tvTime3.setText(timeFormat.format(thirdTimeCalendar.getTime()));
    }

    /**
     * Copies only hour and minute; the date, seconds and milliseconds of target stay as they were.
     */
    private static void copyTimeOfDay(Calendar target, Calendar source) {
        target.set(Calendar.HOUR_OF_DAY, source.get(Calendar.HOUR_OF_DAY));
        target.set(Calendar.MINUTE, source.get(Calendar.MINUTE));
    }

    /**
     * Creates two events on cal's date, at the first and then the second time. cal is changed in
     * place, and each event takes its start time before the next copy runs, so the
     * copy-then-schedule order matters. When cal is startCalendar, the first copy changes nothing
     * and startCalendar ends at the second time.
     */
    private void scheduleTwoDoses(Calendar cal, String dose1, String dose2, String title, int interval) {
        copyTimeOfDay(cal, startCalendar);
        scheduleEvent(title, cal, interval, Float.parseFloat(dose1));
        copyTimeOfDay(cal, secondTimeCalendar);
        scheduleEvent(title, cal, interval, Float.parseFloat(dose2));
    }

    /**
     * Works like scheduleTwoDoses, adding a third event at the third time. When cal is
     * startCalendar, it is left at the third time of day.
     */
    private void scheduleThreeDoses(Calendar cal, String dose1, String dose2, String dose3, String title, int interval) {
        copyTimeOfDay(cal, startCalendar);
        scheduleEvent(title, cal, interval, Float.parseFloat(dose1));
        copyTimeOfDay(cal, secondTimeCalendar);
        scheduleEvent(title, cal, interval, Float.parseFloat(dose2));
        copyTimeOfDay(cal, thirdTimeCalendar);
        scheduleEvent(title, cal, interval, Float.parseFloat(dose3));
    }

    /**
     * Builds one event from cal, zeroing cal's seconds in place. When logged in, the server create
     * call runs first. On success the event is saved locally under the server's id; on failure it
     * is inserted under a local id. Either way an alarm is set and the pending count drops. When
     * not logged in, the event is inserted and alarmed at once with no count change. interval is
     * in seconds and the alarm receives it in milliseconds, so 86400 becomes 86,400,000.
     */
    private void scheduleEvent(String title, Calendar cal, int interval, float dose) {
        cal.set(Calendar.SECOND, 0);
        ScheduleEvent event = new ScheduleEvent();
        event.title = title;
        event.groupId = groupId;
        event.startTime = AppUtils.formatDate(cal);
        event.interval = interval;
        event.dose = dose;

        if (isLoggedIn) {
            pendingSaves++;
            apiClient.execute(getApiService().createSchedule(toScheduleBody(event)), response -> {
                event.scheduleId = response.scheduleId;
                scheduleRepository.save(event);
                AlarmScheduler.scheduleRepeating(title, event.startTime, 1000L * event.interval, String.valueOf(event.dose), response.scheduleId);
                pendingSaves--;
                finishIfIdle();
            }, error -> {
                // Server call failed: keep the event locally
                int scheduleId = scheduleRepository.insert(event);
                AlarmScheduler.scheduleRepeating(title, event.startTime, event.interval * 1000L, String.valueOf(event.dose), scheduleId);
                pendingSaves--;
                finishIfIdle();
            });
        } else {
            int scheduleId = scheduleRepository.insert(event);
            AlarmScheduler.scheduleRepeating(title, event.startTime, 1000L * event.interval, String.valueOf(event.dose), scheduleId);
        }
    }

    /**
     * Saves in edit mode. An empty title shows an error on the field and returns false. Otherwise
     * the title, start time and dose of each loaded event are rewritten and saved. All events keep
     * the first event's date, moved to the picked weekday for weekly schedules. Each event takes
     * the time and dose of its matching row.
     */
    private boolean updateSchedules() {
        String title = etProductName.getText().toString();
        if (TextUtils.isEmpty(title)) {
            etProductName.requestFocus();
            etProductName.setError(getString(R.string.title_is_required));
            return false;
        }
        String dose1 = tvDose1.getText().toString();
        String dose2 = tvDose2.getText().toString();
        String dose3 = tvDose3.getText().toString();

        ScheduleEvent event = events.get(0);
        Calendar cal = AppUtils.parseDate(event.startTime);
        // Intervals above one day (86400 seconds) are the 604800-second weekly intervals that
        // createSchedules uses.
        if (event.interval > 86400) {
            // Weekly schedule: move to the first selected weekday
            for (int i = 1; i <= selectedDays.length; i++) {
                int day = cal.get(Calendar.DAY_OF_WEEK);
                if (selectedDays[day]) {
                    break;
                }
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }
        }

        // Only the first three events get a new time and dose. Any further events keep theirs but
        // still get the new title and are saved.
        for (int idx = 0; idx < events.size(); idx++) {
            ScheduleEvent item = events.get(idx);
            item.title = title;
            switch (idx) {
                case 0:
                    copyTimeOfDay(cal, startCalendar);
                    item.startTime = AppUtils.formatDate(cal);
                    item.dose = Float.parseFloat(dose1);
                    break;
                case 1:
                    copyTimeOfDay(cal, secondTimeCalendar);
                    item.startTime = AppUtils.formatDate(cal);
                    item.dose = Float.parseFloat(dose2);
                    break;
                case 2:
                    copyTimeOfDay(cal, thirdTimeCalendar);
                    item.startTime = AppUtils.formatDate(cal);
                    item.dose = Float.parseFloat(dose3);
                    break;
            }
            saveEvent(item);
        }
        return true;
    }

    /**
     * Uses two decimals in the US locale whatever the device locale, so 1.5 shows as "1.50" and
     * zero as "0.00", the text validateDose rejects.
     */
    private String formatDose(float dose) {
        return String.format(Locale.US, "%.02f", dose);
    }

    /**
     * Copies the fields the create call sends. The dose goes as its float string form, so 1.5f
     * becomes "1.5".
     */
    private ScheduleBody toScheduleBody(ScheduleEvent event) {
        ScheduleBody body = new ScheduleBody();
        body.startTime = event.startTime;
        body.title = event.title;
        body.interval = event.interval;
        body.dose = String.valueOf(event.dose);
        return body;
    }

    /**
     * Treats "0.00" as no dose chosen: it shows an error dialog and returns false, so the caller
     * stops before scheduling anything.
     */
    private boolean validateDose(TextView textView) {
        boolean isValid = !"0.00".equals(textView.getText().toString());
        if (!isValid) {
            Context context = textView.getContext();
            ConfirmDialog.newInstance(context.getString(R.string.error), context.getString(R.string.select_dose), null)
                    .show(getFragmentManager(), "DialogBuilder");
        }
        return isValid;
    }

    /**
     * Loads both the date and the time of the first event into startCalendar, and its dose into
     * the first row.
     */
    private void loadFirstEvent(List<ScheduleEvent> list) {
        ScheduleEvent event = list.get(0);
        startCalendar = AppUtils.parseDate(event.startTime);
        tvDose1.setText(formatDose(event.dose));
    }

    /**
     * Bound only when the layout has a btn_cancel view.
     */
    @OnClick
    @Optional
    void onCancelClick() {
        finish();
    }

    /**
     * Edit mode uses the single-day dialog and create mode the multi-day one. Both receive
     * selectedDays and report back through updateDaysText.
     */
    @OnClick
    void onClickDays() {
        AppUtils.hideKeyboard(this);
        if (isEditMode) {
            SingleDayDialog.newInstance(selectedDays, this::updateDaysText).show(getFragmentManager(), "SingleDayPickerDialog");
        } else {
            DaysDialog.newInstance(selectedDays, this::updateDaysText).show(getFragmentManager(), "DaysPickerDialog");
        }
    }

    /**
     * Option 2 shows the second time row, and option 3 shows the second and third rows. Options 1
     * to 3 also show the weekday picker. Any other choice hides both extra rows and the picker.
     */
    @OnClick
    void onClickRepeat() {
        AppUtils.hideKeyboard(this);
        ChoiceDialog.newInstance(tvRepeating.getText().toString(), repeatOptions, value -> {
            tvRepeating.setText(value);
            if (TextUtils.equals(value, repeatOptions[2])) {
                llTime2.setVisibility(View.VISIBLE);
                llTime3.setVisibility(View.GONE);
            } else if (TextUtils.equals(value, repeatOptions[3])) {
                llTime2.setVisibility(View.VISIBLE);
                llTime3.setVisibility(View.VISIBLE);
            } else {
                llTime2.setVisibility(View.GONE);
                llTime3.setVisibility(View.GONE);
            }
            if (TextUtils.equals(value, repeatOptions[1]) || TextUtils.equals(value, repeatOptions[2]) || TextUtils.equals(value, repeatOptions[3])) {
                daysContainer.setVisibility(View.VISIBLE);
            } else {
                daysContainer.setVisibility(View.GONE);
            }
        }).show(getFragmentManager(), "repeatDialog");
    }

    /**
     * Changes only the date; startCalendar keeps its time of day.
     */
    @OnClick
    void onClickStarting() {
        AppUtils.hideKeyboard(this);
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) -> {
            Calendar cal = Calendar.getInstance();
            // The end of the picked day, so that today is not taken for a past date.
            cal.set(year, month, day, 23, 59, 59);
            // Picking today at 10:00 compares 23:59:59 today with now, so it is accepted.
            // Yesterday fails and shows a toast.
            if (cal.getTimeInMillis() < System.currentTimeMillis()) {
                Toast.makeText(this, R.string.cant_select_date_in_past, Toast.LENGTH_SHORT).show();
            } else {
                startCalendar.set(year, month, day);
                updateStartingText();
            }
        }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
        // Past days cannot be picked; the minimum date is 10 seconds before now.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);
        // AlertDialog hides a button whose label is empty, so this removes the negative button;
        // the dialog itself is passed as its listener.
        dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "", dialog);
        dialog.show();
    }

    /**
     * Sets the first time of day. The picker opens on the current value and uses a 12-hour clock
     * (last argument false).
     */
    @OnClick
    void onClickTime1() {
        AppUtils.hideKeyboard(this);
        TimePickerDialog dialog = new TimePickerDialog(this, (view, hour, minute) -> {
            startCalendar.set(Calendar.HOUR_OF_DAY, hour);
            startCalendar.set(Calendar.MINUTE, minute);
            updateTimeTexts();
        }, startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE), false);
        dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "", dialog);
        dialog.show();
    }

    /**
     * Works like onClickTime1 for the second row; only the hour and minute are kept for later
     * scheduling.
     */
    @OnClick
    void onClickTime2() {
        AppUtils.hideKeyboard(this);
        TimePickerDialog dialog = new TimePickerDialog(this, (view, hour, minute) -> {
            secondTimeCalendar.set(Calendar.HOUR_OF_DAY, hour);
            secondTimeCalendar.set(Calendar.MINUTE, minute);
            updateTimeTexts();
        }, secondTimeCalendar.get(Calendar.HOUR_OF_DAY), secondTimeCalendar.get(Calendar.MINUTE), false);
        dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "", dialog);
        dialog.show();
    }

    /**
     * Works like onClickTime1 for the third row.
     */
    @OnClick
    void onClickTime3() {
        AppUtils.hideKeyboard(this);
        TimePickerDialog dialog = new TimePickerDialog(this, (view, hour, minute) -> {
            thirdTimeCalendar.set(Calendar.HOUR_OF_DAY, hour);
            thirdTimeCalendar.set(Calendar.MINUTE, minute);
            updateTimeTexts();
        }, thirdTimeCalendar.get(Calendar.HOUR_OF_DAY), thirdTimeCalendar.get(Calendar.MINUTE), false);
        dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "", dialog);
        dialog.show();
    }

    /**
     * Sets the defaults for a new schedule and applies an optional start date from
     * EXTRA_CALENDAR_DATE. In edit mode it loads the event with key_id and the other events
     * sharing its weekday, then fills the rows and the repeat text from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vitamin);
        setTitle(R.string.add_vitamin);

        // A missing key_id reads as 0, which means create mode.
        int eventId = getIntent().getIntExtra("key_id", 0);
        isEditMode = eventId > 0;

        repeatOptions = getResources().getStringArray(R.array.repeat);

        dayNames = getResources().getStringArray(R.array.days);
        // Every day (index 0) is the default selection.
        selectedDays = new boolean[dayNames.length];
        selectedDays[0] = true;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        isLoggedIn = prefs.getBoolean("PREF_LOGGED_IN", false);

        updateStartingText();
        updateTimeTexts();
        tvRepeating.setText(repeatOptions[1]);
        tvDays.setText(dayNames[0]);
        // Each dose starts at "0.00", so validateDose forces the user to pick one before saving.
        tvDose1.setText("0.00");
        tvDose2.setText("0.00");
        tvDose3.setText("0.00");

        CalendarDay date = getIntent()
                .getParcelableExtra("EXTRA_CALENDAR_DATE");
        // Only the date is taken from the extra; startCalendar keeps the current time of day.
        if (date != null) {
            startCalendar.set(date.getYear(), date.getMonth(), date.getDay());
            tvStarting.setText(dateFormat.format(date.getCalendar().getTime()));
        }

        if (isEditMode) {
            ScheduleEvent event = scheduleRepository.getById(eventId);
            // When no stored event has this id, the screen shows an error and closes.
            if (event == null) {
                Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // The repeat option and the start date cannot be changed in edit mode.
            tvRepeating.setEnabled(false);
            tvStarting.setVisibility(View.GONE);
            etProductName.setText(event.title);

            // A weekly event selects only its own weekday: a Tuesday start sets index 3 and clears
            // index 0. Other events keep the every-day selection and hide the picker.
            if (event.interval > 86400) {
                int day = AppUtils.parseDate(event.startTime).get(Calendar.DAY_OF_WEEK);
                selectedDays[0] = false;
                selectedDays[day] = true;
                updateDaysText(selectedDays);
            } else {
                selectedDays[0] = true;
                daysContainer.setVisibility(View.GONE);
            }

            events = AlarmScheduler.getSameWeekdayEvents(event);
            // Sorts by full start date and time, so the events fill rows 1 to 3 in time order.
            Collections.sort(events, (left, right) -> {
                Calendar l = AppUtils.parseDate(left.startTime);
                Calendar r = AppUtils.parseDate(right.startTime);
                return l.compareTo(r);
            });

            // Any other count fills only the first row.
            switch (events.size()) {
                case 2:
                    loadFirstEvent(events);
                    loadSecondEvent(events);
                    break;
                case 3:
                    loadFirstEvent(events);
                    loadSecondEvent(events);
                    loadThirdEvent(events);
                    break;
                default:
                    loadFirstEvent(events);
                    break;
            }

            updateTimeTexts();

            // Reverses the mapping in createSchedules. Daily or weekly intervals with 1 to 3
            // events pick option 1, 2 or 3 by count. Intervals of 43200, 28800 and 21600 seconds
            // pick options 4, 5 and 6. Anything else, such as the one-time interval 0, stays at
            // option 0. For example, two weekly events give option 2.
            int repeatIndex = 0;
            if (event.interval >= 86400) {
                if (events.size() == 1) {
                    repeatIndex = 1;
                } else if (events.size() == 2) {
                    repeatIndex = 2;
                } else if (events.size() == 3) {
                    repeatIndex = 3;
                }
            } else if (event.interval == (3600 * 12)) {
                repeatIndex = 4;
            } else if (event.interval == (3600 * 8)) {
                repeatIndex = 5;
            } else if (event.interval == (3600 * 6)) {
                repeatIndex = 6;
            }
            tvRepeating.setText(repeatOptions[repeatIndex]);
        }
    }

    /**
     * Opens the dose picker on the current text and writes the chosen value back into the first
     * row.
     */
    @OnClick
    void onDoseClick1() {
        AppUtils.hideKeyboard(this);
        DosePickerDialog.newInstance(tvDose1.getText().toString(), value -> tvDose1.setText(value)).show(getFragmentManager(), "DoseDialog");
    }

    @OnClick
    void onDoseClick2() {
        AppUtils.hideKeyboard(this);
        DosePickerDialog.newInstance(tvDose2.getText().toString(), value -> tvDose2.setText(value)).show(getFragmentManager(), "DoseDialog");
    }

    @OnClick
    void onDoseClick3() {
        AppUtils.hideKeyboard(this);
        DosePickerDialog.newInstance(tvDose3.getText().toString(), value -> tvDose3.setText(value)).show(getFragmentManager(), "DoseDialog");
    }

    /**
     * The action_save item runs the same save as the save button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveSchedule();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets a new groupId on every resume in create mode, so all events made by one save share it;
     * edit mode leaves it at 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isEditMode) {
            groupId = (int) (System.currentTimeMillis() / 1000);
        }
    }

    @OnClick
    @Optional
    void onSaveClick() {
        saveSchedule();
    }

    /**
     * Analytics are logged on every attempt, including attempts rejected by validation. On success
     * the screen closes at once, unless server calls are still pending; in that case their
     * callbacks close it.
     */
    private void saveSchedule() {
        boolean saved = isEditMode ? updateSchedules() : createSchedules();
        if (isEditMode) {
            AppsFlyerUtils.logCustomEvent("edit_schedule");
        } else {
            AppsFlyerUtils.logCustomEvent("create_schedule");
        }
        if (saved) {
            AppUtils.hideKeyboard(this);
            finishIfIdle();
        }
    }

    /**
     * Saves in create mode. It checks the title and the doses in use, then maps the repeat text to
     * events. Option 0 makes one event with interval 0. Options 1 to 3 make one to three doses
     * every 86400 seconds, or, when weekdays are picked, 604800-second events on each picked day
     * in the coming week. Options 4 to 6 make one dose every 12, 8 or 6 hours. It returns true
     * even when the text matches no option and nothing is created.
     */
    @SuppressWarnings("Duplicates")
    private boolean createSchedules() {
        String title = etProductName.getText().toString();
        String repeatText = tvRepeating.getText().toString();

        if (TextUtils.isEmpty(title)) {
            etProductName.requestFocus();
            etProductName.setError(getString(R.string.title_is_required));
            return false;
        }

        String dose1 = tvDose1.getText().toString();
        String dose2 = tvDose2.getText().toString();
        String dose3 = tvDose3.getText().toString();

        if (!validateDose(tvDose1)) {
            return false;
        }

        if (TextUtils.equals(repeatText, repeatOptions[0])) {
            scheduleEvent(title, startCalendar, 0, Float.parseFloat(dose1));
        } else if (TextUtils.equals(repeatText, repeatOptions[1])) {
            if (selectedDays[0]) {
                scheduleEvent(title, startCalendar, 86400, Float.parseFloat(dose1));
            } else {
                // Walks a copy so startCalendar is not moved, one day per weekday slot, keeping
                // the start time of day. Starting on a Thursday with Monday and Friday picked,
                // events land on Friday (+1 day) and Monday (+4 days).
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(startCalendar.getTimeInMillis());
                for (int i = 1; i < selectedDays.length; i++) {
                    int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                    if (selectedDays[dayOfWeek]) {
                        Log.i("logger", "saveSchedule: " + selectedDays[dayOfWeek]);
                        scheduleEvent(title, cal, 604800, Float.parseFloat(dose1));
                    }
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                }
            }
        } else if (TextUtils.equals(repeatText, repeatOptions[2])) {
            // The second dose is checked only when two times are used; the third row stays
            // unchecked here.
            if (!validateDose(tvDose2)) return false;

            if (selectedDays[0]) {
                scheduleTwoDoses(startCalendar, dose1, dose2, title, 86400);
            } else {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(startCalendar.getTimeInMillis());
                for (int i = 1; i < selectedDays.length; i++) {
                    int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                    if (selectedDays[dayOfWeek]) {
                        scheduleTwoDoses(cal, dose1, dose2, title, 604800);
                    }
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                }
            }
        } else if (TextUtils.equals(repeatText, repeatOptions[3])) {
            // Both the extra doses must be set before any of the three events is created.
            if (!validateDose(tvDose2) || !validateDose(tvDose3)) return false;

            if (selectedDays[0]) {
                scheduleThreeDoses(startCalendar, dose1, dose2, dose3, title, 86400);
            } else {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(startCalendar.getTimeInMillis());
                for (int i = 1; i < selectedDays.length; i++) {
                    int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                    if (selectedDays[dayOfWeek]) {
                        scheduleThreeDoses(cal, dose1, dose2, dose3, title, 604800);
                    }
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                }
            }
        } else if (TextUtils.equals(repeatText, repeatOptions[4])) {
            scheduleEvent(title, startCalendar, 3600 * 12, Float.parseFloat(dose1));
        } else if (TextUtils.equals(repeatText, repeatOptions[5])) {
            scheduleEvent(title, startCalendar, 3600 * 8, Float.parseFloat(dose1));
        } else if (TextUtils.equals(repeatText, repeatOptions[6])) {
            scheduleEvent(title, startCalendar, 3600 * 6, Float.parseFloat(dose1));
        }

        return true;
    }

    /**
     * Adds the done menu to the toolbar whenever a layout is set.
     */
    @SuppressWarnings("Duplicates")
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar.inflateMenu(R.menu.menu_done);
    }
}
