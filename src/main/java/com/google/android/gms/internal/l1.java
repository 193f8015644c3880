package com.google.android.gms.internal;

import android.content.SharedPreferences;

public final class l1 {
   private final String a;
   private final boolean b;
   private j1 e;
   private boolean c;
   private boolean d;

   public l1(j1 owner, String key, boolean defaultValue) {
      this.e = owner;
      com.google.android.gms.common.internal.y.h(key);
      this.a = key;
      this.b = defaultValue;
   }

   // Reads the flag from preferences once and caches it
   public final boolean a() {
      if (!this.c) {
         this.c = true;
         // Only the first call reads preferences; later calls return the cached d.
         this.d = this.e.E().getBoolean(this.a, this.b);
      }

      return this.d;
   }

   /**
    * The write uses apply and also updates the cached value.
    */
   public final void b(boolean value) {
      SharedPreferences.Editor editor = this.e.E().edit();
      editor.putBoolean(this.a, value);
      editor.apply();
      this.d = value;
   }

}
