/*
 * Turns the lock screen's secure code on, then goes through "forgot" to LoginActivity. A wrong
 * order id shows an error and keeps the code; a real order id logs in, finishes the screen and
 * clears the code from preferences and from App.
 */
package com.norrelin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.norrelin.App;
import com.norrelin.ShopTestBase;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LockScreenLoginTest extends ShopTestBase {

    @Test
    public void forgottenCodeIsLiftedOnlyByASuccessfulLogin() {
        // Places a real order so that a valid email and order id pair exists for the login.
        String id = placeOrder("gail@example.com", "card");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // commit() writes synchronously, so the stored code is in place before the lock screen is
        // built.
        prefs.edit().putString("PREF_SECURE_CODE_VALUE", "1234").putBoolean("PREF_SECURE_CODE_ON", true).commit();
        // The in-memory flag is set too, since it is asserted alongside the preferences.
        App.getInstance().secureCodeOn = true;
        SecureCodeUnlockActivity lock = Robolectric.buildActivity(SecureCodeUnlockActivity.class).setup().get();
        lock.findViewById(R.id.btn_forgot_password).performClick();
        LoginActivity login = follow(lock);

        ((EditText) login.findViewById(R.id.et_email)).setText("gail@example.com");
        ((EditText) login.findViewById(R.id.et_order_id)).setText("999999");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> login.getFragmentManager().findFragmentByTag("ConfirmDialog") != null);
        assertEquals(login.getString(R.string.email_or_orderid_is_incorrect),
                login.getFragmentManager().findFragmentByTag("ConfirmDialog").getArguments().getString("KEY_MESSAGE"));
        // A failed login keeps both the stored code and the flag.
        assertEquals("1234", prefs.getString("PREF_SECURE_CODE_VALUE", ""));
        assertTrue(App.getInstance().secureCodeOn);
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_order_id)).setText(id);
        // Lets the looper settle before the second tap on the same button.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        // Success removes the code value itself, not only its switch.
        assertFalse(prefs.contains("PREF_SECURE_CODE_VALUE"));
        // The default passed is true, so this passes only if false was written.
        assertFalse(prefs.getBoolean("PREF_SECURE_CODE_ON", true));
        assertFalse(App.getInstance().secureCodeOn);
        assertFalse(App.getCurrentUserId().isEmpty());
    }
}
