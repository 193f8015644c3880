/*
 * Binds btn_forgot_password to BlockedActivity's field and sends its debounced clicks to
 * onForgotPasswordClick. The view is required, so binding fails without it; unbind releases
 * nothing.
 */
package com.norrelin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class BlockedActivity_ViewBinding implements Unbinder {

    public BlockedActivity_ViewBinding(final BlockedActivity target , View sourceView) {
        // Found as a plain View for the listener, then cast to TextView for the field.
        View tvForgot = Utils.findRequiredView(sourceView, R.id.btn_forgot_password, "field 'btnForgotPassword' and method 'onForgotPasswordClick'");
        target.btnForgotPassword = Utils.castView(tvForgot, R.id.btn_forgot_password, "field 'btnForgotPassword'", TextView.class);
        tvForgot.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onForgotPasswordClick();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
