/*
 * Binds CartActivity's recycler, empty-cart layout and two buttons from the source view. Each
 * button is stored in its field and gets a click listener that calls onCheckoutClick or
 * onClickAddProduct. unbind leaves every field and listener in place.
 */
package com.norrelin.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import net.rxasap.R;

public class CartActivity_ViewBinding implements Unbinder {
    public CartActivity_ViewBinding(CartActivity target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        View view;
        // The description names both the field and the method, and appears in the error Utils
        // raises if the view is absent.
        view = Utils.findRequiredView(source, R.id.buttonCheckout, "field 'btnCheckout' and method 'onCheckoutClick'");
        target.btnCheckout = Utils.castView(view, R.id.buttonCheckout, "field 'btnCheckout'", MaterialButton.class);
        // ButterKnife's debouncing listener drops rapid repeat clicks before doClick forwards to
        // the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCheckoutClick();
            }
        });
        target.layoutEmptyCart = Utils.findRequiredView(source, R.id.layout_empty_cart, "field 'layoutEmptyCart'");
        View view1;
        view1 = Utils.findRequiredView(source, R.id.btn_add_product, "field 'btnAddProduct' and method 'onClickAddProduct'");
        target.btnAddProduct = Utils.castView(view1, R.id.btn_add_product,
                "field 'btnAddProduct'", MaterialButton.class);
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickAddProduct();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
