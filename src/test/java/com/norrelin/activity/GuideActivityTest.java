/*
 * Opens GuideActivity from InformationActivity and steps forward through five pages. On each page
 * it checks the title, text, selected indicator, the Previous button and the image argument of the
 * page's fragment, then checks the ends of the guide.
 */
package com.norrelin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norrelin.ShopTestBase;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideActivityTest extends ShopTestBase {

    @Test
    public void guideFromInformationPagesThroughTitlesTextsAndImages() {
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        info.findViewById(R.id.tv_guide).performClick();
        GuideActivity guide = follow(info);
        String[] titles = guide.getResources().getStringArray(R.array.guide_titles);
        String[] texts = guide.getResources().getStringArray(R.array.guide_texts);

        // Five pages; the first is checked as opened, and each later one after a Next tap and an
        // idle looper.
        for (int page = 0; page < 5; page++) {
            if (page > 0) {
                guide.findViewById(R.id.btnGuideNext).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(titles[page], guide.getTitle().toString());
            assertEquals(texts[page], ((TextView) guide.findViewById(R.id.tvGuideText)).getText().toString());
            // The indicator is a group of radio buttons, one per page, with the current page's
            // button checked.
            assertTrue(((RadioButton) ((android.view.ViewGroup) guide.findViewById(R.id.pageIndicatorView)).getChildAt(page)).isChecked());
            // Previous is enabled on every page but the first.
            assertEquals(page > 0, guide.findViewById(R.id.btnGuidePrevious).isEnabled());
            // Image names are numbered from 1 while pages count from 0. The page fragments are
            // found by the ViewPager adapter's tag, "android:switcher:" plus the pager id plus the
            // position.
            assertEquals("https://storage.example/images/guide_new/en/" + (page + 1) + ".png",
                    guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpGuide + ":" + page)
                            .getArguments().getString("img_id"));
        }
        // Next is disabled on the last page, and Previous returns to the fourth title, index 3.
        assertFalse(guide.findViewById(R.id.btnGuideNext).isEnabled());
        guide.findViewById(R.id.btnGuidePrevious).performClick();
        assertEquals(titles[3], guide.getTitle().toString());
    }
}
