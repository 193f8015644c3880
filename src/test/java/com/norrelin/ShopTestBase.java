package com.norrelin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import backend.ShopServer;

import com.norrelin.api.ApiService;
import com.norrelin.model.UserDataModel;
import com.norrelin.model.body.BillingDataBody;
import com.norrelin.model.body.CartRequestBody;
import com.norrelin.model.body.CheckoutBody;
import com.norrelin.session.ShoppingCart;
import com.norrelin.session.UserDataStore;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the backend stand-in on a free port for each test class and points the app at it
 * (HostApp reads api.url). Requests run on RxJava's io threads and deliver on the main looper,
 * so tests wait with waitUntil. The app's static state (user id, cart, profile) outlives a test
 * in Robolectric's class loader, so each test starts it afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ShopServer(0);
        server.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.url");
    }

    @Before
    public void resetAppState() throws ReflectiveOperationException {
        // Screens of earlier tests are still registered on the static bus; they must not hear
        // this test's events.
        Field listeners = RxBus.class.getDeclaredField("subscriptions");
        listeners.setAccessible(true);
        for (Object listener : new ArrayList<>(((Map<?, ?>) listeners.get(null)).keySet())) {
            RxBus.unregister(listener);
        }
        App.setUserId(null);
        ShoppingCart.reset();
        UserDataStore.userData = new UserDataModel();
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /**
     * ButterKnife's click debounce is static and ends with a main-looper message; a test that ends
     * on a click must run it, or the next test's clicks are ignored.
     */
    @After
    public void endClickDebounce() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Orders two packs of Vitamin D3 for email by the requests checkout makes, shipped by courier
     * to Austin, TX, paid by a Visa card ("card") or another payment code (e.g. "btc"); returns
     * the order id.
     */
    public static String placeOrder(String email, String payment) {
        ApiService api = App.getInstance().apiService;
        CartRequestBody cart = new CartRequestBody();
        cart.shippingMethodId = 2;
        CartRequestBody.ProductBody line = new CartRequestBody.ProductBody();
        line.packageId = 1011;
        line.packageQuantity = 2;
        cart.products.add(line);
        String cartId = api.createCart(cart).blockingFirst().cartId;
        api.checkContacts(cartId, email, "+1 555-0100").blockingFirst();
        BillingDataBody address = new BillingDataBody();
        address.cartId = cartId;
        address.firstName = address.shippingFirstName = "Dana";
        address.lastName = address.shippingLastName = "Lee";
        address.address = address.shippingAddress = "5 Oak Rd";
        address.city = address.shippingCity = "Austin";
        address.zip = address.shippingZip = "73301";
        address.country = address.shippingCountry = "US";
        address.state = address.shippingState = "TX";
        api.sendBillingData(address).blockingFirst();
        CheckoutBody order = new CheckoutBody();
        order.cartId = cartId;
        order.paymentType = payment;
        order.cardNumber = "4111111111111111";
        order.cardCvc = "123";
        order.cardExpireMonth = "01";
        order.cardExpireYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2);
        return api.checkout(order).blockingFirst().info.orderId;
    }

    /**
     * Orders at the stand-in as a shopper with this e-mail (so the backend knows the client) and
     * logs the app in as that client, as LoginActivity does. Returns the client's user id.
     */
    public static String logIn(String email) {
        String orderId = placeOrder(email, "btc");
        String userId = App.getInstance().apiService.login(email, orderId).blockingFirst().userId;
        App.setUserId(userId);
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("PREF_LOGGED_IN", true).commit();
        return userId;
    }

    /** The dialog the activity shows under this tag (a framework DialogFragment). */
    public static Dialog dialogShown(Activity activity, String tag) {
        activity.getFragmentManager().executePendingTransactions();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Presses a dialog's OK; the dialog tells its listener in a main-looper message. */
    public static void ok(Dialog dialog) {
        click(dialog.findViewById(android.R.id.button1));
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks and lets the main looper run, so that a next click is not debounced. */
    public static void click(View view) {
        view.performClick();
        waitUntil(() -> true);
    }

    /** Starts, as Android would, the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent as a started activity gets it from Android: written to a Parcel and read back. */
    public static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
