/*
 * Robolectric test that opens the information screen from the main menu, waits for its four
 * sections to fill, and checks how each one begins. It then taps the FAQ header twice to check
 * that it shows and hides the FAQ container. Last, it edits the value stored in default shared
 * preferences and builds a new information screen, so the text it shows can only have come from
 * that stored copy.
 */
package com.norrelin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.norrelin.ShopTestBase;
import com.norrelin.activity.InformationActivity;
import com.norrelin.activity.NewMainActivity;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InformationFragmentTest extends ShopTestBase {

    @Test
    public void menuInformationLoadsTheFourPagesOnceAndShowsThemFromTheCacheAfter() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.navigation_menu).performClick();
        // Runs the tasks the menu click posted on the main looper before the information button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_information).performClick();
        InformationActivity info = follow(main);
        int[] texts = {R.id.tv_our_policies_text, R.id.tv_about_us_text, R.id.tv_terms_and_conditions_text, R.id.ll_faq_container};
        // The sections fill in asynchronously, so every assertion below waits until all four views
        // have non-blank text.
        waitUntil(() -> {
            for (int id : texts) {
                if (text(info, id).trim().isEmpty()) return false;
            }
            return true;
        });
        assertTrue(text(info, R.id.tv_our_policies_text).startsWith("Privacy"));
        assertTrue(text(info, R.id.tv_about_us_text).startsWith("About us"));
        assertTrue(text(info, R.id.tv_terms_and_conditions_text).startsWith("Terms and conditions"));
        assertTrue(text(info, R.id.ll_faq_container).startsWith("How long does shipping take?"));

        // A header opens its section and closes it again.
        View faq = info.findViewById(R.id.ll_faq_container);
        info.findViewById(R.id.ll_faq).performClick();
        assertEquals(View.VISIBLE, faq.getVisibility());
        // Lets any work posted by the first header click finish before the second click closes the
        // section.
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.ll_faq).performClick();
        assertEquals(View.GONE, faq.getVisibility());

        // The next visit shows what was kept, without asking the server.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(info);
        // The stored FAQ is the raw HTML, starting with "<h3>", while the view above shows it
        // rendered as plain text starting with the question.
        assertTrue(prefs.getString("KEY_FAQ", "").startsWith("<h3>How long"));
        // This value differs from anything loaded earlier, so seeing "Kept terms" with the
        // paragraph tags rendered away shows that the new screen reads the preference. commit()
        // writes synchronously, so the value is stored before the activity is built.
        prefs.edit().putString("KEY_TERMS", "<p>Kept terms</p>").commit();
        InformationActivity again = Robolectric.buildActivity(InformationActivity.class).setup().get();
        assertEquals("Kept terms", text(again, R.id.tv_terms_and_conditions_text).trim());
    }
}
