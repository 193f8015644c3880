package com.norrelin.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.norrelin.activity.NewMainActivity;

import net.rxasap.R;

/**
 * Shows the dose reminder of an alarm set by AlarmScheduler, with the sound, vibration and light
 * chosen in the settings. Tapping it opens the schedule, which also cancels the snooze.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (!prefs.getBoolean("PREF_NOTIFICATION_ON", true)) {
			return;
		}

		String title = intent.getStringExtra("KEY_TITLE");
		String dose = intent.getStringExtra("KEY_DOSE");
		int schId = intent.getIntExtra("key_id", 0);

		// The reminder comes once more after the snooze duration unless the schedule is opened
		// first.
		if (!intent.getBooleanExtra("KEY_SNOOZE_EVENT", false)) {
			AlarmScheduler.scheduleSnooze(title, dose, schId);
		}

		Intent scheduleIntent = new Intent(context, NewMainActivity.class);
		scheduleIntent.putExtra("KEY_START_SCHEDULE", true);
		scheduleIntent.putExtra("key_id", schId);
		scheduleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pending = PendingIntent.getActivity(context, schId, scheduleIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		boolean soundOn = prefs.getBoolean("PREF_SOUND_ON", false);
		boolean vibrationOn = prefs.getBoolean("PREF_VIBRATION_ON", false);
		boolean ledOn = prefs.getBoolean("PREF_LED_ON", false);
		String soundUri = prefs.getString("PREF_SOUND_URI", "");
		Uri sound = TextUtils.isEmpty(soundUri) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : Uri.parse(soundUri);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A channel keeps the sound, vibration and light it was created with, so each combination
		// of the settings has its own channel.
		String channelId = "dose_reminder" + (soundOn ? "_sound_" + sound : "") + (vibrationOn ? "_vibration" : "") + (ledOn ? "_led" : "");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.alarm_channel_name), NotificationManager.IMPORTANCE_HIGH);
			channel.setSound(soundOn ? sound : null, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
			channel.enableVibration(vibrationOn);
			channel.enableLights(ledOn);
			manager.createNotificationChannel(channel);
		}

		int defaults = 0;
		if (vibrationOn) {
			defaults |= NotificationCompat.DEFAULT_VIBRATE;
		}
		if (ledOn) {
			defaults |= NotificationCompat.DEFAULT_LIGHTS;
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
				.setSmallIcon(R.drawable.ic_logo)
				.setContentTitle(title)
				.setContentText(context.getString(R.string.alarm_dose_text, dose))
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setDefaults(defaults)
				.setAutoCancel(true)
				.setContentIntent(pending);
		if (soundOn) {
			builder.setSound(sound);
		}

		// One notification per schedule: a snooze replaces the reminder it repeats.
		manager.notify(schId, builder.build());
	}
}
