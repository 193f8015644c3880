/*
 * Turns app actions into named AppsFlyer events: each public method builds a fresh key-value map
 * for one event and hands it to logEvent. The App stored by init is passed to every AppsFlyer
 * call, so init must come before startTracking and before any log call.
 */
package com.norrelin.util;

import com.appsflyer.AppsFlyerLib;
import com.norrelin.App;
import com.norrelin.model.CartItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports screens, cart steps and form edits to AppsFlyer. init must run first, as App.onCreate
 * does.
 */
public class AppsFlyerUtils {

	/**
	 * Null until init; calls made before it pass null to AppsFlyer.
	 */
	private static App app;

	public static void init(App application) {
		app = application;
	}

	public static void startTracking() {
		AppsFlyerLib.getInstance().startTracking(app);
	}

	public static void logAddToCart(CartItem item) {
		logEvent("af_add_to_cart", cartItemValues(item));
	}

	public static void logRemoveFromCart(CartItem item) {
		logEvent("remove_from_cart", cartItemValues(item));
	}

	public static void logCartPageOpen(String cartId) {
		logEvent("cart_page_open", valueOf("cart_id", cartId));
	}

	public static void logGoToCheckout(String cartId) {
		logEvent("af_initiated_checkout", valueOf("cart_id", cartId));
	}

	public static void logCategoryPageOpen(int categoryId) {
		logEvent("category_page_open", valueOf("category_id", categoryId));
	}

	public static void logProductPageOpen(long productId) {
		logEvent("af_content_view", valueOf("af_content_id", productId));
	}

	public static void logScreenVisited(String screen) {
		logEvent("screen_visited", valueOf("screen", screen));
	}

	/**
	 * The app went to the background on this screen.
	 */
	public static void logFoldingScreen(String screen) {
		logEvent("folding_screen", valueOf("screen", screen));
	}

	public static void logTimeAtScreen(long millis, String screen) {
		Map<String, Object> values = valueOf("screen", screen);
		// The duration goes in as a boxed Long under time_ms.
		values.put("time_ms", millis);
		logEvent("time_at_screen", values);
	}

	public static void logBackButton(String screen) {
		logEvent("back_button", valueOf("screen", screen));
	}

	public static void logNextButton(String screen) {
		logEvent("next_button", valueOf("screen", screen));
	}

	public static void logFieldChange(String field, String oldValue, String newValue) {
		Map<String, Object> values = valueOf("field", field);
		values.put("old_value", oldValue);
		values.put("new_value", newValue);
		logEvent("field_change", values);
	}

	public static void logCustomEvent(String eventName) {
		// An empty map, not null, is sent for an event without values.
		logEvent(eventName, new HashMap<>());
	}

	private static Map<String, Object> cartItemValues(CartItem item) {
		// The af_ keys are AppsFlyer's predefined parameter names; the values are put in as they
		// are on the item, without formatting.
		Map<String, Object> values = valueOf("af_content_id", item.id);
		values.put("af_content", item.name);
		values.put("af_price", item.price);
		values.put("af_quantity", item.quantity);
		return values;
	}

	private static Map<String, Object> valueOf(String key, Object value) {
		// Each call returns a new mutable HashMap, which callers extend with put before logging.
		Map<String, Object> values = new HashMap<>();
		values.put(key, value);
		return values;
	}

	private static void logEvent(String eventName, Map<String, Object> values) {
		AppsFlyerLib.getInstance().trackEvent(app, eventName, values);
	}
}
