/*
 * Checks the app-update offer NewMainActivity shows when it starts. "Later" stores a time about a
 * day ahead, and starts within that time show no new dialog; once the time has passed, the offer
 * returns, and Yes downloads update.apk into the files directory and starts an ACTION_VIEW install
 * intent for it.
 */
package com.norrelin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norrelin.App;
import com.norrelin.ShopTestBase;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NewMainActivityUpdateTest extends ShopTestBase {

    @Test
    public void newerVersionIsOfferedPutOffForADayOrDownloadedAndInstalled() throws Exception {
        App app = App.getInstance();
        // Pins the installed versionCode so the version check runs against a fixed value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 125;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

        AlertDialog offer = startAndWaitForOffer();
        offer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored value is an absolute time; subtracting now gives the time left to wait.
        long wait = prefs.getLong("PREF_WAIT_FOR_UPDATE_DATE", 0) - System.currentTimeMillis();
        // Just under 24 hours allows for the time taken between the click and this read.
        assertTrue(wait > TimeUnit.HOURS.toMillis(23) && wait <= TimeUnit.DAYS.toMillis(1));

        // The next start, within the day, does not ask.
        NewMainActivity next = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        RecyclerView categories = next.findViewById(R.id.recycler);
        // Waits for the categories to load as a sign that the start-up work, including any update
        // check, has run.
        waitUntil(() -> categories.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the old offer, so no new offer was shown.
        assertSame(offer, ShadowDialog.getLatestDialog());

        // A day later it asks again, and Yes downloads the update from the server and opens the installer.
        prefs.edit().putLong("PREF_WAIT_FOR_UPDATE_DATE", System.currentTimeMillis() - 1).commit();
        startAndWaitForOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is handed over through a content URI from the app's file provider authority.
        assertEquals("net.rxasap.provider", install.getData().getAuthority());
        // Opening update.apk as a zip and finding the entry shows that the download produced a
        // complete archive.
        try (ZipFile apk = new ZipFile(new File(app.getFilesDir(), "update.apk"))) {
            assertTrue(apk.getEntry("assets/version.properties") != null);
        }
    }

    private static AlertDialog startAndWaitForOffer() {
        // Remembering the previous dialog keeps an older offer from being taken for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Waits for a different dialog that is also showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button reads "later", which is how the offer is told apart from other
        // dialogs.
        assertEquals(main.getString(R.string.later), offer.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        return offer;
    }
}
