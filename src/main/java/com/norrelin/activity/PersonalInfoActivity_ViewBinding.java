/*
 * Wires a PersonalInfoActivity to its layout by looking up each required view under source and
 * storing it in the target's field. It then routes the billing switch's checked changes to
 * onCopyDeliveryToBillingClick. A missing id or a view of the wrong type stops binding with an
 * exception that names the field. unbind releases nothing.
 */
package com.norrelin.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;

import net.rxasap.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Every lookup must succeed before the switch listener is attached. Field order here follows no
   * rule and has no effect, because each lookup is independent.
   */
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.spinnerCountry = Utils.findRequiredViewAsType(source, R.id.spinner_country, "field 'spinnerCountry'", Spinner.class);
    target.spinnerState = Utils.findRequiredViewAsType(source, R.id.spinner_state, "field 'spinnerState'", Spinner.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.etZip = Utils.findRequiredViewAsType(source, R.id.et_zip, "field 'etZip'", EditText.class);
    target.etFirstNameBilling = Utils.findRequiredViewAsType(source, R.id.et_first_name_billing, "field 'etFirstNameBilling'", EditText.class);
    target.etLastNameBilling = Utils.findRequiredViewAsType(source, R.id.et_last_name_billing, "field 'etLastNameBilling'", EditText.class);
    target.etAddressBilling = Utils.findRequiredViewAsType(source, R.id.et_address_billing, "field 'etAddressBilling'", EditText.class);
    target.spinnerCountryBilling = Utils.findRequiredViewAsType(source, R.id.spinner_country_billing, "field 'spinnerCountryBilling'", Spinner.class);
    target.spinnerStateBilling = Utils.findRequiredViewAsType(source, R.id.spinner_state_billing, "field 'spinnerStateBilling'", Spinner.class);
    target.etCityBilling = Utils.findRequiredViewAsType(source, R.id.et_city_billing, "field 'etCityBilling'", EditText.class);
    target.etZipBilling = Utils.findRequiredViewAsType(source, R.id.et_zip_billing, "field 'etZipBilling'", EditText.class);
    target.llBillingAddress = Utils.findRequiredViewAsType(source, R.id.ll_billing_address_container, "field 'llBillingAddress'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the listener. The field gets the SwitchMaterial cast,
    // while the listener is set through the CompoundButton type that the switch inherits.
    view = Utils.findRequiredView(source, R.id.switch_different_billing_address, "field 'switchDiffBillingAddress' and method 'onCopyDeliveryToBillingClick'");
    target.switchDiffBillingAddress = Utils.castView(view, R.id.switch_different_billing_address, "field 'switchDiffBillingAddress'", SwitchMaterial.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCopyDeliveryToBillingClick(isChecked);
      }
    });
  }

  /**
   * There is no state to clear, so the fields and the listener stay in place.
   */
  @Override
  public void unbind() {
  }
}
