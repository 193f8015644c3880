/*
 * Attaches CheckoutFragment1's views by id and routes clicks to its handlers. The shipping method
 * view is looked up once and used for both the field and its click handler. The next-step button
 * passes the clicked view to onClickNextStep. A missing view makes a findRequired call throw at
 * bind time. Each listener is a DebouncingOnClickListener, so a rapid second tap is dropped.
 */
package com.norrelin.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class CheckoutFragment1_ViewBinding implements Unbinder {
  public CheckoutFragment1_ViewBinding(final CheckoutFragment1 target, View source) {
    target.etEmail = Utils.<EditText>findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPhoneNumber = Utils.<EditText>findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    View view;
    // The description names both the field and the method, so a missing view is reported for both.
    view = Utils.findRequiredView(source, R.id.tv_shipping_method, "field 'tvShippingMethod' and method 'onShippingClick'");
    target.tvShippingMethod = Utils.castView(view, R.id.tv_shipping_method, "field 'tvShippingMethod'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShippingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_step, "method 'onClickNextStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNextStep(v);
      }
    });
  }

  /**
   * Clears nothing: the fields and listeners stay set after unbinding.
   */
  @Override
  public void unbind() {
  }
}
