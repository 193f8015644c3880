package com.norrelin.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import net.rxasap.R;

public class CartAdapter$SwipeableHolder_ViewBinding implements Unbinder {
  public CartAdapter$SwipeableHolder_ViewBinding(
      final CartAdapter.SwipeableHolder target,
      View view) {
    View closeView;
    target.thumb =
        c_2.e(view, R.id.thumb, "field 'thumb'", ImageView.class);
    target.title =
        c_2.e(view, R.id.title, "field 'title'", TextView.class);
    target.dose = c_2.e(view, R.id.dose, "field 'dose'", TextView.class);
    target.price =
        c_2.e(view, R.id.price, "field 'price'", TextSwitcher.class);
    target.quantityContainer =
        c_2.e(view, R.id.ll_quantity_container, "field 'quantityContainer'", LinearLayout.class);
    target.quantityText =
        c_2.e(view, R.id.quantity_count, "field 'quantityText'", TextView.class);
    target.quantityPlus =
        c_2.e(view, R.id.quantity_plus, "field 'quantityPlus'", ImageButton.class);
    target.quantityMinus =
        c_2.e(view, R.id.quantity_minus, "field 'quantityMinus'", ImageButton.class);
    // cart_divider is bound as a plain View because only its visibility changes.
    target.divider =
        c_2.d(view, R.id.cart_divider, "field 'divider'");
    // ivClose has no field. Only its click is wired, to onCloseButtonClicked, which asks the
    // remove listener to drop this row. The list_item_cart layout must contain all of these ids,
    // including ll_quantity_container and quantity_count.
    closeView = c_2.d(view, R.id.ivClose, "method 'onCloseButtonClicked'");
    closeView.setOnClickListener(
        new b_2() {
          @Override
          public void a(View clicked) {
            target.onCloseButtonClicked();
          }
        });
  }
}
