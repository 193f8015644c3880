/*
 * Settings screen that reads and writes default shared preferences for the alarm sound, snooze
 * duration and four notification flags, opens other settings activities and asks the server for an
 * app update. The alarm sound goes through the system ringtone picker: onAlarmSoundClick starts it
 * with request code 200, and onActivityResult stores the picked URI. Snooze duration and
 * notification flags are edited in two nested dialog fragments. The snooze dialog reports the
 * chosen label back through a listener, while the notification dialog writes the preferences
 * itself. onCreate must load prefs before onResume or any click reads them.
 */
package com.norrelin.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.norrelin.activity.PersonalInfoActivity;
import com.norrelin.activity.RegionalSettingsActivity;
import com.norrelin.activity.SecurityCodeActivity;
import com.norrelin.util.UpdaterService;
import com.norrelin.util.OnStringSelectedListener;
import com.norrelin.util.AppLog;

import lib.permission.rx.PermissionRequester;

import net.rxasap.R;

public class SettingsFragment extends BaseProgressFragment {

    private SharedPreferences prefs;

    @BindView(R.id.img_updating)
    ImageView imgUpdating;
    @BindView(R.id.tv_alarm_sound_value)
    TextView tvAlarmSound;
    @BindView(R.id.tv_snooze_duration_value)
    TextView tvSnoozeDuration;

    /**
     * The minutes value fills the format argument of R.string.minutes.
     */
    private void displaySnoozeDuration(int duration) {
        tvSnoozeDuration.setText(getString(R.string.minutes, duration));
    }

    /**
     * Shows the ringtone's own title, or the default-ringtone label when the title is missing,
     * empty or contains "Unknown". If no ringtone is found or anything is thrown, the current text
     * stays as it is.
     */
    private void displayAlarmSound(String savedSoundUri) {
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), Uri.parse(savedSoundUri));
            if (ringtone != null) {
                String title = ringtone.getTitle(getActivity());
                if (title == null || title.isEmpty() || title.contains("Unknown")) {
                    tvAlarmSound.setText(R.string.default_ringtone);
                } else {
                    tvAlarmSound.setText(title);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These keys and defaults (an empty URI and 5 minutes) must match the ones used by the
        // click handlers, so that both read the same saved value.
        displayAlarmSound(prefs.getString("PREF_SOUND_URI", ""));
        displaySnoozeDuration(prefs.getInt("PREF_SNOOZE_DURATION", 5));
        // SRC_ATOP tints the icon's visible pixels gray and keeps its transparency.
        imgUpdating.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public String getTitle() {
        return getString(R.string.settings);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 200 is the request code passed by onAlarmSoundClick. Other results, or a cancelled
        // picker, are ignored.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                String soundUri = uri.toString();
                displayAlarmSound(soundUri);

                AppLog.logDebug("SettingsFragment", "onActivityResult: " + soundUri);
                // apply updates the in-memory preferences at once, so the onResume that follows
                // the picker reads this URI.
                prefs.edit().putString("PREF_SOUND_URI", soundUri).apply();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before onResume and any click handler, because they all read it.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @OnClick
    void onAlarmSoundClick() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // The saved URI preselects the current sound in the picker. With nothing saved, an empty
        // URI is passed.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(prefs.getString("PREF_SOUND_URI", "")));
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);

        startActivityForResult(intent, 200);
    }

    @OnClick
    void onNotificationsClick() {
        // The flag dialog saves its own results, so nothing comes back to this screen.
        NotificationSettingsDialogFragment.newInstance().show(getFragmentManager(), "NotificationSettingsDialog");
    }

    @OnClick
    void onPaymentSettingClick() {
        // These three buttons only open their own activities, and nothing is returned here.
        startActivity(new Intent(getActivity(), RegionalSettingsActivity.class));
    }

    @OnClick
    void onPersonalInfoClick() {
        startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
    }

    @OnClick
    void onSecurityCodeClick() {
        startActivity(new Intent(getActivity(), SecurityCodeActivity.class));
    }

    @OnClick
    void onSnoozeDurationClick() {
        // The current value seeds the dialog's checked item.
        int currentDuration = prefs.getInt("PREF_SNOOZE_DURATION", 5);

        // The listener parses the chosen label's first two characters as minutes. A label like "5
        // min" gives "5 ", trimmed to 5, and "15 min" gives 15. It then saves and shows that
        // value.
        SnoozeDurationDialogFragment
                .newInstance(currentDuration, (duration) -> {
                    // The selected label starts with the number of minutes
                    int snoozeDuration = Integer.parseInt(duration.substring(0, 2).trim());
                    prefs.edit().putInt("PREF_SNOOZE_DURATION", snoozeDuration).apply();
                    displaySnoozeDuration(snoozeDuration);
                })
                .show(getFragmentManager(), "SnoozeDurationDialog");
    }

    /**
     * Optional because the updating button may be absent from the layout, in which case the
     * binding skips it.
     */
    @Optional
    @OnClick
    void onUpdatingClick() {
        // A non-null response.data means an update exists. It is passed to UpdaterService only
        // after the user accepts and both storage permissions are granted. A refusal does nothing
        // further.
        apiCallManager.runObservable(getApiService().checkUpdate(),
                (response) -> {
                    AlertDialog.Builder builder;
                    if (response.data != null) {
                        builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.update_available);
                        builder.setMessage(R.string.update_question);
                        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                            PermissionRequester rxPermission = new PermissionRequester(getActivity());
                            rxPermission
                                    .request(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .subscribe(granted -> {
                                        if (granted) {
                                            // The update data travels in the EXTRA_UPDATED_DATA
                                            // extra, for the service to read.
                                            getContext().startService(new Intent(getContext(), UpdaterService.class).putExtra("EXTRA_UPDATED_DATA", response.data));
                                        }
                                    });
                        });
                        builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
                    } else {
                        builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.update_not_found);
                        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                        });
                    }
                    builder.create().show();
                });
    }

    /**
     * The flag indexes 0 to 3 must follow the order of R.array.notification_settings and the keys
     * used in saveSettings and onCreate. Ticks change only the in-memory array. Only OK saves it, and
     * Cancel skips saving.
     */
    public static class NotificationSettingsDialogFragment extends DialogFragment {
        SharedPreferences prefs;
        AlertDialog dialog;
        /**
         * This is also the checked-state array handed to setMultiChoiceItems, so the dialog's
         * first ticks come from the values loaded in onCreate.
         */
        boolean[] notificationFlags = new boolean[4];

        public static NotificationSettingsDialogFragment newInstance() {
            return new NotificationSettingsDialogFragment();
        }

        private void saveSettings() {
            prefs.edit()
                    .putBoolean("PREF_NOTIFICATION_ON", notificationFlags[0])
                    .putBoolean("PREF_SOUND_ON", notificationFlags[1])
                    .putBoolean("PREF_VIBRATION_ON", notificationFlags[2])
                    .putBoolean("PREF_LED_ON", notificationFlags[3])
                    .apply();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setNegativeButton(R.string.cancel, null);
            builder.setTitle(R.string.notification);
            builder.setMultiChoiceItems(R.array.notification_settings, notificationFlags,
                    (dialog, which, isChecked) -> notificationFlags[which] = isChecked);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                saveSettings();
            });
            dialog = builder.create();
            return dialog;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Defaults: notifications on, and sound, vibration and LED off until first saved. Each
            // new instance reloads these, so ticks dropped by Cancel do not reappear.
            notificationFlags[0] = prefs.getBoolean("PREF_NOTIFICATION_ON", true);
            notificationFlags[1] = prefs.getBoolean("PREF_SOUND_ON", false);
            notificationFlags[2] = prefs.getBoolean("PREF_VIBRATION_ON", false);
            notificationFlags[3] = prefs.getBoolean("PREF_LED_ON", false);
        }
    }

    public static class SnoozeDurationDialogFragment extends DialogFragment {
        /**
         * Held only in this field, not in the arguments bundle.
         */
        public OnStringSelectedListener listener;
        private AlertDialog dialog;
        private String[] durations;
        /**
         * Starts at the preselected item, so pressing OK without touching the list reports the
         * current duration again.
         */
        private int selectedIndex;

        private void onDurationSelected(int which) {
            String duration = durations[which];
            // A dialog recreated by the system has no listener, and a choice then only closes it.
            if (listener != null)
                listener.onValueSelected(duration);
            AppLog.logDebug("SettingsFragment", "Selected: " + duration);
        }

        public static SnoozeDurationDialogFragment newInstance(int currentDuration, OnStringSelectedListener listener) {
            Bundle bundle = new Bundle();
            bundle.putInt("ARG_PREF_KEY", currentDuration);
            SnoozeDurationDialogFragment snoozeDurationDialogFragment = new SnoozeDurationDialogFragment();
            snoozeDurationDialogFragment.setArguments(bundle);
            snoozeDurationDialogFragment.listener = listener;
            return snoozeDurationDialogFragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String[] items = getResources().getStringArray(R.array.duration);
            // ARG_PREF_KEY holds the current minutes. The first label beginning with that number
            // is checked, or index 0 if none matches. Example: 10 checks the first label starting
            // with "10".
            String value = String.valueOf(getArguments().getInt("ARG_PREF_KEY"));

            int checkedItem = 0;
            for (int i = 0; i < items.length; i++) {
                String item = items[i];
                if (item.startsWith(value)) {
                    checkedItem = i;
                    break;
                }
            }
            selectedIndex = checkedItem;

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.snooze_duration);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setSingleChoiceItems(items, checkedItem, (dialog, which) -> selectedIndex = which);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> onDurationSelected(selectedIndex));
            dialog = builder.create();
            return dialog;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Loaded from the same array as the dialog items, so selectedIndex points to the same
            // label.
            durations = getResources().getStringArray(R.array.duration);
        }
    }
}
