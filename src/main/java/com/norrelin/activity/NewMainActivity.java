/*
 * Runs the app's main screen. A bottom navigation bar swaps fragments in content_frame, and the
 * toolbar carries search and a cart icon with an item-count badge. On create, checkGeoIp may offer
 * a language and currency that match stored geo IP values, and then checkForUpdates may fetch
 * update info. While the geo IP choice is still open, the update dialog waits on a preference
 * listener until PREF_SKIP_GEO_IP_POPUP changes. Launch extras pick the first screen, and
 * accepting an update downloads the package and hands it to the system installer.
 */
package com.norrelin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.norrelin.App;
import com.norrelin.api.ApiRequestManager;
import com.norrelin.api.FileDownloader;
import com.norrelin.fragment.BaseProgressFragment;
import com.norrelin.fragment.ContactPageFragment;
import com.norrelin.fragment.LoginFragment;
import com.norrelin.fragment.MenuFragment;
import com.norrelin.fragment.MyOrdersFragment;
import com.norrelin.fragment.NotificationsFragment;
import com.norrelin.fragment.ProductCategoriesFragment;
import com.norrelin.fragment.ScheduleFragment;
import com.norrelin.session.ShoppingCart;
import com.norrelin.model.response.UpdateResponse;
import com.norrelin.util.AppUtils;

import net.rxasap.R;

public class NewMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_main_activity);
        // Must be set before checkGeoIp, checkForUpdates and the navigation listener, which all
        // read it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        setSupportActionBar(toolbar);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);

        // Runs before checkForUpdates, so a skip stored here with apply already reads true in
        // memory when the update response arrives, and the update dialog then shows at once.
        checkGeoIp();

        // Checks only when no wait is requested and the stored resume time has passed; with no
        // stored time the default 0 is always in the past.
        if (!preferences.getBoolean("PREF_WAIT_FOR_UPDATE", false) &&
                System.currentTimeMillis() >= preferences.getLong("PREF_WAIT_FOR_UPDATE_DATE", 0)) {
            checkForUpdates();
        }
        setHomeButtonEnabled(false);
        // Chosen after the listener is attached, so a tab picked here goes through
        // navigationListener.
        openStartScreen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_cart:
                Intent cartIntent = new Intent(this, CartActivity.class);
                cartIntent.putExtra("shared", true);
                startActivity(cartIntent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        searchMenuItem = menu.findItem(R.id.menu_search);
        MenuItem cartMenu = menu.findItem(R.id.menu_cart);
        if (cartMenu != null) {
            View cartView = cartMenu.getActionView();
            // cartBadge stays null until the menu is prepared, which updateCartBadge checks for.
            cartBadge = cartView.findViewById(R.id.cart_badge);
            // Clicks on a custom action view are not routed to onOptionsItemSelected, so the view
            // forwards them by hand.
            cartView.setOnClickListener(v -> onOptionsItemSelected(cartMenu));
            updateCartBadge();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The update offer waits for the geo IP popup only while this screen lives.
        preferences.unregisterOnSharedPreferenceChangeListener(geoIpPopupListener);
    }

    @Override
    protected void onResume() {
        // Collapses a search field left expanded when the user comes back to this screen.
        if (searchMenuItem != null) searchMenuItem.collapseActionView();
        updateCartBadge();
        super.onResume();
    }

    /**
     * Every screen switch goes into content_frame; toBackStack decides whether the replaced
     * fragment is kept on the back stack.
     */
    public void showFragment(Fragment fragment, boolean toBackStack) {
        replaceFragment(fragment, R.id.content_frame, toBackStack);
    }

    /**
     * setSelectedItemId fires navigationListener just as a tap does, so the tab's fragment is
     * shown through it; Orders, for example, shows MyOrdersFragment or LoginFragment depending on
     * PREF_LOGGED_IN.
     */
    public void selectTab(NavigationDestination destination) {
        switch (destination) {
            case Products:
                bottomNavigation.setSelectedItemId(R.id.navigation_products);
                break;
            case Orders:
                bottomNavigation.setSelectedItemId(R.id.navigation_my_orders);
                break;
            case Contact:
                bottomNavigation.setSelectedItemId(R.id.navigation_contact);
                break;
            case Menu:
                bottomNavigation.setSelectedItemId(R.id.navigation_menu);
                break;
        }
    }

    public void setHomeButtonEnabled(boolean isEnabled) {
        // Relies on the action bar set from toolbar in onCreate.
        getSupportActionBar().setDisplayHomeAsUpEnabled(isEnabled);
    }

    /**
     * Shared by the update check and the update download.
     */
    final ApiRequestManager apiExecutor = new ApiRequestManager();
    private BottomNavigationView bottomNavigation;
    private MenuItem searchMenuItem;
    private TextView cartBadge;
    private SharedPreferences preferences;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so a
     * lambda referenced nowhere else could be collected before it fires.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener geoIpPopupListener;

    private void checkForUpdates() {
        apiExecutor.runObservable(App.getInstance().apiService.getUpdateInfo(), response -> {
            // Null data means no update is offered, and nothing is shown.
            if (response.data != null) {
                if (!preferences.getBoolean("PREF_SKIP_GEO_IP_POPUP", false)) {
                    // Wait until the geo IP popup has been handled before offering the update
                    geoIpPopupListener = (SharedPreferences sharedPreferences, String key) -> {
                                // Fires for any write that changes PREF_SKIP_GEO_IP_POPUP, which
                                // both geo IP dialog buttons and skipGeoIpPopup make; other keys
                                // are ignored.
                                if (key.equals("PREF_SKIP_GEO_IP_POPUP")) {
                                    showUpdateDialog(response.data);
                                }
                            };
                    preferences.registerOnSharedPreferenceChangeListener(geoIpPopupListener);
                } else {
                    showUpdateDialog(response.data);
                }
            }
        });
    }

    final void showUpdateDialog(final UpdateResponse.Data data) {
        new MaterialAlertDialogBuilder(this, R.style.RoundedCornersDialog)
                .setTitle(R.string.update_available)
                .setMessage(R.string.update_question)
                .setPositiveButton(R.string.yes,
                        (dialog, which) -> downloadAndInstallUpdate(data.downloadUrl))
                .setNeutralButton(R.string.later, (dialog, which) -> {
                    // Later defers through scheduleNextUpdate, while No only dismisses, so a later
                    // launch may offer the update again, subject to the wait preferences.
                    FileDownloader.scheduleNextUpdate();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    private void downloadAndInstallUpdate(String url) {
        showProgress();
        FileDownloader downloader = new FileDownloader();
        // Every download uses this same fixed path in the app's private files directory.
        String path = getFilesDir().getAbsolutePath() + "/update.apk";
        apiExecutor.runObservableWithError(
                downloader.downloadFile(path, url).toObservable(),
                file -> {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri fileUri;
                    // From Android 7.0 a file URI handed to another app throws
                    // FileUriExposedException, so a FileProvider content URI is used with a
                    // temporary read grant.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fileUri = FileProvider.getUriForFile(
                                this,
                                "net.rxasap.provider", file);
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        // The installer reads the file by its path, so others may read it.
                        file.setReadable(true, false);
                        fileUri = Uri.fromFile(file);
                    }
                    installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    // Progress is hidden before control passes to the installer.
                    hideProgress();
                    startActivity(installIntent);
                },
                throwable -> {
                    // A failed download only logs and hides progress; the user sees no message.
                    throwable.printStackTrace();
                    hideProgress();
                });
    }

    private void openStartScreen() {
        // Extras are checked in this order and the first true one wins; with both
        // KEY_START_MY_ORDERS and KEY_START_SCHEDULE set, the orders tab opens.
        if (getIntent().getBooleanExtra("KEY_START_MY_ORDERS", false)) {
            selectTab(NavigationDestination.Orders);
        } else if (getIntent().getBooleanExtra("KEY_START_SCHEDULE", false)) {
            showFragment(new ScheduleFragment(), false);
        } else if (getIntent().getBooleanExtra("KEY_START_NOTIFICATIONS", false)) {
            showFragment(NotificationsFragment.newInstance(getIntent().getParcelableExtra("KEY_NOTIFICATION")), false);
            // Opened once: the screen made again, as after a rotation, shows only the list.
            getIntent().removeExtra("KEY_NOTIFICATION");
        } else {
            showFragment(new ProductCategoriesFragment(), false);
        }
    }

    private void updateCartBadge() {
        if (cartBadge == null) return;
        // A count of 0 hides the badge; a count of 3 shows "3".
        if (ShoppingCart.getItemCount() == 0) {
            cartBadge.setVisibility(View.GONE);
        } else {
            cartBadge.setText(String.valueOf(ShoppingCart.getItemCount()));
            cartBadge.setVisibility(View.VISIBLE);
        }
    }

    private Dialog createGeoIpDialog(String currency, String currencyTitle, String language, String languageTitle) {
        // Marks the geo IP choice as pending as soon as the dialog is built; both buttons clear
        // the mark.
        preferences.edit().putBoolean("PREF_WAIT_FOR_GEO_IP", true).apply();
        String text = getString(R.string.geoip_message, languageTitle, currencyTitle);
        return new MaterialAlertDialogBuilder(this, R.style.RoundedCornersDialog)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // commit writes at once, so the relaunched screen reads the new language and
                    // currency.
                    preferences.edit()
                            .putString("PREF_LANGUAGE", language)
                            .putString("PREF_CURRENCY", currency)
                            .putBoolean("PREF_SKIP_GEO_IP_POPUP", true)
                            .putBoolean("PREF_WAIT_FOR_GEO_IP", false)
                            .commit();

                    AppUtils.setAppLocale(language, getResources());
                    RegionalSettingsActivity.clearCachedPreferences();

                    // Relaunches this activity with CLEAR_TOP so the screen is rebuilt in the new
                    // locale; the new instance skips checkGeoIp because the skip flag is already
                    // stored.
                    Intent intent = new Intent(this, NewMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) ->
                        preferences.edit()
                                .putBoolean("PREF_SKIP_GEO_IP_POPUP", true)
                                .putBoolean("PREF_WAIT_FOR_GEO_IP", false)
                                .commit())
                .create();
    }

    // Offers to switch language and currency to the ones matching the geo IP location
    private void checkGeoIp() {
        // Once the popup has been handled in any way, the user is not asked again.
        if (preferences.getBoolean("PREF_SKIP_GEO_IP_POPUP", false)) return;
        // Values are lowercased so the comparisons below ignore case.
        String currentLanguage = preferences.getString("PREF_LANGUAGE", "en_US").toLowerCase();
        String currentCurrency = preferences.getString("PREF_CURRENCY", "USD").toLowerCase();
        String ipCountry = preferences.getString(
                "PREF_GEO_IP_COUNTRY", "").toLowerCase();
        String ipCurrency = preferences.getString(
                "PREF_GEO_IP_CURRENCY", "").toLowerCase();
        // No popup when the setup already fits the location: language "en_US" becomes "en_us",
        // which contains country "us", so the popup is skipped.
        if (currentLanguage.contains(ipCountry) || currentCurrency.equals(ipCurrency)) {
            skipGeoIpPopup();
        } else {
            String newLanguage = null;
            String newLanguageTitle = null;
            String[] languages = getResources().getStringArray(R.array.language_locale);
            String[] languageTitles = getResources().getStringArray(R.array.language_title);
            // The first locale whose lowercase form contains the country code wins; for country
            // "de" an entry such as "de_DE" matches. Its title is read at the same index, so both
            // arrays must line up.
            for (int i = 0; i < languages.length; i++) {
                if (languages[i].toLowerCase().contains(ipCountry)) {
                    newLanguage = languages[i];
                    newLanguageTitle = languageTitles[i];
                    break;
                }
            }
            // With no matching language, the skip is stored, so the check never runs again.
            if (newLanguage == null) {
                skipGeoIpPopup();
                return;
            }

            String newCurrency = null;
            String newCurrencyTitle = null;
            String[] currencies = getResources().getStringArray(R.array.currency_value);
            String[] currencyTitles = getResources().getStringArray(R.array.currency_title);
            // Currencies must match exactly apart from case; the first match wins, and its title
            // comes from the same index.
            for (int i = 0; i < currencies.length; i++) {
                if (currencies[i].equalsIgnoreCase(ipCurrency)) {
                    newCurrency = currencies[i];
                    newCurrencyTitle = currencyTitles[i];
                    break;
                }
            }
            if (newCurrency == null) {
                skipGeoIpPopup();
                return;
            }

            // Reached only when both a language and a currency were found.
            createGeoIpDialog(
                    newCurrency,
                    newCurrencyTitle,
                    newLanguage,
                    newLanguageTitle
            ).show();
        }
    }

    private void skipGeoIpPopup() {
        preferences.edit().putBoolean("PREF_SKIP_GEO_IP_POPUP", true).apply();
    }

    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = item -> {
        // Reselecting the current tab returns false, so nothing reloads.
        if (item.getItemId() == bottomNavigation.getSelectedItemId()) return false;

        BaseProgressFragment fragment = null;
        switch (item.getItemId()) {
            case R.id.navigation_products:
                fragment = new ProductCategoriesFragment();
                break;
            case R.id.navigation_contact:
                fragment = new ContactPageFragment();
                break;
            case R.id.navigation_my_orders:
                if (preferences.getBoolean("PREF_LOGGED_IN", false)) {
                    fragment = new MyOrdersFragment();
                } else {
                    fragment = LoginFragment.newInstance(true);
                }
                break;
            case R.id.navigation_menu:
                fragment = new MenuFragment();
                break;
        }

        showFragment(fragment, false);

        // Returning true lets the bar mark the tapped item as selected.
        return true;
    };

    /**
     * Tabs that selectTab can open from code.
     */
    public enum NavigationDestination {
        Products, Orders, Contact, Menu
    }
}
