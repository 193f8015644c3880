/*
 * Application subclass that wires app-wide services at startup and exposes them through a static
 * instance: shared preferences, a reactive database wrapper, a JSON mapper, an API client and
 * crash reporting. Settings come from default shared preferences under fixed keys, and the API
 * base URL and user id are also written back there. setHost and setUserId rebuild the API client
 * after saving, so later requests use the new values. The static accessors depend on onCreate
 * having run first, because the instance and preferences are assigned only there.
 */
package com.norrelin;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norrelin.api.ApiService;
import com.norrelin.data.DatabaseHelper;
import com.norrelin.util.AppUtils;
import com.norrelin.util.AppsFlyerUtils;
import com.squareup.sqlbrite2.BriteDatabase;
import com.squareup.sqlbrite2.SqlBrite;

import io.reactivex.schedulers.Schedulers;

import net.rxasap.R;

public class App extends Application {
    private static App instance;
    private static SharedPreferences preferences;
    private static String userId;

    public String apiVersion;
    public String currencySign;
    public BriteDatabase database;
    public Gson gson;
    public ApiService apiService;
    public boolean secureCodeOn;

    private void initApiService() {
        apiService = new ApiService(this.getApiUrl());
    }

    public static App getInstance() {
        return App.instance;
    }

    private String getApiUrl() {
        return App.preferences.getString("PREF_API_URL", "https://service.example");
    }

    /**
     * An empty cached id is read from preferences again on every call; a non-empty one never is.
     */
    // Not getUserId: that would clash with the hidden ContextWrapper.getUserId() of android-all.
    public static String getCurrentUserId() {
        if(TextUtils.isEmpty(userId)) {
            userId = App.preferences.getString("PREF_USER_ID", "");
        }

        return userId;
    }

    private void saveApiUrl(String url) {
        // commit writes synchronously, so the new URL is stored before initApiService reads it
        // back in setHost.
        preferences.edit().putString("PREF_API_URL", url).commit();
    }

    public static void setUserId(String id) {
        // A null id is sent to the crash reporter as an empty string, while the field and the
        // preference keep the null.
        Crashlytics.setUserIdentifier((id == null)? "": id);
        userId = id;
        App.preferences.edit().putString("PREF_USER_ID", id).commit();
        // Rebuilds the client on the shared instance, which exists only once onCreate has run.
        App.getInstance().initApiService();
    }

    public void setHost(String host) {
        this.saveApiUrl("https://" + host);
        this.initApiService();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because the later initialisers and the static accessors read the instance and
        // preferences.
        App.instance = this;
        App.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.database = new SqlBrite.Builder().build().wrapDatabaseHelper(new DatabaseHelper(this), Schedulers.io());
        this.gson = new GsonBuilder().create();
        this.initApiService();
        this.secureCodeOn = App.preferences.getBoolean("PREF_SECURE_CODE_ON", false);
        AppUtils.setAppLocale(App.preferences.getString("PREF_LANGUAGE", "en_US"), this.getResources());
        this.currencySign = App.preferences.getString("PREF_CURRENCY_SIGN", "");
        AppsFlyerUtils.init(this);
        this.apiVersion = this.getResources().getString(R.string.api_version_suffix);
        if(!Flags.CRASHLYTICS_DISABLED) {
            io.fabric.sdk.android.Fabric.Builder builder = new io.fabric.sdk.android.Fabric.Builder(this);
            builder.kits(new Crashlytics());
            builder.debuggable(true);
            io.fabric.sdk.android.Fabric.with(builder.build());
        }
    }
}
