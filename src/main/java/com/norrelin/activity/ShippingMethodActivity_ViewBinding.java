/*
 * Binds the required recycler view to the activity and sends debounced clicks on the required
 * cancel button to onClickCancel. The cancel button is not kept in a field.
 */
package com.norrelin.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class ShippingMethodActivity_ViewBinding implements Unbinder {

  public ShippingMethodActivity_ViewBinding(ShippingMethodActivity target, View view) {

    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
      // A layout without btn_cancel fails here, before the listener can be set.
      Utils.findRequiredView(view, R.id.btn_cancel, "method 'onClickCancel'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
