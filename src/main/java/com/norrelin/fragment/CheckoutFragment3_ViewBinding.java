/*
 * Assigns each view field of CheckoutFragment3 by id and attaches the listeners behind its
 * annotated handlers. Required lookups throw when a view is missing from the layout, so every
 * bound id must exist in fragment_checkout3. The expiration field gets both a debounced click
 * listener and a touch listener. The touch listener consumes events and calls performClick, which
 * reaches the click listener and opens the picker. The pay button passes its own view through, so
 * submitPayment can disable it while the order request runs.
 */
package com.norrelin.fragment;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import net.rxasap.R;

/**
 * Binds CheckoutFragment3's views and routes card-number text changes, expiration clicks and
 * touches, the coupon button and the pay button to its handlers.
 */
public class CheckoutFragment3_ViewBinding implements Unbinder {
    /**
     * Kept so the card number watcher can be referred to after construction.
     */
    private TextWatcher textWatcher;

    @SuppressLint("ClickableViewAccessibility")
    public CheckoutFragment3_ViewBinding(final CheckoutFragment3 target, View source) {
        target.tvFinalAmount = Utils.findRequiredViewAsType(source, R.id.tv_final_amount_value, "field 'tvFinalAmount'", TextView.class);
        target.spinnerMethods = Utils.findRequiredViewAsType(source, R.id.spinner_payment_type, "field 'spinnerMethods'", Spinner.class);
        target.llCardPaymentFields = Utils.findRequiredViewAsType(source, R.id.ll_card_payment_fields, "field 'llCardPaymentFields'", LinearLayout.class);
        target.llAchFields = Utils.findRequiredViewAsType(source, R.id.ll_ach_fields, "field 'llAchFields'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.et_card_number, "field 'etCardNumber' and method 'onCardNumberChanged'");
        target.etCardNumber = Utils.castView(view, R.id.et_card_number, "field 'etCardNumber'", EditText.class);
        // Only onTextChanged forwards; the before and after callbacks do nothing.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The EditText's text is an Editable, so the cast lets onCardNumberChanged insert
                // and delete dashes in place.
                target.onCardNumberChanged(Utils.castParam(s, "onTextChanged", 0, "onCardNumberChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        target.etCardNumberInput = Utils.findRequiredViewAsType(source, R.id.et_card_number_input, "field 'etCardNumberInput'", TextInputLayout.class);
        target.etCvv2 = Utils.findRequiredViewAsType(source, R.id.et_cvv2, "field 'etCvv2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.et_expiration_date, "field 'etExpirationDate', method 'onClickDate', and method 'onTouchDate'");
        target.etExpirationDate = Utils.castView(view, R.id.et_expiration_date, "field 'etExpirationDate'", EditText.class);
        // The debouncing listener collapses rapid repeated taps into one picker opening.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDate();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouchDate(event);
            }
        });
        target.etAchRoutingNumber = Utils.findRequiredViewAsType(source, R.id.et_routing_number, "field 'etAchRoutingNumber'", EditText.class);
        target.etAchAccountNumber = Utils.findRequiredViewAsType(source, R.id.et_account_number, "field 'etAchAccountNumber'", EditText.class);
        target.etDiscountCoupon = Utils.findRequiredViewAsType(source, R.id.et_discount_coupon, "field 'etDiscountCoupon'", EditText.class);
        // The coupon and pay buttons are only wired, not stored as fields.
        view = Utils.findRequiredView(source, R.id.btn_apply_coupon, "method 'onApplyCouponClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onApplyCouponClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next_step, "method 'onPayOrderClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing the button lets the fragment disable it during the request.
                target.onPayOrderClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
