package com.norrelin;

import c.a.l;

import java.util.HashMap;

public final class RxBus {
    private static c.a.i0.a_2<Object> subject;
    /**
     * Keyed by listener; HashMap is not synchronized.
     */
    private static HashMap<Object, c.a.a0.a_2> subscriptions;

    static {
        RxBus.subject = c.a.i0.a_2.e();
        RxBus.subscriptions = new HashMap<>();
    }

    public RxBus() {
        super();
    }

    /**
     * Only posted objects that are instances of cl are emitted.
     */
    public static <T> l<T> observeType(Class<T> cl) {
        return RxBus.subject.ofType(cl);
    }

    public static void register(Object listener, c.a.a0.b_2 v) {
        c.a.a0.a_2 composite = RxBus.subscriptions.get(listener);
        if(composite == null) {
            composite = new c.a.a0.a_2();
            RxBus.subscriptions.put(listener, composite);
        }

        // Repeated registers for one listener add to the same composite.
        composite.c(v);
    }

    public static void post(Object object) {
        RxBus.subject.onNext(object);
    }

    public static void unregister(Object listener) {
        c.a.a0.a_2 composite = RxBus.subscriptions.get(listener);
        if(composite != null) {
            composite.d();
            // The entry is removed after d, so a later register starts a fresh composite.
            RxBus.subscriptions.remove(listener);
        }

    }
}
