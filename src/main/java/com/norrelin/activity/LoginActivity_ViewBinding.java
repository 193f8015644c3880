/*
 * Connects LoginActivity's two input fields and login button, and routes the button's clicks to
 * onLoginClick, which reads both fields.
 */
package com.norrelin.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class LoginActivity_ViewBinding implements Unbinder {

    public LoginActivity_ViewBinding(final LoginActivity target, View sourceView) {
        target.etEmail = Utils.findRequiredViewAsType(sourceView, R.id.et_email, "field 'etEmail'", EditText.class);
        target.etOrderId = Utils.findRequiredViewAsType(sourceView, R.id.et_order_id, "field 'etOrderId'", EditText.class);
        // One lookup serves both the field and the click handler; castView then checks that the
        // same view is a Button.
        View loginView = Utils.findRequiredView(sourceView, R.id.btn_login, "field 'btnLogin' and method 'onLoginClick'");
        target.btnLogin = Utils.castView(loginView, R.id.btn_login, "field 'btnLogin'", Button.class);
        // onLoginClick disables this button until the request ends, so no second login starts
        // meanwhile.
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLoginClick();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
