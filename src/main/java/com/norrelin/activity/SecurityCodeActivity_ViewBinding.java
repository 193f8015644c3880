/*
 * Binds the security-code screen's switch, both input wrappers and both code fields, all as
 * required views, so a layout missing any of them fails at bind time. Each code field gets a
 * TextWatcher whose onTextChanged calls the matching error-clearing method on the activity. The
 * before-change and after-change callbacks do nothing.
 */
package com.norrelin.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import net.rxasap.R;

public class SecurityCodeActivity_ViewBinding implements Unbinder {
  /**
   * Watcher for the first code field; it calls onCodeChanged.
   */
  private TextWatcher codeWatcher;

  /**
   * Watcher for the repeat field; it calls onCodeRepeatChanged.
   */
  private TextWatcher codeRepeatWatcher;

  public SecurityCodeActivity_ViewBinding(SecurityCodeActivity target, View view) {

    target.switchSecureCode = Utils.findRequiredViewAsType(view, R.id.switch_security_code, "field 'switchSecureCode'", SwitchMaterial.class);
    target.inputLayoutSecureCode = Utils.findRequiredViewAsType(view, R.id.et_secure_code_wrapper, "field 'inputLayoutSecureCode'", TextInputLayout.class);
    target.inputLayoutSecureCodeRepeat = Utils.findRequiredViewAsType(view, R.id.et_secure_code_repeat_wrapper, "field 'inputLayoutSecureCodeRepeat'", TextInputLayout.class);
    // The description names both the field and the method, so a missing-view failure points at
    // both users of this view.
    View viewSource = Utils.findRequiredView(view, R.id.et_secure_code, "field 'etSecureCode' and method 'onCodeChanged'");
    target.etSecureCode = Utils.castView(viewSource, R.id.et_secure_code, "field 'etSecureCode'", EditText.class);
    // Fires on every character change, so an error disappears as soon as the user edits the code.
    codeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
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
    // The same variable is reused for the second field; the first watcher is already attached by
    // this point.
    viewSource = Utils.findRequiredView(view, R.id.et_secure_code_repeat, "field 'etSecureCodeRepeat' and method 'onCodeRepeatChanged'");
    target.etSecureCodeRepeat = Utils.castView(viewSource, R.id.et_secure_code_repeat, "field 'etSecureCodeRepeat'", EditText.class);
    codeRepeatWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCodeRepeatChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) viewSource).addTextChangedListener(codeRepeatWatcher);
  }

  @Override
  public void unbind() {
  }
}
