/*
 * Attaches a cart row holder's fields to the views of the row layout, and routes clicks on the
 * close icon to onCloseButtonClicked. Each lookup is required and typed, so a missing or
 * mismatched view fails at construction with the field or method named in the message.
 */
package com.norrelin.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class CartAdapter$SwipeableHolder_ViewBinding implements Unbinder {
  public CartAdapter$SwipeableHolder_ViewBinding(
      final CartAdapter.SwipeableHolder target,
      View view) {
    View closeView;
    target.thumb =
        Utils.findRequiredViewAsType(view, R.id.thumb, "field 'thumb'", ImageView.class);
    target.title =
        Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    target.dose = Utils.findRequiredViewAsType(view, R.id.dose, "field 'dose'", TextView.class);
    // price is a TextSwitcher so that a quantity change can animate the old total out and the new
    // one in.
    target.price =
        Utils.findRequiredViewAsType(view, R.id.price, "field 'price'", TextSwitcher.class);
    target.quantityContainer =
        Utils.findRequiredViewAsType(view, R.id.ll_quantity_container, "field 'quantityContainer'", LinearLayout.class);
    target.quantityText =
        Utils.findRequiredViewAsType(view, R.id.quantity_count, "field 'quantityText'", TextView.class);
    target.quantityPlus =
        Utils.findRequiredViewAsType(view, R.id.quantity_plus, "field 'quantityPlus'", ImageButton.class);
    target.quantityMinus =
        Utils.findRequiredViewAsType(view, R.id.quantity_minus, "field 'quantityMinus'", ImageButton.class);
    // The divider is a plain View because only its visibility changes.
    target.divider =
        Utils.findRequiredView(view, R.id.cart_divider, "field 'divider'");
    // The close icon gets no field; only its click is wired. It reaches the adapter's remove
    // listener with the row's position.
    closeView = Utils.findRequiredView(view, R.id.ivClose, "method 'onCloseButtonClicked'");
    // The debouncing listener filters rapid repeated taps, so one quick double tap asks for
    // removal once.
    closeView.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onCloseButtonClicked();
          }
        });
  }

  @Override
  public void unbind() {
  }
}
