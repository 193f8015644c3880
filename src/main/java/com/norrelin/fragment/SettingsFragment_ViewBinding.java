/*
 * Connects SettingsFragment's layout to its fields and click handlers when the fragment binds its
 * view. The constructor looks up each view by id, assigns the three view fields with a type check,
 * and attaches click listeners that call the matching handler on the fragment. A missing required
 * view makes binding fail. btn_updating alone is looked up plainly and wired only when present.
 */
package com.norrelin.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        // The sound value text and btn_alarm_sound both open the ringtone picker, so either one
        // can be tapped.
        View view = Utils.findRequiredView(source, R.id.tv_alarm_sound_value, "field 'tvAlarmSound' and method 'onAlarmSoundClick'");
        target.tvAlarmSound = Utils.castView(view, R.id.tv_alarm_sound_value, "field 'tvAlarmSound'", TextView.class);
        // DebouncingOnClickListener drops clicks that arrive right after one it has just handled,
        // so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAlarmSoundClick();
            }
        });
        // Likewise, the snooze value text and btn_snooze_duration both open the duration dialog.
        view = Utils.findRequiredView(source, R.id.tv_snooze_duration_value, "field 'tvSnoozeDuration' and method 'onSnoozeDurationClick'");
        target.tvSnoozeDuration = Utils.castView(view, R.id.tv_snooze_duration_value, "field 'tvSnoozeDuration'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSnoozeDurationClick();
            }
        });
        // The icon is required and clickable, unlike btn_updating below, which may be missing.
        view = Utils.findRequiredView(source, R.id.img_updating, "field 'imgUpdating'");
        target.imgUpdating = Utils.castView(view, R.id.img_updating, "field 'imgUpdating'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUpdatingClick();
            }
        });

        // These four buttons bind no field. Only their click is wired.
        Utils.findRequiredView(source, R.id.btn_personal_info, "method 'onPersonalInfoClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPersonalInfoClick();
            }
        });
        Utils.findRequiredView(source, R.id.btn_payment_settings, "method 'onPaymentSettingClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPaymentSettingClick();
            }
        });
        Utils.findRequiredView(source, R.id.btn_security_code, "method 'onSecurityCodeClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSecurityCodeClick();
            }
        });
        Utils.findRequiredView(source, R.id.btn_notifications, "method 'onNotificationsClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationsClick();
            }
        });
        Utils.findRequiredView(source, R.id.btn_alarm_sound, "method 'onAlarmSoundClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAlarmSoundClick();
            }
        });
        Utils.findRequiredView(source, R.id.btn_snooze_duration, "method 'onSnoozeDurationClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSnoozeDurationClick();
            }
        });
        // Matches the @Optional handler: a layout without btn_updating binds without error and has
        // only the icon as an update trigger.
        view = source.findViewById(R.id.btn_updating);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onUpdatingClick();
                }
            });
        }
    }

    /**
     * Nothing is cleared here, so the fragment keeps its view references and the listeners stay
     * attached after unbinding.
     */
    @Override
    public void unbind() {}
}
