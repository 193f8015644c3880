/*
 * Assigns a ProductsAdapter.Holder's title, price and ingredient text views and its thumbnail
 * image from the row view by resource id, typing each lookup to the field's widget class; the
 * quoted names identify the field if a lookup fails.
 */
package com.norrelin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class ProductsAdapter$Holder_ViewBinding implements Unbinder {
  public ProductsAdapter$Holder_ViewBinding(ProductsAdapter.Holder target, View source) {
    target.titleProduct = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleProduct'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
    target.thumbView = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumbView'", ImageView.class);
    target.ingredient = Utils.findRequiredViewAsType(source, R.id.ingredient, "field 'ingredient'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
