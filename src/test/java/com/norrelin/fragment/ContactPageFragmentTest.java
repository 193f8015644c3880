/*
 * This test drives the contact tab of NewMainActivity. Call and mail buttons start dial and
 * send-to intents built from contacts the server returns. The chat button opens LiveChatActivity
 * on the live-chat URL, and the callback button opens RequestCallbackActivity with the saved
 * phone. Sending there reaches the test server and shows a toast. tapUntilStarted retries a button
 * until it starts an activity, because taps made before the contacts load start nothing.
 */
package com.norrelin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.norrelin.ShopTestBase;
import com.norrelin.activity.LiveChatActivity;
import com.norrelin.activity.NewMainActivity;
import com.norrelin.activity.RequestCallbackActivity;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ContactPageFragmentTest extends ShopTestBase {

    @Test
    public void contactTabDialsAndMailsTheServersContactsOpensChatAndRequestsACallback() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Clicking the bottom navigation item switches fragments, and idling the looper lets that
        // transaction run.
        main.findViewById(R.id.navigation_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Until the contacts arrive from the server a tap only shows a toast.
        Intent dial = tapUntilStarted(main, main.findViewById(R.id.buttonCallUs));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the server's phone number as a tel: URI.
        assertEquals("tel:+1-555-0100", dial.getDataString());
        Intent mail = tapUntilStarted(main, main.findViewById(R.id.buttonSendEmail));
        // The started intent carries the send-to intent in EXTRA_INTENT, whose data holds the
        // server's mail address.
        Intent to = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, to.getAction());
        assertEquals("support@shop.example", to.getData().getSchemeSpecificPart());

        // Idling first lets earlier posted work finish, so the next click is handled by a settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.contactOnlineChatButton).performClick();
        LiveChatActivity chat = follow(main);
        // The chat's WebView loads the URL held in the live_chat_url string resource.
        assertEquals(chat.getString(R.string.live_chat_url), shadowOf((WebView) chat.findViewById(R.id.web_view)).getLastLoadedUrl());

        shadowOf(Looper.getMainLooper()).idle();
        // A phone saved under this key prefills the callback form.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("PREF_REQUEST_CALLBACK_PHONE", "+1 555 0199").commit();
        main.findViewById(R.id.requestCallbackButton).performClick();
        RequestCallbackActivity callback = follow(main);
        assertEquals("+1 555 0199", ((EditText) callback.findViewById(R.id.et_phone)).getText().toString());
        callback.findViewById(R.id.btn_send).performClick();
        // Sending is asynchronous, so the test waits for the screen to finish.
        waitUntil(callback::isFinishing);
        assertEquals(callback.getString(R.string.callback_requested), ShadowToast.getTextOfLatestToast());
        // The test server records each callback request's phone number.
        assertTrue(server.getCallbacks().contains("+1 555 0199"));
    }

    private static Intent tapUntilStarted(Activity screen, View button) {
        // A one-element array holds the result, because a lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            // Each poll taps again and reads the next started intent; early taps only show a toast
            // and start nothing, so polling continues.
            button.performClick();
            started[0] = shadowOf(screen).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }
}
