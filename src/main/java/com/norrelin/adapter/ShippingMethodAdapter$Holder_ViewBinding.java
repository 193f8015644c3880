/*
 * Assigns a ShippingMethodAdapter.Holder's radio button, name and price text views, and its click
 * area as a plain View, from the row by resource id; the typed lookups check the widget class, and
 * the quoted names label any lookup error.
 */
package com.norrelin.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class ShippingMethodAdapter$Holder_ViewBinding implements Unbinder {
  public ShippingMethodAdapter$Holder_ViewBinding(ShippingMethodAdapter.Holder target,
      View source) {
    target.checkMark = Utils.findRequiredViewAsType(source, R.id.checkMark, "field 'checkMark'", RadioButton.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.clickArea = Utils.findRequiredView(source, R.id.click_area, "field 'clickArea'");
  }

  @Override
  public void unbind() {
  }
}
