package com.firebase;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.norrelin.App;
import com.norrelin.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InstanceIdServiceTest extends ShopTestBase {

    @Test
    public void startedServiceRegistersThePushTokenWithInstallationIdAndLanguage() {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putString("PREF_LANGUAGE", "de_DE").commit();
        Robolectric.buildService(InstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);

        String installationId = com.appsflyer.i.b(App.getInstance());
        waitUntil(() -> server.getToken(installationId) != null);
        JsonObject sent = server.getToken(installationId);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), sent.get("push_notification_token").getAsString());
        assertEquals("de", sent.get("language").getAsString());
    }
}
