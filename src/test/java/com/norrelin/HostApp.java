package com.norrelin;

import android.preference.PreferenceManager;

/**
 * The host's part, for the tests and the launcher: before App.onCreate reads PREF_API_URL, it
 * points the app at the backend named by the system property api.url.
 */
public class HostApp extends App {
    @Override
    public void onCreate() {
        String apiUrl = System.getProperty("api.url");
        if (apiUrl != null) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("PREF_API_URL", apiUrl).commit();
        }
        super.onCreate();
    }
}
