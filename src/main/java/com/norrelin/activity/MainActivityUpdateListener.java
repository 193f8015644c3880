/*
 * Waits for the PREF_WAIT_FOR_GEO_IP preference to become false, then asks the main screen to show
 * the update dialog with the held response data after one second. The delay runs through the
 * screen's apiExecutor, and the listener unregisters itself so this happens once.
 */
package com.norrelin.activity;

import android.content.SharedPreferences;

import io.reactivex.Observable;

import com.norrelin.model.response.UpdateResponse;

import java.util.concurrent.TimeUnit;

class MainActivityUpdateListener
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    final NewMainActivity mainActivity;

    final UpdateResponse updateResponse;

    MainActivityUpdateListener(NewMainActivity mainActivity, UpdateResponse updateResponse) {
        this.mainActivity = mainActivity;
        this.updateResponse = updateResponse;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to other keys, and writes that set the flag to true, are ignored. The listener
        // stays registered until the flag is cleared.
        if (key.equals("PREF_WAIT_FOR_GEO_IP")
                && !sharedPreferences.getBoolean("PREF_WAIT_FOR_GEO_IP", false)) {
            mainActivity.apiExecutor.runObservable(
                    Observable.timer(1, TimeUnit.SECONDS),
                    aLong -> mainActivity.showUpdateDialog(updateResponse.data)
            );
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }
}
