/*
 * Places a card order and opens it in OrderInfoActivity. There the test checks the shown details
 * and tracking step, then has Reorder refill the cart and user data and start CartActivity. It
 * also checks TrackMyOrderActivity, both for a real order and for an unknown id.
 */
package com.norrelin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelin.App;
import com.norrelin.ShopTestBase;
import com.norrelin.model.CartItem;
import com.norrelin.session.ShoppingCart;
import com.norrelin.session.UserDataStore;

import java.util.List;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderInfoTest extends ShopTestBase {

    @Test
    public void orderShowsItsDetailsAndReorderRefillsTheCart() {
        // placeOrder supplies a real order id for this email, paid by card.
        String id = placeOrder("eve@example.com", "card");
        Intent intent = new Intent().putExtra("KEY_ORDER_ID", id).putExtra("KEY_ORDER_STATE", "Approved");
        OrderInfoActivity order = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        // The Reorder button only shows once the order details have loaded.
        waitUntil(() -> order.findViewById(R.id.btn_reorder).isShown());

        // The shipping address part is opened so its name and city are among the visible texts.
        order.findViewById(R.id.btn_shipping_address).performClick();
        List<String> shown = visibleTexts(order.findViewById(R.id.scrollView));
        // The visible texts are passed as the message so a failure shows what was on screen. The
        // tracking number is the order id between "TR" and "EE".
        assertTrue(shown.toString(), shown.containsAll(List.of(id, "Approved", "Vitamin D3 1000 IU   60 softgels",
                "$42.75", "TR" + id + "EE", "Order received", "Dana", "Austin")));
        // A new order has a single tracking step.
        assertEquals(1, ((ViewGroup) order.findViewById(R.id.ll_tracks_steps_container)).getChildCount());

        // Lets the looper settle before the tap on Reorder.
        shadowOf(Looper.getMainLooper()).idle();
        order.findViewById(R.id.btn_reorder).performClick();
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent cart = shadowOf(order).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        // The default passed is 0, so this shows the shipping method id 2 was put on the intent.
        assertEquals(2, cart.getIntExtra("EXTRA_SHIPPING_METHOD", 0));
        CartItem line = ShoppingCart.getItems().get(0);
        assertEquals(1, ShoppingCart.getItemCount());
        assertEquals(1011, line.packageItem.id);
        assertEquals(2, line.quantity);
        // The line carries the unit price 8.90 with a quantity of 2, not a combined price.
        assertEquals(8.9, line.price, 0.001);
        // As checkout step 2 matches them: by state code, and prices carry the order's sign.
        assertEquals("TX", UserDataStore.userData.state);
        assertEquals("TX", UserDataStore.userData.stateBill);
        // Reorder also sets the currency sign that the cart screen shows prices with.
        assertEquals("$", App.getInstance().currencySign);
    }

    @Test
    public void trackingShowsTheStepsOrTheError() {
        String id = placeOrder("finn@example.com", "card");
        TrackMyOrderActivity track = Robolectric.buildActivity(TrackMyOrderActivity.class,
                new Intent().putExtra("KEY_ORDER_ID", id)).setup().get();
        ViewGroup steps = track.findViewById(R.id.ll_track_container);
        // Tracking steps arrive asynchronously; the container is filled once they have loaded.
        waitUntil(() -> steps.getChildCount() > 0);
        assertEquals("TR" + id + "EE", ((TextView) track.findViewById(R.id.tv_tracking_number)).getText().toString());
        assertTrue(visibleTexts(steps).contains("Order received"));

        TrackMyOrderActivity unknown = Robolectric.buildActivity(TrackMyOrderActivity.class,
                new Intent().putExtra("KEY_ORDER_ID", "1")).setup().get();
        // An unknown order id shows an InfoDialog on the framework fragment manager instead of
        // steps.
        waitUntil(() -> unknown.getFragmentManager().findFragmentByTag("InfoDialog") != null);
        assertEquals("Order not found",
                unknown.getFragmentManager().findFragmentByTag("InfoDialog").getArguments().getString("KEY_MESSAGE"));
    }
}
