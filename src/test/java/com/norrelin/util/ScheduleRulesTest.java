/*
 * Checks the rules AlarmScheduler keeps for grouping schedule events and setting alarms, and how
 * AddVitaminActivity's dose and days pickers fill their fields. Each test runs on the app set up
 * by ShopTestBase. The event helper stores rows through ScheduleDao so the scheduler's lookups can
 * find them, and ids sorts the ids so that comparisons ignore order. The alarm test reads what
 * reached the Robolectric-shadowed AlarmManager. The picker tests open each dialog by clicking its
 * field and then look the dialog up by tag.
 */
package com.norrelin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norrelin.App;
import com.norrelin.ShopTestBase;
import com.norrelin.activity.AddVitaminActivity;
import com.norrelin.data.schedule.ScheduleDao;
import com.norrelin.model.ScheduleEvent;

import java.util.ArrayList;
import java.util.List;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class ScheduleRulesTest extends ShopTestBase {

    private static ScheduleEvent event(int group, String start, int interval) {
        ScheduleEvent event = new ScheduleEvent();
        event.groupId = group;
        event.title = "Iron";
        event.startTime = start;
        event.interval = interval;
        event.dose = 1;
        // Stored through the DAO because the AlarmScheduler lookups below are given one event and
        // must find its group's other rows in the database.
        new ScheduleDao(App.getInstance().database).insert(event);
        return event;
    }

    private static List<Integer> ids(List<ScheduleEvent> events) {
        List<Integer> ids = new ArrayList<>();
        for (ScheduleEvent e : events) {
            ids.add(e.scheduleId);
        }
        // A null comparator sorts by natural order, so an expected list matches however the
        // scheduler orders its result.
        ids.sort(null);
        return ids;
    }

    @Test
    public void sameWeekdayEventsAreTheGroupsOnTheEventsWeekdayForDailyOrLongerRepeats() {
        // 2030-01-07 is a Monday.
        ScheduleEvent monday = event(7, "2030-01-07 08:00:00", 604800);
        ScheduleEvent mondayEvening = event(7, "2030-01-14 20:00:00", 604800);
        // Same group but a Wednesday, so it is left out; the next line is the same Monday in
        // another group, also left out.
        event(7, "2030-01-09 08:00:00", 604800);
        event(8, "2030-01-07 09:00:00", 604800);
        // With a six-hour repeat the event stands alone, though its group has another dose on the
        // same day.
        ScheduleEvent hourly = event(9, "2030-01-07 08:00:00", 21600);
        event(9, "2030-01-07 14:00:00", 21600);
        ScheduleEvent alone = event(0, "2030-01-07 08:00:00", 86400);

        assertEquals(ids(List.of(monday, mondayEvening)), ids(AlarmScheduler.getSameWeekdayEvents(mondayEvening)));
        assertEquals(ids(List.of(hourly)), ids(AlarmScheduler.getSameWeekdayEvents(hourly)));
        assertEquals(ids(List.of(alone)), ids(AlarmScheduler.getSameWeekdayEvents(alone)));
        // Ids made on the phone are never sent to the server.
        assertFalse(AlarmScheduler.isValidScheduleId(alone.scheduleId));
        // The boundary: 99,999,999 passes and 100,000,000 fails.
        assertTrue(AlarmScheduler.isValidScheduleId(99999999));
        assertFalse(AlarmScheduler.isValidScheduleId(100000000));
    }

    @Test
    public void alarmsSnoozeByTheSetMinutesAndAreReplacedAndCancelledPerSchedule() {
        AlarmManager manager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putInt("PREF_SNOOZE_DURATION", 15).commit();
        ScheduleEvent daily = event(0, "2030-01-07 08:00:00", 86400);
        ScheduleEvent once = event(0, "2020-01-07 08:00:00", 0);
        // The DAO rows hold intervals in seconds, while scheduleRepeating takes milliseconds:
        // 86400000 is one day.
        AlarmScheduler.scheduleRepeating("Iron", daily.startTime, 86400000L, "1.0", daily.scheduleId);
        AlarmScheduler.scheduleRepeating("Iron", once.startTime, 0, "1.0", once.scheduleId);
        long before = System.currentTimeMillis();
        AlarmScheduler.scheduleSnooze("Iron", "1.0", daily.scheduleId);
        // Copied so that it can be sorted by trigger time. While the clock is before 2030, the
        // past one-time alarm comes first, the snooze second and the daily alarm last.
        List<ScheduledAlarm> alarms = new ArrayList<>(shadowOf(manager).getScheduledAlarms());
        alarms.sort(null);
        // The snooze is a third alarm beside the daily schedule's own.
        assertEquals(3, alarms.size());
        // A one-time dose has no next occurrence, so even a past one keeps its time.
        assertEquals(AppUtils.parseDate(once.startTime).getTimeInMillis(), alarms.get(0).triggerAtTime);
        long snooze = alarms.get(1).triggerAtTime - before;
        // 15 minutes is 900000 ms; the extra 5 seconds leaves room for the time the test itself
        // takes.
        assertTrue(snooze >= 900000 && snooze < 905000);

        AlarmScheduler.cancelSnoozeAlarm(daily);
        daily.startTime = "2030-01-07 09:30:00";
        AlarmScheduler.reschedule(daily);
        AlarmScheduler.cancelAlarm(once);
        alarms = shadowOf(manager).getScheduledAlarms();
        // Rescheduling replaces the daily alarm instead of adding one, so once the snooze and the
        // one-time alarm are cancelled, one alarm is left.
        assertEquals(1, alarms.size());
        Intent intent = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(daily.scheduleId, intent.getIntExtra("key_id", 0));
        // The replaced alarm takes the new start time and keeps the one-day interval.
        assertEquals(List.of(AppUtils.parseDate("2030-01-07 09:30:00").getTimeInMillis(), 86400000L),
                List.of(alarms.get(0).triggerAtTime, alarms.get(0).interval));
        assertEquals("Iron 1.0", intent.getStringExtra("KEY_TITLE") + " " + intent.getStringExtra("KEY_DOSE"));
    }

    @Test
    public void dosePickerGivesTheWholeAndQuarterWithTwoDecimalsStartingFromTheShownDose() {
        AddVitaminActivity add = Robolectric.buildActivity(AddVitaminActivity.class).setup().get();
        TextView dose = add.findViewById(R.id.value_dose1);
        Dialog dialog = dialogAfterClick(add, dose, "DoseDialog");
        NumberPicker whole = dialog.findViewById(R.id.picker_whole);
        NumberPicker quarter = dialog.findViewById(R.id.picker_dec);
        // The picker opens at 0 with a whole part of 0 to 9 and a quarter index of 0 to 3, so 9
        // and 3 give 9 + 3 × 0.25 = 9.75.
        assertEquals(List.of(0, 0, 9, 3), List.of(whole.getValue(), quarter.getValue(), whole.getMaxValue(), quarter.getMaxValue()));
        whole.setValue(9);
        quarter.setValue(3);
        ok(dialog);
        assertEquals("9.75", dose.getText().toString());

        dose.setText("2.50");
        dialog = dialogAfterClick(add, dose, "DoseDialog");
        whole = dialog.findViewById(R.id.picker_whole);
        quarter = dialog.findViewById(R.id.picker_dec);
        // The shown "2.50" is read back as whole part 2 and quarter index 2; moving the index to 1
        // gives 2.25.
        assertEquals(List.of(2, 2), List.of(whole.getValue(), quarter.getValue()));
        quarter.setValue(1);
        ok(dialog);
        assertEquals("2.25", dose.getText().toString());
    }

    @Test
    public void everyDayExcludesSingleDaysAndASingleDayClearsEveryDay() {
        AddVitaminActivity add = Robolectric.buildActivity(AddVitaminActivity.class).setup().get();
        TextView days = add.findViewById(R.id.value_days);
        Dialog dialog = dialogAfterClick(add, days, "DaysPickerDialog");
        View view = dialog.getWindow().getDecorView();
        // Tag "0" is the "Every day" box, checked on a new schedule.
        assertTrue(((CheckBox) view.findViewWithTag("0")).isChecked());
        view.findViewWithTag("2").performClick();
        view.findViewWithTag("6").performClick();
        // Ticking single days (tags 2 and 6, shown as Monday and Friday) clears "Every day".
        assertFalse(((CheckBox) view.findViewWithTag("0")).isChecked());
        ok(dialog);
        assertEquals("Monday, Friday", days.getText().toString());

        dialog = dialogAfterClick(add, days, "DaysPickerDialog");
        view = dialog.getWindow().getDecorView();
        view.findViewWithTag("0").performClick();
        // Ticking "Every day" again clears every single day.
        assertFalse(((CheckBox) view.findViewWithTag("2")).isChecked() || ((CheckBox) view.findViewWithTag("6")).isChecked());
        ok(dialog);
        assertEquals("Every day", days.getText().toString());
    }

    /**
     * Clicks the field, then finds the dialog it opened by the tag given.
     */
    private static Dialog dialogAfterClick(AddVitaminActivity add, View view, String tag) {
        click(view);
        return dialogShown(add, tag);
    }
}
