package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the AppsFlyer SDK's installation id helper, which no registry here serves: the id
 * is made on first use and kept in the SDK's own preferences.
 */
public class i {

    public static synchronized String b(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String id = preferences.getString("AF_INSTALLATION", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("AF_INSTALLATION", id).apply();
        }
        return id;
    }
}
