/*
 * Static event bus: post pushes any object into one shared PublishSubject, and observeType filters
 * that stream by class. Subscribers hand their Disposables to register under a listener key,
 * grouped into one CompositeDisposable per key, and unregister disposes them all at once. Because
 * the subject is a PublishSubject, subscribers receive only events posted after they subscribe.
 */
package com.norrelin;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;

public final class RxBus {
    private static PublishSubject<Object> subject;
    private static HashMap<Object, CompositeDisposable> subscriptions;

    static {
        RxBus.subject = PublishSubject.create();
        RxBus.subscriptions = new HashMap<>();
    }

    public RxBus() {
        super();
    }

    public static <T> Observable<T> observeType(Class<T> cl) {
        return RxBus.subject.ofType(cl);
    }

    public static void register(Object listener, Disposable disposable) {
        // Listeners are matched by their equals and hashCode, so equal listener objects share one
        // composite.
        CompositeDisposable composite = RxBus.subscriptions.get(listener);
        if(composite == null) {
            composite = new CompositeDisposable();
            RxBus.subscriptions.put(listener, composite);
        }

        composite.add(disposable);
    }

    public static void post(Object object) {
        RxBus.subject.onNext(object);
    }

    public static void unregister(Object listener) {
        CompositeDisposable composite = RxBus.subscriptions.get(listener);
        if(composite != null) {
            composite.dispose();
            // The entry is removed after dispose, so a later register starts a fresh composite.
            RxBus.subscriptions.remove(listener);
        }

    }
}
