package com.norrelin.api;

import android.preference.PreferenceManager;

import com.norrelin.App;

import io.reactivex.Single;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads the app update and postpones the update check.
 */
public class FileDownloader {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * NewMainActivity checks for updates again only after this time has passed.
     */
    public static void scheduleNextUpdate() {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .edit()
                .putLong("PREF_WAIT_FOR_UPDATE_DATE", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1))
                .apply();
    }

    /**
     * Writes the body of url to destPath, replacing the file, and emits that file. The download
     * runs on the thread that subscribes; a reply other than 2xx is an error.
     */
    public Single<File> downloadFile(String destPath, String url) {
        return Single.fromCallable(() -> {
            Request request = new Request.Builder().url(url).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("Download failed: " + response.code() + " " + response.message());
                }

                File file = new File(destPath);
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(response.body().source());
                }
                return file;
            }
        });
    }
}
