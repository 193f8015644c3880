/*
 * This test starts SplashActivity with a launcher intent, follows it to NewMainActivity and checks
 * the categories served by the test backend. It asserts four categories, one of them "Popular
 * products".
 */
package com.norrelin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrelin.ShopTestBase;

import java.util.List;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends ShopTestBase {

    @Test
    public void launcherReachesTheCategoriesTheBackendServes() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The test goes on only once splash is finishing, when the next screen has been started.
        waitUntil(splash::isFinishing);

        NewMainActivity main = follow(splash);
        RecyclerView categories = main.findViewById(R.id.recycler);
        // The category list fills from the backend after the screen is created, so the test polls
        // the adapter's item count.
        waitUntil(() -> categories.getAdapter().getItemCount() > 0);

        List<String> shown = visibleTexts(categories);
        assertEquals(4, categories.getAdapter().getItemCount());
        assertTrue(shown.toString(), shown.contains("Popular products"));
    }
}
