package com.google.android.gms.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the play-services measurement component that owns the preferences the boolean
 * preference helper copy (l1) reads and writes; play services are served by no registry here.
 */
public class j1 {
    private final SharedPreferences preferences;

    public j1(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
    }

    public SharedPreferences E() {
        return this.preferences;
    }
}
