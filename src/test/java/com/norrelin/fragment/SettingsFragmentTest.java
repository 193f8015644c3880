/*
 * Robolectric tests of the settings screen. The first checks that the snooze duration dialog saves
 * the chosen minutes and updates the label, and that the security code button starts
 * SecurityCodeActivity. The second drives a manual update check through its confirm dialog and a
 * granted storage permission, then runs UpdaterService by hand, expecting it to write an APK and
 * start the installer. The third checks that a snooze dialog rebuilt after recreation closes
 * without saving. Helpers open the screen through the main menu, fetch a tagged dialog and click a
 * list row.
 */
package com.norrelin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norrelin.App;
import com.norrelin.ShopTestBase;
import com.norrelin.activity.NewMainActivity;
import com.norrelin.activity.SecurityCodeActivity;
import com.norrelin.activity.SettingsActivity;
import com.norrelin.model.response.UpdateResponse;
import com.norrelin.util.UpdaterService;

import java.io.File;
import java.util.zip.ZipFile;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class SettingsFragmentTest extends ShopTestBase {

    @Test
    public void menuOpensSettingsWhichSaveTheSnoozeAndOpenTheSecureCode() {
        SettingsActivity settings = openSettings();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);

        TextView snooze = settings.findViewById(R.id.tv_snooze_duration_value);
        // 5 minutes is what the label shows before any choice is made.
        assertEquals("5 minutes", snooze.getText().toString());
        click(settings.findViewById(R.id.btn_snooze_duration));
        AlertDialog durations = dialog(settings, "SnoozeDurationDialog");
        // Position 2 is the 15-minute entry, going by the assertions below; nothing is saved until
        // the positive button is pressed.
        pick(durations, 2);
        durations.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The choice is stored as whole minutes.
        assertEquals(15, prefs.getInt("PREF_SNOOZE_DURATION", 0));
        assertEquals("15 minutes", snooze.getText().toString());

        click(settings.findViewById(R.id.btn_security_code));
        assertEquals(SecurityCodeActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkForUpdatesStartsTheUpdaterWhichDownloadsAndOpensTheInstaller() throws Exception {
        Application app = App.getInstance();
        // The installed versionCode is set to 125 before the check, and the update data offered
        // later is expected to be version 2.6.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 125;
        // The update the main screen offers was put off before.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("PREF_WAIT_FOR_UPDATE_DATE", System.currentTimeMillis() + 3600000).commit();
        SettingsActivity settings = openSettings();

        click(settings.findViewById(R.id.img_updating));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Android answers the storage request: granted.
        shadowOf(app).getNextStartedActivity();
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        // The test assumes two permissions were requested, so it answers with two grants in the
        // same order.
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdaterService.class.getName(), start.getComponent().getClassName());
        UpdateResponse.Data data = start.getParcelableExtra("EXTRA_UPDATED_DATA");
        assertEquals("2.6", data.version);

        // Robolectric does not run started services by itself, so the service is created and given
        // the recorded intent with flags 0 and start id 1.
        Robolectric.buildService(UpdaterService.class, start).create().startCommand(0, 1);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(app.getExternalFilesDir(null), "update.apk");
        // Opening the file as a ZipFile fails unless an archive was written, and the entry check
        // ties it to the expected package contents.
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(zip.getEntry("assets/version.properties") != null);
        }
    }

    @Test
    public void aSnoozeDialogRecreatedByARotationOnlyCloses() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        click(settings.get().findViewById(R.id.btn_snooze_duration));
        // Looks the dialog up in the recreated activity, where the fragment manager has rebuilt
        // it.
        AlertDialog durations = dialog(settings.recreate().get(), "SnoozeDurationDialog");
        pick(durations, 2);
        durations.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default passed to getInt is also 5, so the check passes whether nothing was stored
        // or 5 was, but not if the 15 from position 2 was saved.
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(settings.get()).getInt("PREF_SNOOZE_DURATION", 5));
    }

    private static SettingsActivity openSettings() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.navigation_menu).performClick();
        // Runs the tasks the menu click posted before the settings button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.btn_settings));
        return follow(main);
    }

    private static AlertDialog dialog(SettingsActivity settings, String tag) {
        // If no fragment has the tag, the lookup returns null and this line throws a
        // NullPointerException.
        return (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void pick(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        // populateItems makes the shadow ListView build its row views, so getChildAt(position)
        // returns a real row for the click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
    }
}
