package com.norrelin.api;

import android.text.TextUtils;

import com.norrelin.App;
import com.norrelin.ui.SearchCallback;
import com.norrelin.util.AppLog;
import com.norrelin.util.ErrorMessageParser;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Runs requests on the io scheduler and delivers their results on the main thread. Errors without
 * an error consumer of their own are shown through the attached callback, if any. The methods of
 * each group below do the same; callers know them under different names.
 */
public class ApiRequestManager {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private SearchCallback callback;

    public void attach(SearchCallback callback) {
        this.callback = callback;
    }

    public void attachDialog(SearchCallback callback) {
        attach(callback);
    }

    public void setDialog(SearchCallback callback) {
        attach(callback);
    }

    /**
     * Disposes the running requests and forgets the callback. The manager stays usable, so a
     * fragment can attach it again when its view comes back.
     */
    public void release() {
        disposables.clear();
        callback = null;
    }

    public <T> void runObservable(Observable<T> observable, Consumer<? super T> onNext) {
        runObservableWithError(observable, onNext, error -> handleError(error, callback));
    }

    public <T> void subscribe(Observable<T> observable, Consumer<? super T> onNext) {
        runObservable(observable, onNext);
    }

    public <T> void enqueue(Observable<T> observable, Consumer<? super T> onNext) {
        runObservable(observable, onNext);
    }

    public <T> void execute(Observable<T> observable, Consumer<? super T> onNext) {
        runObservable(observable, onNext);
    }

    /**
     * onError replaces the default error display.
     */
    public <T> void runObservableWithError(Observable<T> observable,
                                           Consumer<? super T> onNext,
                                           Consumer<? super Throwable> onError) {
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError));
    }

    public <T> void subscribeWithError(Observable<T> observable,
                                       Consumer<? super T> onNext,
                                       Consumer<? super Throwable> onError) {
        runObservableWithError(observable, onNext, onError);
    }

    public <T> void execute(Observable<T> observable,
                            Consumer<? super T> onNext,
                            Consumer<? super Throwable> onError) {
        runObservableWithError(observable, onNext, onError);
    }

    public <T> void executeWithError(Observable<T> observable,
                                     Consumer<? super T> onNext,
                                     Consumer<? super Throwable> onError) {
        runObservableWithError(observable, onNext, onError);
    }

    public <T> void executeWithErrorHandler(Observable<T> observable,
                                            Consumer<? super T> onNext,
                                            Consumer<? super Throwable> onError) {
        runObservableWithError(observable, onNext, onError);
    }

    /**
     * onComplete runs only on success; errors go to the default display.
     */
    public void executeAction(Completable completable, Action onComplete) {
        disposables.add(completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onComplete, error -> handleError(error, callback)));
    }

    public void executeThen(Completable completable, Action onComplete) {
        executeAction(completable, onComplete);
    }

    /**
     * Drops every cached reply.
     */
    public void clearCache(Object key) {
        try {
            App.getInstance().apiService.clearCache(key);
        } catch (IOException e) {
            AppLog.logError("ApiRequestManager", "Failed to clear cache: " + e);
        }
    }

    /**
     * The default error display. The message comes from the error body where it can be read;
     * otherwise an HTTP error shows its status line, e.g. "401 Unauthorized", and any other error
     * its own description. Nothing is shown without a callback.
     */
    public static void handleError(Throwable throwable, SearchCallback callback) {
        if (callback == null) {
            return;
        }

        String message = null;
        // The parser handles only these two kinds; it would fail to cast any other.
        if (throwable instanceof HttpException || throwable instanceof IOException) {
            message = ErrorMessageParser.parseErrorMessage(throwable);
        }

        if (TextUtils.isEmpty(message)) {
            if (throwable instanceof HttpException) {
                HttpException exception = (HttpException) throwable;
                message = exception.code() + " " + exception.message();
            } else {
                message = throwable.toString();
            }
        }

        callback.showError(message);
    }
}
