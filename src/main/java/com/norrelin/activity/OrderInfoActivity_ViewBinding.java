package com.norrelin.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.google.android.material.button.MaterialButton;

import net.rxasap.R;

public class OrderInfoActivity_ViewBinding implements Unbinder {
  /**
   * Assigns every view field of target from source by resource id. target is final because the
   * three click listeners below capture it.
   */
  public OrderInfoActivity_ViewBinding(final OrderInfoActivity target, View source) {
    target.tvOrderId = c_2.e(source, R.id.orderId, "field 'tvOrderId'", TextView.class);
    target.tvOrderStatus = c_2.e(source, R.id.orderStatus, "field 'tvOrderStatus'", TextView.class);
    target.tvShippingMethod = c_2.e(source, R.id.tv_shipping_method, "field 'tvShippingMethod'", TextView.class);
    target.tvShippingCost = c_2.e(source, R.id.tv_shipping_cost, "field 'tvShippingCost'", TextView.class);
    target.tvTotalCost = c_2.e(source, R.id.tv_total, "field 'tvTotalCost'", TextView.class);
    target.tvShippingStatus = c_2.e(source, R.id.tv_shipping_status, "field 'tvShippingStatus'", TextView.class);
    target.tvTrackingNumber = c_2.e(source, R.id.tv_tracking_number, "field 'tvTrackingNumber'", TextView.class);
    target.tvPaymentMethod = c_2.e(source, R.id.tv_payment_method, "field 'tvPaymentMethod'", TextView.class);
    target.tvCardNumber = c_2.e(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvDiscountCoupon = c_2.e(source, R.id.tv_discount_coupon, "field 'tvDiscountCoupon'", TextView.class);
    target.llDiscountCoupon = c_2.e(source, R.id.ll_discount_coupon, "field 'llDiscountCoupon'", LinearLayout.class);
    target.llCryptoPayment = c_2.e(source, R.id.ll_crypto_payment_container, "field 'llCryptoPayment'", LinearLayout.class);
    target.tvCryptoAmount = c_2.e(source, R.id.tv_crypto_amount, "field 'tvCryptoAmount'", TextView.class);
    target.tvCryptoWallet = c_2.e(source, R.id.tv_crypto_wallet, "field 'tvCryptoWallet'", TextView.class);
    target.btnCryptoPay = c_2.e(source, R.id.btn_crypto_pay, "field 'btnCryptoPay'", MaterialButton.class);
    target.llCardNumber = c_2.e(source, R.id.ll_card_number, "field 'llCardNumber'", LinearLayout.class);
    target.llShippingAddress = c_2.e(source, R.id.ll_shipping_address_container, "field 'llShippingAddress'", LinearLayout.class);
    target.tvFirstName = c_2.e(source, R.id.tv_first_name, "field 'tvFirstName'", TextView.class);
    target.tvLastName = c_2.e(source, R.id.tv_last_name, "field 'tvLastName'", TextView.class);
    target.tvAddress = c_2.e(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvCity = c_2.e(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvCountry = c_2.e(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.tvState = c_2.e(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvZip = c_2.e(source, R.id.tv_zip, "field 'tvZip'", TextView.class);
    target.llBillingAddress = c_2.e(source, R.id.ll_billing_address_container, "field 'llBillingAddress'", LinearLayout.class);
    target.tvFirstNameBilling = c_2.e(source, R.id.tv_first_name_billing, "field 'tvFirstNameBilling'", TextView.class);
    target.tvLastNameBilling = c_2.e(source, R.id.tv_last_name_billing, "field 'tvLastNameBilling'", TextView.class);
    target.tvAddressBilling = c_2.e(source, R.id.tv_address_billing, "field 'tvAddressBilling'", TextView.class);
    target.tvCityBilling = c_2.e(source, R.id.tv_city_billing, "field 'tvCityBilling'", TextView.class);
    target.tvCountryBilling = c_2.e(source, R.id.tv_country_billing, "field 'tvCountryBilling'", TextView.class);
    target.tvStateBilling = c_2.e(source, R.id.tv_state_billing, "field 'tvStateBilling'", TextView.class);
    target.tvZipBilling = c_2.e(source, R.id.tv_zip_billing, "field 'tvZipBilling'", TextView.class);
    target.ivArrowBillingAddress = c_2.e(source, R.id.iv_arrow_billing_address, "field 'ivArrowBillingAddress'", ImageView.class);
    target.ivArrowShippingAddress = c_2.e(source, R.id.iv_arrow_shipping_address, "field 'ivArrowShippingAddress'", ImageView.class);
    // One local is reused for the three clickable views. Each setOnClickListener must stay
    // directly after its own assignment, or the listener lands on the next view.
    View view;
    // The description string names both the field and the handler, because this view serves as
    // both.
    view = c_2.d(source, R.id.btn_reorder, "field 'btnReorder' and method 'onReorderClick'");
    target.btnReorder = c_2.b(view, R.id.btn_reorder, "field 'btnReorder'", Button.class);
    // The View argument is ignored. This only forwards to target.onReorderClick() with no
    // arguments.
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onReorderClick();
      }
    });
    view = c_2.d(source, R.id.btn_billing_address, "field 'btnBillingAddress' and method 'onBillingAddressClick'");
    // Stored without a typed conversion, so btnBillingAddress must be declared as View or a
    // supertype. Declaring it as a subclass would not compile here.
    target.btnBillingAddress = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onBillingAddressClick();
      }
    });
    view = c_2.d(source, R.id.btn_shipping_address, "field 'btnShippingAddress' and method 'onShippingAddressClick'");
    // Same rule as btnBillingAddress: the field type must accept a plain View.
    target.btnShippingAddress = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onShippingAddressClick();
      }
    });
    // The remaining fields have no listeners; they are only assigned.
    target.scrollView = c_2.e(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tvStatus = c_2.e(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.llShippingInfo = c_2.e(source, R.id.ll_shipping_info_container, "field 'llShippingInfo'", LinearLayout.class);
    target.llStatement = c_2.e(source, R.id.ll_statement, "field 'llStatement'", LinearLayout.class);
    target.tvStatement = c_2.e(source, R.id.tv_statement, "field 'tvStatement'", TextView.class);
    target.llShippingStatus = c_2.e(source, R.id.ll_shipping_status, "field 'llShippingStatus'", LinearLayout.class);
    target.llTrackingNumber = c_2.e(source, R.id.ll_tracking_number, "field 'llTrackingNumber'", LinearLayout.class);
    target.llProductsContainer = c_2.e(source, R.id.ll_products_container, "field 'llProductsContainer'", LinearLayout.class);
    target.llTrackingInfo = c_2.e(source, R.id.ll_tracking_info, "field 'llTrackingInfo'", LinearLayout.class);
    target.llTrackingStepsContainer = c_2.e(source, R.id.ll_tracks_steps_container, "field 'llTrackingStepsContainer'", LinearLayout.class);
    target.trackingSite = c_2.e(source, R.id.tv_tracking_site, "field 'trackingSite'", TextView.class);
  }
}
