/*
 * First checkout step: the user enters an email and phone number and picks a shipping method for
 * the cart. onViewCreated fills the fields from UserDataStore and shows the cart's stored shipping
 * item. A new method chosen in ShippingMethodDialog comes back through onShippingSelected, which
 * resends the cart. The next-step button checks both fields locally, then has the server check
 * them against the cart id. Only after that succeeds are the values stored and step 2 pushed onto
 * the back stack.
 */
package com.norrelin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrelin.App;
import com.norrelin.api.ApiRequestManager;
import com.norrelin.model.CartItem;
import com.norrelin.model.ShippingItem;
import com.norrelin.model.body.CartRequestBody;
import com.norrelin.model.response.ContactsCheckResponse;
import com.norrelin.session.ShoppingCart;
import com.norrelin.session.UserDataStore;
import com.norrelin.sheet.ShippingMethodDialog;
import com.norrelin.util.AppUtils;
import com.norrelin.util.AppsFlyerUtils;
import com.norrelin.util.FieldFocusListener;
import com.norrelin.util.ValidationUtils;

import net.rxasap.R;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.HttpException;

/**
 * Checkout: Step 1
 */
public class CheckoutFragment1 extends BaseProgressFragment
{
    /**
     * The shipping methods offered to the user, read from the arguments in onViewCreated and
     * handed to ShippingMethodDialog; null before onViewCreated runs.
     */
    private ArrayList<ShippingItem> shippingItems;

    @BindView(R.id.et_email) EditText etEmail;
    @BindView(R.id.et_phone_number) EditText etPhoneNumber;
    @BindView(R.id.tv_shipping_method) TextView tvShippingMethod;

    /**
     * The list travels in the fragment arguments under "KEY_SHIPPING", the key onViewCreated
     * reads, so it is restored when the framework recreates the fragment.
     */
    public static CheckoutFragment1 newInstance(ArrayList<ShippingItem> shippingItems) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_SHIPPING", shippingItems);
        CheckoutFragment1 fragment = new CheckoutFragment1();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_checkout1;
    }

    @Override
    public String getTitle() {
        return getString(R.string.step1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment must be built with newInstance, because otherwise getArguments() returns
        // null here.
        shippingItems = getArguments().getParcelableArrayList("KEY_SHIPPING");
        FieldFocusListener.attach(etEmail, "Email");
        FieldFocusListener.attach(etPhoneNumber, "PhoneNumber");
        etEmail.setText(UserDataStore.userData.email);
        etPhoneNumber.setText(UserDataStore.userData.phoneNumber);
        // The cart must already hold a shipping item, because showShipping reads its name and
        // price.
        showShipping(ShoppingCart.getInstance().getShippingItem());
    }

    /**
     * ShippingMethodDialog puts the choice into the cart only after this call, so it is set here
     * to be saved. The server prices the order with the cart's shipping method, so the cart is sent
     * again with the new one.
     */
    public void onShippingSelected(ShippingItem shippingItem) {
        ShoppingCart.getInstance().setShippingItem(shippingItem);
        ShoppingCart.save();
        showShipping(shippingItem);
        // The reply's cartId replaces the cart's id, so later calls such as checkContacts use the
        // id the server returned for the repriced cart.
        apiCallManager.execute(getApiService().createCart(buildCartRequest()),
                response -> ShoppingCart.getInstance().setCartId(response.cartId));
    }

    @OnClick(R.id.tv_shipping_method)
    void onShippingClick() {
        // The dialog gets both the offered methods and the cart's current one.
        ShippingMethodDialog dialog = ShippingMethodDialog.newInstance(shippingItems, ShoppingCart.getInstance().getShippingItem());
        dialog.show(getFragmentManager(), "ShippingMethodDialog");
    }

    @OnClick(R.id.btn_next_step)
    void onClickNextStep(View v) {
        // Moves focus off the field being edited before its text is validated and read.
        v.requestFocus();

        String email = etEmail.getText().toString().trim();
        // The text is trimmed first, so surrounding spaces do not fail the check, and
        // String.matches needs the whole text to match the platform email pattern.
        if (TextUtils.isEmpty(email) || !email.matches(Patterns.EMAIL_ADDRESS.pattern())) {
            etEmail.requestFocus();
            etEmail.setError(getString(R.string.not_valid_email));
            return;
        }
        // The phone needs at least 6 characters; on failure the method stops before any server
        // call.
        if (!ValidationUtils.validateMinLength(etPhoneNumber, 6, false)) {
            return;
        }

        String phone = etPhoneNumber.getText().toString().trim();
        // The entered values are stored only in the success callback, so contacts the server
        // refuses never overwrite the saved user data.
        apiCallManager.executeWithError(getApiService().checkContacts(ShoppingCart.getInstance().getCartId(), email, phone),
                response -> {
                    UserDataStore.userData.email = email;
                    UserDataStore.userData.phoneNumber = phone;
                    UserDataStore.saveUserData();
                    openCheckoutStep2();
                },
                this::showContactErrors);
    }

    /**
     * A 422 reply names the refused fields; their messages are shown on the fields. Any other
     * error goes to the usual dialog.
     */
    private void showContactErrors(Throwable error) throws IOException {
        // Errors without an HTTP status, such as a failed connection, and every status other than
        // 422 take the general path.
        if (!(error instanceof HttpException) || ((HttpException) error).code() != 422) {
            ApiRequestManager.handleError(error, this);
            return;
        }

        // An OkHttp error body can be read only once; reading it may throw IOException, which this
        // method passes on.
        ContactsCheckResponse response = App.getInstance().gson.fromJson(
                ((HttpException) error).response().errorBody().string(), ContactsCheckResponse.class);
        // Phone is checked before email, so when both are refused the email field ends up with
        // focus, since the later requestFocus wins.
        if (response.errors.phoneNumber != null) {
            etPhoneNumber.requestFocus();
            etPhoneNumber.setError(response.errors.phoneNumber);
        }
        if (response.errors.email != null) {
            etEmail.requestFocus();
            etEmail.setError(response.errors.email);
        }
    }

    private void showShipping(ShippingItem shippingItem) {
        // The label is the one ShippingMethodDialog lists: the name, two spaces, then the price.
        tvShippingMethod.setText(shippingItem.name + "  " + AppUtils.formatPrice(shippingItem.price));
    }

    /**
     * Builds the createCart body from the cart: its id, its shipping method id, and one product
     * entry per cart item. For example, a cart with two items yields two entries, each with that
     * item's package id, package price and quantity. The cart must hold a shipping item.
     */
    private CartRequestBody buildCartRequest() {
        CartRequestBody request = new CartRequestBody();
        request.cartId = ShoppingCart.getInstance().getCartId();
        request.shippingMethodId = ShoppingCart.getInstance().getShippingItem().id;

        for (CartItem item : ShoppingCart.getItems()) {
            CartRequestBody.ProductBody product = new CartRequestBody.ProductBody();
            product.packageId = item.packageItem.id;
            product.packagePrice = item.packageItem.price;
            product.packageQuantity = item.quantity;
            request.products.add(product);
        }

        return request;
    }

    private void openCheckoutStep2() {
        // The keyboard is hidden before the screen changes, so it does not stay open over step 2.
        AppUtils.hideKeyboard(getActivity());

        AppsFlyerUtils.logNextButton("Checkout2");
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Sets the enter, exit, pop-enter and pop-exit animations, so going back slides step 1 in
        // from the left.
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        // Step 2 replaces step 1 in the container under the tag "BaseFragment".
        transaction.replace(R.id.container, new CheckoutFragment2(), "BaseFragment");
        // The back stack entry lets the back button return to step 1 with its fields still filled.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
