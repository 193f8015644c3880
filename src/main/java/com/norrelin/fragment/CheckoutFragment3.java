/*
 * Runs the third checkout step, where the shopper picks a payment method, enters card or ACH
 * details, applies a coupon and places the order. setupViews fills the method spinner from the
 * card list held by CheckoutActivity, polling every 500 ms until that list exists. A saved card
 * from the client's payment info may then prefill the form, and savedPaymentData marks that state.
 * Editing the number, picking an expiry or choosing another method clears the saved card.
 * submitPayment validates the active method, builds a CheckoutBody and on success opens the next
 * screen and finishes the activity.
 */
package com.norrelin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.widget.RxTextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.google.android.material.textfield.TextInputLayout;
import com.norrelin.App;
import com.norrelin.activity.CheckoutActivity;
import com.norrelin.activity.CheckoutSuccessActivity;
import com.norrelin.activity.LoginActivity;
import com.norrelin.activity.OrderInfoActivity;
import com.norrelin.adapter.GenericArrayAdapter;
import com.norrelin.api.ApiRequestManager;
import com.norrelin.model.ShippingItem;
import com.norrelin.model.UserDataModel;
import com.norrelin.model.body.CheckoutBody;
import com.norrelin.model.response.CardListResponse;
import com.norrelin.model.response.ClientPaymentInfoResponse;
import com.norrelin.model.response.PaymentSystem;
import com.norrelin.session.ShoppingCart;
import com.norrelin.session.UserDataStore;
import com.norrelin.util.AppUtils;
import com.norrelin.util.AppsFlyerUtils;
import com.norrelin.util.FieldFocusListener;
import com.norrelin.util.ValidationUtils;
import com.norrelin.widget.MonthYearPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.rxasap.R;

import org.apache.commons.validator.routines.checkdigit.LuhnCheckDigit;

/**
 * Field view references are assigned by CheckoutFragment3_ViewBinding, so they are only usable
 * between onViewCreated and view destruction.
 */
public class CheckoutFragment3 extends BaseProgressFragment {

    @BindView(R.id.tv_final_amount_value) TextView tvFinalAmount;

    @BindView(R.id.spinner_payment_type) Spinner spinnerMethods;

    @BindView(R.id.ll_card_payment_fields) LinearLayout llCardPaymentFields;

    @BindView(R.id.ll_ach_fields) LinearLayout llAchFields;

    @BindView(R.id.et_card_number) EditText etCardNumber;

    @BindView(R.id.et_card_number_input) TextInputLayout etCardNumberInput;

    @BindView(R.id.et_cvv2) EditText etCvv2;

    @BindView(R.id.et_expiration_date) EditText etExpirationDate;

    @BindView(R.id.et_routing_number) EditText etAchRoutingNumber;

    @BindView(R.id.et_account_number) EditText etAchAccountNumber;

    @BindView(R.id.et_discount_coupon) EditText etDiscountCoupon;

    /**
     * Holds the titles from cardListResponse in the same order, so a spinner position is also an
     * index into cardListResponse.paymentSystems.
     */
    private GenericArrayAdapter<String> paymentMethodAdapter;
    /**
     * Null until the spinner's first handled selection; submitPayment returns early while it is
     * null.
     */
    private PaymentSystem paymentSystem;
    /**
     * Both stay 0 until a date is picked. The month is 1-based, as the picker reports it.
     */
    private int expirationMonth;
    private int expirationYear;
    private CheckoutActivity checkoutActivity;
    /**
     * Non-null only while a saved card prefilled the form; submitPayment then sends its
     * paymentHash plus the typed CVV instead of card fields.
     */
    private ClientPaymentInfoResponse.Data savedPaymentData;
    private CardListResponse cardListResponse;
    /**
     * Set by selectPaymentMethod so the selection event caused by its own setSelection is
     * swallowed whole, without clearing the saved card or touching paymentSystem.
     */
    private boolean suppressNextSelection = false;
    private String billingMethod;
    /**
     * Turned off in loadCards so the first handled selection keeps a prefilled card; the listener
     * turns it back on for every later choice.
     */
    private boolean selectionClearsSavedPayment = true;
    private final Handler handler = new Handler();

    /**
     * The activity loads the card list on its own, so a null result reschedules this method after
     * 500 ms until data arrives. ACH titles are removed before the titles go to the adapter for
     * shoppers outside the US.
     */
    private void loadCards(final boolean isUs) {
        cardListResponse = checkoutActivity.getCardList();
        if (cardListResponse == null) {
            handler.postDelayed(() -> loadCards(isUs), 500);
            return;
        }
        if (!isUs) {
            cardListResponse.removeAch();
        }
        List<String> titles = cardListResponse.getTitles();
        paymentMethodAdapter.addAll(titles);
        paymentMethodAdapter.notifyDataSetChanged();

        selectionClearsSavedPayment = false;

        // Runs only after the adapter is filled, because selectPaymentMethod searches the
        // adapter's titles.
        applySavedPayment(checkoutActivity.getPaymentInfo());
    }

    /**
     * Lowercase brand codes accepted by applySavedPayment; the comparison ignores case.
     */
    String[] cardBrands = {
        "visa",
        "mastercard",
        "amex",
        "jcb",
        "dinersclub"
    };

    /**
     * Wires the spinner, key handling and CVV length, then starts loadCards. The global layout
     * listener runs once, removing itself, and gives the spinner the card number field's measured
     * height.
     */
    private void setupViews() {
        spinnerMethods.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                spinnerMethods.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int height = etCardNumber.getHeight();
                spinnerMethods.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
        });
        UserDataModel user = UserDataStore.userData;
        // With a separate billing address, either the billing or the shipping country being US
        // counts; otherwise only the shipping country does. isUs decides whether ACH stays in the
        // list.
        boolean isUs = user.isDiffBillingAddress
            ? user.countryBill.equals("US") || user.country.equals("US")
            : user.country.equals("US");

        showFinalAmount();

        paymentMethodAdapter = new GenericArrayAdapter<>(getActivity(), R.layout.re_simple_spinner_item, new ArrayList<>());
        paymentMethodAdapter.setDropDownViewResource(R.layout.spinner_drop_down_checked);
        spinnerMethods.setAdapter(paymentMethodAdapter);
        spinnerMethods.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (suppressNextSelection) {
                    suppressNextSelection = false;
                    return;
                }

                if (paymentMethodAdapter != null) {
                    paymentMethodAdapter.setSelectedPosition(position);
                }

                // Reads the entry at the same position, relying on the adapter and paymentSystems
                // sharing one order.
                paymentSystem = cardListResponse.paymentSystems.get(position);
                if (selectionClearsSavedPayment) {
                    clearSavedPayment(3);
                } else {
                    selectionClearsSavedPayment = true;
                }
                String value = (String) parent.getAdapter().getItem(position);
                AppsFlyerUtils.logFieldChange("BillingMethod", CheckoutFragment3.this.billingMethod, value);
                CheckoutFragment3.this.billingMethod = value;
                updatePaymentFields();
                // The hint shows a 15-digit mask for Amex prefixes and a 16-digit mask otherwise.
                etCardNumberInput.setHint(getContext().getString(isAmexCard() ? R.string.number_0000_0000_0000_000 : R.string.number_0000_0000_0000_0000));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Enter in the card number field opens the expiry picker through the date field's click
        // handler instead of moving focus.
        etCardNumber.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        etExpirationDate.performClick();
                        return true;
                    default:
                        break;
                }
            }

            return false;
        });

        loadCards(isUs);

        // Re-applies the CVV length limit on every card number change, so a change of the leading
        // digit takes effect at once.
        RxTextView.textChanges(etCardNumber)
           .subscribe(s -> updateCvvLength());
    }

    private void showFinalAmount() {
        ShippingItem shippingItem = ShoppingCart.getInstance().getShippingItem();
        // No shipping item counts as zero shipping.
        double shippingPrice = shippingItem != null ? shippingItem.price : 0d;

        tvFinalAmount.setText(AppUtils.formatPrice(ShoppingCart.getTotalPrice() + shippingPrice));
    }

    /**
     * Amex numbers start with 34 or 37; the check reads the raw text, dashes included.
     */
    private boolean isAmexCard() {
        return etCardNumber.getText().toString().startsWith("34") || etCardNumber.getText().toString().startsWith("37");
    }

    private boolean isKnownCardBrand(String brand) {
        for (String b : cardBrands) {
            if (brand.equalsIgnoreCase(b)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null means the activity has not loaded payment info yet, so the method retries every 500 ms.
     * Invalid info, cryptocurrency, ACH and any brand outside cardBrands leave the form untouched.
     */
    private void applySavedPayment(ClientPaymentInfoResponse clientPaymentInfoResponse) {
        if (clientPaymentInfoResponse == null) {
            handler.postDelayed(() -> this.applySavedPayment(checkoutActivity.getPaymentInfo()), 500);
            return;
        } else if (!clientPaymentInfoResponse.isValid()) {
            return;
        }

        if (clientPaymentInfoResponse.data.paymentMethod.equalsIgnoreCase("cryptocurrency")) {
            return;
        }

        if (clientPaymentInfoResponse.data.paymentMethod.equalsIgnoreCase("ach")) {
            return;
        }

        if (!isKnownCardBrand(clientPaymentInfoResponse.data.paymentMethod)) {
            return;
        }

        // Selecting the brand's spinner entry comes first so the listener does not run afterwards
        // with the saved card already in place.
        selectPaymentMethod(clientPaymentInfoResponse.data.paymentMethod);
        clientPaymentInfoResponse.data.paymentMethod = "Credit card";
        // setText fires onCardNumberChanged, which calls clearSavedPayment. savedPaymentData is
        // assigned only after both fields are filled so that call finds nothing to clear.
        etCardNumber.setText(clientPaymentInfoResponse.data.paymentCardNumber);
        etExpirationDate.setText(clientPaymentInfoResponse.data.getExpiry());
        this.savedPaymentData = clientPaymentInfoResponse.data;
    }

    /**
     * The code picks what to blank: 1 is a card number edit, 2 is a new expiry and 3 is a new
     * method. Only fields other than the one the user changed are reset.
     */
    private void clearSavedPayment(int field) {
        if (savedPaymentData == null) {
            return;
        }

        // Cleared before any setText, so the card number watcher that fires on those calls sees
        // null and returns instead of recursing.
        this.savedPaymentData = null;
        if (field == 1) {
            etCardNumber.setText(null);
            etExpirationDate.setText(null);
        }
        if (field == 2) {
            etCardNumber.setText(null);
        }
        if (field == 3) {
            etExpirationDate.setText(null);
            etCardNumber.setText(null);
        }
    }

    /**
     * Numbers starting with 3 allow a 4-character CVV and others 3. An empty number keeps whatever
     * limit was last set.
     */
    private void updateCvvLength() {
        String cardNumber = etCardNumber.getText().toString();
        if (!cardNumber.isEmpty()) {
            if (etCardNumber.getText().toString().startsWith("3")) {
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(4);
                etCvv2.setFilters(FilterArray);
            } else {
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(3);
                etCvv2.setFilters(FilterArray);
            }
        }
    }

    /**
     * Matches ignoring case and spaces, so a code "mastercard" would match a title "Master Card".
     */
    private void selectPaymentMethod(String code) {
        code = AppUtils.removeSpaces(code.toLowerCase());
        for (int i = 0; i < paymentMethodAdapter.getCount(); i++) {
            String title = AppUtils.removeSpaces(paymentMethodAdapter.getItem(i).toLowerCase());
            if (code.equals(title)) {
                // Selecting the item already selected fires no event, so nothing is to be consumed.
                suppressNextSelection = spinnerMethods.getSelectedItemPosition() != i;
                spinnerMethods.setSelection(i);
                break;
            }
        }
    }

    /**
     * Each failed check returns before the button is disabled, leaving it usable for another
     * attempt.
     */
    private void submitPayment(View nextStep) {
        CheckoutBody checkoutBody = new CheckoutBody();
        ShoppingCart shoppingCart = ShoppingCart.getInstance();
        checkoutBody.cartId = shoppingCart.getCartId();
        checkoutBody.discountCoupon = shoppingCart.getDiscountCoupon();
        checkoutBody.paymentHash = null;
        if (savedPaymentData != null) {
            // A saved card still needs a freshly typed CVV of at least 3 characters.
            if (!ValidationUtils.validateMinLength(etCvv2, 3, false)) {
                return;
            }

            checkoutBody.paymentHash = savedPaymentData.paymentHash;
            checkoutBody.cardCvc = etCvv2.getText().toString();
        } else {
            // No payment method is selected until the card list has loaded.
            if (paymentSystem == null) {
                return;
            }
            switch (paymentSystem.getPaymentType()) {
                case CARD:
                    // The length and Luhn checks run on digits only; "4111-1111-1111-1111" becomes
                    // 16 digits.
                    String cardNumber = etCardNumber.getText().toString().replaceAll(String.valueOf('-'), "");
                    if (cardNumber.length() < 13) {
                        etCardNumber.requestFocus();
                        etCardNumber.setError(getString(R.string.this_field_is_required) + " (min 13)");
                        return;
                    }

                    if (!LuhnCheckDigit.LUHN_CHECK_DIGIT.isValid(cardNumber)) {
                        etCardNumber.requestFocus();
                        etCardNumber.setError(getString(R.string.luhn_invalid_card_number));
                        return;
                    }

                    if (!ValidationUtils.validateMinLength(etCvv2, 3, false)) {
                        return;
                    }

                    // With expirationMonth 5 (May), Calendar.MONTH 5 is June, so the check
                    // compares now against June 1 of that year. An unpicked date has year 0, which
                    // is always past, and shows the required-field message.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, expirationYear);
                    calendar.set(Calendar.MONTH, expirationMonth);
                    // expirationMonth is 1-based, so this is the 1st of the month after the expiry.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                        etExpirationDate.setError(expirationYear > 0 ? getString(R.string.date_is_in_past) : getString(R.string.this_field_is_required));
                        etExpirationDate.requestFocus();
                        return;
                    }
                    checkoutBody.cardNumber = etCardNumber.getText().toString().replace("-", "");
                    checkoutBody.cardCvc = etCvv2.getText().toString();
                    checkoutBody.cardExpireYear = String.valueOf(expirationYear);
                    // Zero-pads the month, so 5 is sent as "05".
                    checkoutBody.cardExpireMonth = String.format("%02d", expirationMonth);
                    checkoutBody.paymentType = paymentSystem.getPaymentCode();
                    break;
                case ACH:
                    // ACH needs at least a 6-character account number and a 9-character routing
                    // number.
                    if (!ValidationUtils.validateMinLength(etAchAccountNumber, 6, false)) {
                        return;
                    }
                    if (!ValidationUtils.validateMinLength(etAchRoutingNumber, 9, false)) {
                        return;
                    }
                    checkoutBody.achAccount = etAchAccountNumber.getText().toString();
                    checkoutBody.achRouting = etAchRoutingNumber.getText().toString();
                    checkoutBody.paymentType = paymentSystem.getPaymentCode();
                    break;
                case CRYPTO:
                    // Crypto sends empty card fields, so only the payment code identifies the
                    // method.
                    checkoutBody.cardNumber = "";
                    checkoutBody.cardCvc = "";
                    checkoutBody.cardExpireYear = "";
                    checkoutBody.cardExpireMonth = "";
                    checkoutBody.paymentType = paymentSystem.getPaymentCode();
                    break;
            }
        }
        // The button is disabled until the reply, and the error callback enables it again.
        nextStep.setEnabled(false);

        apiCallManager.executeWithErrorHandler(getApiService().checkout(checkoutBody),
           response -> {
            // Any status other than "declined" signs the user in with the order id and opens
            // OrderInfoActivity with the serialized order info. A declined order opens
            // CheckoutSuccessActivity with the status. Both paths finish the checkout activity.
            if (!response.info.status.equals("declined")) {
                LoginActivity.autoLogin(getContext(), new ApiRequestManager(), UserDataStore.userData.email, response.info.orderId);
                Intent intent = new Intent(getContext(), OrderInfoActivity.class);
                intent.setAction("KEY_ORDER_CHECKOUT_ACTION");
                intent.putExtra("key_info", App.getInstance().gson.toJson(response.info));
                intent.putExtra("KEY_ORDER_STATE", response.info.status);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), CheckoutSuccessActivity.class);
                intent.putExtra("KEY_ORDER_STATE", response.info.status);
                startActivity(intent);
            }
            getActivity().finish();
        },
           error -> {
            nextStep.setEnabled(true);
            ApiRequestManager.handleError(error, this);
        });
    }

    /**
     * Shows only the field group for the chosen method. Crypto also empties the card fields so no
     * card data stays behind. The trim keeps an Amex number within 15 digits.
     */
    private void updatePaymentFields() {
        switch (paymentSystem.getPaymentType()) {
            case CARD:
                llAchFields.setVisibility(View.GONE);
                llCardPaymentFields.setVisibility(View.VISIBLE);
                break;
            case ACH:
                llCardPaymentFields.setVisibility(View.GONE);
                llAchFields.setVisibility(View.VISIBLE);
                break;
            case CRYPTO:
                llCardPaymentFields.setVisibility(View.GONE);
                llAchFields.setVisibility(View.GONE);
                etCardNumber.setText(null);
                etExpirationDate.setText(null);
                etCvv2.setText(null);
                break;
        }
        trimCardNumber();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_checkout3;
    }

    @Override
    public String getTitle() {
        return getString(R.string.step3);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The polling stops with the view; setupViews starts it again for a new one.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FieldFocusListener.attach(etCardNumber, "CardNumber");
        FieldFocusListener.attach(etCvv2, "Cvv2");
        FieldFocusListener.attach(etExpirationDate, "ExpirationDate");
        FieldFocusListener.attach(etAchRoutingNumber, "AchRoutingNumber");
        FieldFocusListener.attach(etAchAccountNumber, "AchAccountNumber");

        // Must precede setupViews, because loadCards and applySavedPayment read the card list and
        // payment info from this activity.
        checkoutActivity = (CheckoutActivity) getActivity();
        setupViews();
    }

    private void showExpirationPicker() {
        MonthYearPickerDialog dialog = MonthYearPickerDialog.newInstance(expirationMonth, expirationYear);
        dialog.setDateSetListener((v, year, monthOfYear, dayOfMonth) -> {
            // Runs before the date check, so a rejected pick still drops the saved card and its
            // number.
            clearSavedPayment(2);
            Calendar c = Calendar.getInstance();
            // monthOfYear is 1-based, so this is the 1st of the month after the chosen one, and a
            // card that expires this month is accepted.
            c.set(year, monthOfYear, 1);
            if (c.getTimeInMillis() < System.currentTimeMillis()) {
                Toast.makeText(getActivity(), R.string.the_date_must_be_in_future, Toast.LENGTH_SHORT).show();
                return;
            }

            expirationMonth = monthOfYear;
            expirationYear = year;
            // Shows the date unpadded, so month 5 appears as "5/" followed by the year.
            etExpirationDate.setText(monthOfYear + "/" + year);
            etExpirationDate.setError(null);
        });
        dialog.show(getFragmentManager(), "MonthYearPickerDialog");
    }

    @OnClick
    void onClickDate() {
        showExpirationPicker();
    }

    /**
     * Returning true for every event skips the field's own touch handling, so the keyboard does
     * not open. Only ACTION_DOWN opens the picker, through the click handler.
     */
    @OnTouch
    boolean onTouchDate(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        etExpirationDate.performClick();
        return true;
    }

    @OnClick
    void onPayOrderClick(View v) {
        // Takes focus from the field being edited before the keyboard is hidden and the form
        // validated.
        v.requestFocus();
        AppsFlyerUtils.logCustomEvent("click_pay_button");
        AppUtils.hideKeyboard(getActivity());
        submitPayment(v);
    }

    /**
     * A code the shop knows goes to the cart with its discount; an unknown one is shown as an
     * error and changes nothing.
     */
    @OnClick
    void onApplyCouponClick() {
        // checkCoupon resolves the typed text to a coupon code, which then fetches the discount.
        // The cart is saved before the total is redrawn.
        apiCallManager.runObservable(getApiService().checkCoupon(etDiscountCoupon.getText().toString()),
           coupon -> apiCallManager.runObservable(getApiService().getDiscount(coupon.data.coupon),
              response -> {
               ShoppingCart shoppingCart = ShoppingCart.getInstance();
               shoppingCart.setDiscountCoupon(coupon.data.coupon);
               shoppingCart.setDiscount(response.discount);
               ShoppingCart.save();
               showFinalAmount();
           }));
    }

    @SuppressWarnings("unused")
    @OnTextChanged(value = R.id.et_card_number, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onCardNumberChanged(Editable s) {
        // Any edit of the number, typed or set in code, drops a saved card and blanks the expiry.
        clearSavedPayment(1);
        trimCardNumber();

        // delete dash if ends with
        if (s.length() > 0 && (s.length() % 5 == 0) && '-' == s.charAt(s.length() - 1)) {
            s.delete(s.length() - 1, s.length());
        }

        //add dash
        char c = '-';
        if (s.length() > 0 && (s.length() % 5 == 0) && Character.isDigit(s.charAt(s.length() - 1)) && TextUtils.split(s.toString(), String.valueOf(c)).length <= 4) {
            s.insert(s.length() - 1, String.valueOf(c));
        }
    }

    /**
     * An Amex number with 16 digits is 19 characters with dashes, for example
     * "3712-3456-7890-1234". Cutting the last character leaves 15 digits, and the cursor then
     * moves to the end.
     */
    private void trimCardNumber() {
        if (isAmexCard() && etCardNumber.getText().length() >= 19) {
            etCardNumber.setText(etCardNumber.getText().subSequence(0, etCardNumber.getText().length() - 1));
            etCardNumber.setSelection(etCardNumber.length());
        }
    }

}
