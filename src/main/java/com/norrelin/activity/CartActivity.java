/*
 * Runs the shopping cart screen: items held by ShoppingCart are shown in a swipe-to-delete
 * recycler, shipping methods and bonus offers are fetched, and the cart is sent to the server
 * before checkout opens. The activity mirrors the chosen shipping method and bonus into adapter
 * fields and redraws the adapter's last position for them. onResume loads shipping methods for a
 * non-empty cart, and each successful shipping load then loads bonuses. Every removal clears the
 * bonus and reruns both loads.
 */
package com.norrelin.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.norrelin.Marker;
import com.norrelin.IntOptions;
import com.norrelin.RxBus;
import com.norrelin.adapter.CartAdapter;
import com.norrelin.adapter.swipe.SwipeListener;
import com.norrelin.adapter.swipe.SwipeToDeleteCallback;
import com.norrelin.model.CartItem;
import com.norrelin.model.ProductInfo;
import com.norrelin.model.ShippingItem;
import com.norrelin.model.body.CartRequestBody;
import com.norrelin.session.ShoppingCart;
import com.norrelin.sheet.ShippingMethodDialog;
import com.norrelin.util.AppUtils;
import com.norrelin.util.AppsFlyerUtils;
import com.norrelin.util.AppLog;

import java.util.ArrayList;
import java.util.Collections;

import net.rxasap.R;

public class CartActivity extends BaseActivity implements SwipeListener, ShippingMethodDialog.ShippingMethodListener, CartAdapter.OnCartItemRemoveListener {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.buttonCheckout)
    MaterialButton btnCheckout;
    @BindView(R.id.layout_empty_cart)
    View layoutEmptyCart;
    @BindView(R.id.btn_add_product)
    MaterialButton btnAddProduct;
    /**
     * Null until the cart first has items and setupCartAdapter creates it; updateTotal returns
     * early while it is null.
     */
    private CartAdapter cartAdapter;
    /**
     * Item most recently taken out by removeCartItem; in this class it is only read for the
     * removal log event.
     */
    private CartItem lastRemovedItem;
    /**
     * Methods from the last successful load, null before one; passed to the shipping dialog and to
     * CheckoutActivity.
     */
    private ArrayList<ShippingItem> shippingItems;
    /**
     * Bonus offers, with multi-dose products split per dose; null means none, and onBonusClick
     * then does nothing.
     */
    private ArrayList<ProductInfo> bonusProducts;
    /**
     * Mirrored into ShoppingCart and the adapter; it must be set before buildCartRequest runs,
     * because that method reads its id.
     */
    private ShippingItem selectedShipping;

    /**
     * Adds one product entry per cart item, in cart order, with package id, price and quantity;
     * clearIfExpired runs before any cart data is read.
     */
    private CartRequestBody buildCartRequest() {
        CartRequestBody request = new CartRequestBody();

        ShoppingCart.clearIfExpired();

        request.cartId = ShoppingCart.getInstance().getCartId();
        request.shippingMethodId = selectedShipping.id;

        for (int i = 0; i < ShoppingCart.getItemCount(); i++) {
            CartItem item = ShoppingCart.getItems().get(i);

            CartRequestBody.ProductBody product = new CartRequestBody.ProductBody();
            product.packageId = item.packageItem.id;
            product.packagePrice = item.packageItem.price;
            product.packageQuantity = item.quantity;
            request.products.add(product);
        }

        return request;
    }

    /**
     * Copies eight fields and leaves doses to the caller, so each per-dose copy gets its own
     * one-element list while its other fields refer to the source's values.
     */
    private ProductInfo copyProduct(ProductInfo product) {
        ProductInfo copy = new ProductInfo();

        copy.description = product.description;
        copy.testimonials = product.testimonials;
        copy.price = product.price;
        copy.name = product.name;
        copy.ingredient = product.ingredient;
        copy.info = product.info;
        copy.image = product.image;
        copy.id = product.id;

        return copy;
    }

    private void disableCheckout() {
        if (btnCheckout.isEnabled()) btnCheckout.setEnabled(false);
    }

    private void enableCheckout() {
        if (!btnCheckout.isEnabled()) btnCheckout.setEnabled(true);
    }

    /**
     * Stores the new choice in the cart and saves it, re-matches it against the loaded list, then
     * recomputes the total with its price.
     */
    private void saveShippingAndRefresh() {
        ShoppingCart.getInstance().setShippingItem(selectedShipping);
        ShoppingCart.save();
        syncShippingSelection();
        updateTotal();
    }

    /**
     * The first call builds the adapter, the remove listener and the swipe helper; later calls
     * only push the cart's bonus and the current shipping method into it and redraw the whole
     * list. It runs whenever updateCartVisibility sees a non-empty cart.
     */
    private void setupCartAdapter() {
        if (cartAdapter == null) {
            cartAdapter = new CartAdapter(this, CartAdapter.CartItemHolder.class);
            cartAdapter.setItems(ShoppingCart.getItems());
            cartAdapter.setRemoveListener(this);
            recyclerView.setAdapter(cartAdapter);

            recyclerView.setItemAnimator(new DefaultItemAnimator());

            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Swipes reach this activity as SwipeListener, through onItemSwiped to removeCartItem.
            ItemTouchHelper touchHelper = new ItemTouchHelper(new SwipeToDeleteCallback(this));
            touchHelper.attachToRecyclerView(recyclerView);
        }

        cartAdapter.bonusProduct = ShoppingCart.getInstance().getBonusProduct();
        cartAdapter.shippingItem = selectedShipping;
        cartAdapter.notifyDataSetChanged();

        updateTotal();
    }

    private void loadShippingMethods() {
        // Checkout stays disabled while shipping methods load. It is re-enabled on success, and on
        // error only when a shipping method is already selected.
        disableCheckout();

        // The request carries the cart total. On success an existing selection is kept; otherwise
        // a lone method is taken, then the one matching EXTRA_SHIPPING_METHOD, and last the first
        // method. E.g. ids 1, 2 and 3 with extra 2 select id 2; extra 9 selects id 1.
        apiClient.subscribeWithError(
                getApiService().getShippingMethods(this, ShoppingCart.getTotalPrice()),
                shippingItems -> {
                    enableCheckout();

                    if (selectedShipping == null) {
                        if (shippingItems.size() == 1) {
                            selectedShipping = shippingItems.get(0);
                        } else {
                            if (getIntent().hasExtra("EXTRA_SHIPPING_METHOD")) {
                                int shippingId = getIntent().getIntExtra("EXTRA_SHIPPING_METHOD", 1);
                                // There is no break, so the last matching id wins. If no id
                                // matches, the first entry is kept.
                                selectedShipping = shippingItems.get(0);
                                for (ShippingItem item : shippingItems) {
                                    if (item.id == shippingId) selectedShipping = item;
                                }
                            } else {
                                selectedShipping = shippingItems.get(0);
                            }
                        }

                        // Only a newly chosen method is written here; an existing one is
                        // re-matched by syncShippingSelection.
                        ShoppingCart.getInstance().setShippingItem(selectedShipping);
                        ShoppingCart.save();
                    }

                    this.shippingItems = shippingItems;

                    syncShippingSelection();
                    updateTotal();
                    // Bonuses load only after this success, since buildCartRequest needs
                    // selectedShipping; passing true makes them load even when the bonus row is
                    // hidden.
                    loadBonuses(true);
                },
                error -> {
                    if (selectedShipping != null) enableCheckout();
                });
    }

    /**
     * Registered in onResume and dropped by RxBus.unregister(this) in onPause, so Marker events
     * reload shipping methods only while the screen is resumed.
     */
    private void subscribeCartEvents() {
        RxBus.register(this, RxBus.observeType(Marker.class)
                .subscribe(event -> loadShippingMethods()));
    }

    /**
     * removeCartItem passes false, which skips the request while the bonus row is hidden. The
     * response rebuilds bonusProducts, drops a chosen bonus that is no longer offered and tells
     * the adapter whether any offer exists.
     */
    private void loadBonuses(boolean open) {
        if (!open && cartAdapter.isBonusHidden) return;

        apiClient.subscribe(getApiService().getBonuses(buildCartRequest()),
                response -> {
                    int productCount = response.products.size();

                    AppLog.logDebug("logger", "Products in bonuses: " + productCount);

                    if (productCount > 0) {
                        bonusProducts = new ArrayList<>();
                        // Products with several doses are split into one copy per dose
                        for (ProductInfo product : response.products) {
                            // E.g. a product with three doses adds three one-dose copies; a
                            // product with no doses adds nothing.
                            if (product.doses.size() == 1) {
                                bonusProducts.add(product);
                            } else {
                                for (ProductInfo.Dose dose : product.doses) {
                                    ProductInfo copy = copyProduct(product);
                                    copy.doses = Collections.singletonList(dose);
                                    bonusProducts.add(copy);
                                }
                            }
                        }
                    } else {
                        bonusProducts = null;
                    }

                    // A chosen bonus no longer on offer is dropped from the cart and the
                    // placeholder row removed. With some bonus on offer this also runs when no
                    // bonus is chosen, unless the list holds a null.
                    if (bonusProducts == null
                            ? cartAdapter.bonusProduct != null
                            : !bonusProducts.contains(cartAdapter.bonusProduct)) {
                        ShoppingCart.getInstance().setBonusProduct(null);

                        cartAdapter.removePlaceholder();

                        RxBus.post(new IntOptions(ShoppingCart.getItemCount()));

                        // Reruns setupCartAdapter for a non-empty cart, which copies the now-null
                        // cart bonus into the adapter.
                        updateCartVisibility();
                    }

                    cartAdapter.publishBonusVisibility(bonusProducts == null);
                });
    }

    /**
     * Falls back to the method saved in the cart. With a loaded list, the entry whose id equals
     * the cart's method id replaces both the selection and the stored item, so totals use the
     * loaded price. Needs cartAdapter to exist whenever both values are set.
     */
    private void syncShippingSelection() {
        if (selectedShipping == null) selectedShipping = ShoppingCart.getInstance().getShippingItem();
        if (selectedShipping != null && shippingItems != null) {
            for (ShippingItem shippingItem : shippingItems) {
                if (shippingItem.id == ShoppingCart.getInstance().getShippingItem().id) {
                    selectedShipping = shippingItem;
                    ShoppingCart.getInstance().setShippingItem(shippingItem);
                    break;
                }
            }

            cartAdapter.shippingItem = selectedShipping;
            cartAdapter.notifyItemChanged(cartAdapter.getItemCount() - 1);
        }
    }

    /**
     * E.g. a cart of 40.00 with 5.95 shipping gives 45.95 before formatting; without a method only
     * the cart total counts.
     */
    private void updateTotal() {
        if (cartAdapter == null) return;

        double total = ShoppingCart.getTotalPrice();
        if (selectedShipping != null) total += selectedShipping.price;
        cartAdapter.cartTotal = AppUtils.formatPrice(total);
        cartAdapter.notifyItemChanged(cartAdapter.getItemCount() - 1);
    }

    /**
     * The cart-page event is logged on every non-empty call, including after removals and bonus
     * choices.
     */
    private void updateCartVisibility() {
        if (ShoppingCart.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            btnCheckout.setVisibility(View.GONE);
            layoutEmptyCart.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            btnCheckout.setVisibility(View.VISIBLE);
            layoutEmptyCart.setVisibility(View.GONE);

            setupCartAdapter();
            AppsFlyerUtils.logCartPageOpen(ShoppingCart.getInstance().getCartId());
        }
    }

    @Override public void onMethodSelected(ShippingItem shippingItem) {
        selectedShipping = shippingItem;
        saveShippingAndRefresh();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 42 saves the returned method like a dialog choice. Request 300 only sets the
        // adapter's bonus field, which is null on RESULT_CANCELED; ShoppingCart is not touched.
        switch (requestCode) {
            case 42:
                if (resultCode == RESULT_OK) {
                    selectedShipping = data.getParcelableExtra("key_shipping");
                    saveShippingAndRefresh();
                }
                break;
            case 300:
                if (resultCode == RESULT_CANCELED) {
                    cartAdapter.bonusProduct = null;
                } else {
                    cartAdapter.bonusProduct = data.getParcelableExtra("KEY_PRODUCT");
                }
                break;
        }
    }

    /**
     * Preselects the cart's bonus. The callback stores the choice and refreshes visibility, then
     * drops the placeholder row when no bonus is chosen or adds a cart item built from the chosen
     * product.
     */
    public void onBonusClick(View view) {
        if (bonusProducts != null) {
            ShoppingCart cart = ShoppingCart.getInstance();

            BonusDialogFragment dialogFragment =
                    BonusDialogFragment.newInstance(bonusProducts, cart.getBonusProduct(), bonusProduct -> {
                        cart.setBonusProduct(bonusProduct);
                        updateCartVisibility();

                        if (bonusProduct == null) {
                            cartAdapter.removePlaceholder();
                            cart.setBonusProduct(null);
                        } else {
                            cartAdapter.addCartItem(CartItem.fromProductInfo(bonusProduct));
                        }
                    });
            dialogFragment.show(getSupportFragmentManager(), "AddFreeVitaminsDialog");
        }
    }

    /**
     * A null argument means the no-thanks entry was picked.
     */
    interface OnBonusSelectedListener {
        void onBonusSelected(ProductInfo productInfo);
    }

    /**
     * On success the server's cart id replaces the cart's own before CheckoutActivity opens with
     * the loaded shipping methods.
     */
    @OnClick void onCheckoutClick() {
        CartRequestBody requestBody = buildCartRequest();
        apiClient.subscribe(getApiService().createCart(requestBody),
                data -> {
                    ShoppingCart.getInstance().setCartId(data.cartId);
                    AppsFlyerUtils.logGoToCheckout(data.cartId);
                    Intent intent = new Intent(CartActivity.this, CheckoutActivity.class);
                    intent.putExtra("key_shipping", shippingItems);
                    startActivity(intent);
                });
    }

    @OnClick void onClickAddProduct() { onBackPressed(); }

    /**
     * Shows the list or the empty layout from the saved cart at once; network loads wait for
     * onResume.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        setTitle(R.string.shopping_cart);

        updateCartVisibility();
    }

    @Override protected void onPause() {
        super.onPause();
        RxBus.unregister(this);
    }

    public void onProceedShoppingClick(View view) { AppUtils.openMainActivity(); }

    /**
     * updateTotal and syncShippingSelection use stored values before the shipping load answers.
     */
    @Override protected void onResume() {
        super.onResume();

        if (!ShoppingCart.getItems().isEmpty()) loadShippingMethods();

        subscribeCartEvents();
        updateTotal();
        syncShippingSelection();

        ShoppingCart cart = ShoppingCart.getInstance();
        if (cart.loading) cart.refreshPrices(this);
    }

    /**
     * Opens the chooser with the loaded list and current selection; the choice comes back through
     * onMethodSelected.
     */
    public void onShippingClick(View view) {
        ShippingMethodDialog dialog = ShippingMethodDialog.newInstance(shippingItems, selectedShipping);
        dialog.show(getSupportFragmentManager(), "ShippingMethodDialog");
    }

    /**
     * The cart is persisted every time the screen stops.
     */
    @Override protected void onStop() {
        super.onStop();
        ShoppingCart.save();
    }

    /**
     * Swipes and the adapter's remove requests both go through removeCartItem.
     */
    @Override public void onItemSwiped(int position) { removeCartItem(position); }

    @Override public void onRemoveRequested(int position) { removeCartItem(position); }

    /**
     * Order: remove the item and animate it out, post the count, clear the bonus and its
     * placeholder, reload shipping for the new total and bonuses if they are shown, save, then
     * switch to the empty layout if nothing is left. pos must be a valid cart index.
     */
    public void removeCartItem(int pos) {
        lastRemovedItem = ShoppingCart.getItems().remove(pos);
        if (lastRemovedItem != null) AppsFlyerUtils.logRemoveFromCart(lastRemovedItem);

        cartAdapter.notifyItemRemoved(pos);

        RxBus.post(new IntOptions(ShoppingCart.getItemCount()));

        ShoppingCart.getInstance().setBonusProduct(null);

        cartAdapter.removePlaceholder();
        loadShippingMethods();
        loadBonuses(false);
        ShoppingCart.save();

        updateCartVisibility();
    }

    /**
     * Entry 0 is no-thanks and entry i + 1 is bonuses[i]. Offers and preselection travel in the
     * arguments; the listener is a plain field.
     */
    public static class BonusDialogFragment extends DialogFragment {

        public OnBonusSelectedListener listener;
        private ArrayList<ProductInfo> bonuses;

        /**
         * E.g. index 2 reports bonuses.get(1); index 0 reports null.
         */
        private void onBonusChosen(int which) {
            // A dialog recreated by the system has no listener, and a tap then only closes it.
            if (listener == null) {
                dismiss();
                return;
            }
            if (which == 0) {
                listener.onBonusSelected(null);
            } else {
                listener.onBonusSelected(bonuses.get(which - 1));
            }

            dismiss();
        }

        public static BonusDialogFragment newInstance(ArrayList<ProductInfo> bonuses,
                                                      ProductInfo selectedBonus,
                                                      OnBonusSelectedListener listener) {
            Bundle args = new Bundle();
            args.putParcelableArrayList("KEY_BONUSES", bonuses);
            args.putParcelable("KEY_BONUS", selectedBonus);

            BonusDialogFragment fragment = new BonusDialogFragment();
            fragment.setArguments(args);
            fragment.listener = listener;
            return fragment;
        }

        /**
         * Labels use each bonus's name, first dose name, first package name and price. Selection
         * stays 0 unless a bonus equals the cart's bonus, and if several do, the last one wins.
         * E.g. bonuses A and B with B chosen give three labels and selection 2. Each bonus needs a
         * dose with a package.
         */
        @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();

            bonuses = args.getParcelableArrayList("KEY_BONUSES");
            ProductInfo selectedBonus = args.getParcelable("KEY_BONUS");

            int selection = 0;
            String[] bonusStrings = new String[bonuses.size() + 1];
            bonusStrings[0] = getString(R.string.no_thank_you);

            for (int i = 0; i < bonuses.size(); i++) {
                ProductInfo bonus = bonuses.get(i);

                if (bonus.equals(selectedBonus)) selection = i + 1;

                bonusStrings[i + 1] = bonus.name + " " + bonus.doses.get(0).name + " x " +
                        bonus.doses.get(0).packages.get(0).packageName + " " +
                        AppUtils.formatPrice(bonus.doses.get(0).packages.get(0).price);
            }

            return new MaterialAlertDialogBuilder(requireContext(), R.style.RoundedCornersDialog)
                    .setTitle(getString(R.string.add_free_vitasmins))
                    .setSingleChoiceItems(bonusStrings,
                            selection,
                            (DialogInterface dialog, int which) -> onBonusChosen(which))
                    .create();
        }

        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Same RoundedCornersDialog style that the builder receives.
            setStyle(STYLE_NORMAL, R.style.RoundedCornersDialog);
        }
    }

}
