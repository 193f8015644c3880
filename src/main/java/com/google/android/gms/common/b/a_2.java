package com.google.android.gms.common.b;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.google.android.gms.common.util.b_2;

import java.util.Collections;
import java.util.List;

public final class a_2 {
   private static final Object a = new Object();
   private static volatile a_2 b;

   /**
    * Double-checked locking. Because b is volatile, other threads never see a partly built
    * instance.
    */
   public static a_2 c() {
      if (b == null) {
         synchronized(a) {
            if (b == null) {
               b = new a_2();
            }
         }
      }

      return b;
   }

   private a_2() {
      List list = Collections.EMPTY_LIST;
   }

   /**
    * The context's class name serves as the caller name.
    */
   public final boolean a(Context context, Intent intent, ServiceConnection connection, int flags) {
      return this.b(context, context.getClass().getName(), intent, connection, flags);
   }

   /**
    * Intents with no explicit component skip the stopped-package check. A stopped target returns
    * false without binding.
    */
   public final boolean b(Context context, String callerName, Intent intent, ServiceConnection connection, int flags) {
      ComponentName component = intent.getComponent();
      // Refuse to bind into a package that is in the stopped state
      if (component == null ? false : b_2.a(context, component.getPackageName())) {
         Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
         return false;
      } else {
         return context.bindService(intent, connection, flags);
      }
   }

}
