/*
 * Robolectric test of the dose reminder. It stores a daily event starting tomorrow with a
 * repeating alarm and sets the notification options in settings. Firing the alarm must post one
 * notification with the event title and dose on a channel with sound, vibration and lights. It
 * must also add a snooze alarm beside the daily one. Opening the main screen with the
 * notification's intent shows the calendar and cancels only the snooze alarm, and once
 * notifications are turned off a fired alarm posts nothing.
 */
package com.norrelin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norrelin.App;
import com.norrelin.ShopTestBase;
import com.norrelin.activity.NewMainActivity;
import com.norrelin.activity.SettingsActivity;
import com.norrelin.data.schedule.ScheduleDao;
import com.norrelin.model.ScheduleEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class ReminderTest extends ShopTestBase {

    @Test
    public void reminderFollowsTheSettingsOpensTheScheduleWhichCancelsOnlyTheSnooze() throws Exception {
        ScheduleEvent event = new ScheduleEvent();
        event.title = "Vitamin C";
        Calendar start = Calendar.getInstance();
        // Starting tomorrow puts the first trigger in the future.
        start.add(Calendar.DAY_OF_YEAR, 1);
        event.startTime = AppUtils.formatDate(start);
        // 86400 s is one day, passed to the alarm as 86400000 ms.
        event.interval = 86400;
        event.dose = 1.5f;
        int id = new ScheduleDao(App.getInstance().database).insert(event);
        AlarmScheduler.scheduleRepeating(event.title, event.startTime, 86400000L, "1.5", id);
        ScheduledAlarm daily = alarms().get(0);
        // Android 8+ hands a manifest receiver only a broadcast aimed at its app.
        assertEquals(App.getInstance().getPackageName(), shadowOf(daily.operation).getSavedIntent().getPackage());

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.navigation_menu).performClick();
        waitUntil(() -> main.findViewById(R.id.btn_settings) != null);
        main.findViewById(R.id.btn_settings).performClick();
        SettingsActivity settings = follow(main);
        // Rows 1, 2 and 3 are toggled; the channel assertions below expect sound, vibration and
        // lights to be on afterwards.
        toggleNotificationSettings(settings, 1, 2, 3);

        daily.operation.send();
        waitUntil(() -> true);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification reminder = shown.get(0);
        assertEquals("Vitamin C", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Time to take your dose: 1.5", reminder.extras.getString(Notification.EXTRA_TEXT));
        NotificationChannel channel = manager.getNotificationChannel(reminder.getChannelId());
        assertTrue(channel.getSound() != null && channel.shouldVibrate() && channel.shouldShowLights());
        // Each entry is id, repeat interval and an optional snooze mark: firing added a one-shot
        // snooze alarm (interval 0) and kept the daily one.
        assertEquals(List.of(id + " 0 snooze", id + " 86400000"), describe(alarms()));

        NewMainActivity opened = Robolectric.buildActivity(NewMainActivity.class,
                shadowOf(reminder.contentIntent).getSavedIntent()).setup().get();
        assertNotNull(opened.findViewById(R.id.calendarView));
        // The snooze alarm is gone, while the daily alarm stays.
        assertEquals(List.of(id + " 86400000"), describe(alarms()));

        // With notifications turned off an alarm shows nothing.
        manager.cancelAll();
        // Row 0 is toggled again; the test expects this to turn notifications off.
        toggleNotificationSettings(settings, 0);
        daily.operation.send();
        waitUntil(() -> true);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    private static void toggleNotificationSettings(SettingsActivity settings, int... items) {
        settings.findViewById(R.id.btn_notifications).performClick();
        waitUntil(() -> true);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("NotificationSettingsDialog")).getDialog();
        for (int item : items) {
            // Each row is clicked by position with no row view.
            dialog.getListView().performItemClick(null, item, item);
        }
        ok(dialog);
    }

    private static List<String> describe(List<ScheduledAlarm> alarms) {
        List<String> list = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // key_id is read with a default of 0, and " snooze" is added only when
            // KEY_SNOOZE_EVENT is true.
            list.add(intent.getIntExtra("key_id", 0) + " " + alarm.interval
                    + (intent.getBooleanExtra("KEY_SNOOZE_EVENT", false) ? " snooze" : ""));
        }
        return list;
    }

    private static List<ScheduledAlarm> alarms() {
        AlarmManager manager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        // Copied so that sorting does not touch the shadow's own list; sort(null) uses
        // ScheduledAlarm's natural order, so the result does not depend on the order the alarms
        // were scheduled in.
        List<ScheduledAlarm> alarms = new ArrayList<>(shadowOf(manager).getScheduledAlarms());
        alarms.sort(null);
        return alarms;
    }
}
