/*
 * Shows R.array.days as a single-choice list, preselecting the first true entry of the given
 * array, or the first day if none is true. Tapping a day makes the array true at that index only,
 * and OK passes it to the OnDaysSelectedListener.
 */
package com.norrelin.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import net.rxasap.R;

public class SingleDayDialog extends DialogFragment {

    public OnDaysSelectedListener listener;

    private boolean[] selectedDays;

    public static SingleDayDialog newInstance(boolean[] selectedDays, OnDaysSelectedListener listener) {
        Bundle args = new Bundle();
        args.putBooleanArray("ARG_CURRENT_VALUE", selectedDays);

        SingleDayDialog instance = new SingleDayDialog();
        instance.setArguments(args);
        instance.listener = listener;
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The array must have at least as many entries as R.array.days.
        selectedDays = getArguments().getBooleanArray("ARG_CURRENT_VALUE");
        int checked = 0;
        for (int i = 0; i < selectedDays.length; i++) {
            if (selectedDays[i]) {
                checked = i;
                break;
            }
        }

        return new MaterialAlertDialogBuilder(getActivity(), R.style.RoundedCornersDialog)
                .setTitle(R.string.days)
                .setSingleChoiceItems(R.array.days, checked, (dialog, which) -> {
                    for (int i = 0; i < selectedDays.length; i++) {
                        selectedDays[i] = i == which;
                    }
                })
                .setPositiveButton(R.string.ok, (d, w) -> {
                    // Pressing OK without tapping a day passes the array as it came in, so it may
                    // still hold several true entries.
                    if (listener != null)
                        listener.onDaysSelected(selectedDays);
                })
                .create();
    }
}
