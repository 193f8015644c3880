package com.norrelin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.norrelin.App;
import com.norrelin.ShopTestBase;
import com.norrelin.fragment.CheckoutFragment2;
import com.norrelin.fragment.CheckoutFragment3;
import com.norrelin.model.CartItem;
import com.norrelin.model.ProductInfo;
import com.norrelin.session.ShoppingCart;
import com.norrelin.session.UserDataStore;

import java.time.Duration;
import java.util.Calendar;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CheckoutTest extends ShopTestBase {

    @Test
    public void approvedCardOrderOpensTheOrderAndLogsIn() {
        CheckoutActivity checkout = reachPaymentStep("anna@example.com");
        payByCard(checkout, 0, "4111111111111111");

        OrderInfoActivity order = follow(checkout);
        TextView orderId = order.findViewById(R.id.orderId);
        assertTrue(orderId.getText().toString().matches("\\d+"));
        assertEquals("Approved", ((TextView) order.findViewById(R.id.orderStatus)).getText().toString());
        waitUntil(() -> !App.getCurrentUserId().isEmpty());
        waitUntil(() -> "Anna".equals(UserDataStore.userData.firstName));
        assertTrue(ShoppingCart.getItems().isEmpty());
    }

    @Test
    public void declinedCardShowsTheDeclineAndKeepsTheCart() {
        CheckoutActivity checkout = reachPaymentStep("bob@example.com");
        // Luhn-valid, but of a brand the payment service does not take.
        payByCard(checkout, 0, "6011111111111117");

        CheckoutSuccessActivity outcome = follow(checkout);
        assertEquals("Declined", outcome.getTitle().toString());
        assertTrue(visibleTexts(outcome.findViewById(android.R.id.content)).contains(outcome.getString(R.string.order_declined)));
        assertEquals(1, ShoppingCart.getItemCount());
        assertTrue(App.getCurrentUserId().isEmpty());
    }

    @Test
    public void cryptoOrderIsPendingWithItsPaymentDetails() {
        CheckoutActivity checkout = reachPaymentStep("cara@example.com");
        Spinner methods = checkout.findViewById(R.id.spinner_payment_type);
        methods.setSelection(indexOf(methods, "Bitcoin"));
        shadowOf(Looper.getMainLooper()).idle();
        checkout.findViewById(R.id.btn_next_step).performClick();
        waitUntil(checkout::isFinishing);

        OrderInfoActivity order = follow(checkout);
        assertEquals("Pending", ((TextView) order.findViewById(R.id.orderStatus)).getText().toString());
        assertTrue(order.findViewById(R.id.ll_crypto_payment_container).isShown());
        assertTrue(((TextView) order.findViewById(R.id.tv_crypto_amount)).getText().toString().endsWith(" BTC"));
    }

    static CheckoutActivity reachPaymentStep(String email) {
        ProductInfo.Package pack = new ProductInfo.Package();
        pack.id = 1011;
        pack.packageName = "60 softgels";
        pack.price = 8.9;
        CartItem item = new CartItem();
        item.id = 101;
        item.name = "Vitamin D3";
        item.dose = "1000 IU";
        item.price = 8.9;
        item.packageItem = pack;
        ShoppingCart.addItem(item);

        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitUntil(() -> ShoppingCart.getInstance().getShippingItem() != null);
        cart.findViewById(R.id.buttonCheckout).performClick();
        waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        CheckoutActivity checkout = follow(cart);

        ((EditText) checkout.findViewById(R.id.et_email)).setText(email);
        ((EditText) checkout.findViewById(R.id.et_phone_number)).setText("+1 555 0100");
        checkout.findViewById(R.id.btn_next_step).performClick();
        waitUntil(() -> step(checkout) instanceof CheckoutFragment2);

        ((EditText) checkout.findViewById(R.id.et_first_name)).setText("Anna");
        ((EditText) checkout.findViewById(R.id.et_last_name)).setText("Smith");
        ((EditText) checkout.findViewById(R.id.et_address)).setText("1 Main St");
        ((EditText) checkout.findViewById(R.id.et_city)).setText("Austin");
        ((EditText) checkout.findViewById(R.id.et_zip)).setText("73301");
        Spinner country = checkout.findViewById(R.id.spinner_country);
        waitUntil(() -> country.getAdapter() != null);
        country.setSelection(indexOf(country, "United States"));
        Spinner state = checkout.findViewById(R.id.spinner_state);
        waitUntil(() -> state.getAdapter() != null && indexOf(state, "Texas") >= 0);
        state.setSelection(indexOf(state, "Texas"));
        shadowOf(Looper.getMainLooper()).idle();
        checkout.findViewById(R.id.btn_next_step).performClick();
        waitUntil(() -> step(checkout) instanceof CheckoutFragment3);
        Spinner methods = checkout.findViewById(R.id.spinner_payment_type);
        waitUntil(() -> methods.getAdapter().getCount() > 0);
        return checkout;
    }

    static void payByCard(CheckoutActivity checkout, int method, String number) {
        ((Spinner) checkout.findViewById(R.id.spinner_payment_type)).setSelection(method);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) checkout.findViewById(R.id.et_card_number)).setText(number);
        ((EditText) checkout.findViewById(R.id.et_cvv2)).setText("123");
        checkout.findViewById(R.id.et_expiration_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("MonthYearPickerDialog");
        Dialog dialog = picker.getDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker_year)).setValue(Calendar.getInstance().get(Calendar.YEAR) + 2);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        checkout.findViewById(R.id.btn_next_step).performClick();
        waitUntil(checkout::isFinishing);
    }

    static Fragment step(CheckoutActivity checkout) {
        return checkout.getSupportFragmentManager().findFragmentByTag("BaseFragment");
    }

    static int indexOf(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }
}
