/*
 * Builds the broadcast PendingIntents that carry an event's title, dose and id, and hands them to
 * AlarmManager to set repeating alarms, snooze alarms and cancellations. Every alarm for a
 * schedule id uses request code schId and its snooze uses -schId. That lets cancelAlarm and
 * cancelSnoozeAlarm find an alarm again by rebuilding the same intent from a ScheduleEvent.
 * reschedule cancels and then schedules again, turning the event's interval from seconds into
 * milliseconds. getSameWeekdayEvents and isSameDay are date helpers that read events through
 * ScheduleDao and compare Calendar fields.
 */
package com.norrelin.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norrelin.App;
import com.norrelin.data.schedule.ScheduleDao;
import com.norrelin.model.ScheduleEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlarmScheduler {

	/**
	 * Both builders make a broadcast limited to this app's package. FLAG_UPDATE_CURRENT means that
	 * when a PendingIntent with the same action and request code already exists, its extras are
	 * replaced by these ones instead of a second one being made.
	 */
	public static PendingIntent createAlarmIntent(Context context, String title, String dose, int schId) {
		Intent intent = new Intent("com.norrelin.NOTIFICATION_ALARM").setPackage(context.getPackageName());
		intent.putExtra("KEY_TITLE", title);
		intent.putExtra("KEY_DOSE", dose);
		intent.putExtra("key_id", schId);

		// Extras don't make PendingIntents distinct, so the snooze of a schId takes -schId as its
		// request code.
		return PendingIntent.getBroadcast(context, schId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Same intent as createAlarmIntent plus the KEY_SNOOZE_EVENT flag, registered under -schId:
	 * for schId 42, the alarm is code 42 and its snooze is code -42.
	 */
	public static PendingIntent createSnoozeIntent(Context context, String title, String dose, int schId) {
		Intent intent = new Intent("com.norrelin.NOTIFICATION_ALARM").setPackage(context.getPackageName());
		intent.putExtra("KEY_TITLE", title);
		intent.putExtra("KEY_DOSE", dose);
		intent.putExtra("key_id", schId);
		intent.putExtra("KEY_SNOOZE_EVENT", true);

		return PendingIntent.getBroadcast(context, -schId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Accepts any id below 100000000, zero and negative ids included.
	 */
	public static boolean isValidScheduleId(int schId) {
		return schId < 100000000;
	}

	/**
	 * interval is in milliseconds, and startTime must be a string AppUtils.parseDate can read.
	 */
	public static void scheduleRepeating(String title, String startTime, long interval, String dose, int schId) {
		Context context = App.getInstance();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pending = createAlarmIntent(context, title, dose, schId);

		long start = AppUtils.parseDate(startTime).getTimeInMillis();
		long now = System.currentTimeMillis();
		// Example: start 08:00, interval 8 h, now 17:00 gives (9 h / 8 h) = 1, plus 1 makes 2
		// intervals, so the alarm starts at 00:00. With interval 0 the start is left as it is.
		if (interval > 0 && start < now) {
			// A past start would go off at once; the alarm starts at the next occurrence instead.
			start += ((now - start) / interval + 1) * interval;
		}
		// RTC_WAKEUP counts wall-clock time and wakes the device, and inexact repeating lets the
		// system shift each delivery.
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, start, interval, pending);
	}

	public static void scheduleSnooze(String title, String dose, int schId) {
		Context context = App.getInstance();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
		// Snooze length in minutes, 5 when the preference is unset; 5 becomes 300,000 ms two lines
		// below.
		int snoozeDuration = pref.getInt("PREF_SNOOZE_DURATION", 5);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pending = createSnoozeIntent(context, title, dose, schId);
		long scheduledTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(snoozeDuration);
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, scheduledTime, 0, pending);
	}

	public static void cancelAlarm(ScheduleEvent event) {
		Context context = App.getInstance();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Cancellation matches the request code and the intent's action and package, not its
		// extras, so the title and dose passed here only refresh the stored extras.
		PendingIntent pending = createAlarmIntent(context, event.title, String.valueOf(event.dose), event.scheduleId);
		alarmManager.cancel(pending);
	}

	public static void cancelSnoozeAlarm(ScheduleEvent event) {
		Context context = App.getInstance();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Rebuilds the -scheduleId PendingIntent, so only the snooze is cancelled and the main
		// alarm stays.
		PendingIntent pending = createSnoozeIntent(context, event.title, String.valueOf(event.dose), event.scheduleId);
		alarmManager.cancel(pending);
	}

	public static void reschedule(ScheduleEvent event) {
		// The old alarm is removed before the new start and interval are set; event.interval is in
		// seconds, so 86400 becomes 86,400,000 ms.
		cancelAlarm(event);

		long interval = event.interval * 1000L;
		scheduleRepeating(event.title, event.startTime, interval, String.valueOf(event.dose), event.scheduleId);
	}

	public static List<ScheduleEvent> getSameWeekdayEvents(ScheduleEvent event) {
		List<ScheduleEvent> events = new ArrayList<>();
		int groupId = event.groupId;
		// repetition of a day or longer: search the same group for events on the same weekday
		if (groupId > 0 && event.interval >= 86400) {
			Calendar eventStart = AppUtils.parseDate(event.startTime);

			ScheduleDao dao = new ScheduleDao(App.getInstance().database);
			// Keeps every group member whose start falls on the same weekday as this event, this
			// event too if the DAO returns it. For example, a Monday event in a group starting
			// Monday, Wednesday and Monday gives the two Monday events.
			List<ScheduleEvent> list = dao.getByGroup(groupId);
			for (ScheduleEvent e : list) {
				Calendar otherStart = AppUtils.parseDate(e.startTime);
				if (eventStart.get(Calendar.DAY_OF_WEEK) == otherStart.get(Calendar.DAY_OF_WEEK)) {
					events.add(e);
				}
			}

		} else {
			// Ungrouped events, or ones repeating more often than daily, stand alone in the list.
			events.add(event);
		}

		return events;
	}

	/**
	 * Each Calendar is read in its own time zone, and 31 December of two different years differs
	 * in YEAR even where DAY_OF_YEAR matches.
	 */
	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
	}
}
