/*
 * Startup screen that refreshes the geo-IP country and currency and fetches notifications on every
 * start. It then loads the schedule for logged-in users and opens the main screen. Only the
 * notifications success handler moves forward: it stores the date and rows, then calls
 * loadSchedule, which reaches openMain after scheduling alarms, after a schedule error, or
 * directly when logged out. A PlaceholderEntity event on RxBus queues another full load 15 seconds
 * later, and onDestroy drops any that are still queued. It also applies the saved locale and
 * clears cached content pages once for older installs.
 */
package com.norrelin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import com.norrelin.App;
import com.norrelin.PlaceholderEntity;
import com.norrelin.RxBus;
import com.norrelin.api.ApiRequestManager;
import com.norrelin.api.ApiService;
import com.norrelin.database.notification.NotificationDao;
import com.norrelin.database.notification.NotificationDataSource;
import com.norrelin.data.schedule.ScheduleDao;
import com.norrelin.data.schedule.ScheduleDataSource;
import com.norrelin.model.ScheduleEvent;
import com.norrelin.session.ShoppingCart;
import com.norrelin.ui.SearchCallback;
import com.norrelin.util.AlarmScheduler;
import com.norrelin.util.AppUtils;
import com.norrelin.util.AppsFlyerUtils;

import java.util.Calendar;

import net.rxasap.R;

public class SplashActivity extends AppCompatActivity implements SearchCallback {

    private final NotificationDataSource notificationStore = new NotificationDao(App.getInstance().database);
    private final ScheduleDataSource eventStore = new ScheduleDao(App.getInstance().database);

    private final ApiRequestManager requestHelper;

    private final Handler handler = new Handler();
    private ApiService apiService;
    private SharedPreferences prefs;

    /**
     * Starts as an empty disposable and is replaced in onCreate; it is registered with RxBus in
     * onResume and unregistered in onPause.
     */
    private Disposable subscription;

    public SplashActivity() {
        requestHelper = new ApiRequestManager();
        requestHelper.attachDialog(this);
        subscription = Disposables.empty();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the splash layout extend under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_splash_new);
        ButterKnife.bind(this);
        AppsFlyerUtils.startTracking();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        apiService = App.getInstance().apiService;

        // Falls back to en_US when no language has been saved.
        AppUtils.setAppLocale(prefs.getString("PREF_LANGUAGE", "en_US"), getResources());

        // Each event posts its own delayed load, so two events within 15 seconds queue two loads.
        subscription = RxBus.observeType(PlaceholderEntity.class).subscribe((placeholderEntity) -> {
            handler.postDelayed(this::loadStartupData, 15000);
        });
        // Only the ACTION_RELOAD_CARD action refreshes cart prices; other launches skip it.
        if (getIntent().getAction() != null && getIntent().getAction().equals("ACTION_RELOAD_CARD")) {
            ShoppingCart.getInstance().refreshPrices(this);

        }
        migratePrefs();
    }

    // Drops cached content pages once when upgrading to version code 126
    private void migratePrefs() {
        // A fresh install reads 0, so the cleanup runs then too; after that, the stored 126 skips
        // it.
        int version = prefs.getInt("PREF_LAST_VERSION_CODE", 0);
        if (version < 126) {
            prefs.edit().putInt("PREF_LAST_VERSION_CODE", 126)
                    .remove("KEY_POLICY")
                    .remove("KEY_ABOUT")
                    .remove("KEY_TERMS")
                    .remove("KEY_FAQ")
                    .apply();
        }
    }

    @Override
    protected void onDestroy() {
        // A reload still waiting would open the main screen a second time.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        RxBus.unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RxBus.register(this, subscription);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen repeats the whole load.
        loadStartupData();
    }

    private void loadStartupData() {
        loadGeoIp();
        fetchNotifications();
    }

    private void loadGeoIp() {
        // The PREF_SKIP_LOAD_GEO_IP flag turns off the country and currency refresh entirely.
        if (prefs.getBoolean("PREF_SKIP_LOAD_GEO_IP", false)) {
            return;
        }
        requestHelper.runObservable(apiService.getIpInfo(), response -> {
            prefs.edit().putString("PREF_GEO_IP_COUNTRY", response.country)
                    .putString("PREF_GEO_IP_CURRENCY", response.currency).apply();
        });
    }

    private void fetchNotifications() {
        String lastRequestDate = prefs.getString("PREF_LAST_NOTIFICATIONS_REQUEST_DATE", null);
        // With no earlier request on record, the install date is sent as the starting point.
        if (lastRequestDate == null) {
            Calendar installDate = AppUtils.getInstallDate(SplashActivity.this);
            lastRequestDate = AppUtils.formatDate(installDate);
        }
        requestHelper.runObservable(apiService.getNotifications(lastRequestDate), response -> {
            // Today's date is stored only in the success handler, so a request that never succeeds
            // is retried from the same date.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            String today = AppUtils.formatDate(calendar);
            prefs.edit().putString("PREF_LAST_NOTIFICATIONS_REQUEST_DATE", today).apply();

            notificationStore.insertAll(response);
            // Navigation continues only from here; loadGeoIp runs alongside and is not waited for.
            loadSchedule();
        });
    }

    private void loadSchedule() {
        if (prefs.getBoolean("PREF_LOGGED_IN", false)) {
            // event.interval is multiplied by 1000 before scheduling, so 3600 becomes 3,600,000.
            requestHelper.runObservableWithError(apiService.getSchedule(), events -> {
                for (ScheduleEvent event : events) {
                    eventStore.update(event);
                    AlarmScheduler.scheduleRepeating(event.title, event.startTime, event.interval * 1000L,
                            String.valueOf(event.dose), event.scheduleId);
                }
                continueToMain();
            }, error -> {
                // A schedule error still opens the main screen, so a failed schedule load never
                // traps the user on the splash.
                continueToMain();
            });
        } else {
            continueToMain();
        }
    }

    private void continueToMain() {
        openMain();
    }

    @Override
    public void showError(String message) {
        AppUtils.showInfoDialog(getFragmentManager(), getString(R.string.error), message);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
    }

    private void openMain() {
        startActivity(new Intent(this, NewMainActivity.class),
                ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fade_in_slow, R.anim.fade_out_slow)
                        .toBundle());
        // Finishing removes the splash, so Back from the main screen does not return here.
        finish();
    }
}
