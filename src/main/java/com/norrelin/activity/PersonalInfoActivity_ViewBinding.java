package com.norrelin.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.google.android.material.switchmaterial.SwitchMaterial;

import net.rxasap.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Assigns the form fields of target from source by id and wires the billing switch. target is
   * final because the listener below captures it.
   */
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    target.etPhoneNumber = c_2.e(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etEmail = c_2.e(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etFirstName = c_2.e(source, R.id.et_first_name, "field 'etFirstName'", EditText.class);
    target.etLastName = c_2.e(source, R.id.et_last_name, "field 'etLastName'", EditText.class);
    target.etAddress = c_2.e(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.spinnerCountry = c_2.e(source, R.id.spinner_country, "field 'spinnerCountry'", Spinner.class);
    target.spinnerState = c_2.e(source, R.id.spinner_state, "field 'spinnerState'", Spinner.class);
    target.etCity = c_2.e(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.etZip = c_2.e(source, R.id.et_zip, "field 'etZip'", EditText.class);
    target.etFirstNameBilling = c_2.e(source, R.id.et_first_name_billing, "field 'etFirstNameBilling'", EditText.class);
    target.etLastNameBilling = c_2.e(source, R.id.et_last_name_billing, "field 'etLastNameBilling'", EditText.class);
    target.etAddressBilling = c_2.e(source, R.id.et_address_billing, "field 'etAddressBilling'", EditText.class);
    target.spinnerCountryBilling = c_2.e(source, R.id.spinner_country_billing, "field 'spinnerCountryBilling'", Spinner.class);
    target.spinnerStateBilling = c_2.e(source, R.id.spinner_state_billing, "field 'spinnerStateBilling'", Spinner.class);
    target.etCityBilling = c_2.e(source, R.id.et_city_billing, "field 'etCityBilling'", EditText.class);
    target.etZipBilling = c_2.e(source, R.id.et_zip_billing, "field 'etZipBilling'", EditText.class);
    target.llBillingAddress = c_2.e(source, R.id.ll_billing_address_container, "field 'llBillingAddress'", LinearLayout.class);
    View view;
    // One view serves as both the field and the listener source; the description string names
    // both.
    view = c_2.d(source, R.id.switch_different_billing_address, "field 'switchDiffBillingAddress' and method 'onCopyDeliveryToBillingClick'");
    target.switchDiffBillingAddress = c_2.b(view, R.id.switch_different_billing_address, "field 'switchDiffBillingAddress'", SwitchMaterial.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked true means a separate billing address; the handler then copies shipping into
        // it.
        target.onCopyDeliveryToBillingClick(isChecked);
      }
    });
  }
}
