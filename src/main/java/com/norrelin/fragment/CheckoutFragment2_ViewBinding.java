package com.norrelin.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.google.android.material.switchmaterial.SwitchMaterial;

import net.rxasap.R;

public class CheckoutFragment2_ViewBinding implements Unbinder {
  public CheckoutFragment2_ViewBinding(final CheckoutFragment2 target, View source) {
    target.llBillingAddress = c_2.<LinearLayout>e(source, R.id.ll_billing_address_container, "field 'llBillingAddress'", LinearLayout.class);
    target.etFirstName = c_2.<EditText>e(source, R.id.et_first_name, "field 'etFirstName'", EditText.class);
    target.etLastName = c_2.<EditText>e(source, R.id.et_last_name, "field 'etLastName'", EditText.class);
    target.etAddress = c_2.<EditText>e(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.spinnerCountry = c_2.<Spinner>e(source, R.id.spinner_country, "field 'spinnerCountry'", Spinner.class);
    target.spinnerState = c_2.<Spinner>e(source, R.id.spinner_state, "field 'spinnerState'", Spinner.class);
    target.etCity = c_2.<EditText>e(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.etZip = c_2.<EditText>e(source, R.id.et_zip, "field 'etZip'", EditText.class);
    target.switchDiffBillingAddress = c_2.<SwitchMaterial>e(source, R.id.switch_different_billing_address, "field 'switchDiffBillingAddress'", SwitchMaterial.class);
    target.etFirstNameBilling = c_2.<EditText>e(source, R.id.et_first_name_billing, "field 'etFirstNameBilling'", EditText.class);
    target.etLastNameBilling = c_2.<EditText>e(source, R.id.et_last_name_billing, "field 'etLastNameBilling'", EditText.class);
    target.etAddressBilling = c_2.<EditText>e(source, R.id.et_address_billing, "field 'etAddressBilling'", EditText.class);
    target.spinnerCountryBilling = c_2.<Spinner>e(source, R.id.spinner_country_billing, "field 'spinnerCountryBilling'", Spinner.class);
    target.spinnerStateBilling = c_2.<Spinner>e(source, R.id.spinner_state_billing, "field 'spinnerStateBilling'", Spinner.class);
    target.etCityBilling = c_2.<EditText>e(source, R.id.et_city_billing, "field 'etCityBilling'", EditText.class);
    target.etZipBilling = c_2.<EditText>e(source, R.id.et_zip_billing, "field 'etZipBilling'", EditText.class);
    // The next-step view is fetched once and serves both as btnNextStep and as the click source.
    // That way the field and the listener always refer to the same button.
    View view;
    view = c_2.d(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onClickNextStep'");
    target.btnNextStep = c_2.b(view, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
      // Clicks call onClickNextStep with the clicked view, which that method focuses before
      // validating.
      view.setOnClickListener(new b_2() {
        @Override
        public void a(View v) {
          target.onClickNextStep(v);
        }
      });
  }

  @Override
  public void unbind() {
  }
}
