/*
 * Binds the description TextView of ProductDetailsActivity by id, failing at bind time if the
 * layout lacks it. unbind leaves the field set.
 */
package com.norrelin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class ProductDetailsActivity_ViewBinding implements Unbinder {
  public ProductDetailsActivity_ViewBinding(ProductDetailsActivity target, View source) {
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
