/*
 * Binds Android services through one lazily created, shared tracker, and declines to bind when the
 * intent names a component in a stopped package. The shorter bindService overload passes the
 * context's class name as the caller name and then follows the same path.
 */
package com.google.android.gms.common.stats;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.google.android.gms.common.util.ClientLibraryUtils;

public final class ConnectionTracker {
   /**
    * Held only while the first instance is built; once set, later calls never take it.
    */
   private static final Object lock = new Object();
   private static volatile ConnectionTracker instance;

   /**
    * Double-checked locking. Because instance is volatile, other threads never see a partly built
    * instance.
    */
   public static ConnectionTracker getInstance() {
      if (instance == null) {
         synchronized(lock) {
            if (instance == null) {
               instance = new ConnectionTracker();
            }
         }
      }

      return instance;
   }

   /**
    * Private, so getInstance is the only way to obtain a tracker.
    */
   private ConnectionTracker() {
   }

   public final boolean bindService(Context context, Intent intent, ServiceConnection connection, int flags) {
      return this.bindService(context, context.getClass().getName(), intent, connection, flags);
   }

   public final boolean bindService(Context context, String callerName, Intent intent, ServiceConnection connection, int flags) {
      // An intent without an explicit component skips the stopped-package check and is bound
      // directly.
      ComponentName component = intent.getComponent();
      // Refuse to bind into a package that is in the stopped state
      if (component == null ? false : ClientLibraryUtils.isPackageStopped(context, component.getPackageName())) {
         Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
         // False is what context.bindService also returns when no binding was made, so callers
         // handle both cases the same way.
         return false;
      } else {
         return context.bindService(intent, connection, flags);
      }
   }

}
