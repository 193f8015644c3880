/*
 * Wires an OrderInfoActivity to its layout. The constructor looks up each view under source by id,
 * stores it in the matching field of target, and gives the reorder, billing-address and
 * shipping-address buttons click listeners that call back into the target. Every lookup is
 * required, so the constructor throws as soon as an id is missing from the layout or holds a view
 * of another type. The activity's fields can be used only after the constructor returns. unbind
 * keeps no state and releases nothing.
 */
package com.norrelin.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import net.rxasap.R;

public class OrderInfoActivity_ViewBinding implements Unbinder {
  /**
   * Runs once per binding. target is final so the anonymous listeners below can still call into it
   * after the constructor returns. The quoted strings only name the field or method in the
   * exception thrown when a lookup fails.
   */
  public OrderInfoActivity_ViewBinding(final OrderInfoActivity target, View source) {
    // findRequiredViewAsType searches the hierarchy under source for the id and casts the view to
    // the given class. For example, a layout without R.id.orderId stops binding here with an error
    // that names field 'tvOrderId'.
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.orderId, "field 'tvOrderId'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.orderStatus, "field 'tvOrderStatus'", TextView.class);
    target.tvShippingMethod = Utils.findRequiredViewAsType(source, R.id.tv_shipping_method, "field 'tvShippingMethod'", TextView.class);
    target.tvShippingCost = Utils.findRequiredViewAsType(source, R.id.tv_shipping_cost, "field 'tvShippingCost'", TextView.class);
    target.tvTotalCost = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotalCost'", TextView.class);
    target.tvShippingStatus = Utils.findRequiredViewAsType(source, R.id.tv_shipping_status, "field 'tvShippingStatus'", TextView.class);
    target.tvTrackingNumber = Utils.findRequiredViewAsType(source, R.id.tv_tracking_number, "field 'tvTrackingNumber'", TextView.class);
    target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.tv_payment_method, "field 'tvPaymentMethod'", TextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvDiscountCoupon = Utils.findRequiredViewAsType(source, R.id.tv_discount_coupon, "field 'tvDiscountCoupon'", TextView.class);
    target.llDiscountCoupon = Utils.findRequiredViewAsType(source, R.id.ll_discount_coupon, "field 'llDiscountCoupon'", LinearLayout.class);
    target.llCryptoPayment = Utils.findRequiredViewAsType(source, R.id.ll_crypto_payment_container, "field 'llCryptoPayment'", LinearLayout.class);
    target.tvCryptoAmount = Utils.findRequiredViewAsType(source, R.id.tv_crypto_amount, "field 'tvCryptoAmount'", TextView.class);
    target.tvCryptoWallet = Utils.findRequiredViewAsType(source, R.id.tv_crypto_wallet, "field 'tvCryptoWallet'", TextView.class);
    target.btnCryptoPay = Utils.findRequiredViewAsType(source, R.id.btn_crypto_pay, "field 'btnCryptoPay'", MaterialButton.class);
    target.llCardNumber = Utils.findRequiredViewAsType(source, R.id.ll_card_number, "field 'llCardNumber'", LinearLayout.class);
    target.llShippingAddress = Utils.findRequiredViewAsType(source, R.id.ll_shipping_address_container, "field 'llShippingAddress'", LinearLayout.class);
    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tv_first_name, "field 'tvFirstName'", TextView.class);
    target.tvLastName = Utils.findRequiredViewAsType(source, R.id.tv_last_name, "field 'tvLastName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvZip = Utils.findRequiredViewAsType(source, R.id.tv_zip, "field 'tvZip'", TextView.class);
    target.llBillingAddress = Utils.findRequiredViewAsType(source, R.id.ll_billing_address_container, "field 'llBillingAddress'", LinearLayout.class);
    target.tvFirstNameBilling = Utils.findRequiredViewAsType(source, R.id.tv_first_name_billing, "field 'tvFirstNameBilling'", TextView.class);
    target.tvLastNameBilling = Utils.findRequiredViewAsType(source, R.id.tv_last_name_billing, "field 'tvLastNameBilling'", TextView.class);
    target.tvAddressBilling = Utils.findRequiredViewAsType(source, R.id.tv_address_billing, "field 'tvAddressBilling'", TextView.class);
    target.tvCityBilling = Utils.findRequiredViewAsType(source, R.id.tv_city_billing, "field 'tvCityBilling'", TextView.class);
    target.tvCountryBilling = Utils.findRequiredViewAsType(source, R.id.tv_country_billing, "field 'tvCountryBilling'", TextView.class);
    target.tvStateBilling = Utils.findRequiredViewAsType(source, R.id.tv_state_billing, "field 'tvStateBilling'", TextView.class);
    target.tvZipBilling = Utils.findRequiredViewAsType(source, R.id.tv_zip_billing, "field 'tvZipBilling'", TextView.class);
    target.ivArrowBillingAddress = Utils.findRequiredViewAsType(source, R.id.iv_arrow_billing_address, "field 'ivArrowBillingAddress'", ImageView.class);
    target.ivArrowShippingAddress = Utils.findRequiredViewAsType(source, R.id.iv_arrow_shipping_address, "field 'ivArrowShippingAddress'", ImageView.class);
    // Reused for the three button lookups, so each button can be stored in its field and given a
    // listener without a second search.
    View view;
    // findRequiredView returns an untyped View. The cast happens in the next call, so the same
    // reference can also take the listener.
    view = Utils.findRequiredView(source, R.id.btn_reorder, "field 'btnReorder' and method 'onReorderClick'");
    target.btnReorder = Utils.castView(view, R.id.btn_reorder, "field 'btnReorder'", Button.class);
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass. A rapid double tap therefore calls onReorderClick once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReorderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_billing_address, "field 'btnBillingAddress' and method 'onBillingAddressClick'");
    // Stored without a cast, so this field takes a plain View and the layout may use any view type
    // for this id.
    target.btnBillingAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBillingAddressClick();
      }
    });
    // Same pattern for the shipping button: one lookup, one field assignment and one debounced
    // listener that calls onShippingAddressClick.
    view = Utils.findRequiredView(source, R.id.btn_shipping_address, "field 'btnShippingAddress' and method 'onShippingAddressClick'");
    target.btnShippingAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShippingAddressClick();
      }
    });
    // The remaining lookups come after the buttons. Each is independent of the others, but all
    // must succeed for the constructor to finish.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.llShippingInfo = Utils.findRequiredViewAsType(source, R.id.ll_shipping_info_container, "field 'llShippingInfo'", LinearLayout.class);
    target.llStatement = Utils.findRequiredViewAsType(source, R.id.ll_statement, "field 'llStatement'", LinearLayout.class);
    target.tvStatement = Utils.findRequiredViewAsType(source, R.id.tv_statement, "field 'tvStatement'", TextView.class);
    target.llShippingStatus = Utils.findRequiredViewAsType(source, R.id.ll_shipping_status, "field 'llShippingStatus'", LinearLayout.class);
    target.llTrackingNumber = Utils.findRequiredViewAsType(source, R.id.ll_tracking_number, "field 'llTrackingNumber'", LinearLayout.class);
    target.llProductsContainer = Utils.findRequiredViewAsType(source, R.id.ll_products_container, "field 'llProductsContainer'", LinearLayout.class);
    target.llTrackingInfo = Utils.findRequiredViewAsType(source, R.id.ll_tracking_info, "field 'llTrackingInfo'", LinearLayout.class);
    target.llTrackingStepsContainer = Utils.findRequiredViewAsType(source, R.id.ll_tracks_steps_container, "field 'llTrackingStepsContainer'", LinearLayout.class);
    target.tvTrackingSite = Utils.findRequiredViewAsType(source, R.id.tv_tracking_site, "field 'tvTrackingSite'", TextView.class);
  }

  /**
   * Clears nothing. The target keeps its view references, and the listeners stay attached after
   * this is called.
   */
  @Override
  public void unbind() {
  }
}
