/*
 * Gives RequestCallbackActivity its phone field, prefilled in onCreate from the saved phone, and
 * sends send-button clicks to onSendClick, which posts the field's current text.
 */
package com.norrelin.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class RequestCallbackActivity_ViewBinding implements Unbinder {

    public RequestCallbackActivity_ViewBinding(final RequestCallbackActivity target, View view) {
        target.etPhone = Utils.findRequiredViewAsType(view, R.id.et_phone, "field 'etPhone'", EditText.class);
        // Debounced, so a quick double tap sends one callback request, not two.
        Utils.findRequiredView(view, R.id.btn_send, "method 'onSendClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendClick();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
