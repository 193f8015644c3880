package com.norrelin.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import net.rxasap.R;

public class CartAdapter$FooterHolder_ViewBinding implements Unbinder {
  /**
   * shipping_method_cell is bound as a plain View because FooterHolder only toggles whether it is
   * enabled. The ids do not all match the field names: tv_shipping_method_value,
   * tv_shipping_method_cost and tv_bonus_status_cost back tvShippingMethod, tvShippingMethodPrice
   * and tvBonusCost.
   */
  public CartAdapter$FooterHolder_ViewBinding(
      CartAdapter.FooterHolder target, View source) {
    target.tvShippingMethod =
        c_2.e(source, R.id.tv_shipping_method_value, "field 'tvShippingMethod'", TextView.class);
    target.tvShippingMethodPrice =
        c_2.e(source, R.id.tv_shipping_method_cost, "field 'tvShippingMethodPrice'", TextView.class);
    target.tvTotalPrice =
        c_2.e(source, R.id.totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvBonusStatus =
        c_2.e(source, R.id.bonusStatus, "field 'tvBonusStatus'", TextView.class);
    target.tvBonusCost =
        c_2.e(source, R.id.tv_bonus_status_cost, "field 'tvBonusCost'", TextView.class);
    target.bonusCell =
        c_2.e(source, R.id.bonusCell, "field 'bonusCell'", RelativeLayout.class);
    target.layoutShippingMethodCell =
            c_2.d(source, R.id.shipping_method_cell, "field 'layoutShippingMethodCell'");
  }
}
