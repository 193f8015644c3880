/*
 * Binds the five view fields of ProductsListActivity by id, with no click handlers. Every lookup
 * is required, so a missing id fails at bind time.
 */
package com.norrelin.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class ProductsListActivity_ViewBinding implements Unbinder {
  public ProductsListActivity_ViewBinding(ProductsListActivity target, View source) {
    // toolbar is bound as a plain View, so no type cast is checked.
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tvEmptyView'", TextView.class);
    target.tvNotFound = Utils.findRequiredViewAsType(source, R.id.tv_not_found, "field 'tvNotFound'", TextView.class);
    target.llBadSearch = Utils.findRequiredViewAsType(source, R.id.ll_bad_search, "field 'llBadSearch'", RelativeLayout.class);
  }

  /**
   * unbind clears nothing, so the fields stay set.
   */
  @Override
  public void unbind() {
  }
}
