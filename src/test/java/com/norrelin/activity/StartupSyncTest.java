/*
 * This test checks that a start while logged in pulls the schedules stored on the server into the
 * local database and sets an alarm for each. A daily schedule that began three days ago at 08:00
 * is created through the API. One server notification is stored locally and marked read before the
 * launch. After splash finishes, the test compares the stored schedule, the single alarm set and
 * the local notification list.
 */
package com.norrelin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.norrelin.App;
import com.norrelin.ShopTestBase;
import com.norrelin.data.schedule.ScheduleDao;
import com.norrelin.database.notification.NotificationDao;
import com.norrelin.model.Notification;
import com.norrelin.model.ScheduleEvent;
import com.norrelin.model.body.ScheduleBody;
import com.norrelin.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class StartupSyncTest extends ShopTestBase {

    @Test
    public void loggedInStartLoadsTheServersSchedulesWithAlarmsAndKeepsReadNotificationsRead() throws Exception {
        logIn("sync@example.com");
        Calendar start = Calendar.getInstance();
        // The schedule starts three days ago at 08:00:00.000, so its start lies in the past and
        // the alarm must be moved forward.
        start.add(Calendar.DAY_OF_YEAR, -3);
        start.set(Calendar.HOUR_OF_DAY, 8);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        ScheduleBody body = new ScheduleBody();
        body.title = "Magnesium";
        body.startTime = AppUtils.formatDate(start);
        // The interval is in seconds, so 86400 is one day; the alarm below uses 86400000 ms for
        // the same span.
        body.interval = 86400;
        body.dose = "2.0";
        // The schedule is created on the server, not locally, so it can only reach the database
        // through the startup sync.
        int id = App.getInstance().apiService.createSchedule(body).blockingFirst().scheduleId;
        NotificationDao notifications = new NotificationDao(App.getInstance().database);
        // Only the first notification the server returns is stored before launch, and it is marked
        // read.
        notifications.insertAll(App.getInstance().apiService.getNotifications(null).blockingFirst().subList(0, 1));
        notifications.markRead(notifications.getById(1));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        waitUntil(splash::isFinishing);

        ScheduleEvent stored = new ScheduleDao(App.getInstance().database).getById(id);
        // All four fields come back as they were sent, joined into one string for a single
        // comparison.
        assertEquals(body.startTime + " 86400 2.0 Magnesium", stored.startTime + " " + stored.interval + " " + stored.dose + " " + stored.title);
        // The alarm is set for the next 08:00 to come, not for the past start.
        long next = start.getTimeInMillis();
        // Whole days are added until the time is not in the past: started three days ago at 08:00,
        // and with now at 10:00, the loop adds three days to reach today's 08:00, still past, then
        // a fourth to reach tomorrow's.
        while (next < System.currentTimeMillis()) {
            next += 86400000L;
        }
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Exactly one alarm is set, and its intent carries the schedule id under "key_id".
        assertEquals(1, alarms.size());
        assertEquals(id, shadowOf(alarms.get(0).operation).getSavedIntent().getIntExtra("key_id", 0));
        // Trigger time and repeat interval are compared together as a two-element list.
        assertEquals(List.of(next, 86400000L), List.of(alarms.get(0).triggerAtTime, alarms.get(0).interval));

        List<String> list = new ArrayList<>();
        for (Notification n : notifications.getAll()) {
            list.add(n.notification_id + " " + n.isRead + " " + n.subject);
        }
        // Notifications are listed newest id first. The read flag set before launch survives the
        // sync, and the two not stored before come in unread.
        assertEquals(List.of("3 false Order 100001", "2 false Spring offer", "1 true New in the shop"), list);
    }
}
