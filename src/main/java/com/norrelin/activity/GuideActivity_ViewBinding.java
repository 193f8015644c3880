/*
 * Binds GuideActivity's pager, page indicator, guide text view and previous and next buttons from
 * the source view, checking each type. The two buttons also get debounced click listeners that
 * call onClickPrevious and onClickNext. unbind clears nothing.
 */
package com.norrelin.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrelin.widget.ViewPagerIndicator;

import net.rxasap.R;

public class GuideActivity_ViewBinding implements Unbinder {
    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vpGuide, "field 'vpGuide'", ViewPager.class);
        target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'",
                ViewPagerIndicator.class);
        View view;
        // The description, which names the field and its click method, is what Utils reports if
        // the view is missing.
        view = Utils.findRequiredView(source, R.id.btnGuidePrevious, "field 'btnPrevious' and method 'onClickPrevious'");
        target.btnPrevious = Utils.castView(view, R.id.btnGuidePrevious, "field 'btnPrevious'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickPrevious();
            }
        });
        View view1;
        view1 = Utils.findRequiredView(source, R.id.btnGuideNext, "field 'btnNext' and method 'onClickNext'");
        target.btnNext = Utils.castView(view1, R.id.btnGuideNext, "field 'btnNext'", ImageButton.class);
        // Each tap moves the pager one page forward; the previous button's listener moves it back
        // the same way.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickNext();
            }
        });
        // Bound last; GuideActivity's onPageSelected writes each page's text into it.
        target.tvGuideText = Utils.findRequiredViewAsType(source, R.id.tvGuideText, "field 'tvGuideText'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
