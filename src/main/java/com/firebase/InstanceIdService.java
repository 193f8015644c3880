/*
 * Sends a refreshed push token to a server. When the token rotates, onTokenRefresh reads the
 * current token and hands it to sendRegistrationToServer. That method builds a string map of
 * installation id, token, language and UTC offset, reads the API base URL from the default shared
 * preferences, and starts a task against its "/token/refresh/" path. The preferences sit in a
 * static field that each call reassigns before reading it.
 */
package com.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.appsflyer.f_2;
import com.appsflyer.i;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.norrelin.App;
import com.norrelin.util.AppUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class InstanceIdService extends FirebaseInstanceIdService {

  private static SharedPreferences sharedPreferences;

  public static void sendRegistrationToServer(Context context, String token) {
    Log.i("Firebase", "token " + FirebaseInstanceId.getInstance().getToken());
    Log.d("FB_InstanceIDService", "sendRegistrationToServer: " + token);
    Log.i("FB_InstanceIDService", "Refreshed token: " + token);

    Map<String, String> mapTokenRefresh = new HashMap<>();
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    // When no language has been stored, "en_US" is used, and AppUtils.toLanguageCode converts it
    // before it is sent.
    String lang = sharedPreferences.getString("PREF_LANGUAGE", "en_US");

    mapTokenRefresh.put("installation_id", i.b(context));
    mapTokenRefresh.put("push_notification_token", token);
    mapTokenRefresh.put("language", AppUtils.toLanguageCode(lang));
    // The zone's offset from UTC now, such as "+05:30" or "-05:00".
    int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    // The sign and the absolute value are formatted apart, so for a zone at UTC-3:30 the offset of
    // -210 minutes gives 210 / 60 = 3 and 210 % 60 = 30, written as "-03:30". The offset is taken
    // at the current instant, so daylight saving time is included.
    mapTokenRefresh.put("timezone", String.format(Locale.US, "%s%02d:%02d",
        offsetMinutes < 0 ? "-" : "+", Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60));

    // Any Throwable from building or starting the task is dropped, so the caller learns nothing of
    // a failed send.
    try {
      f_2 task;
      task = new f_2(context);
      task.c = mapTokenRefresh;
      String baseUrl = sharedPreferences.getString("PREF_API_URL", "https://service.example");
      task.execute(baseUrl + "/token/refresh/");
    } catch (Throwable ignore) {
    }
  }

  @Override
  public void onTokenRefresh() {
    // Get updated InstanceID token.
    String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    Log.d("FB_InstanceIDService", "Refreshed token: " + refreshedToken);
    Log.i("FB_InstanceIDService", "Refreshed token: " + refreshedToken);

    Log.e("Firebase", "token " + FirebaseInstanceId.getInstance().getToken());

    // The service itself is the Context passed on.
    sendRegistrationToServer(this, refreshedToken);
  }

}
