/*
 * Shows one CheckBox per entry of R.array.days, found in the layout by the tags "0", "1" and so
 * on, and edits a boolean array with the same indexes. The first box excludes the others: checking
 * it clears every other day, and checking or unchecking any other day clears it. OK passes the
 * edited array to the OnDaysSelectedListener.
 */
package com.norrelin.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import net.rxasap.R;

public class DaysDialog extends DialogFragment implements CompoundButton.OnCheckedChangeListener {

    public OnDaysSelectedListener listener;

    private View dialogView;
    private boolean[] selectedDays;
    /**
     * True while this code itself calls setChecked, so the onCheckedChanged calls this triggers
     * return at once instead of applying the rules again.
     */
    private boolean updatingChecks;

    public static DaysDialog newInstance(boolean[] selectedDays, OnDaysSelectedListener listener) {
        Bundle args = new Bundle();
        args.putBooleanArray("ARG_CURRENT_VALUE", selectedDays);

        DaysDialog instance = new DaysDialog();
        instance.setArguments(args);
        instance.listener = listener;
        return instance;
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        if (updatingChecks)
            return;

        // The tag holds the array index as a string. Example: with box 0 set, checking box 3 sets
        // selectedDays[3], then unchecks box 0 and clears selectedDays[0].
        int index = Integer.parseInt(String.valueOf(cb.getTag()));
        if (index == 0 && isChecked) {
            selectedDays[0] = true;
            updatingChecks = true;
            for (int i = 1; i < selectedDays.length; i++) {
                selectedDays[i] = false;
                ((CheckBox) dialogView.findViewWithTag(String.valueOf(i))).setChecked(false);
            }
            updatingChecks = false;
        } else if (selectedDays[0] && index > 0) {
            selectedDays[index] = isChecked;
            updatingChecks = true;
            ((CheckBox) dialogView.findViewWithTag(String.valueOf(0))).setChecked(false);
            selectedDays[0] = false;
            updatingChecks = false;
        } else {
            selectedDays[index] = isChecked;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_days, null);

        String[] values = getResources().getStringArray(R.array.days);

        // The array must have at least as many entries as R.array.days has strings, and the layout
        // needs a CheckBox for each index.
        selectedDays = getArguments().getBooleanArray("ARG_CURRENT_VALUE");
        updatingChecks = true;
        for (int i = 0; i < values.length; i++) {
            String value = values[i];

            CheckBox cb = dialogView.findViewWithTag(String.valueOf(i));
            cb.setText(value);
            cb.setChecked(selectedDays[i]);
            cb.setOnCheckedChangeListener(this);
        }
        updatingChecks = false;

        return new MaterialAlertDialogBuilder(getActivity(), R.style.RoundedCornersDialog)
                .setView(dialogView)
                .setTitle(R.string.days)
                .setPositiveButton(R.string.ok, (d, w) -> {
                    if (listener != null) {
                        listener.onDaysSelected(selectedDays);
                    }
                })
                .create();
    }
}
