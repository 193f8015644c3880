/*
 * Cart list adapter: one row per cart item, plus a footer after the last item that shows shipping,
 * total and bonus. Items priced 0.0 are placeholders with their own view type, and they get no
 * quantity control. addCartItem fills the first placeholder before it appends, and
 * removePlaceholder drops the first one. The quantity buttons change an item in place and post a
 * Marker on RxBus. The owner sets the shipping, total and bonus fields, and the footer reads them
 * when it binds. Bonus row visibility is pushed through publishBonusVisibility to the footer's
 * subscription.
 */
package com.norrelin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrelin.Marker;
import com.norrelin.RxBus;
import com.norrelin.model.CartItem;
import com.norrelin.model.ProductInfo;
import com.norrelin.model.ShippingItem;
import com.norrelin.util.AppUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import net.rxasap.R;

public class CartAdapter extends BaseItemAdapter<CartAdapter.CartItemHolder, CartItem> {

  /**
   * A PublishProcessor hands subscribers only values published after they subscribe, so a footer
   * bound after a publish does not see that value.
   */
  private final PublishProcessor<Boolean> bonusVisibilitySubject =
      PublishProcessor.create();

  /**
   * Written by the footer's subscription with the last visibility value it received.
   */
  public boolean isBonusHidden = false;

  /**
   * The footer sits one past the last item. With 3 items, positions 0 to 2 are items and position
   * 3 is the footer.
   */
  private boolean isFooterPosition(int position) {
    return position == items.size();
  }

  /**
   * For placeholder rows priced 0.0. It uses the same layout and binding as a normal row.
   */
  public class PlaceholderHolder extends SwipeableHolder {

    public PlaceholderHolder(View view) {
      super(view);
    }

    @Override
    public void bind(CartItem item) {
      super.bind(item);
    }
  }

  public class SwipeableHolder extends CartItemHolder {

    @BindView(R.id.price) TextSwitcher price;
    @BindView(R.id.dose) TextView dose;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.quantity_count) TextView quantityText;
    @BindView(R.id.quantity_plus) ImageButton quantityPlus;
    @BindView(R.id.quantity_minus) ImageButton quantityMinus;
    @BindView(R.id.ll_quantity_container) LinearLayout quantityContainer;
    @BindView(R.id.thumb) ImageView thumb;
    @BindView(R.id.cart_divider) View divider;

    @OnClick(R.id.ivClose)
    void onCloseButtonClicked() {
      // With no listener set, close clicks do nothing.
      if (removeListener != null) {
        removeListener.onRemoveRequested(getAdapterPosition());
      }
    }

    public SwipeableHolder(View view) {
      super(view);
    }

    /**
     * setCurrentText swaps the text without animation. Binding uses it so a freshly bound or
     * recycled row shows its total without a transition.
     */
    private void setPriceTextImmediately(final CartItem item) {
      price.setCurrentText(AppUtils.formatPrice(item.getTotalPrice()));
    }

    /**
     * setText plays the in and out animations last chosen by animatePriceDirection.
     */
    private void setPriceText(final CartItem item) {
      price.setText(AppUtils.formatPrice(item.getTotalPrice()));
    }

    /**
     * The direction picks a pair of animations, so that an increase and a decrease move the total
     * in opposite ways.
     */
    private void animatePriceDirection(final boolean plus) {
      if (plus) {
        price.setInAnimation(price.getContext(), R.anim.ts_in_plus);
        price.setOutAnimation(price.getContext(), R.anim.ts_out_plus);
      } else {
        price.setInAnimation(price.getContext(), R.anim.ts_in_minus);
        price.setOutAnimation(price.getContext(), R.anim.ts_out_minus);
      }
    }

    @Override
    public void bind(final CartItem item) {
      AppUtils.loadImage(thumb, item.thumb);
      title.setText(item.name);
      dose.setText(String.format("%s x %s", item.dose, item.packageItem.packageName));
      quantityText.setText(String.valueOf(item.quantity));
      // Quantity stays between 1 and 5. At 5 a tap on plus does nothing, and at 1 a tap on minus
      // does nothing. Each change edits the item in place and posts a Marker on RxBus.
      quantityPlus.setOnClickListener(
          view -> {
            if (item.quantity < 5) {
              item.quantity++;
              quantityText.setText(String.valueOf(item.quantity));
              RxBus.post(new Marker());
              // The animation is set before setPriceText so the new total moves in the direction
              // of the change.
              animatePriceDirection(true);
              setPriceText(item);
            }
          });
      quantityMinus.setOnClickListener(
          view -> {
            if (item.quantity > 1) {
              item.quantity--;
              quantityText.setText(String.valueOf(item.quantity));
              RxBus.post(new Marker());
              animatePriceDirection(false);
              setPriceText(item);
            }
          });

      setPriceTextImmediately(item);

      // The divider is reset to visible first because holders are recycled. The row at
      // getItemCount() - 2 is the last item, just above the footer, so it gets no divider. With 3
      // items the count is 4, and row 2 hides its divider.
      divider.setVisibility(View.VISIBLE);
      if (getAdapterPosition() == getItemCount() - 2) {
        divider.setVisibility(View.INVISIBLE);
      }

      // A price of 0.0 marks a placeholder, whose quantity control is hidden.
      if (item.price == 0.0) {
        quantityContainer.setVisibility(View.INVISIBLE);
      }
    }
  }

  public class FooterHolder extends CartItemHolder {

    @BindView(R.id.tv_shipping_method_value) TextView tvShippingMethod;
    @BindView(R.id.tv_shipping_method_cost) TextView tvShippingMethodPrice;
    @BindView(R.id.totalPrice) TextView tvTotalPrice;
    @BindView(R.id.bonusStatus) TextView tvBonusStatus;
    @BindView(R.id.tv_bonus_status_cost) TextView tvBonusCost;
    @BindView(R.id.shipping_method_cell) View layoutShippingMethodCell;
    @BindView(R.id.bonusCell) RelativeLayout bonusCell;
    private Disposable bonusVisibility;

    public FooterHolder(View itemView) {
      super(itemView);
    }

    /**
     * The footer is always bound with null (see onBindViewHolder), so everything it shows comes
     * from the adapter's fields.
     */
    @Override
    public void bind(CartItem data) {
      if (shippingItem != null) {
        // The shipping cell is disabled while no shippingItem is set and enabled again once one
        // is.
        if (!layoutShippingMethodCell.isEnabled()) {
          layoutShippingMethodCell.setEnabled(true);
        }
        tvShippingMethod.setText(shippingItem.name);
        tvShippingMethodPrice.setText(AppUtils.formatPrice(shippingItem.price));
      } else {
        layoutShippingMethodCell.setEnabled(false);
      }

      // cartTotal is shown as the string the owner set.
      tvTotalPrice.setText(cartTotal);

      // The bonus line uses the first dose and that dose's first package, as name, dose name, "x",
      // package name, with the price of that package. bonusProduct needs at least one dose with
      // one package.
      if (bonusProduct != null) {
        tvBonusStatus.setText(
            bonusProduct.name
                + " "
                + bonusProduct.doses.get(0).name
                + " x "
                + bonusProduct.doses.get(0).packages.get(0).packageName);
        tvBonusCost.setText(AppUtils.formatPrice(bonusProduct.doses.get(0).packages.get(0).price));
      } else {
        // With no bonus, the line shows the "no thank you" text and an empty cost.
        tvBonusStatus.setText(tvBonusStatus.getContext().getString(R.string.no_thank_you));
        tvBonusCost.setText(null);
      }
      // A rebind replaces the footer's subscription rather than adding one.
      if (bonusVisibility != null) bonusVisibility.dispose();
      // The subscription follows every later publishBonusVisibility call and shows or hides the
      // bonus cell to match.
      bonusVisibility = bonusVisibilitySubject
          .subscribe(
              hidden -> {
                bonusCell.setVisibility(hidden ? View.GONE : View.VISIBLE);
                isBonusHidden = hidden;
              });
    }
  }

  /**
   * The owner sets these. The footer reads them only when it binds, so a change shows after the
   * footer is rebound.
   */
  public ShippingItem shippingItem;
  public String cartTotal;
  private OnCartItemRemoveListener removeListener;
  public ProductInfo bonusProduct;

  @Override
  public void onBindViewHolder(CartItemHolder holder, int position) {
    // Positions inside the item list use the base class binding; the footer position binds with
    // null.
    if (position < items.size()) {
      super.onBindViewHolder(holder, position);
    } else {
      holder.bind(null);
    }
  }

  @Override
  public CartItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The view types come from getItemViewType: 0 is a normal item, 1 a placeholder and 2 the
    // footer. Types 0 and 1 share list_item_cart, and any other type returns null.
    switch (viewType) {
      case 0:
        return new SwipeableHolder(inflater.inflate(getLayoutResId(), parent, false));
      case 1:
        return new PlaceholderHolder(inflater.inflate(getLayoutResId(), parent, false));
      case 2:
        return new FooterHolder(inflater.inflate(R.layout.cart_footer, parent, false));
      default:
        return null;
    }
  }

  @Override
  public int getItemCount() {
    // The extra row is the footer, so an empty cart still has one row.
    return items.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    if (isFooterPosition(position)) {
      return 2;
    }
    // A price of exactly 0.0 marks a placeholder.
    if (items.get(position).price == 0.0) {
      return 1;
    }
    return 0;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.list_item_cart;
  }

  public static abstract class CartItemHolder extends ItemHolder<CartItem> {

    public CartItemHolder(View view) {
      super(view);
    }
  }

  /**
   * Replaces the first placeholder in place if there is one, so the list does not grow. Otherwise
   * the item goes at the end, just before the footer. For example, [A, placeholder, B] plus C
   * becomes [A, C, B].
   */
  public void addCartItem(final CartItem item) {
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).price == 0.0) {
        items.set(i, item);
        notifyItemChanged(i);
        return;
      }
    }
    items.add(items.size(), item);
    // After the add, items.size() - 1 is the new item's index, and the footer moves down one
    // position.
    notifyItemInserted(items.size() - 1);
  }

  /**
   * Only the first placeholder is removed. notifyDataSetChanged rebinds every row, which also
   * refreshes the dividers and the footer.
   */
  public void removePlaceholder() {
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).price == 0.0) {
        items.remove(i);
        notifyDataSetChanged();
        return;
      }
    }
  }

  /**
   * The value goes only to a footer that is subscribed at the time. With no footer bound, it is
   * dropped.
   */
  public void publishBonusVisibility(final boolean hidden) {
    bonusVisibilitySubject.onNext(hidden);
  }

  /** Click-listener interface */
  public interface OnCartItemRemoveListener {

    void onRemoveRequested(int position);
  }

  /**
   * Called with the row's adapter position when its close icon is tapped. A null listener turns
   * close clicks off.
   */
  public void setRemoveListener(OnCartItemRemoveListener listener) {
    removeListener = listener;
  }

  public CartAdapter(Context context, Class<CartItemHolder> holderClass) {
    super(context, holderClass);
  }
}
