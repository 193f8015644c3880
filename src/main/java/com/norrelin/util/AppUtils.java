/*
 * Static helpers for the screens: locale switching, date and price text, HTML and image loading,
 * keyboard, dialog and list setup, a network check and a way back to the main screen. Dates use
 * one pattern both ways, so formatDate output parses back with parseDate. Helpers without a
 * Context or view argument reach the application through App.getInstance(), so the App must exist.
 */
package com.norrelin.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norrelin.App;
import com.norrelin.activity.NewMainActivity;
import com.norrelin.widget.LineSpacingDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.rxasap.R;

public class AppUtils {

	/**
	 * The date format of the API and of the stored schedules, in local time.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Takes a code such as "en_US".
	 */
	public static void setAppLocale(String languageCode, Resources resources) {
		String[] parts = languageCode.split("_");
		// Only the first two parts are used: "en_US" gives Locale("en", "US"), "de" gives
		// Locale("de"), and "en_US_POSIX" drops POSIX.
		Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		// Locale.setDefault changes the JVM-wide default, which every later Locale.getDefault()
		// call sees.
		Locale.setDefault(locale);

		Configuration config = resources.getConfiguration();
		config.setLocale(locale);
		// Strings loaded from this Resources after the update use the new locale; text already on
		// screen is not reloaded.
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/**
	 * "en_US" gives "en".
	 */
	public static String toLanguageCode(String languageCode) {
		// A code without "_" comes back whole.
		return languageCode.split("_")[0];
	}

	public static String formatDate(Calendar calendar) {
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
		// Locale.US keeps the digits ASCII whatever setAppLocale set.
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
	}

	/**
	 * A date that can't be parsed gives the current time.
	 */
	public static Calendar parseDate(String date) {
		Calendar calendar = Calendar.getInstance();
		try {
			// The default format is lenient, so out-of-range fields roll over (minute 61 becomes
			// the next hour), and text after the seconds is ignored.
			calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date));
		} catch (ParseException e) {
			AppLog.logError("AppUtils", "Failed to parse: " + date);
		}
		return calendar;
	}

	public static Calendar getInstallDate(Context context) {
		Calendar calendar = Calendar.getInstance();
		try {
			// On NameNotFoundException the calendar keeps the current time.
			calendar.setTimeInMillis(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime);
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.logError("AppUtils", "Package not found: " + context.getPackageName());
		}
		return calendar;
	}

	/**
	 * The country code of the last geo IP lookup, or "" before there was one.
	 */
	public static String getGeoCountry(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString("PREF_GEO_IP_COUNTRY", "");
	}

	public static String formatPrice(double price) {
		return formatPriceWithCurrency(price, App.getInstance().currencySign);
	}

	/**
	 * For example, 12.5 and "$" give "$12.50".
	 */
	public static String formatPriceWithCurrency(double price, String currencySign) {
		// Locale.US fixes '.' as the decimal separator; a negative price such as -3 with "$" gives
		// "$-3.00".
		return String.format(Locale.US, "%s%.2f", currencySign, price);
	}

	public static Spanned fromHtml(String html) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		}
		return Html.fromHtml(html);
	}

	public static void loadImage(ImageView imageView, String url) {
		Glide.with(imageView).load(url).into(imageView);
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's token covers the whole window, so the keyboard hides whichever field
		// has the focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Shows the message in a dialog with an OK button. The message may be null.
	 */
	public static void showInfoDialog(FragmentManager fragmentManager, String title, String message) {
		ConfirmDialog.newInstance(title, message, null).show(fragmentManager, ConfirmDialog.class.getSimpleName());
	}

	/**
	 * Runs the action when the keyboard's Done key is pressed in the field.
	 */
	public static void setOnDoneAction(EditText editText, Runnable action) {
		editText.setOnEditorActionListener((view, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				action.run();
				return true;
			}
			return false;
		});
	}

	/**
	 * Takes the section's visibility before it is toggled: the arrow points down for a section
	 * that collapses and up for one that expands.
	 */
	public static void rotateArrow(boolean isVisible, ImageView arrow) {
		// The rotation is absolute, so repeated calls with the same flag leave the arrow where it
		// is.
		arrow.animate().rotation(isVisible ? 0f : 180f).start();
	}

	public static String removeSpaces(String text) {
		// The regex class \s covers ASCII whitespace only, so "12 34\n" gives "1234" while a
		// non-breaking space is kept.
		return text.replaceAll("\\s", "");
	}

	public static void addDivider(Resources resources, RecyclerView recyclerView) {
		recyclerView.addItemDecoration(new LineSpacingDecoration(
				resources.getDimensionPixelSize(R.dimen.list_divider_height),
				resources.getColor(R.color.list_divider)));
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, and isConnected is
		// false while a connection is still being set up.
		return networkInfo != null && networkInfo.isConnected();
	}

	public static void openMainActivity() {
		Intent intent = new Intent(App.getInstance(), NewMainActivity.class);
		// NEW_TASK is required when starting from the application context; CLEAR_TOP finishes the
		// activities above an existing NewMainActivity instead of stacking a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		App.getInstance().startActivity(intent);
	}
}
