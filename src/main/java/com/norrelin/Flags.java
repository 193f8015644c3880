/*
 * Build-time switch; App skips crash reporting setup while this is true.
 */
package com.norrelin;

public final class Flags {
    public static final Boolean CRASHLYTICS_DISABLED = Boolean.FALSE;
}
