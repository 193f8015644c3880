/*
 * Tests ShoppingCart's static API with products and shipping fetched synchronously from the test
 * API service. Equal lines merge up to a quantity of five, and CartCountChangedEvent on RxBus
 * carries the number of lines. A percentage discount lowers the total. The cart id is dropped by
 * clearIfExpired while items stay, and isExpired depends on the stored expiry time. A saved cart
 * is read back whole through the private load method.
 */
package com.norrelin.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norrelin.App;
import com.norrelin.CartCountChangedEvent;
import com.norrelin.RxBus;
import com.norrelin.ShopTestBase;
import com.norrelin.activity.BaseActivity;
import com.norrelin.model.CartItem;
import com.norrelin.model.ProductInfo;
import com.norrelin.model.ShippingItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ShoppingCartTest extends ShopTestBase {
    /**
     * One day in milliseconds, used to move the stored expiry time back.
     */
    private static final long DAY = 86400000L;

    /** Vitamin D3: doses 1000 IU (60 softgels $8.90, 120 softgels $14.90) and 5000 IU. */
    static ProductInfo vitaminD3() {
        // Product 101 is fetched synchronously, so each call returns a fresh object.
        return BaseActivity.getApiService().getProductInfo(101).blockingFirst();
    }

    /**
     * dose and pack are list indexes; for example, line(d3, 0, 1) is 1000 IU in 120 softgels at
     * $14.90.
     */
    static CartItem line(ProductInfo product, int dose, int pack) {
        ProductInfo.Dose chosen = product.doses.get(dose);
        return CartItem.fromProductInfo(product, chosen.packages.get(pack), chosen);
    }

    static ShippingItem airmail(double total) {
        // Takes the first shipping option offered for the given total.
        return BaseActivity.getApiService().getShippingItems(App.getInstance(), total).blockingFirst().get(0);
    }

    @Test
    public void equalLinesMergeUpToFiveAndTheDiscountLowersTheTotal() {
        ProductInfo d3 = vitaminD3();
        List<Integer> counts = new ArrayList<>();
        // Every count published while subscribed is collected, to be compared once the adds are
        // done.
        RxBus.register(this, RxBus.observeType(CartCountChangedEvent.class).subscribe(event -> counts.add(event.count)));

        assertTrue(ShoppingCart.addItem(line(d3, 0, 0)));
        for (int i = 0; i < 4; i++) {
            // a merged line grows by one whatever the added quantity
            CartItem same = line(d3, 0, 0);
            same.quantity = 3;
            assertTrue(ShoppingCart.addItem(same));
        }
        // With the line at five, a further equal add is refused and publishes no event.
        assertFalse(ShoppingCart.addItem(line(d3, 0, 0)));
        assertTrue(ShoppingCart.addItem(line(d3, 0, 1)));
        assertTrue(ShoppingCart.addItem(line(d3, 1, 0)));
        // Unregistering before the checks keeps any later cart change out of counts.
        RxBus.unregister(this);

        assertEquals(3, ShoppingCart.getItemCount());
        assertEquals(5, ShoppingCart.getItems().get(0).quantity);
        // Five 1s come from the first add plus the four merges; the refused add adds none, and
        // each new line raises the count to 2 and then 3.
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 2, 3), counts);
        // 5 x 8.90 + 14.90 + 12.90 = 72.30, less 10 %
        ShoppingCart.getInstance().setDiscount(10);
        assertEquals(65.07, ShoppingCart.getTotalPrice(), 1e-9);
    }

    @Test
    public void theCartIdIsDroppedAWeekAfterTheLastExpiry() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        ShoppingCart.addItem(line(vitaminD3(), 0, 0));
        ShoppingCart.getInstance().setCartId("first");

        // The first call reports expiry and drops only the id; the item stays in the cart.
        assertTrue(ShoppingCart.clearIfExpired());
        assertNull(ShoppingCart.getInstance().getCartId());
        assertEquals(1, ShoppingCart.getItemCount());

        ShoppingCart.getInstance().setCartId("second");
        // Called again straight away, it reports no expiry and keeps the new id.
        assertFalse(ShoppingCart.clearIfExpired());
        assertEquals("second", ShoppingCart.getInstance().getCartId());

        // An expiry time 6 days back is not yet expired but 8 days back is, so the limit lies
        // between them.
        prefs.edit().putLong("cart_expire_time", System.currentTimeMillis() - 6 * DAY).commit();
        assertFalse(ShoppingCart.isExpired());
        prefs.edit().putLong("cart_expire_time", System.currentTimeMillis() - 8 * DAY).commit();
        assertTrue(ShoppingCart.isExpired());
    }

    @Test
    public void theCartIsReadBackAsItWasSaved() throws Exception {
        ProductInfo d3 = vitaminD3();
        ProductInfo bonus = BaseActivity.getApiService().getProductInfo(102).blockingFirst();
        ShoppingCart.addItem(line(d3, 0, 1));
        ShoppingCart.addItem(line(d3, 0, 1));
        ShoppingCart saved = ShoppingCart.getInstance();
        saved.setCartId("c1");
        saved.setDiscount(10);
        saved.setDiscountCoupon("WELCOME10");
        saved.setBonusProduct(bonus);
        saved.setShippingItem(airmail(29.80));
        ShoppingCart.save();

        // as on the next start of the app
        Method load = ShoppingCart.class.getDeclaredMethod("load");
        load.setAccessible(true);
        load.invoke(null);

        ShoppingCart read = ShoppingCart.getInstance();
        // load replaced the singleton, so the values below come from what save stored.
        assertNotSame(saved, read);
        CartItem item = ShoppingCart.getItems().get(0);
        assertEquals(line(d3, 0, 1), item);
        // The two equal adds merged into one line of quantity 2.
        assertEquals("2 14.9 120 softgels", item.quantity + " " + item.price + " " + item.packageItem.packageName);
        // 2 x 14.90 = 29.80, less the 10 % discount, gives 26.82, so the discount survived the
        // round trip and shipping is not part of the total.
        assertEquals(26.82, ShoppingCart.getTotalPrice(), 1e-9);
        assertEquals("c1 WELCOME10", read.getCartId() + " " + read.getDiscountCoupon());
        assertEquals(bonus, read.getBonusProduct());
        assertEquals("Vitamin C Olga S.", read.getBonusProduct().name + " " + read.getBonusProduct().testimonials.get(0).reviewerName);
        assertEquals("1 Airmail 9.95", read.getShippingItem().id + " " + read.getShippingItem().name + " " + read.getShippingItem().price);
    }
}
