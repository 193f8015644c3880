/*
 * These tests cover the app lock: setting a code in SecurityCodeActivity, being asked for it by
 * SecureCodeUnlockActivity when the app returns from the background, and the block that follows
 * too many wrong codes. BaseActivity tracks whether the app is visible in static fields, so
 * noScreenStarted resets them before each test. The open and close helpers move two
 * ActivityControllers through their lifecycles in Android's order. That way, leaving for the
 * background and returning can be told apart from one screen covering another or a rotation. State
 * passes through the default SharedPreferences and App's secureCodeOn field.
 */
package com.norrelin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.norrelin.App;
import com.norrelin.ShopTestBase;

import java.lang.reflect.Field;
import java.time.Duration;

import net.rxasap.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SecureCodeTest extends ShopTestBase {
    /**
     * Default SharedPreferences of the App instance, refetched before each test.
     */
    private SharedPreferences prefs;

    /** BaseActivity counts started screens in statics, which other tests' open screens leave raised. */
    @Before
    public void noScreenStarted() throws ReflectiveOperationException {
        // Each pair is a static field name and the value it is reset to.
        Object[][] values = {{"startedActivityCount", 0}, {"isAppVisible", false}};
        for (Object[] value : values) {
            Field field = BaseActivity.class.getDeclaredField((String) value[0]);
            field.setAccessible(true);
            // A null target is passed because both fields are static; setAccessible lets the test
            // write them even if they are private.
            field.set(null, value[1]);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    @Test
    public void codeSetInSettingsLocksTheReturningAppUntilItIsEntered() {
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        // The settings screen is opened over main, which is paused and stopped as it would be on
        // the device.
        ActivityController<SecurityCodeActivity> settings = open(main, new Intent(main.get(), SecurityCodeActivity.class));
        settings.get().findViewById(R.id.switch_security_code).performClick();
        // The code and its repeat differ, so saving shows an error under the repeat field, keeps
        // the screen open and stores nothing.
        setCode(settings.get(), "4321", "4322");
        assertEquals("Codes don't match", ((TextInputLayout) settings.get().findViewById(R.id.et_secure_code_repeat_wrapper)).getError());
        assertFalse(settings.get().isFinishing() || prefs.getBoolean("PREF_SECURE_CODE_ON", false));
        // With matching codes, saving finishes the screen, sets App.secureCodeOn and stores the
        // code in prefs.
        setCode(settings.get(), "4321", "4321");
        assertTrue(settings.get().isFinishing());
        assertTrue(App.getInstance().secureCodeOn);
        assertEquals("4321", prefs.getString("PREF_SECURE_CODE_VALUE", null));
        // Returning from settings to main is a move inside the app, so no unlock screen is
        // started.
        close(settings, main);
        assertNull("no lock while the app stays in front", shadowOf(main.get()).getNextStartedActivity());
        // recreate() destroys and rebuilds main as on a rotation; that must not count as coming
        // back from the background either.
        main.recreate();
        assertNull("nor after a rotation", shadowOf(main.get()).getNextStartedActivity());

        // A new process reads the setting, and the app going to the background and back asks for the code.
        App.getInstance().secureCodeOn = false;
        App.getInstance().onCreate();
        assertTrue(App.getInstance().secureCodeOn);
        // Stopping and restarting main with no other screen open is the background-and-back case,
        // which starts the unlock screen.
        main.pause().stop().restart();
        ActivityController<SecureCodeUnlockActivity> unlock = open(main, shadowOf(main.get()).getNextStartedActivity());
        // A wrong code shows the wrong-code error and keeps the lock in place.
        enter(unlock.get(), "1234");
        assertEquals(unlock.get().getString(R.string.wrong_code), ((TextInputLayout) unlock.get().findViewById(R.id.et_secure_code_wrapper)).getError());
        assertFalse(unlock.get().isFinishing());
        enter(unlock.get(), "4321");
        assertTrue(unlock.get().isFinishing());
        // The right code finishes the unlock screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(unlock.get()).getResultCode());
        close(unlock, main);

        // Turning the code off.
        ActivityController<SecurityCodeActivity> off = open(main, new Intent(main.get(), SecurityCodeActivity.class));
        // Clicking the switch again turns the code off, and saving needs no code entry.
        off.get().findViewById(R.id.switch_security_code).performClick();
        shadowOf(off.get()).clickMenuItem(R.id.action_save);
        assertFalse(App.getInstance().secureCodeOn);
        assertFalse(prefs.getBoolean("PREF_SECURE_CODE_ON", true));
        // Turning the lock off clears both the flag and the stored code.
        assertNull(prefs.getString("PREF_SECURE_CODE_VALUE", null));
        close(off, main);
        main.pause().stop().restart();
        // Once the lock is off, the same background-and-back sequence starts nothing.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void moreThanTenWrongCodesInAnHourBlockTheAppForTheHour() {
        // The lock is turned on through prefs alone, with no settings screen involved.
        prefs.edit().putBoolean("PREF_SECURE_CODE_ON", true).putString("PREF_SECURE_CODE_VALUE", "4321").commit();
        ActivityController<SecureCodeUnlockActivity> first = Robolectric.buildActivity(SecureCodeUnlockActivity.class).setup();
        for (int i = 0; i < 10; i++) {
            enter(first.get(), "0000");
        }
        // Ten wrong entries still leave the enter button in place.
        assertNotNull("ten wrong codes leave the entry open", first.get().findViewById(R.id.btn_enter));
        enter(first.get(), "0000");
        // The eleventh wrong entry removes the enter button, while the forgot-password button
        // keeps its text.
        assertNull(first.get().findViewById(R.id.btn_enter));
        String forgot = first.get().getString(R.string.forgot_password);
        assertEquals(forgot, text(first.get(), R.id.btn_forgot_password));
        long blockedSince = prefs.getLong("PREF_BLOCKED_SINCE", 0);
        // The block start is stored as the current time in milliseconds, so it must be less than a
        // minute old.
        assertTrue(System.currentTimeMillis() - blockedSince < 60000);
        assertEquals("Too many wrong codes. Please try again in 60 minutes.", text(first.get(), R.id.tv_try_in_several_minutes));

        // Opened again within the hour it stays blocked; once the hour has run out, the code can be entered.
        first.pause().stop().destroy();
        ActivityController<SecureCodeUnlockActivity> again = Robolectric.buildActivity(SecureCodeUnlockActivity.class).setup();
        assertNull(again.get().findViewById(R.id.btn_enter));
        // Advancing the looper's clock by 61 minutes runs the screen's scheduled end of the block,
        // which brings back the enter button and clears the stored start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertNotNull(again.get().findViewById(R.id.btn_enter));
        assertEquals(forgot, text(again.get(), R.id.btn_forgot_password));
        assertEquals(0, prefs.getLong("PREF_BLOCKED_SINCE", 0));
        again.pause().stop().destroy();

        // A block from more than an hour ago is over, and so are ten wrong codes from more than an hour ago.
        long hourAgo = System.currentTimeMillis() - 3660000L;
        prefs.edit().putLong("PREF_BLOCKED_SINCE", hourAgo).putInt("PREF_WRONG_ATTEMPTS", 10).putLong("PREF_ATTEMPT_TIME", hourAgo).commit();
        SecureCodeUnlockActivity later = Robolectric.buildActivity(SecureCodeUnlockActivity.class).setup().get();
        // A screen created after an expired block removes the stored block start.
        assertFalse(prefs.contains("PREF_BLOCKED_SINCE"));
        prefs.edit().putInt("PREF_WRONG_ATTEMPTS", 10).putLong("PREF_ATTEMPT_TIME", hourAgo).commit();
        // The ten old attempts are seeded again and onResume runs once more, so the next entry is
        // judged against them.
        later.onResume();
        enter(later, "0000");
        // The old attempts are over an hour old, so an eleventh wrong code now does not block.
        assertNotNull(later.findViewById(R.id.btn_enter));

        // BlockedActivity keeps its screen within the hour and hands over to the unlock screen after it.
        prefs.edit().putLong("PREF_BLOCKED_SINCE", System.currentTimeMillis()).commit();
        BlockedActivity blocked = Robolectric.buildActivity(BlockedActivity.class).setup().get();
        // Within the hour, BlockedActivity stays open.
        assertFalse(blocked.isFinishing());
        prefs.edit().putLong("PREF_BLOCKED_SINCE", hourAgo).commit();
        blocked = Robolectric.buildActivity(BlockedActivity.class).setup().get();
        // With a block older than an hour, BlockedActivity finishes and starts
        // SecureCodeUnlockActivity.
        assertTrue(blocked.isFinishing());
        Intent next = shadowOf(blocked).getNextStartedActivity();
        assertEquals(SecureCodeUnlockActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The screen intent starts covering from, as Android runs their lifecycles. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Intent intent) {
        // The lower screen is paused before the new one is set up and stopped only afterwards, the
        // order Android uses when one activity covers another.
        from.pause();
        try {
            ActivityController<T> to = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            from.stop();
            return to;
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion rather than as a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The finished screen to goes, uncovering from. */
    private static void close(ActivityController<?> to, ActivityController<?> from) {
        // The finishing screen pauses before the uncovered one restarts and resumes, and is
        // stopped and destroyed last, as Android orders it.
        to.pause();
        from.restart().resume();
        to.stop().destroy();
    }

    private static void setCode(SecurityCodeActivity screen, String code, String repeat) {
        ((EditText) screen.findViewById(R.id.et_secure_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_secure_code_repeat)).setText(repeat);
        // Saving happens through the menu item, as a user would press it.
        shadowOf(screen).clickMenuItem(R.id.action_save);
    }

    private static void enter(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.et_secure_code)).setText(code);
        screen.findViewById(R.id.btn_enter).performClick();
        // Idling lets work posted by the enter button run before the test checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
