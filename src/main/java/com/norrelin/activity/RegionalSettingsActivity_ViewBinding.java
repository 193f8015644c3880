/*
 * Connects RegionalSettingsActivity's language and currency value texts and sends clicks on the
 * two rows to their pickers. The texts must be bound before any click, since showChoice preselects
 * the title they show.
 */
package com.norrelin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class RegionalSettingsActivity_ViewBinding implements Unbinder {

    public RegionalSettingsActivity_ViewBinding(final RegionalSettingsActivity target, View view) {
        // onCreate fills both texts from the saved settings right after setContentView.
        target.tvLanguage = Utils.findRequiredViewAsType(view, R.id.tv_language_value, "field 'tvLanguage'", TextView.class);
        target.tvCurrency = Utils.findRequiredViewAsType(view, R.id.tv_currency_value, "field 'tvCurrency'", TextView.class);
        // Each listener is debounced, so a double tap opens one choice dialog rather than two.
        Utils.findRequiredView(view, R.id.btn_language, "method 'onLanguageClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLanguageClick();
            }
        });
        Utils.findRequiredView(view, R.id.btn_currency, "method 'onCurrencyClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCurrencyClick();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
