package com.norrelin.util;

/**
 * Callers still build their message strings before the calls discard them.
 */
public class AppLog {

    // Logging is disabled: both methods do nothing.
    public static void logDebug(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }
}
