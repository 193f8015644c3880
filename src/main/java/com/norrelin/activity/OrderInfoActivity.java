/*
 * Shows the details of one order and lets the user reorder it or finish a checkout. onCreate reads
 * the order from an intent extra or, if that is absent, loadOrderInfo fetches the order and its
 * tracking together. populateViews then fills each section (header, crypto payment, products,
 * coupon, shipping, tracking, payment, addresses) from the shared orderInfo and trackResponse
 * fields. In checkout mode (set by the intent action) the cart is reset, back is swallowed and
 * only the Done menu item leaves, restarting the main screen. onReorderClick rebuilds the cart
 * from the server's reorder data and opens the cart screen.
 */
package com.norrelin.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;

import com.google.android.material.button.MaterialButton;
import com.norrelin.App;
import com.norrelin.IntOptions;
import com.norrelin.RxBus;
import com.norrelin.session.ShoppingCart;
import com.norrelin.session.UserDataStore;
import com.norrelin.model.CartItem;
import com.norrelin.model.OrderInfo;
import com.norrelin.model.ProductInfo;
import com.norrelin.model.response.OrderTrackResponse;
import com.norrelin.model.response.ReorderResponse;
import com.norrelin.util.AppUtils;

import org.apache.commons.lang3.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.rxasap.R;

public class OrderInfoActivity extends BaseActivity {

    /**
     * Uses Locale.US so the AM/PM marker is always two Latin letters, which showTrackingInfo
     * relies on when it lowercases the last two characters.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("M/d/yyyy h:mm a", Locale.US);

    @BindView(R.id.orderId)
    TextView tvOrderId;
    @BindView(R.id.btn_reorder)
    Button btnReorder;

    /**
     * Comes from the parsed order when one was passed in, otherwise from the KEY_ORDER_ID extra;
     * it is the key for the getOrderInfo, getOrderTrack and reorder requests.
     */
    private String orderId;

    @BindView(R.id.btn_shipping_address)
    View btnShippingAddress;
    @BindView(R.id.iv_arrow_shipping_address)
    ImageView ivArrowShippingAddress;
    @BindView(R.id.ll_shipping_address_container)
    LinearLayout llShippingAddress;
    @BindView(R.id.tv_first_name)
    TextView tvFirstName;
    @BindView(R.id.tv_last_name)
    TextView tvLastName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_zip)
    TextView tvZip;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.ll_card_number)
    LinearLayout llCardNumber;
    @BindView(R.id.ll_statement)
    LinearLayout llStatement;
    @BindView(R.id.ll_shipping_status)
    LinearLayout llShippingStatus;
    @BindView(R.id.ll_tracking_number)
    LinearLayout llTrackingNumber;
    @BindView(R.id.ll_shipping_info_container)
    LinearLayout llShippingInfo;
    @BindView(R.id.orderStatus)
    TextView tvOrderStatus;
    @BindView(R.id.ll_discount_coupon)
    LinearLayout llDiscountCoupon;
    @BindView(R.id.tv_discount_coupon)
    TextView tvDiscountCoupon;

    @BindView(R.id.ll_products_container)
    LinearLayout llProductsContainer;
    @BindView(R.id.tv_statement)
    TextView tvStatement;
    @BindView(R.id.tv_payment_method)
    TextView tvPaymentMethod;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    @BindView(R.id.tv_shipping_method)
    TextView tvShippingMethod;
    @BindView(R.id.tv_shipping_cost)
    TextView tvShippingCost;
    @BindView(R.id.tv_total)
    TextView tvTotalCost;
    @BindView(R.id.tv_shipping_status)
    TextView tvShippingStatus;
    @BindView(R.id.tv_tracking_number)
    TextView tvTrackingNumber;
    @BindView(R.id.tv_tracking_site)
    TextView tvTrackingSite;
    @BindView(R.id.ll_tracking_info)
    LinearLayout llTrackingInfo;
    @BindView(R.id.ll_tracks_steps_container)
    LinearLayout llTrackingStepsContainer;
    @BindView(R.id.ll_crypto_payment_container)
    LinearLayout llCryptoPayment;
    @BindView(R.id.tv_crypto_wallet)
    TextView tvCryptoWallet;
    @BindView(R.id.tv_crypto_amount)
    TextView tvCryptoAmount;
    @BindView(R.id.btn_crypto_pay)
    MaterialButton btnCryptoPay;

    /**
     * Null until it is parsed in onCreate or set by loadOrderInfo's combiner; every show and fill
     * method reads it without a null check, so they may only run once it is set.
     */
    private OrderInfo orderInfo;
    /**
     * Stays null unless loadOrderInfo's tracking reply was successful, in which case
     * showTrackingInfo has data to draw.
     */
    private OrderTrackResponse trackResponse;
    /**
     * True only when the launching intent's action equals KEY_ORDER_CHECKOUT_ACTION; it changes
     * onCreate, back handling and the options menu.
     */
    private boolean isCheckoutMode;

    @BindView(R.id.btn_billing_address)
    View btnBillingAddress;
    @BindView(R.id.ll_billing_address_container)
    LinearLayout llBillingAddress;
    @BindView(R.id.iv_arrow_billing_address)
    ImageView ivArrowBillingAddress;
    @BindView(R.id.tv_first_name_billing)
    TextView tvFirstNameBilling;
    @BindView(R.id.tv_last_name_billing)
    TextView tvLastNameBilling;
    @BindView(R.id.tv_address_billing)
    TextView tvAddressBilling;
    @BindView(R.id.tv_city_billing)
    TextView tvCityBilling;
    @BindView(R.id.tv_zip_billing)
    TextView tvZipBilling;
    @BindView(R.id.tv_country_billing)
    TextView tvCountryBilling;
    @BindView(R.id.tv_state_billing)
    TextView tvStateBilling;

    /**
     * Leaves the billing views as they are when the order has no billing address; onReorderClick
     * later reads the country and state views filled here.
     */
    private void fillBillingAddress() {
        if (orderInfo.billingAddress != null) {
            tvFirstNameBilling.setText(orderInfo.billingAddress.firstName);
            tvLastNameBilling.setText(orderInfo.billingAddress.lastName);
            tvAddressBilling.setText(orderInfo.billingAddress.address);
            tvCityBilling.setText(orderInfo.billingAddress.city);
            tvCountryBilling.setText(orderInfo.billingAddress.country);
            tvStateBilling.setText(orderInfo.billingAddress.state);
            tvZipBilling.setText(orderInfo.billingAddress.zip);
        }
    }

    /**
     * Both the sentence template and the inserted word depend on isUsed(), so a used coupon yields
     * the used template with the used word and vice versa; Html.fromHtml renders any markup in the
     * string resource.
     */
    private void showDiscountCoupon() {
        if (orderInfo.issueCoupon != null) {
            llDiscountCoupon.setVisibility(View.VISIBLE);
            final int couponUsedStringResId = orderInfo.issueCoupon.isUsed()
                    ? R.string.discount_coupon_order_info_used
                    : R.string.discount_coupon_order_info_unused;
            final int wordUsedStringResId = orderInfo.issueCoupon.isUsed()
                    ? R.string.used
                    : R.string.unused;
            final Spanned couponText = Html.fromHtml(
                    getString(couponUsedStringResId,
                            orderInfo.issueCoupon.code,
                            getString(wordUsedStringResId)
                    ));
            tvDiscountCoupon.setText(couponText);
        }
    }

    /**
     * Turns one reorder product into a cart line using only the first package of its dose.
     * Example: package price 60, quantity 3, discount 20 gives 60 / 3 = 20, then 20 / (80 * 0.01)
     * = 25 as the unit price; with discount 0 the price is just 20.
     */
    private CartItem buildCartItem(final ReorderResponse.Product product) {
        CartItem cartItem = new CartItem();
        cartItem.id = product.id;
        cartItem.quantity = product.selectedQuantity;
        cartItem.name = product.name;
        // Unit price; with a discount the package price is scaled back to the undiscounted value
        cartItem.price = orderInfo.discount == 0
                ? product.doses.packages.get(0).price / product.selectedQuantity
                : (product.doses.packages.get(0).price / product.selectedQuantity) / ((100 - orderInfo.discount) * 0.01);
        cartItem.thumb = product.image;
        cartItem.dose = product.doses.name;
        // Copies the first package's fields into a ProductInfo.Package so the cart item carries
        // package data in the type the cart uses.
        final ReorderResponse.Package productPackage = product.doses.packages.get(0);
        ProductInfo.Package responsePackageInfo = new ProductInfo.Package();
        responsePackageInfo.id = productPackage.id;
        responsePackageInfo.packageName = productPackage.packageName;
        responsePackageInfo.price = productPackage.price;
        responsePackageInfo.pricePerDose = productPackage.pricePerDose;
        cartItem.packageItem = responsePackageInfo;
        return cartItem;
    }

    /**
     * The crypto section is shown only when the payment has a code, an address and a sum, and the
     * KEY_ORDER_STATE extra matches the pending string ignoring case; any missing part leaves it
     * hidden.
     */
    private void showCryptoPayment() {
        if (
                orderInfo.payment == null
                        || orderInfo.payment.cryptocurrencyCode == null
                        || orderInfo.payment.cryptocurrencyAddress == null
                        || orderInfo.payment.cryptocurrencySum == null
                        || !getIntent().getStringExtra("KEY_ORDER_STATE").equalsIgnoreCase(getString(R.string.pending))
        ) return;
        llCryptoPayment.setVisibility(View.VISIBLE);
        tvCryptoWallet.setText(orderInfo.payment.cryptocurrencyAddress);
        // Shows the sum followed by the currency code, for example "0.5" and "BTC" become "0.5
        // BTC".
        tvCryptoAmount.setText(orderInfo.payment.cryptocurrencySum + " " + orderInfo.payment.cryptocurrencyCode);
        // The pay button appears only when a non-empty link exists and at least one activity can
        // open it as a default VIEW target.
        if (orderInfo.payment.cryptocurrencyPaymentLink != null && !orderInfo.payment.cryptocurrencyPaymentLink.isEmpty()) {
            final Intent payIntent = new Intent(Intent.ACTION_VIEW);
            payIntent.setData(Uri.parse(orderInfo.payment.cryptocurrencyPaymentLink));
            final PackageManager packageManager = getPackageManager();
            List activities = packageManager.queryIntentActivities(payIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            boolean isIntentSafe = activities.size() > 0;
            if (isIntentSafe) {
                btnCryptoPay.setVisibility(View.VISIBLE);
                btnCryptoPay.setOnClickListener(view -> {
                    // The handler can still be missing at click time, so the failure is caught, a
                    // toast explains it and the button is hidden.
                    try {
                        startActivity(payIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "You don`t have application to perform this action", Toast.LENGTH_LONG).show();
                        btnCryptoPay.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * The scroll view is made visible only after every section has been filled. onReorderClick
     * later reads the country and state text that the address steps write.
     */
    private void populateViews() {
        showOrderHeader();
        showCryptoPayment();
        showProductsAndCosts();
        showDiscountCoupon();
        showShippingInfo();
        showTrackingInfo();
        showPaymentInfo();
        fillShippingAddress();
        fillBillingAddress();
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Header shows the order id and the colored status; the statement row appears only for a
     * non-empty statement.
     */
    private void showOrderHeader() {
        tvOrderId.setText(orderId);
        applyOrderStatusColor();
        if (orderInfo.statement != null && !orderInfo.statement.isEmpty()) {
            llStatement.setVisibility(View.VISIBLE);
            tvStatement.setText(orderInfo.statement);
        }
    }

    private void showPaymentInfo() {
        if (orderInfo.payment != null) {
            tvPaymentMethod.setText(orderInfo.payment.method);
            tvCardNumber.setText(orderInfo.payment.cardNumber);
            // A number that is only the masked prefix with no trailing digits is treated as absent
            // and its row is hidden.
            if (orderInfo.payment.cardNumber.equals("**** **** **** ")) {
                llCardNumber.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds one inflated row per product, labelled with name and package separated by three spaces;
     * the price is the currency prefix joined with String.valueOf, unlike the shipping and total
     * fields, which go through AppUtils.formatPriceWithCurrency.
     */
    private void showProductsAndCosts() {
        for (OrderInfo.Product p : orderInfo.products) {
            View llProduct = getLayoutInflater().inflate(R.layout.item_product, llProductsContainer, false);
            ((TextView) llProduct.findViewById(R.id.tv_info)).setText(p.name + "   " + p.packageName);
            ((TextView) llProduct.findViewById(R.id.tv_currency)).setText(orderInfo.currency + String.valueOf(p.price));
            llProductsContainer.addView(llProduct);
        }
        if (orderInfo.shipping != null) {
            final int shippingMethod = orderInfo.shipping.shippingMethod;
            // Method 1 maps to airmail and 2 to trackable; any other value leaves the method text
            // unchanged, but the cost is still set.
            if (shippingMethod == 1) {
                tvShippingMethod.setText(R.string.airmail_service);
            } else if (shippingMethod == 2) {
                tvShippingMethod.setText(R.string.trackable_service);
            }
            tvShippingCost.setText(AppUtils.formatPriceWithCurrency(orderInfo.shipping.price, orderInfo.currency));
        }
        // The total is set even when the order has no shipping block.
        tvTotalCost.setText(AppUtils.formatPriceWithCurrency(orderInfo.totalPrice, orderInfo.currency));
    }

    /**
     * Same field-by-field copy as fillBillingAddress, from the shipping address; skipped when the
     * address is null.
     */
    private void fillShippingAddress() {
        if (orderInfo.shippingAdress != null) {
            tvFirstName.setText(orderInfo.shippingAdress.firstName);
            tvLastName.setText(orderInfo.shippingAdress.lastName);
            tvAddress.setText(orderInfo.shippingAdress.address);
            tvCity.setText(orderInfo.shippingAdress.city);
            tvCountry.setText(orderInfo.shippingAdress.country);
            tvState.setText(orderInfo.shippingAdress.state);
            tvZip.setText(orderInfo.shippingAdress.zip);
        }
    }

    /**
     * Like showProductsAndCosts, this shows nothing for an order without `orderInfo.shipping`.
     */
    private void showShippingInfo() {
        if (orderInfo.shipping == null) return;
        updateShippingVisibility();
        tvShippingStatus.setText(orderInfo.shipping.status);
        if (orderInfo.shipping.trackingNumber != null) {
            // Slash-separated tracking numbers are shown as a comma list, for example "A1/B2"
            // becomes "A1, B2".
            tvTrackingNumber.setText(orderInfo.shipping.trackingNumber.replaceAll("/", ", "));
        }
    }

    /**
     * Does nothing without a tracking response; the tracking block becomes visible if there is at
     * least one destination or a non-empty tracking site.
     */
    private void showTrackingInfo() {
        if (trackResponse != null) {
            if (trackResponse.data.destinations != null && trackResponse.data.destinations.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(this);
                List<OrderTrackResponse.Data.Destination> destinations = trackResponse.data.destinations;

                for (int i = 0; i < destinations.size(); i++) {
                    OrderTrackResponse.Data.Destination destination = destinations.get(i);
                    LinearLayout step = (LinearLayout) inflater.inflate(R.layout.item_track_middle, llTrackingStepsContainer, false);
                    // Each destination date is parsed, formatted with DATE_FORMAT, and its
                    // trailing two-letter marker is lowercased, so "4:05 PM" is shown as "4:05
                    // pm".
                    Calendar cal = AppUtils.parseDate(destination.date);
                    String date = DATE_FORMAT.format(cal.getTime());
                    String meridiem = date.substring(date.length() - 2);
                    ((TextView) step.findViewById(R.id.tv_date)).setText(date.replace(meridiem, meridiem.toLowerCase()));
                    ((TextView) step.findViewById(R.id.tv_status)).setText(destination.status);
                    ((TextView) step.findViewById(R.id.tv_address)).setText(destination.address);
                    llTrackingStepsContainer.addView(step);
                }
                // Made visible after all steps are added, and again below for the site, so either
                // source alone shows the block.
                llTrackingInfo.setVisibility(View.VISIBLE);
            }
            // The site text is shown independently of whether any destinations exist.
            if (trackResponse.data.trackingSite != null && !trackResponse.data.trackingSite.isEmpty()) {
                tvTrackingSite.setText(trackResponse.data.trackingSite);
                llTrackingInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requires orderInfo.shipping to be non-null; it is only called from showShippingInfo after
     * that check. Status and tracking number each count as present only when non-null and
     * non-empty.
     */
    public void updateShippingVisibility() {
        if (orderInfo.shipping.status != null
                && !orderInfo.shipping.status.isEmpty()
                && orderInfo.shipping.trackingNumber != null
                && !orderInfo.shipping.trackingNumber.isEmpty()) {
            // Both present: the container plus the status and tracking rows are shown.
            llShippingInfo.setVisibility(View.VISIBLE);
            llShippingStatus.setVisibility(View.VISIBLE);
            llTrackingNumber.setVisibility(View.VISIBLE);
        } else if ((orderInfo.shipping.status == null || orderInfo.shipping.status.isEmpty())
                && orderInfo.shipping.trackingNumber != null && !orderInfo.shipping.trackingNumber.isEmpty()) {
            // Tracking number only: the container and the tracking row are shown, the status row
            // is left as it was.
            llShippingInfo.setVisibility(View.VISIBLE);
            llTrackingNumber.setVisibility(View.VISIBLE);
        } else if (orderInfo.shipping.status != null
                && !orderInfo.shipping.status.isEmpty()
                && (orderInfo.shipping.trackingNumber == null || orderInfo.shipping.trackingNumber.isEmpty())) {
            // Status only: the container and the status row are shown; when neither is present no
            // visibility changes.
            llShippingInfo.setVisibility(View.VISIBLE);
            llShippingStatus.setVisibility(View.VISIBLE);
        }
    }

    @OnClick
    void onBillingAddressClick() {
        // The current visibility decides both the arrow rotation and whether the section collapses
        // or expands.
        boolean isVisible = llBillingAddress.getVisibility() == View.VISIBLE;
        AppUtils.rotateArrow(isVisible, ivArrowBillingAddress);
        if (isVisible) {
            llBillingAddress.setVisibility(View.GONE);
        } else {
            llBillingAddress.setVisibility(View.VISIBLE);
            // After expanding, the scroll to the bottom is posted 250 ms later so that the newly
            // shown section is in the layout when fullScroll runs.
            llBillingAddress.postDelayed(() -> scrollView.fullScroll(View.FOCUS_DOWN), 250);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        // When the key_info extra is absent, Gson returns null and the order must be fetched by id
        // instead.
        orderInfo = App.getInstance().gson.fromJson(getIntent().getStringExtra("key_info"), OrderInfo.class);
        orderId = orderInfo != null ? orderInfo.orderId : getIntent().getStringExtra("KEY_ORDER_ID");
        setTitle("ID: " + orderId);
        final String action = getIntent().getAction();
        if (action != null) {
            // isCheckoutMode stays false when the intent has no action.
            isCheckoutMode = action.equals("KEY_ORDER_CHECKOUT_ACTION");
        }
        // Checkout mode empties the cart, hides reorder, billing and shipping info, forces the
        // shipping address open and fixed, and removes up navigation so Done is the only way out.
        if (isCheckoutMode) {
            ShoppingCart.reset();
            llShippingInfo.setVisibility(View.GONE);
            btnReorder.setVisibility(View.GONE);
            btnBillingAddress.setVisibility(View.GONE);
            llShippingAddress.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.VISIBLE);
            // Removing the listener and hiding the arrow keep the shipping address from being
            // collapsed in this mode.
            btnShippingAddress.setOnClickListener(null);
            ivArrowShippingAddress.setVisibility(View.GONE);
            AppUtils.rotateArrow(true, ivArrowShippingAddress);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            // In checkout mode no request is made, so the sections are filled only if the order
            // came with the intent.
            if (orderInfo != null) {
                populateViews();
            }
        } else {
            // Outside checkout mode a missing order triggers the network load, which fills the
            // views when it completes.
            if (orderInfo == null) {
                loadOrderInfo();
            } else {
                populateViews();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In checkout mode the back press is ignored, so the user cannot return into the finished
        // checkout flow.
        if (!isCheckoutMode) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The Done item exists only in checkout mode; onOptionsItemSelected handles its id.
        if (isCheckoutMode) {
            getMenuInflater().inflate(R.menu.menu_done, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            Intent main = new Intent(this, NewMainActivity.class);
            // NEW_TASK with CLEAR_TASK discards the current task, including this activity, and
            // KEY_START_MY_ORDERS asks the main screen to open the orders list.
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            main.putExtra("KEY_START_MY_ORDERS", true);
            startActivity(main);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick
    void onReorderClick() {
        // The cart is emptied before the request, so it remains empty if the reorder returns no
        // products.
        ShoppingCart.reset();
        // zip waits for both the reorder data and the country map and hands them to the combiner
        // together, which builds the cart and maps countries.
        apiClient.execute(Observable.zip(
                BaseActivity.getApiService().reorder(orderId),
                BaseActivity.getApiService().getCountries(),
                (reorderResponse, countries) -> {
                    final List<ReorderResponse.Product> products = reorderResponse.products;
                    if (products == null || products.isEmpty()) {
                        AppUtils.showInfoDialog(getFragmentManager(), getString(R.string.product_disabled), null);
                        // The combiner's return value is not used; the result callback passed to
                        // apiClient.execute does nothing with it.
                        return "";
                    }
                    final ArrayList<CartItem> cartItems = new ArrayList<>();
                    // A cart line whose computed price is 0 is also registered as the bonus
                    // product.
                    for (ReorderResponse.Product product : products) {
                        final CartItem cartItem = buildCartItem(product);
                        cartItems.add(cartItem);
                        if (cartItem.price == 0) {
                            ShoppingCart.getInstance().setBonusProduct(cartItem.toProductInfo());
                        }
                    }
                    // The full list replaces the cart contents, is saved, and the new item count
                    // is posted on RxBus.
                    ShoppingCart.getInstance().setItems(cartItems);
                    ShoppingCart.save();
                    RxBus.post(new IntOptions(ShoppingCart.getItemCount()));
                    // The map's values are compared case-insensitively with the displayed country
                    // names; on a match the key is stored as the country with the shown state.
                    // Countries with no match leave the user data unchanged.
                    for (Map.Entry<String, String> entry : countries.entrySet()) {
                        if (entry.getValue().equalsIgnoreCase(tvCountry.getText().toString())) {
                            UserDataStore.userData.country = entry.getKey();
                            UserDataStore.userData.state = tvState.getText().toString();
                        }
                        if (entry.getValue().equalsIgnoreCase(tvCountryBilling.getText().toString())) {
                            UserDataStore.userData.countryBill = entry.getKey();
                            UserDataStore.userData.stateBill = tvStateBilling.getText().toString();
                        }
                    }

                    // Opens the cart with the order's shipping method; this reads
                    // orderInfo.shipping without a null check.
                    startActivity(new Intent(this, CartActivity.class)
                            .putExtra("EXTRA_SHIPPING_METHOD", orderInfo.shipping.shippingMethod));
                    return "";
                }
        ), s -> {

        });
    }

    /**
     * Same toggle as onBillingAddressClick, applied to the shipping address section and its arrow.
     */
    @OnClick
    void onShippingAddressClick() {
        boolean isVisible = llShippingAddress.getVisibility() == View.VISIBLE;
        AppUtils.rotateArrow(isVisible, ivArrowShippingAddress);
        if (isVisible) {
            llShippingAddress.setVisibility(View.GONE);
        } else {
            llShippingAddress.setVisibility(View.VISIBLE);
            llShippingAddress.postDelayed(() -> scrollView.fullScroll(View.FOCUS_DOWN), 250);
        }
    }

    /**
     * The KEY_ORDER_STATE extra is matched case-insensitively against the approved, pending, and
     * declined or cancel strings, each giving its own color; other states keep the default color.
     * The text shown is the state with its first letter capitalized.
     */
    public void applyOrderStatusColor() {
        final String orderState = getIntent().getStringExtra("KEY_ORDER_STATE");
        if (orderState.equalsIgnoreCase(getString(R.string.approved))) {
            tvOrderStatus.setTextColor(Color.parseColor("#2f7d32"));
        } else if (orderState.equalsIgnoreCase(getString(R.string.pending))) {
            tvOrderStatus.setTextColor(Color.parseColor("#4758b6"));
        } else if (orderState.equalsIgnoreCase(getString(R.string.declined))
                || orderState.equalsIgnoreCase(getString(R.string.cancel))) {
            tvOrderStatus.setTextColor(Color.parseColor("#fd3b31"));
        }
        tvOrderStatus.setText(StringUtils.capitalize(orderState));
    }

    /**
     * Fetches the order and its tracking in parallel and fills the views only when both have
     * arrived.
     */
    public void loadOrderInfo() {
        apiClient.execute(
                Observable.zip(
                        BaseActivity.getApiService().getOrderInfo(orderId),
                        BaseActivity.getApiService().getOrderTrack(orderId),
                        (orderInfo, trackReply) -> {
                            // The lambda's orderInfo parameter shadows the field, so this assigns
                            // the fetched order to the field.
                            this.orderInfo = orderInfo;
                            // A failed tracking reply is not an error here; trackResponse stays
                            // null and the tracking block stays hidden.
                            if (trackReply.isSuccessful()) {
                                trackResponse = trackReply.body();
                            }
                            return " ";
                        }
                ),
                result -> {
                    // The reorder button is shown only on this path, after the fetched order has
                    // been displayed.
                    populateViews();
                    btnReorder.setVisibility(View.VISIBLE);
                }
        );
    }


}
