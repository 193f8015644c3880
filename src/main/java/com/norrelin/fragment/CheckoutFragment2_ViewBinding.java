/*
 * Binds each view field of CheckoutFragment2 to the view with its id under the given root and
 * sends clicks on the next-step button to onClickNextStep. findRequiredViewAsType and castView
 * look up or cast each view and throw with the quoted field description when the view is missing
 * or of the wrong type.
 */
package com.norrelin.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;

import net.rxasap.R;

public class CheckoutFragment2_ViewBinding implements Unbinder {
  public CheckoutFragment2_ViewBinding(final CheckoutFragment2 target, View source) {
    target.llBillingAddress = Utils.<LinearLayout>findRequiredViewAsType(source, R.id.ll_billing_address_container, "field 'llBillingAddress'", LinearLayout.class);
    target.etFirstName = Utils.<EditText>findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.<EditText>findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", EditText.class);
    target.etAddress = Utils.<EditText>findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.spinnerCountry = Utils.<Spinner>findRequiredViewAsType(source, R.id.spinner_country, "field 'spinnerCountry'", Spinner.class);
    target.spinnerState = Utils.<Spinner>findRequiredViewAsType(source, R.id.spinner_state, "field 'spinnerState'", Spinner.class);
    target.etCity = Utils.<EditText>findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.etZip = Utils.<EditText>findRequiredViewAsType(source, R.id.et_zip, "field 'etZip'", EditText.class);
    target.switchDiffBillingAddress = Utils.<SwitchMaterial>findRequiredViewAsType(source, R.id.switch_different_billing_address, "field 'switchDiffBillingAddress'", SwitchMaterial.class);
    target.etFirstNameBilling = Utils.<EditText>findRequiredViewAsType(source, R.id.et_first_name_billing, "field 'etFirstNameBilling'", EditText.class);
    target.etLastNameBilling = Utils.<EditText>findRequiredViewAsType(source, R.id.et_last_name_billing, "field 'etLastNameBilling'", EditText.class);
    target.etAddressBilling = Utils.<EditText>findRequiredViewAsType(source, R.id.et_address_billing, "field 'etAddressBilling'", EditText.class);
    target.spinnerCountryBilling = Utils.<Spinner>findRequiredViewAsType(source, R.id.spinner_country_billing, "field 'spinnerCountryBilling'", Spinner.class);
    target.spinnerStateBilling = Utils.<Spinner>findRequiredViewAsType(source, R.id.spinner_state_billing, "field 'spinnerStateBilling'", Spinner.class);
    target.etCityBilling = Utils.<EditText>findRequiredViewAsType(source, R.id.et_city_billing, "field 'etCityBilling'", EditText.class);
    target.etZipBilling = Utils.<EditText>findRequiredViewAsType(source, R.id.et_zip_billing, "field 'etZipBilling'", EditText.class);
    View view;
    // The button is looked up once as a plain View, so the same reference becomes the field and
    // gets the click listener.
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onClickNextStep'");
    target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
      // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
      // thread, so a rapid double tap calls onClickNextStep once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickNextStep(v);
        }
      });
  }

  /**
   * Nothing is released here: the fields and the click listener stay in place.
   */
  @Override
  public void unbind() {
  }
}
