/*
 * Shows a single-choice list of strings, preselects the one equal to the given current value and,
 * on OK, hands the chosen string to an OnStringSelectedListener. The values and current value
 * travel in the fragment arguments, while the listener and the title resource are plain fields set
 * by the caller.
 */
package com.norrelin.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import net.rxasap.R;

public class ChoiceDialog extends DialogFragment {
    public OnStringSelectedListener listener;

    /**
     * Stays 0 when the current value is empty or not in the list, so the first item is then
     * preselected; each tap on an item updates it.
     */
    private int selectedIndex;

    /**
     * Other choices than the repeat one set their own title before the dialog is shown.
     */
    public int titleRes = R.string.repetition;

    /**
     * The current value is stored under ARG_PREF_KEY. Only the arguments survive the fragment
     * being recreated, so a recreated dialog falls back to the R.string.repetition title.
     */
    public static ChoiceDialog newInstance(String currentValue, String[] values, OnStringSelectedListener listener) {
        Bundle args = new Bundle();
        args.putStringArray("ARG_VALUES", values);
        args.putString("ARG_PREF_KEY", currentValue);

        ChoiceDialog instance = new ChoiceDialog();
        instance.setArguments(args);
        instance.listener = listener;
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        String[] values = getArguments().getStringArray("ARG_VALUES");
        String currentValue = getArguments().getString("ARG_PREF_KEY");
        if (!TextUtils.isEmpty(currentValue)) {
            for (int i = 0; i < values.length; i++) {
                if (TextUtils.equals(values[i], currentValue)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        return new MaterialAlertDialogBuilder(context, R.style.RoundedCornersDialog)
                .setTitle(titleRes)
                .setSingleChoiceItems(values, selectedIndex , (d, i) -> selectedIndex = i)
                .setPositiveButton(R.string.ok, (d, w) -> {
                    String value = values[selectedIndex];
                    // A dialog recreated by the system has no listener, and OK then only closes it.
                    if (listener != null)
                        listener.onValueSelected(value);
                    AppLog.logDebug("DialogBuilder", "Selected: " + value);
                })
                .create();
    }
}
