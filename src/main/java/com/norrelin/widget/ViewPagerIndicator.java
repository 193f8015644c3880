/*
 * Shows a row of disabled radio buttons, one per ViewPager page, with the button for the selected
 * page checked. setViewPager registers this view as a page listener, builds one button for each
 * page in the adapter's count and checks the current page. After that, onPageSelected moves the
 * check on each page change. Detaching unregisters the listener, so setViewPager has to be called
 * before the view is detached.
 */
package com.norrelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.rxasap.R;

public class ViewPagerIndicator extends RadioGroup implements ViewPager.OnPageChangeListener {
    private final List<RadioButton> indicators = new ArrayList<>();

    private ViewPager viewPager;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void addIndicators() {
        indicators.clear();
        removeAllViews();

        // The adapter count is read only here, so the buttons follow later adapter changes only
        // after setViewPager is called again.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            RadioButton indicator = new RadioButton(getContext());

            indicator.setButtonDrawable(R.drawable.page_indicator);

            // The small margin is used as start padding, which spaces the buttons apart.
            int leftPadding = (int) getResources().getDimension(R.dimen.margin_small);
            indicator.setPaddingRelative(leftPadding, 0, 0, 0);

            // Disabled buttons ignore taps, so only page changes move the check.
            indicator.setEnabled(false);

            indicators.add(indicator);
            addView(indicator);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (RadioButton indicator : indicators) {
            if (indicator.isChecked()) {
                indicator.setChecked(false);
            }
        }

        // position has to be below the number of buttons, which holds as long as the adapter count
        // has not changed since they were built.
        indicators.get(position).setChecked(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        viewPager.removeOnPageChangeListener(this);
        super.onDetachedFromWindow();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Removing before adding keeps a repeated call with the same pager from registering this
        // view twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);

        setOrientation(HORIZONTAL);
        addIndicators();
        // The current page is checked from the start, not only after the first page change.
        onPageSelected(viewPager.getCurrentItem());
    }
}
