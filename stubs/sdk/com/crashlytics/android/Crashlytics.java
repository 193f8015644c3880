package com.crashlytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Fabric Crashlytics kit, which no registry here serves. It keeps the user id
 * and the non-fatal exceptions it is given, where a test can read them, and sends nothing
 * anywhere.
 */
public class Crashlytics {
    public static volatile String userIdentifier;

    /**
     * The logged exceptions, oldest first.
     */
    public static final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void logException(Throwable throwable) {
        exceptions.add(throwable);
    }
}
