/*
 * Binds the nine view fields of ProductInfoActivity by id from the inflated layout. It also routes
 * clicks on the add-to-cart button, the description view and the testimonials block to the
 * matching handlers. Each lookup is required, so a layout lacking one of these ids fails at bind
 * time rather than later.
 */
package com.norrelin.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

import net.rxasap.R;

public class ProductInfoActivity_ViewBinding implements Unbinder {
  public ProductInfoActivity_ViewBinding(ProductInfoActivity target, View source) {
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumbnail'", ImageView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.ingredient = Utils.findRequiredViewAsType(source, R.id.ingredient, "field 'ingredient'", TextView.class);
    target.chipGroupDose = Utils.findRequiredViewAsType(source, R.id.chip_group_dose, "field 'chipGroupDose'", ChipGroup.class);
    target.chipGroupPackages = Utils.findRequiredViewAsType(source, R.id.chip_group_packages, "field 'chipGroupPackages'", ChipGroup.class);
    target.scrollViewPackages = Utils.findRequiredViewAsType(source, R.id.scrollview_packages, "field 'scrollViewPackages'", HorizontalScrollView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    View view;
    // addToCart is looked up once as a plain View, so the same view can be cast into the field and
    // also given the click listener.
    view = Utils.findRequiredView(source, R.id.addToCart, "field 'addToCart' and method 'onAddToCartClick'");
    target.addToCart = Utils.castView(view, R.id.addToCart, "field 'addToCart'", MaterialButton.class);
    // Butter Knife's debouncing listener ignores further clicks until the main thread has handled
    // the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddToCartClick();
      }
    });
    // The description and testimonials views get only click handlers and no fields; both handlers
    // return early until the product has loaded.
    view = Utils.findRequiredView(source, R.id.tv_description, "method 'onDescriptionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDescriptionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.testimonialsBlock, "method 'onTestimonialsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTestimonialsClick();
      }
    });
  }

  /**
   * unbind does nothing, so the fields and listeners stay set after it is called.
   */
  @Override
  public void unbind() {
  }
}
