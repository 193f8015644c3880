/*
 * Robolectric tests of the cart screen, working on the shared ShoppingCart and on
 * App.getInstance().apiService. add fills the cart from the API's product info, and openCart then
 * builds CartActivity and waits for the shipping footer. row and footerRow scroll the RecyclerView
 * and wait until the wanted row is bound. open, tap and choose find dialog fragments by tag and
 * pick list rows in them. The tests cover totals after quantity and shipping changes, swipe
 * removal, the free bonus offer, a failed shipping request, recreation while a dialog is open and
 * a currency change.
 */
package com.norrelin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrelin.App;
import com.norrelin.ShopTestBase;
import com.norrelin.api.ApiService;
import com.norrelin.model.CartItem;
import com.norrelin.model.ProductInfo;
import com.norrelin.model.ShippingItem;
import com.norrelin.session.ShoppingCart;

import io.reactivex.Observable;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.IntSupplier;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CartTest extends ShopTestBase {

    /** Puts a package of the product into the cart as the product page does. */
    static void add(long productId, int dose, int pack) {
        // dose and pack are list indexes into the product's doses and that dose's packages. An
        // index out of range throws.
        ProductInfo product = BaseActivity.getApiService().getProductInfo(productId).blockingFirst();
        // The app-wide currency sign is set from the product before the item is put into the cart.
        App.getInstance().currencySign = product.currency;
        ProductInfo.Dose chosen = product.doses.get(dose);
        ShoppingCart.addItem(CartItem.fromProductInfo(product, chosen.packages.get(pack), chosen));
    }

    /** Vitamin B Complex 180 capsules ($26.90) and Omega-3 180 softgels ($24.90) in the cart. */
    static CartActivity openCart() {
        // 26.90 + 24.90 = 51.80, plus $9.95 airmail, gives the $61.75 the tests expect.
        add(103, 0, 1);
        add(301, 0, 1);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // Airmail in the footer shows the shipping reply has been applied.
        waitUntil(() -> footer(cart).contains("Airmail"));
        return cart;
    }

    static View row(CartActivity cart, int position) {
        RecyclerView list = cart.findViewById(R.id.recycler);
        // Scrolling first lets the RecyclerView bind the holder. Until then
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The last row, looked for again while replies add or remove rows. */
    static View footerRow(CartActivity cart) {
        RecyclerView list = cart.findViewById(R.id.recycler);
        // Recomputed on each poll, because the item count changes while replies arrive.
        IntSupplier last = () -> list.getAdapter().getItemCount() - 1;
        waitUntil(() -> {
            list.scrollToPosition(last.getAsInt());
            return list.findViewHolderForAdapterPosition(last.getAsInt()) != null;
        });
        return list.findViewHolderForAdapterPosition(last.getAsInt()).itemView;
    }

    static String footer(CartActivity cart) {
        return visibleTexts(footerRow(cart)).toString();
    }

    static String texts(CartActivity cart, int position) {
        return visibleTexts(row(cart, position)).toString();
    }

    /** Opens the dialog behind the footer cell and taps the choice at row. */
    static void choose(CartActivity cart, int cell, String tag, int row) {
        open(cart, cell, tag);
        tap(cart, tag, row);
    }

    static void open(CartActivity cart, int cell, String tag) {
        View opener = footerRow(cart).findViewById(cell);
        FragmentManager fragments = cart.getSupportFragmentManager();
        // the bonus offer comes after the shipping; until then a tap does nothing
        waitUntil(() -> fragments.findFragmentByTag(tag) != null || !opener.performClick());
    }

    static void tap(CartActivity cart, String tag, int row) {
        DialogFragment dialog = (DialogFragment) cart.getSupportFragmentManager().findFragmentByTag(tag);
        ListView rows = ((AlertDialog) dialog.getDialog()).getListView();
        // The row's child view is passed along with its position, so a listener that reads the
        // view gets it.
        rows.performItemClick(rows.getChildAt(row), row, row);
        waitUntil(() -> true);
    }

    @Test
    public void theTotalFollowsTheQuantityAndTheShipping() {
        CartActivity cart = openCart();
        assertEquals("[Vitamin B Complex, 50 mg x 180 capsules, $26.90, 1, Delete]", texts(cart, 0));
        assertEquals("[Airmail, $9.95, No, thank you, $61.75, Continue shopping]", footer(cart));
        // The divider shows under every line but the last item line, which ends before the footer.
        assertEquals(View.VISIBLE, row(cart, 0).findViewById(R.id.cart_divider).getVisibility());
        assertEquals(View.INVISIBLE, row(cart, 1).findViewById(R.id.cart_divider).getVisibility());

        // each tap reloads the shipping, priced from the total; its reply comes before the next
        // tap, as replies to quick taps may come in any order
        View checkout = cart.findViewById(R.id.buttonCheckout);
        // The quantity starts at 1. After five taps it reads 5, not 6.
        for (int i = 0; i < 5; i++) {
            click(row(cart, 0).findViewById(R.id.quantity_plus));
            waitUntil(checkout::isEnabled);
        }
        // 5 x 26.90 + 24.90 = 159.40 ships free by airmail
        // (Robolectric's ViewAnimator shadow keeps its own index, so the row's price is not read)
        assertEquals("5", ((TextView) row(cart, 0).findViewById(R.id.quantity_count)).getText().toString());
        assertEquals("[Airmail, $0.00, No, thank you, $159.40, Continue shopping]", footer(cart));
    }

    @Test
    public void anotherShippingMethodChangesTheTotal() {
        CartActivity cart = openCart();
        // The second method is the courier: 51.80 + 24.95 = 76.75.
        choose(cart, R.id.shipping_method_cell, "ShippingMethodDialog", 1);

        assertEquals("[Trackable courier, $24.95, No, thank you, $76.75, Continue shopping]", footer(cart));
        assertEquals(2, ShoppingCart.getInstance().getShippingItem().id);
    }

    @Test
    public void aSwipeRemovesTheLine() {
        CartActivity cart = openCart();
        swipeAway(row(cart, 0));
        // The first line is gone: 24.90 + 9.95 = 34.85.
        waitUntil(() -> footer(cart).contains("$34.85"));
        assertEquals(1, ShoppingCart.getItemCount());
        assertEquals("Omega-3 Fish Oil", ShoppingCart.getItems().get(0).name);

        swipeAway(row(cart, 0));
        assertEquals(0, ShoppingCart.getItemCount());
        // With nothing left, the empty-cart layout replaces the list and the checkout button is
        // removed.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_empty_cart).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.buttonCheckout).getVisibility());
    }

    /** Drags the row leftwards across most of the list, as a finger does. */
    static void swipeAway(View row) {
        RecyclerView list = (RecyclerView) row.getParent();
        float y = row.getTop() + row.getHeight() / 2f;
        float width = list.getWidth();
        long start = SystemClock.uptimeMillis();
        // Down at 90% of the width, ten moves 8% further left 10 ms apart, then up at 10% after
        // 110 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            float x = width * (0.9f - i * 0.08f);
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        // Moves the main looper's clock on one second so the swipe's delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> true);
    }

    @Test
    public void aFreeBonusIsAddedAndKept() {
        CartActivity cart = openCart();
        // row 0 is "No, thank you", then Vitamin C 500 mg and Vitamin C 1000 mg
        choose(cart, R.id.bonusCell, "AddFreeVitaminsDialog", 2);

        ProductInfo bonus = ShoppingCart.getInstance().getBonusProduct();
        // Row 2 of the dialog is product 102, whose first dose is 1000 mg.
        assertEquals("102 1000 mg", bonus.id + " " + bonus.doses.get(0).name);
        assertEquals("[Vitamin C, 1000 mg x 100 tablets, $0.00, Delete]", texts(cart, 2));
        // The bonus line has no quantity controls, and it now ends the item list, so the divider
        // moves from row 1 to row 2.
        assertEquals(View.INVISIBLE, row(cart, 2).findViewById(R.id.ll_quantity_container).getVisibility());
        assertEquals(View.VISIBLE, row(cart, 1).findViewById(R.id.cart_divider).getVisibility());
        assertEquals(View.INVISIBLE, row(cart, 2).findViewById(R.id.cart_divider).getVisibility());
        assertEquals("[Airmail, $9.95, Vitamin C 1000 mg x 100 tablets, $0.00, $61.75, Continue shopping]", footer(cart));

        // the offer is asked again after a change; the bonus stays while it is offered
        click(row(cart, 0).findViewById(R.id.quantity_plus));
        // 2 × 26.90 + 24.90 = 78.70, plus 9.95 airmail, gives 88.65.
        waitUntil(() -> footer(cart).contains("$88.65"));
        assertEquals(bonus, ShoppingCart.getInstance().getBonusProduct());
        assertEquals(3, ShoppingCart.getItemCount());

        // Row 0, "No, thank you", removes the bonus line.
        choose(cart, R.id.bonusCell, "AddFreeVitaminsDialog", 0);
        assertNull(ShoppingCart.getInstance().getBonusProduct());
        assertEquals(2, ShoppingCart.getItemCount());
        assertTrue(footer(cart).contains("No, thank you"));
    }

    @Test
    public void aBonusNoLongerEarnedIsDropped() {
        for (int i = 0; i < 3; i++) {
            // Three adds of one package make a single line of quantity 3, so the bonus makes the
            // count 2.
            add(101, 0, 1);
        }
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitUntil(() -> footer(cart).contains("Airmail"));
        choose(cart, R.id.bonusCell, "AddFreeVitaminsDialog", 2);
        assertEquals(2, ShoppingCart.getItemCount());

        // 2 x 14.90 is below Vitamin C's 40.00, which the free line does not help to reach
        click(row(cart, 0).findViewById(R.id.quantity_minus));
        // 2 × 14.90 = 29.80 + 9.95 = 39.75, and the footer no longer has a bonus cell.
        waitUntil(() -> footer(cart).equals("[Airmail, $9.95, $39.75, Continue shopping]"));
        assertNull(ShoppingCart.getInstance().getBonusProduct());
        assertEquals(1, ShoppingCart.getItemCount());
    }

    @Test
    public void withoutShippingCheckoutStaysOffAndAnUnknownShippingIdTakesTheFirst() {
        add(103, 0, 1);
        ApiService backend = App.getInstance().apiService;
        AtomicBoolean failed = new AtomicBoolean();
        App.getInstance().apiService = new ApiService(System.getProperty("api.url")) {
            @Override
            public Observable<ArrayList<ShippingItem>> getShippingMethods(Context context, double total) {
                // doFinally sets the flag once the error has been delivered, so the wait below
                // ends after the activity has handled the failure.
                return Observable.<ArrayList<ShippingItem>>error(new IOException("offline")).doFinally(() -> failed.set(true));
            }
        };
        CartActivity offline = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitUntil(failed::get);
        // Runs what the failure posted to the main looper before the button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offline.findViewById(R.id.buttonCheckout).isEnabled());

        // The real service is put back before the second activity is built.
        App.getInstance().apiService = backend;
        CartActivity cart = Robolectric.buildActivity(CartActivity.class,
                new Intent().putExtra("EXTRA_SHIPPING_METHOD", 99)).setup().get();
        waitUntil(() -> footer(cart).contains("Airmail"));
        assertTrue(cart.findViewById(R.id.buttonCheckout).isEnabled());
    }

    @Test
    public void aBonusDialogRecreatedByARotationOnlyCloses() {
        add(103, 0, 1);
        add(301, 0, 1);
        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class).setup();
        waitUntil(() -> footer(controller.get()).contains("Airmail"));
        open(controller.get(), R.id.bonusCell, "AddFreeVitaminsDialog");
        // The tap goes to the dialog restored after recreation. The cart gets no bonus from it.
        tap(controller.recreate().get(), "AddFreeVitaminsDialog", 2);
        assertNull(ShoppingCart.getInstance().getBonusProduct());
    }

    @Test
    public void aNewCurrencyRepricesTheCart() {
        add(101, 0, 1);
        RegionalSettingsActivity settings = Robolectric.buildActivity(RegionalSettingsActivity.class).setup().get();
        click(settings.findViewById(R.id.btn_currency));
        AlertDialog currencies = (AlertDialog) ((android.app.DialogFragment)
                settings.getFragmentManager().findFragmentByTag("ChoiceDialog")).getDialog();
        // The second currency in the list is picked before the positive button is confirmed.
        currencies.getListView().performItemClick(currencies.getListView().getChildAt(1), 1, 1);
        click(currencies.getButton(DialogInterface.BUTTON_POSITIVE));

        follow(settings);
        // Waits until the cart has finished loading after the currency change.
        waitUntil(() -> !ShoppingCart.getInstance().loading);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // the bonus offer, empty below its threshold, comes after the shipping and hides the choice
        waitUntil(() -> footer(cart).contains("Airmail") && !footer(cart).contains("No, thank you"));
        // 14.90 and 9.95 dollars in euros
        assertEquals("[Vitamin D3, 1000 IU x 120 softgels, \u20ac13.71, 1, Delete]", texts(cart, 0));
        // The total is 13.71 + 9.15 = 22.86.
        assertEquals("[Airmail, \u20ac9.15, \u20ac22.86, Continue shopping]", footer(cart));
    }
}
