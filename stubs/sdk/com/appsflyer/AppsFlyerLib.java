package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK entry point, which no registry here serves. It keeps the
 * application it is started with and every event it is given, where a test can read them, and
 * sends nothing anywhere.
 */
public class AppsFlyerLib {

	private static final AppsFlyerLib instance = new AppsFlyerLib();

	public Application application;

	/**
	 * The tracked events, oldest first.
	 */
	public final List<Event> events = new ArrayList<>();

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public void startTracking(Application application) {
		this.application = application;
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		events.add(new Event(eventName, eventValues));
	}

	public static class Event {
		public final String name;
		public final Map<String, Object> values;

		Event(String name, Map<String, Object> values) {
			this.name = name;
			this.values = values;
		}
	}
}
