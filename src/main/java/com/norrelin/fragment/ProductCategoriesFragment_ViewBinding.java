/*
 * Binds the fragment's recycler view and grid-toggle button from the root view, then routes clicks
 * on that button to toggleGridClick. Both lookups are required, so the layout must contain both
 * views. The click goes through ButterKnife's debouncing listener, which drops rapid repeat
 * clicks.
 */
package com.norrelin.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class ProductCategoriesFragment_ViewBinding implements Unbinder {
  public ProductCategoriesFragment_ViewBinding(final ProductCategoriesFragment target, View source) {
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_toggleGrid, "field 'btnToggleGrid' and method 'toggleGridClick'");
    target.btnToggleGrid = Utils.castView(view, R.id.btn_toggleGrid, "field 'btnToggleGrid'", AppCompatImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleGridClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
