/*
 * Robolectric tests drive the vitamin schedule screens through their dialogs and check where a
 * saved schedule ends up. The first test builds a twice-a-day schedule on two weekdays. It then
 * uses assertSynced to compare the server's list, the local database and the alarm manager's
 * alarms, edits one entry and compares all three again. The second test recreates the activity
 * while a picker is shown and checks that the dose keeps its starting value. setTime and pickDose
 * each open a picker by clicking its field, set it and confirm it. byId turns events into id-keyed
 * strings so that lists from different sources compare equal.
 */
package com.norrelin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.norrelin.App;
import com.norrelin.ShopTestBase;
import com.norrelin.data.schedule.ScheduleDao;
import com.norrelin.model.ScheduleEvent;
import com.norrelin.util.AppUtils;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

public class AddVitaminTest extends ShopTestBase {

    @Test
    public void vitaminTwiceADayOnTwoWeekdaysIsStoredAlarmedAndSentAndAnEditUpdatesIt() throws Exception {
        logIn("vitamins@example.com");
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        Calendar day = Calendar.getInstance();
        // The second weekday is taken two days after this one, so the two day tags below always
        // differ.
        day.add(Calendar.DAY_OF_YEAR, 10);
        // The day the user picked in the calendar is where the new schedule starts.
        ((MaterialCalendarView) schedule.findViewById(R.id.calendarView)).setSelectedDate(day);
        schedule.findViewById(R.id.btn_add_new).performClick();
        AddVitaminActivity add = follow(schedule);

        ((EditText) add.findViewById(R.id.et_product_name)).setText("Vitamin D");
        click(add.findViewById(R.id.value_repeat));
        AlertDialog repeat = (AlertDialog) dialogShown(add, "repeatDialog");
        // The expected rows carry an interval of 604800, which is 7 × 86400 seconds, so the third
        // repeat choice gives a weekly schedule.
        repeat.getListView().performItemClick(null, 2, 2);
        ok(repeat);
        click(add.findViewById(R.id.value_days));
        Dialog days = dialogShown(add, "DaysPickerDialog");
        Calendar other = (Calendar) day.clone();
        other.add(Calendar.DAY_OF_YEAR, 2);
        // The day buttons are tagged with Calendar's DAY_OF_WEEK number as a string.
        days.getWindow().getDecorView().findViewWithTag(String.valueOf(day.get(Calendar.DAY_OF_WEEK))).performClick();
        days.getWindow().getDecorView().findViewWithTag(String.valueOf(other.get(Calendar.DAY_OF_WEEK))).performClick();
        ok(days);
        setTime(add, R.id.value_time1, 8, 15);
        setTime(add, R.id.value_time2, 20, 45);
        // Expected doses of 1.5 and 2.0 show that the second picker counts quarters: 1 + 2 × 0.25
        // = 1.5 and 2 + 0 × 0.25 = 2.0.
        pickDose(add, R.id.value_dose1, 1, 2);
        pickDose(add, R.id.value_dose2, 2, 0);
        click(add.findViewById(R.id.btn_save));
        waitUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The first 11 characters of the formatted date prefix each expected row, to which the
        // time is appended. Rows read "start interval dose title", as byId builds them.
        String d1 = AppUtils.formatDate(day).substring(0, 11), d2 = AppUtils.formatDate(other).substring(0, 11);
        // assertSynced sorts the server rows before comparing, so the expected rows must be passed
        // in sorted order.
        Map<Integer, String> onServer = assertSynced(d1 + "08:15:00 604800 1.5 Vitamin D", d1 + "20:45:00 604800 2.0 Vitamin D",
                d2 + "08:15:00 604800 1.5 Vitamin D", d2 + "20:45:00 604800 2.0 Vitamin D");

        // Editing the first dose changes both doses of that weekday, here and on the server.
        int first = 0;
        // Finds the server id of the first dose on the first weekday, the row to open for editing.
        for (Map.Entry<Integer, String> e : onServer.entrySet()) {
            if (e.getValue().startsWith(d1 + "08:15")) first = e.getKey();
        }
        // Starting the activity with key_id of an existing schedule loads it for editing instead
        // of creating a new one.
        add = Robolectric.buildActivity(AddVitaminActivity.class,
                new Intent(schedule, AddVitaminActivity.class).putExtra("key_id", first)).setup().get();
        ((EditText) add.findViewById(R.id.et_product_name)).setText("Vitamin D3");
        setTime(add, R.id.value_time1, 9, 0);
        click(add.findViewById(R.id.btn_save));
        waitUntil(add::isFinishing);
        // Only the first weekday's two rows take the new title, and only its first dose moves to
        // 09:00. The second weekday's rows keep their old values.
        assertSynced(d1 + "09:00:00 604800 1.5 Vitamin D3", d1 + "20:45:00 604800 2.0 Vitamin D3",
                d2 + "08:15:00 604800 1.5 Vitamin D", d2 + "20:45:00 604800 2.0 Vitamin D");
    }

    @Test
    public void aPickerRecreatedByARotationOnlyCloses() {
        // Each picker is confirmed on the activity recreated after it was opened. The dose field
        // then still reads 0.00, so a picker restored this way sets nothing.
        ActivityController<AddVitaminActivity> controller = Robolectric.buildActivity(AddVitaminActivity.class).setup();
        click(controller.get().findViewById(R.id.value_dose1));
        ok(dialogShown(controller.recreate().get(), "DoseDialog"));
        click(controller.get().findViewById(R.id.value_repeat));
        ok(dialogShown(controller.recreate().get(), "repeatDialog"));
        assertEquals("0.00", text(controller.get(), R.id.value_dose1));
    }

    /** Checks the server's schedules, and that the same are stored here, each with its alarm. */
    private static Map<Integer, String> assertSynced(String... expected) {
        // blockingFirst waits for the server's first reply. Its rows, sorted by value, must equal
        // the expected list exactly.
        Map<Integer, String> onServer = byId(App.getInstance().apiService.getSchedule().blockingFirst());
        List<String> shown = new ArrayList<>(onServer.values());
        shown.sort(null);
        assertEquals(List.of(expected), shown);
        // The local database must hold the same ids with the same rows. The cutoff of
        // Long.MAX_VALUE / 2 takes in every upcoming event.
        assertEquals(onServer, byId(new ScheduleDao(App.getInstance().database).getUpcoming(Long.MAX_VALUE / 2)));
        Map<Integer, String> alarms = new TreeMap<>();
        for (ScheduledAlarm a : shadowOf((AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Each alarm is keyed by the key_id extra of its pending intent, with its trigger time
            // and repeat interval. Since the maps must be equal, each schedule needs its own alarm
            // and no alarm may be left over.
            alarms.put(shadowOf(a.operation).getSavedIntent().getIntExtra("key_id", 0), a.triggerAtTime + " " + a.interval);
        }
        Map<Integer, String> expectedAlarms = new TreeMap<>();
        // The expected trigger is the row's first 19 characters, the date and time, parsed to
        // milliseconds. The interval is 604800000 ms, one week.
        onServer.forEach((id, e) -> expectedAlarms.put(id, AppUtils.parseDate(e.substring(0, 19)).getTimeInMillis() + " 604800000"));
        assertEquals(expectedAlarms, alarms);
        return onServer;
    }

    private static void setTime(Activity activity, int id, int hour, int minute) {
        click(activity.findViewById(id));
        // Takes the latest dialog, so the click must have opened a TimePickerDialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        ok(picker);
    }

    private static void pickDose(Activity activity, int id, int whole, int quarter) {
        click(activity.findViewById(id));
        Dialog dose = dialogShown(activity, "DoseDialog");
        ((NumberPicker) dose.findViewById(R.id.picker_whole)).setValue(whole);
        ((NumberPicker) dose.findViewById(R.id.picker_dec)).setValue(quarter);
        ok(dose);
    }

    private static Map<Integer, String> byId(List<ScheduleEvent> events) {
        // A TreeMap orders rows by schedule id. A repeated id keeps only the last event.
        Map<Integer, String> rows = new TreeMap<>();
        for (ScheduleEvent e : events) {
            rows.put(e.scheduleId, e.startTime + " " + e.interval + " " + e.dose + " " + e.title);
        }
        return rows;
    }
}
