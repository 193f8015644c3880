package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's instance id service, which no served Firebase version has. Started
 * (with the com.google.firebase.INSTANCE_ID_EVENT the manifest declares), it makes sure the
 * token exists and calls onTokenRefresh, as Firebase does when a token is issued.
 */
public abstract class FirebaseInstanceIdService extends Service {

    public abstract void onTokenRefresh();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseInstanceId.init(this);
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
