package com.google.android.gms.common.internal;

import android.text.TextUtils;

/**
 * Stand-in for the play-services argument checks that the preference helper copy
 * in com.google.android.gms.internal calls; play services are served by no registry here.
 */
public final class Preconditions {

    /**
     * Returns the string, or throws IllegalArgumentException when it is null or empty.
     */
    public static String checkNotEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }
}
