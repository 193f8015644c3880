package com.norrelin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrelin.App;
import com.norrelin.util.AppUtils;
import com.norrelin.util.ChoiceDialog;
import com.norrelin.util.OnStringSelectedListener;

import java.util.Arrays;

import net.rxasap.R;

/**
 * Language and currency. A new currency goes with the next request, and the cart is repriced in it.
 * A new language also changes the locale and drops the cached content pages, and the main screen
 * starts again in it.
 */
public class RegionalSettingsActivity extends BaseActivity {

    @BindView(R.id.tv_language_value)
    TextView tvLanguage;
    @BindView(R.id.tv_currency_value)
    TextView tvCurrency;

    private SharedPreferences prefs;

    /**
     * Drops the content pages InformationFragment keeps, which are in the language they were
     * loaded in.
     */
    public static void clearCachedPreferences() {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit()
                .remove("KEY_POLICY")
                .remove("KEY_ABOUT")
                .remove("KEY_TERMS")
                .remove("KEY_FAQ")
                .apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regional_settings);
        setTitle(R.string.regional_settings);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        tvLanguage.setText(titleOf(prefs.getString("PREF_LANGUAGE", "en_US"), R.array.language_locale, R.array.language_title));
        tvCurrency.setText(titleOf(prefs.getString("PREF_CURRENCY", "USD"), R.array.currency_value, R.array.currency_title));
    }

    @OnClick(R.id.btn_language)
    void onLanguageClick() {
        String[] locales = getResources().getStringArray(R.array.language_locale);
        String[] titles = getResources().getStringArray(R.array.language_title);
        showChoice(R.string.language, tvLanguage, titles, title -> {
            String language = locales[Arrays.asList(titles).indexOf(title)];
            prefs.edit().putString("PREF_LANGUAGE", language).apply();
            AppUtils.setAppLocale(language, getResources());
            clearCachedPreferences();
            // The open screens keep the old language, so they are replaced by a new main screen.
            AppUtils.openMainActivity();
        });
    }

    @OnClick(R.id.btn_currency)
    void onCurrencyClick() {
        String[] currencies = getResources().getStringArray(R.array.currency_value);
        String[] titles = getResources().getStringArray(R.array.currency_title);
        showChoice(R.string.currency, tvCurrency, titles, title -> {
            prefs.edit().putString("PREF_CURRENCY", currencies[Arrays.asList(titles).indexOf(title)]).apply();
            // The cart holds prices in the old currency: the app starts again through the splash
            // screen, which reloads them.
            startActivity(new Intent(this, SplashActivity.class).setAction("ACTION_RELOAD_CARD")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        });
    }

    /**
     * The title shown in valueView is preselected; the listener gets the chosen title.
     */
    private void showChoice(int titleRes, TextView valueView, String[] titles, OnStringSelectedListener listener) {
        ChoiceDialog dialog = ChoiceDialog.newInstance(valueView.getText().toString(), titles, listener);
        dialog.titleRes = titleRes;
        dialog.show(getFragmentManager(), ChoiceDialog.class.getSimpleName());
    }

    /**
     * The title at the index of value in the values array.
     */
    private String titleOf(String value, int valuesRes, int titlesRes) {
        int index = Arrays.asList(getResources().getStringArray(valuesRes)).indexOf(value);
        return getResources().getStringArray(titlesRes)[index];
    }
}
