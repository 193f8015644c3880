/*
 * List adapter for the bonus selection screen. Each row shows a product's image, name and price.
 * Tapping a row returns that product as the screen's result and closes the screen. Every row uses
 * the same layout and view type 0.
 */
package com.norrelin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norrelin.activity.BonusSelectActivity;
import com.norrelin.model.ProductInfo;
import com.norrelin.util.AppUtils;

import net.rxasap.R;

public class BonusProductsAdapter
    extends BaseItemAdapter<BonusProductsAdapter.Holder, ProductInfo> {

  public BonusProductsAdapter(Context context, Class<Holder> holderClass) {
    super(context, holderClass);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.list_item_product_linear;
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  /**
   * Binding sets the views and replaces the row's click listener, so a recycled holder always
   * returns the product it last bound.
   */
  public static class Holder extends ItemHolder<ProductInfo> {

    @BindView(R.id.price) TextView priceView;
    @BindView(R.id.thumb) ImageView thumbView;
    @BindView(R.id.title) TextView titleProduct;
    @BindView(R.id.ingredient) TextView info;

    public Holder(View view) {
      super(view);
    }

    @Override
    public void bind(final ProductInfo productInfo) {
      // Both the title and the info line show the product name.
      AppUtils.loadImage(thumbView, productInfo.image);
      titleProduct.setText(productInfo.name);
      info.setText(productInfo.name);
      priceView.setText(AppUtils.formatPrice(productInfo.price));

      itemView.setOnClickListener(
          view -> {
            // The row's context must be a BonusSelectActivity, or this cast throws. The chosen
            // product goes back in the KEY_PRODUCT extra with RESULT_OK.
            final BonusSelectActivity act = (BonusSelectActivity) itemView.getContext();
            final Intent data = new Intent();
            data.putExtra("KEY_PRODUCT", productInfo);
            act.setResult(Activity.RESULT_OK, data);
            act.finish();
          });
    }
  }
}
