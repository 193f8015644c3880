/*
 * Drives CheckoutActivity through its three steps against the API server: contacts, then the
 * address step (CheckoutFragment2), then payment (CheckoutFragment3), after which the activity
 * finishes and starts the order or outcome screen. openCheckout puts one Vitamin D3 pack in the
 * static ShoppingCart and taps Checkout on CartActivity; fillContacts, reachPaymentStep and
 * payByCard each build on the previous helper. The tests share static state through ShoppingCart,
 * UserDataStore and App's current user, and they assert on how card payment, decline, crypto,
 * coupons, shipping reach and state loading change it. The click helper idles the main looper
 * around every tap.
 */
package com.norrelin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.norrelin.App;
import com.norrelin.ShopTestBase;
import com.norrelin.api.ApiService;
import com.norrelin.fragment.CheckoutFragment2;
import com.norrelin.fragment.CheckoutFragment3;
import com.norrelin.model.CartItem;
import com.norrelin.model.ProductInfo;
import com.norrelin.session.ShoppingCart;
import com.norrelin.session.UserDataStore;
import com.norrelin.widget.MonthYearPickerDialog;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CheckoutTest extends ShopTestBase {

    @Test
    public void approvedCardOrderLogsInAndSavesTheCard() {
        // Reaches the payment step with this email and the fixed Anna Smith, Austin, Texas
        // address.
        CheckoutActivity checkout = reachPaymentStep("anna@example.com");
        payByCard(checkout, "4111111111111111");

        OrderInfoActivity order = follow(checkout);
        TextView orderId = order.findViewById(R.id.orderId);
        // The order id must be all digits; the second order's id is later parsed and compared as
        // an int.
        assertTrue(orderId.getText().toString().matches("\\d+"));
        assertEquals("Approved", ((TextView) order.findViewById(R.id.orderStatus)).getText().toString());
        // Login happens after the order screen shows, so both the user id and the first name from
        // the address step are awaited, not read at once.
        waitUntil(() -> !App.getCurrentUserId().isEmpty());
        waitUntil(() -> "Anna".equals(UserDataStore.userData.firstName));
        // An approved order empties the cart, which lets the next reachPaymentStep start from a
        // cart with the single pack again.
        assertTrue(ShoppingCart.getItems().isEmpty());

        // The next order offers the saved card and asks only for its CVC.
        CheckoutActivity again = reachPaymentStep("anna@example.com");
        EditText number = again.findViewById(R.id.et_card_number);
        // The saved card fills the number field asynchronously; only its last four digits are
        // compared.
        waitUntil(() -> number.getText().toString().endsWith("1111"));
        ((EditText) again.findViewById(R.id.et_cvv2)).setText("321");
        click(again, R.id.btn_next_step);
        // The button is disabled right after the tap, so a second tap cannot place a second order
        // while the first is in flight.
        assertFalse("one tap, one order", again.findViewById(R.id.btn_next_step).isEnabled());
        waitUntil(again::isFinishing);
        OrderInfoActivity second = follow(again);
        assertEquals("Approved", ((TextView) second.findViewById(R.id.orderStatus)).getText().toString());
        // Compared as integers, so "10" ranks above "9".
        assertTrue(Integer.parseInt(((TextView) second.findViewById(R.id.orderId)).getText().toString())
                > Integer.parseInt(orderId.getText().toString()));
    }

    @Test
    public void declinedCardShowsTheDeclineAndKeepsTheCart() {
        CheckoutActivity checkout = reachPaymentStep("bob@example.com");
        // Luhn-valid, but of a brand the payment service does not take.
        payByCard(checkout, "6011111111111117");

        // A decline goes to CheckoutSuccessActivity rather than OrderInfoActivity, with the
        // outcome in its title.
        CheckoutSuccessActivity outcome = follow(checkout);
        assertEquals("Declined", outcome.getTitle().toString());
        assertTrue(visibleTexts(outcome.findViewById(android.R.id.content)).contains(outcome.getString(R.string.order_declined)));
        // The pack stays in the cart and no user is logged in after a decline.
        assertEquals(1, ShoppingCart.getItemCount());
        assertTrue(App.getCurrentUserId().isEmpty());
    }

    @Test
    public void cryptoOrderIsPendingWithItsPaymentDetails() {
        CheckoutActivity checkout = reachPaymentStep("cara@example.com");
        Spinner methods = checkout.findViewById(R.id.spinner_payment_type);
        // The method is picked by its label; no card fields are filled for this method.
        methods.setSelection(indexOf(methods, "Bitcoin"));
        click(checkout, R.id.btn_next_step);
        waitUntil(checkout::isFinishing);

        OrderInfoActivity order = follow(checkout);
        assertEquals("Pending", ((TextView) order.findViewById(R.id.orderStatus)).getText().toString());
        // Only the crypto container and its amount in BTC are checked; there is no card status
        // here.
        assertTrue(order.findViewById(R.id.ll_crypto_payment_container).isShown());
        assertTrue(((TextView) order.findViewById(R.id.tv_crypto_amount)).getText().toString().endsWith(" BTC"));
    }

    @Test
    public void cardChecksStopThePaymentUntilTheCardIsValid() {
        CheckoutActivity checkout = reachPaymentStep("dora@example.com");
        EditText number = checkout.findViewById(R.id.et_card_number);
        EditText expiry = checkout.findViewById(R.id.et_expiration_date);
        ((EditText) checkout.findViewById(R.id.et_cvv2)).setText("123");
        // Twelve digits, one short of the 13 named in the error text.
        number.setText("411111111111");
        click(checkout, R.id.btn_next_step);
        assertEquals(checkout.getString(R.string.this_field_is_required) + " (min 13)", number.getError().toString());
        // Sixteen digits, so the length check passes, but the Luhn check fails.
        number.setText("4111111111111112");
        click(checkout, R.id.btn_next_step);
        assertEquals(checkout.getString(R.string.luhn_invalid_card_number), number.getError().toString());
        // With a valid number and the CVC already set, the empty expiry is what carries the error.
        number.setText("4111111111111111");
        click(checkout, R.id.btn_next_step);
        assertEquals(checkout.getString(R.string.this_field_is_required), expiry.getError().toString());
        // No payment was attempted, since the activity is still running.
        assertFalse(checkout.isFinishing());

        // A picker that a rotation recreates has no listener, and its OK only closes it.
        MonthYearPickerDialog.newInstance(0, 0).show(checkout.getSupportFragmentManager(), "Recreated");
        // Runs the show transaction at once so findFragmentByTag can find the dialog in the next
        // statement.
        checkout.getSupportFragmentManager().executePendingTransactions();
        ((AlertDialog) ((DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("Recreated")).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The OK on the listener-less picker leaves the expiry field empty.
        assertEquals("", expiry.getText().toString());

        // A card is good through its month: the current month is taken.
        Calendar now = Calendar.getInstance();
        // Only the year is set, so the month is the one the picker starts on; Calendar.MONTH is
        // zero-based, so in March it is 2 and the field reads "3/" followed by the year.
        pickExpiry(checkout, now.get(Calendar.YEAR));
        assertEquals((now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR), expiry.getText().toString());
        click(checkout, R.id.btn_next_step);
        waitUntil(checkout::isFinishing);
        // The current-month expiry is accepted and the payment goes on to the order screen.
        assertEquals(OrderInfoActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCouponLowersTheTotalOfTheOrder() {
        CheckoutActivity checkout = reachPaymentStep("fay@example.com");
        EditText coupon = checkout.findViewById(R.id.et_discount_coupon);
        coupon.setText("NOSUCH");
        click(checkout, R.id.btn_apply_coupon);
        // The coupon error uses the framework fragment manager, not the support one, so it is
        // looked up there.
        waitUntil(() -> checkout.getFragmentManager().findFragmentByTag("ConfirmDialog") != null);
        assertTrue(visibleTexts(dialogShown(checkout, "ConfirmDialog").getWindow().getDecorView()).contains("The coupon NOSUCH is not valid"));
        // A rejected coupon leaves the total at 18.85.
        assertTrue(text(checkout, R.id.tv_final_amount_value).endsWith("18.85"));

        coupon.setText("vitamin15");
        click(checkout, R.id.btn_apply_coupon);
        // The total drops by 1.33, which is 15% of the 8.90 pack (1.335) rather than of the 18.85
        // total (about 2.83).
        waitUntil(() -> text(checkout, R.id.tv_final_amount_value).endsWith("17.52"));
        payByCard(checkout, "4111111111111111");
        // The order screen shows the discounted total, so the coupon carried through to the placed
        // order.
        assertEquals("$17.52", text(follow(checkout), R.id.tv_total));
    }

    @Test
    public void unreachableCountryBlocksTheNextStep() {
        CheckoutActivity checkout = openCheckout();
        click(checkout, R.id.tv_shipping_method);
        DialogFragment shipping = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("ShippingMethodDialog");
        ((AlertDialog) shipping.getDialog()).getListView().performItemClick(null, 1, 1);
        waitUntil(() -> ShoppingCart.getInstance().getShippingItem().id == 2);
        // Set before the contacts step, so the address step opens with Brazil as its country.
        UserDataStore.userData.country = "BR";
        fillContacts(checkout, "eli@example.com");

        Spinner country = checkout.findViewById(R.id.spinner_country);
        waitUntil(() -> checkout.getFragmentManager().findFragmentByTag("ConfirmDialog") != null);
        Dialog why = ((android.app.DialogFragment) checkout.getFragmentManager().findFragmentByTag("ConfirmDialog")).getDialog();
        // Shipping method 2 cannot deliver to Brazil, so a dialog explains why and Next is
        // disabled until a reachable country such as Germany is selected.
        assertTrue(visibleTexts(why.getWindow().getDecorView()).toString().contains("Trackable courier does not reach Brazil"));
        assertFalse(checkout.findViewById(R.id.btn_next_step).isEnabled());
        country.setSelection(indexOf(country, "Germany"));
        waitUntil(() -> checkout.findViewById(R.id.btn_next_step).isEnabled());
    }

    @Test
    public void statesThatFailToLoadStillLetTheAddressBeSent() {
        CheckoutActivity checkout = openCheckout();
        // Swapped in after openCheckout and before the address step. Only getStates fails; every
        // other call still goes to the server at the api.url system property.
        App.getInstance().apiService = new ApiService(System.getProperty("api.url")) {
            @Override
            public Observable<Map<String, String>> getStates(String country) {
                return Observable.error(new IOException("offline"));
            }
        };
        fillContacts(checkout, "gil@example.com");
        ((EditText) checkout.findViewById(R.id.et_first_name)).setText("Gil");
        ((EditText) checkout.findViewById(R.id.et_last_name)).setText("Moss");
        ((EditText) checkout.findViewById(R.id.et_address)).setText("2 Elm St");
        ((EditText) checkout.findViewById(R.id.et_city)).setText("Lyon");
        ((EditText) checkout.findViewById(R.id.et_zip)).setText("69001");
        click(checkout, R.id.btn_next_step);
        // With no states to choose from, the address is still sent and step 3 opens.
        waitUntil(() -> step(checkout) instanceof CheckoutFragment3);
    }

    /** The cart's Checkout with a pack of Vitamin D3 in it: step 1 of CheckoutActivity. */
    static CheckoutActivity openCheckout() {
        // The package price matches the item price, 8.90, which the coupon test's totals build on.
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
        // The item goes into the static cart that CartActivity reads when it is set up.
        ShoppingCart.addItem(item);

        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // Checkout is only tapped once the cart has a shipping item, as later steps and totals use
        // it.
        waitUntil(() -> ShoppingCart.getInstance().getShippingItem() != null);
        cart.findViewById(R.id.buttonCheckout).performClick();
        waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        // Returns the CheckoutActivity that the cart started, at its contacts step.
        return follow(cart);
    }

    /**
     * Fills email and phone, taps Next and waits until the address fragment is in place.
     */
    static void fillContacts(CheckoutActivity checkout, String email) {
        ((EditText) checkout.findViewById(R.id.et_email)).setText(email);
        ((EditText) checkout.findViewById(R.id.et_phone_number)).setText("+1 555 0100");
        click(checkout, R.id.btn_next_step);
        waitUntil(() -> step(checkout) instanceof CheckoutFragment2);
    }

    static CheckoutActivity reachPaymentStep(String email) {
        CheckoutActivity checkout = openCheckout();
        fillContacts(checkout, email);
        ((EditText) checkout.findViewById(R.id.et_first_name)).setText("Anna");
        ((EditText) checkout.findViewById(R.id.et_last_name)).setText("Smith");
        ((EditText) checkout.findViewById(R.id.et_address)).setText("1 Main St");
        ((EditText) checkout.findViewById(R.id.et_city)).setText("Austin");
        ((EditText) checkout.findViewById(R.id.et_zip)).setText("73301");
        Spinner country = checkout.findViewById(R.id.spinner_country);
        Spinner state = checkout.findViewById(R.id.spinner_state);
        // The states of the country shown first come before the ones asked for next.
        waitUntil(() -> state.getAdapter() != null);
        country.setSelection(indexOf(country, "United States"));
        // Waits for Texas itself, because the adapter can still hold the earlier country's states.
        waitUntil(() -> indexOf(state, "Texas") >= 0);
        state.setSelection(indexOf(state, "Texas"));
        click(checkout, R.id.btn_next_step);
        waitUntil(() -> step(checkout) instanceof CheckoutFragment3);
        Spinner methods = checkout.findViewById(R.id.spinner_payment_type);
        // Payment methods load asynchronously; callers select from the spinner right after this
        // returns.
        waitUntil(() -> methods.getAdapter().getCount() > 0);
        return checkout;
    }

    static void payByCard(CheckoutActivity checkout, String number) {
        ((EditText) checkout.findViewById(R.id.et_card_number)).setText(number);
        ((EditText) checkout.findViewById(R.id.et_cvv2)).setText("123");
        // Two years ahead keeps the expiry valid whatever the current month is.
        pickExpiry(checkout, Calendar.getInstance().get(Calendar.YEAR) + 2);
        click(checkout, R.id.btn_next_step);
        // A finished activity marks the end of the payment, whether approved or declined.
        waitUntil(checkout::isFinishing);
    }

    /** Picks the year, and the month the picker offers, in MonthYearPickerDialog. */
    static void pickExpiry(CheckoutActivity checkout, int year) {
        click(checkout, R.id.et_expiration_date);
        // The picker is a support DialogFragment under the tag "MonthYearPickerDialog".
        Dialog picker = ((DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("MonthYearPickerDialog")).getDialog();
        ((NumberPicker) picker.findViewById(R.id.picker_year)).setValue(year);
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the OK's result reach the expiry field before callers read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks once the looper is idle, as the debouncing click listeners need. */
    static void click(CheckoutActivity checkout, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        checkout.findViewById(id).performClick();
        // Runs the work the click posted, such as fragment changes and dialogs, before the
        // caller's checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment step(CheckoutActivity checkout) {
        // Returns the fragment at the current checkout step, or null if none is tagged
        // "BaseFragment".
        return checkout.getSupportFragmentManager().findFragmentByTag("BaseFragment");
    }

    /**
     * Uses an exact equals against each adapter item, so items must be strings equal to the label.
     * Returns -1 if there is no match, and the first index if there are duplicates.
     */
    static int indexOf(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }
}
