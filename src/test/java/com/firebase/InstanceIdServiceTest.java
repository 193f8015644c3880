/*
 * Starts InstanceIdService with the INSTANCE_ID_EVENT action and checks what the test server
 * received: the push token, the language part of PREF_LANGUAGE and the default time zone's UTC
 * offset.
 */
package com.firebase;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.norrelin.App;
import com.norrelin.ShopTestBase;

import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InstanceIdServiceTest extends ShopTestBase {

    @Test
    public void startedServiceRegistersThePushTokenWithInstallationIdLanguageAndTimezone() {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putString("PREF_LANGUAGE", "de_DE").commit();
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            Robolectric.buildService(InstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                    .create().startCommand(0, 1);
        } finally {
            // The default zone is restored so later tests in this JVM keep it.
            TimeZone.setDefault(zone);
        }

        String installationId = com.appsflyer.i.b(App.getInstance());
        // The registration arrives asynchronously, so the test polls until the server holds a
        // token under this key.
        waitUntil(() -> server.getToken(installationId) != null);
        JsonObject sent = server.getToken(installationId);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), sent.get("push_notification_token").getAsString());
        assertEquals("de", sent.get("language").getAsString());
        // Tokyo has no daylight saving time, so its offset is +09:00 all year.
        assertEquals("+09:00", sent.get("timezone").getAsString());
    }
}
