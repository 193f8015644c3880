/*
 * Fills an OrdersAdapter.Holder's order id, date and product-names text views and its status
 * thumbnail image from the row view by resource id, checking each view's type; the quoted names
 * label the field in any lookup error.
 */
package com.norrelin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class OrdersAdapter$Holder_ViewBinding implements Unbinder {
  public OrdersAdapter$Holder_ViewBinding(OrdersAdapter.Holder target, View source) {
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.orderId, "field 'tvOrderId'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'tvDate'", TextView.class);
    target.tvProductNames = Utils.findRequiredViewAsType(source, R.id.productNames, "field 'tvProductNames'", TextView.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
