package com.google.android.gms.internal;

import android.content.SharedPreferences;

/**
 * Stand-in for the play-services measurement component that owns the preferences the boolean
 * preference helper copy (BooleanPreference) reads and writes; play services are served by no
 * registry here.
 */
public interface PreferenceOwner {
    SharedPreferences getPreferences();
}
