package com.google.android.gms.common.internal;

import android.text.TextUtils;

/**
 * Stand-in for the play-services argument checks (Preconditions) that the preference helper copy
 * in com.google.android.gms.internal calls; play services are served by no registry here.
 */
public final class y {

    /**
     * Returns the string, or throws IllegalArgumentException when it is null or empty.
     */
    public static String h(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }
}
