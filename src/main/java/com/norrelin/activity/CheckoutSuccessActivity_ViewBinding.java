/*
 * Connects CheckoutSuccessActivity's message field and continue button to the views in its layout.
 * CheckoutSuccessActivity.onCreate writes to tvOrderMessage right after setContentView, so this
 * constructor must have run on that layout by then.
 */
package com.norrelin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class CheckoutSuccessActivity_ViewBinding implements Unbinder {

    public CheckoutSuccessActivity_ViewBinding(final CheckoutSuccessActivity target, View sourceView) {
        target.tvOrderMessage = Utils.findRequiredViewAsType(sourceView, R.id.tv_order_message, "field 'tvOrderMessage'", TextView.class);
        View view = Utils.findRequiredView(sourceView, R.id.btn_continue_shopping, "method 'onContinueShoppingClick'");
        // Debounced, so a quick double tap opens the main screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinueShoppingClick();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
