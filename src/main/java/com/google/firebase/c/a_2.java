/*
 * Process-wide single instance held in an atomic reference; getInstance builds a new object on
 * each call but keeps only the first one stored.
 */
package com.google.firebase.c;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public final class a_2 {

  public static void b(com.google.firebase.a_2 listener) {
  }

  private static final AtomicReference<a_2> instance = new AtomicReference<>();

  private a_2(Context context) {}

  public static a_2 getInstance(Context context) {
    instance.compareAndSet(null, new a_2(context));
    return instance.get();
  }
}
