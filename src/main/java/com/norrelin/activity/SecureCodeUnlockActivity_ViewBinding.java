/*
 * Connects the views of whichever layout the unlock activity has bound to its fields, and routes
 * text edits, Enter clicks and forgot-password clicks to its methods. The code wrapper, code
 * field, Enter button and minutes label are looked up without being required, so any of them may
 * end up null. A listener is attached only when its view is found. The forgot-password view is
 * required and fails the bind if absent.
 */
package com.norrelin.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import net.rxasap.R;

public class SecureCodeUnlockActivity_ViewBinding implements Unbinder {
  /**
   * Holds the watcher attached to the code field, when that field exists.
   */
  private TextWatcher codeWatcher;

  public SecureCodeUnlockActivity_ViewBinding(SecureCodeUnlockActivity target, View view) {

    target.codeWrapper = Utils.findOptionalViewAsType(view, R.id.et_secure_code_wrapper, "field 'codeWrapper'", TextInputLayout.class);
    // Plain findViewById yields null instead of an exception when the layout has no code field;
    // the null check below then skips the watcher.
    View viewSource = view.findViewById(R.id.et_secure_code);
    target.etSecureCode = Utils.castView(viewSource, R.id.et_secure_code, "field 'etSecureCode'", EditText.class);
    if (viewSource != null) {
        codeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit clears the error shown on the wrapper.
                target.onCodeChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
      ((TextView) viewSource).addTextChangedListener(codeWatcher);
    }
      View enterButtonView = view.findViewById(R.id.btn_enter);
    target.btnEnter = Utils.castView(enterButtonView, R.id.btn_enter, "field 'btnEnter'", Button.class);
    if (enterButtonView != null){
      // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run two
      // attempts.
      enterButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEnterClick();
        }
      });
    }
    target.tvTryInSeveralMinutes = Utils.findOptionalViewAsType(view, R.id.tv_try_in_several_minutes, "field 'tvTryInSeveralMinutes'", TextView.class);
    // Unlike the other views, this one is required, so a layout without it fails here.
    viewSource = Utils.findRequiredView(view, R.id.btn_forgot_password, "field 'btnForgotPassword'");
    target.btnForgotPassword = Utils.castView(viewSource, R.id.btn_forgot_password, "field 'btnForgotPassword'", TextView.class);
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
