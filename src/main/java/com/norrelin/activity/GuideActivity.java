/*
 * Shows a five-page guide in a ViewPager, each page a GuideFragment built from matching entries of
 * the title and text string arrays and five image URLs from GuideImageUrls. On each page change
 * the activity sets the screen title, the text below the pager and the enabled state of the
 * previous and next buttons; each button moves one page. The arrays are filled in onCreate before
 * the adapter is set, and the page listener is removed in onDestroy.
 */
package com.norrelin.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrelin.fragment.GuideFragment;
import com.norrelin.util.GuideImageUrls;
import com.norrelin.widget.ViewPagerIndicator;

import net.rxasap.R;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.vpGuide)
    ViewPager vpGuide;
    @BindView(R.id.pageIndicatorView)
    ViewPagerIndicator pageIndicatorView;
    @BindView(R.id.btnGuidePrevious)
    ImageButton btnPrevious;
    @BindView(R.id.btnGuideNext)
    ImageButton btnNext;
    @BindView(R.id.tvGuideText)
    TextView tvGuideText;

    /**
     * Indexed by page position; each array must hold at least five entries because getCount is
     * fixed at 5.
     */
    private String[] images;
    private String[] titles;
    private String[] texts;

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The last page disables next, the first disables previous and any other page enables both, so
     * a button disabled at an end is re-enabled only when a middle page is selected.
     */
    @Override public void onPageSelected(int position) {
        setTitle(titles[position]);
        tvGuideText.setText(texts[position]);

        if (position == (images.length - 1)) {
            btnNext.setEnabled(false);
        } else if (position == 0) {
            btnPrevious.setEnabled(false);
        } else {
            btnPrevious.setEnabled(true);
            btnNext.setEnabled(true);
        }
    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    @OnClick
    void onClickNext() {
        // ViewPager clamps the index to the page range, so a tap past either end does not move the
        // pager.
        vpGuide.setCurrentItem(vpGuide.getCurrentItem() + 1);
    }

    @OnClick
    void onClickPrevious() {
        vpGuide.setCurrentItem(vpGuide.getCurrentItem() - 1);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        GuideImageUrls guideImages = new GuideImageUrls(this, preferences);
        Resources resources = getResources();
        titles = resources.getStringArray(R.array.guide_titles);
        texts = resources.getStringArray(R.array.guide_texts);
        images = new String[]{
                guideImages.getImage1Url(),
                guideImages.getImage2Url(),
                guideImages.getImage3Url(),
                guideImages.getImage4Url(),
                guideImages.getImage5Url()
        };

        // create the adapter
        GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager());
        // set the adapter on the view pager
        vpGuide.setAdapter(adapter);
        // create a listener for when pages are selected
        vpGuide.addOnPageChangeListener(this);
        // set the indicator view pager
        pageIndicatorView.setViewPager(vpGuide);
        // Force the call to load the custom text
        vpGuide.setCurrentItem(1);
        // Page 1's pass enables both buttons, then page 0's pass sets its title and text and
        // disables previous.
        vpGuide.setCurrentItem(0);
    }

    @Override protected void onDestroy() {
        vpGuide.removeOnPageChangeListener(this);
        super.onDestroy();
    }

    private class GuidePagerAdapter extends FragmentPagerAdapter {

        GuidePagerAdapter(FragmentManager fm) { super(fm); }

        @Override public Fragment getItem(int position) {
            return GuideFragment.newInstance(titles[position], texts[position], images[position]);
        }

        /**
         * Matches the five image URLs built in onCreate.
         */
        @Override public int getCount() {
            return 5;
        }
    }
}
