package com.norrelin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.ShopServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrelin.model.UserDataModel;
import com.norrelin.session.ShoppingCart;
import com.norrelin.session.UserDataStore;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
    public void resetAppState() {
        App.setUserId(null);
        ShoppingCart.reset();
        UserDataStore.userData = new UserDataModel();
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
     * Orders at the stand-in as a shopper with this e-mail (so the backend knows the client) and
     * logs the app in as that client, as LoginActivity does. Returns the client's user id.
     */
    public static String logIn(String email) throws IOException {
        String cart = post("/cart", "{\"products\":[{\"package_id\":1011,\"package_quantity\":1}],"
                + "\"shipping_method_id\":1}", true).get("cart_id").getAsString();
        post("/cart/contacts", "cart_id=" + cart + "&phone=5550100&email=" + URLEncoder.encode(email, "UTF-8"), false);
        JsonObject address = new JsonObject();
        address.addProperty("cart_id", cart);
        for (String key : new String[]{"first_name", "last_name", "address", "country", "city", "zip", "state"}) {
            address.addProperty("billing_" + key, key.equals("country") ? "DE" : "Test");
            address.addProperty("shipping_" + key, key.equals("country") ? "DE" : "Test");
        }
        post("/cart/billing", address.toString(), true);
        String order = post("/checkout", "{\"cart_id\":\"" + cart + "\",\"payment_type\":\"btc\"}", true)
                .getAsJsonObject("info").get("order_id").getAsString();
        String userId = post("/login", "order_id=" + order + "&email=" + URLEncoder.encode(email, "UTF-8"), false)
                .get("user_id").getAsString();
        App.setUserId(userId);
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("PREF_LOGGED_IN", true).commit();
        return userId;
    }

    private static JsonObject post(String path, String body, boolean json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.url") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", json ? "application/json" : "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** The dialog the activity shows under this tag (a framework DialogFragment). */
    public static Dialog dialogShown(Activity activity, String tag) {
        activity.getFragmentManager().executePendingTransactions();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Presses a dialog's OK; the dialog tells its listener in a main-looper message. */
    public static void ok(Dialog dialog) {
        dialog.findViewById(android.R.id.button1).performClick();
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
