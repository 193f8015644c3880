/*
 * Turns each incoming data message into a system notification that opens NewMainActivity at its
 * notifications screen. Title and body come from the data payload. If "click_action" is set and
 * not empty, it first fetches notifications newer than the stored last-request date, then stores
 * today's date and saves the fetched rows locally. If a row with that id exists, it is attached to
 * the intent before the notification is shown. Otherwise the notification is shown at once.
 * loadLastNotifications must run before the callback, because it assigns the preferences field
 * that the callback writes to.
 */
package com.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import io.reactivex.Observable;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norrelin.App;
import com.norrelin.activity.NewMainActivity;
import com.norrelin.api.ApiRequestManager;
import com.norrelin.api.ApiService;
import com.norrelin.database.notification.NotificationDao;
import com.norrelin.database.notification.NotificationDataSource;
import com.norrelin.model.Notification;
import com.norrelin.util.AppUtils;

import java.util.Calendar;
import java.util.List;

import net.rxasap.R;

public class MessageReceiver extends FirebaseMessagingService {

  private final ApiRequestManager apiHelper = new ApiRequestManager();

  private ApiService apiService;

  private SharedPreferences preferences;

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Intent intentNotification =
        new Intent(this, NewMainActivity.class).putExtra("KEY_START_NOTIFICATIONS", true);

    String title = remoteMessage.getData().get("title");
    String body = remoteMessage.getData().get("body");
    String notificationId = remoteMessage.getData().get("click_action");
    // A missing or empty id skips the server request and the database work.
    if (notificationId != null && !notificationId.isEmpty()) {

      apiHelper.subscribe(loadLastNotifications(), dbNotifications -> {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        String curDate = AppUtils.formatDate(currentDate);
        // The date is recorded when results arrive, so the next fetch asks only for notifications
        // after this one.
        preferences.edit().putString("PREF_LAST_NOTIFICATIONS_REQUEST_DATE", curDate).apply();
        NotificationDataSource dao = new NotificationDao(App.getInstance().database);
        dao.insertAll(dbNotifications);
        // The id must be a decimal integer. A value such as "abc" makes parseInt throw inside the
        // callback before showNotification is reached.
        Notification notification = dao.getById(Integer.parseInt(notificationId));
        if (notification != null) {
          intentNotification.putExtra("KEY_NOTIFICATION", notification);
        }
        showNotification(intentNotification, title, body);
      });
    } else {
      showNotification(intentNotification, title, body);
    }
  }

  private Observable<List<Notification>> loadLastNotifications() {
    preferences = PreferenceManager.getDefaultSharedPreferences(this);
    apiService = App.getInstance().apiService;
    // On the first run no date has been stored, so null is passed to getNotifications.
    String lastRequestDate = preferences.getString("PREF_LAST_NOTIFICATIONS_REQUEST_DATE", null);
    return apiService.getNotifications(lastRequestDate);
  }

  public void showNotification(Intent intent, String title, String message) {
    // CLEAR_TOP removes any activities above an existing NewMainActivity, so the tap returns to
    // that instance rather than stacking a new one.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    int requestCode = 0;
    PendingIntent pendingIntent =
        PendingIntent.getActivity(this, requestCode, intent,
            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder notificationBuilder =
        new NotificationCompat.Builder(this, "messages").setSmallIcon(R.drawable.ic_logo)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent);

    NotificationManager notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // From Android 8 a notification shows only in a channel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Creating a channel whose id already exists does not add a second one, so this runs safely
      // on every message.
      notificationManager.createNotificationChannel(new NotificationChannel("messages",
          getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
    }

    // With a fixed id and request code 0, each message replaces the previous notification, and
    // FLAG_UPDATE_CURRENT gives the intent its extras. FLAG_ONE_SHOT lets its intent fire once.
    int id = 0;
    notificationManager.notify(id, notificationBuilder.build());
  }
}
