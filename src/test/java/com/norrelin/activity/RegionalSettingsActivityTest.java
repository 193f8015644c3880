/*
 * These tests check the regional settings screen and the geo-IP prompt, observing both through the
 * default SharedPreferences. Picking a currency changes the symbol on product prices. Picking a
 * language removes cached information pages and starts NewMainActivity. The second test starts
 * from German and euros and lets SplashActivity store a geo-IP result, then accepts the prompt
 * that NewMainActivity shows. The choose helper drives ChoiceDialog the way a user would: open it,
 * tick an item, confirm.
 */
package com.norrelin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norrelin.App;
import com.norrelin.ShopTestBase;
import com.norrelin.util.ChoiceDialog;

import java.util.List;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RegionalSettingsActivityTest extends ShopTestBase {

    @Test
    public void chosenCurrencyPricesTheNextProductsAndChosenLanguageDropsTheKeptPages() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // Cached about and FAQ pages are seeded so the language change can be seen removing them;
        // commit() writes at once, before the screen reads prefs.
        prefs.edit().putString("KEY_ABOUT", "<p>About us</p>").putString("KEY_FAQ", "<p>FAQ</p>").commit();
        RegionalSettingsActivity regional = Robolectric.buildActivity(RegionalSettingsActivity.class).setup().get();
        // With nothing stored, the screen names English and US dollars.
        assertEquals("English", text(regional, R.id.tv_language_value));
        assertEquals("US dollars", text(regional, R.id.tv_currency_value));

        choose(regional, R.id.btn_currency, "pounds sterling");
        // The currency is stored as its code, not the title chosen in the dialog.
        assertEquals("GBP", prefs.getString("PREF_CURRENCY", null));
        ProductsListActivity products = Robolectric.buildActivity(ProductsListActivity.class,
                new Intent(App.getInstance(), ProductsListActivity.class).putExtra("key_id", 1).putExtra("key_name", "Vitamins")).setup().get();
        RecyclerView list = products.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> shown = visibleTexts(list);
        // At least one visible text starts with the pound sign and none with the dollar sign; the
        // list is put in the failure message for diagnosis.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("£")));
        assertFalse(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("$")));

        choose(regional, R.id.btn_language, "Deutsch");
        // The language is stored as a locale tag, and both cached pages are removed so they are
        // fetched again in the new language.
        assertEquals("de_DE", prefs.getString("PREF_LANGUAGE", null));
        assertFalse(prefs.contains("KEY_ABOUT") || prefs.contains("KEY_FAQ"));
        // After a language change, the next activity started is NewMainActivity.
        assertEquals(NewMainActivity.class.getName(), shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        // With the cache emptied, the information screen loads the about text in German.
        waitUntil(() -> text(info, R.id.tv_about_us_text).startsWith("Über uns"));

        // Opened again, the screen names the saved choices.
        RegionalSettingsActivity again = Robolectric.buildActivity(RegionalSettingsActivity.class).setup().get();
        assertEquals("Deutsch", text(again, R.id.tv_language_value));
        assertEquals("pounds sterling", text(again, R.id.tv_currency_value));
    }

    @Test
    public void geoIpPopupOffersTheLanguageAndCurrencyOfTheCallersCountryAndAppliesThem() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // German and euros are stored beforehand so the prompt proposes a real change; a cached
        // terms page is seeded to see it cleared.
        prefs.edit().putString("PREF_LANGUAGE", "de_DE").putString("PREF_CURRENCY", "EUR").putString("KEY_TERMS", "<p>AGB</p>").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash finishing is not enough; the test also waits for the geo-IP currency to be
        // stored, because the prompt is built from it.
        waitUntil(() -> splash.isFinishing() && prefs.contains("PREF_GEO_IP_CURRENCY"));
        // The geo-IP lookup in the test setup reports the US.
        assertEquals("US", prefs.getString("PREF_GEO_IP_COUNTRY", null));

        NewMainActivity main = follow(splash);
        // The prompt is the latest dialog shown, and its text names the language and currency of
        // that country.
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Switch the app to English and prices to US dollars?",
                ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the button before the prefs are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("en_US", prefs.getString("PREF_LANGUAGE", null));
        assertEquals("USD", prefs.getString("PREF_CURRENCY", null));
        // Accepting also stores a flag that turns the prompt off, and the cached terms page is
        // removed as for a manual language change.
        assertTrue(prefs.getBoolean("PREF_SKIP_GEO_IP_POPUP", false));
        assertFalse(prefs.contains("KEY_TERMS"));
        // Like a manual change, accepting starts NewMainActivity.
        assertEquals(NewMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void choose(RegionalSettingsActivity screen, int button, String title) {
        // Clicking the button shows ChoiceDialog through a fragment transaction, which only runs
        // once the looper is idled.
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by the tag equal to ChoiceDialog's simple class name and cast to the
        // AlertDialog it shows.
        AlertDialog dialog = (AlertDialog) ((ChoiceDialog) screen.getFragmentManager()
                .findFragmentByTag(ChoiceDialog.class.getSimpleName())).getDialog();
        ListView items = dialog.getListView();
        // Robolectric does not lay out the ListView, so populateItems creates its child views;
        // without it getChildAt would return null.
        shadowOf(items).populateItems();
        for (int i = 0; i < items.getCount(); i++) {
            // Each item whose text equals the wanted title is clicked; a title that matches none
            // leaves the previous choice in place.
            if (title.equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(items.getChildAt(i), i, i);
            }
        }
        // The choice is applied only on the positive button, then the looper and pending fragment
        // transactions are run so the dialog is gone before the next call.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.getFragmentManager().executePendingTransactions();
    }
}
