package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the play-services client library utility that the ConnectionTracker copy in
 * com.google.android.gms.common.stats calls; play services are served by
 * no registry here.
 */
public final class ClientLibraryUtils {

    /**
     * Whether the package is installed and in the stopped state; an unknown package is not.
     */
    public static boolean isPackageStopped(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_STOPPED) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
