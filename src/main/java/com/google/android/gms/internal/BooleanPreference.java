package com.google.android.gms.internal;

import android.content.SharedPreferences;

public final class BooleanPreference {
   private final String key;
   private final boolean defaultValue;
   private PreferenceOwner owner;
   private boolean loaded;
   private boolean value;

   public BooleanPreference(PreferenceOwner owner, String key, boolean defaultValue) {
      this.owner = owner;
      com.google.android.gms.common.internal.Preconditions.checkNotEmpty(key);
      this.key = key;
      this.defaultValue = defaultValue;
   }

   // Reads the flag from preferences once and caches it
   public final boolean get() {
      if (!this.loaded) {
         this.loaded = true;
         // Only the first call reads preferences; later calls return the cached value.
         this.value = this.owner.getPreferences().getBoolean(this.key, this.defaultValue);
      }

      return this.value;
   }

   /**
    * The write uses apply and also updates the cached value.
    */
   public final void set(boolean value) {
      SharedPreferences.Editor editor = this.owner.getPreferences().edit();
      editor.putBoolean(this.key, value);
      editor.apply();
      this.value = value;
   }

}
