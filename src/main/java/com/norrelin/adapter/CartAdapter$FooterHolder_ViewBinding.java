/*
 * Attaches the cart footer holder's fields to the shipping, total and bonus views of its layout by
 * id. Each lookup is required and typed, so a layout missing one of these ids fails when the
 * holder is created rather than later. layoutShippingMethodCell stays a plain View because
 * CartAdapter only reads and sets its enabled state.
 */
package com.norrelin.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class CartAdapter$FooterHolder_ViewBinding implements Unbinder {
  public CartAdapter$FooterHolder_ViewBinding(
      CartAdapter.FooterHolder target, View source) {
    target.tvShippingMethod =
        Utils.findRequiredViewAsType(source, R.id.tv_shipping_method_value, "field 'tvShippingMethod'", TextView.class);
    target.tvShippingMethodPrice =
        Utils.findRequiredViewAsType(source, R.id.tv_shipping_method_cost, "field 'tvShippingMethodPrice'", TextView.class);
    target.tvTotalPrice =
        Utils.findRequiredViewAsType(source, R.id.totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvBonusStatus =
        Utils.findRequiredViewAsType(source, R.id.bonusStatus, "field 'tvBonusStatus'", TextView.class);
    target.tvBonusCost =
        Utils.findRequiredViewAsType(source, R.id.tv_bonus_status_cost, "field 'tvBonusCost'", TextView.class);
    target.bonusCell =
        Utils.findRequiredViewAsType(source, R.id.bonusCell, "field 'bonusCell'", RelativeLayout.class);
    target.layoutShippingMethodCell =
            Utils.findRequiredView(source, R.id.shipping_method_cell, "field 'layoutShippingMethodCell'");
  }

  @Override
  public void unbind() {
  }
}
