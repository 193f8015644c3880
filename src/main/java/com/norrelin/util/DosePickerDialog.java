/*
 * Lets the user pick a dose from 0.00 to 9.75 in quarter steps with two NumberPickers, one for the
 * whole part and one showing decimalValues. The current value from the arguments is parsed to set
 * both pickers. OK joins them back into a string such as "1.75" for the OnStringSelectedListener.
 */
package com.norrelin.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import net.rxasap.R;

public class DosePickerDialog extends DialogFragment {

    /**
     * Labels of the decimal picker; the picker's value, 0 to 3, is an index into this array.
     */
    public static final String[] decimalValues = { "00", "25", "50", "75" };

    public OnStringSelectedListener listener;

    public static DosePickerDialog newInstance(String currentValue, OnStringSelectedListener listener) {
        Bundle args = new Bundle();
        args.putString("ARG_PREF_KEY", currentValue);

        DosePickerDialog instance = new DosePickerDialog();
        instance.setArguments(args);
        instance.listener = listener;
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = View.inflate(getActivity(), R.layout.dialog_dose, null);

        NumberPicker wholeNumberPicker = dialogView.findViewById(R.id.picker_whole);
        wholeNumberPicker.setMinValue(0);
        wholeNumberPicker.setMaxValue(9);

        NumberPicker decimalNumberPicker = dialogView.findViewById(R.id.picker_dec);
        // The four labels cover exactly the range 0 to 3 set on the next two lines.
        decimalNumberPicker.setDisplayedValues(decimalValues);
        decimalNumberPicker.setMinValue(0);
        decimalNumberPicker.setMaxValue(3);

        String currentValue = getArguments().getString("ARG_PREF_KEY");

        int whole = 0;
        int dec = 0;
        // Parsing: "2.50" gives whole 2 and, since 50 matches "50", index 2. "2.5" gives 5, which
        // matches no label, so index 0. "3" has no second part, so the exception leaves whole 3
        // and index 0. Non-numeric text leaves both at 0.
        if (!TextUtils.isEmpty(currentValue)) {
            try {
                String[] parts = currentValue.split("\\.");
                whole = Integer.parseInt(parts[0]);

                int decimal = Integer.parseInt(parts[1]);
                for (int i = 0; i < decimalValues.length; i++) {
                    if (Integer.parseInt(decimalValues[i]) == decimal) {
                        dec = i;
                        break;
                    }
                }
            } catch (Exception ignored) {}
        }

        wholeNumberPicker.setValue(whole);
        decimalNumberPicker.setValue(dec);

        return new MaterialAlertDialogBuilder(getActivity(), R.style.RoundedCornersDialog)
                .setView(dialogView)
                .setPositiveButton(R.string.ok, (d, w) -> {
                    String value = wholeNumberPicker.getValue() + "." + decimalValues[decimalNumberPicker.getValue()];
                    // A dialog recreated by the system has no listener, and OK then only closes it.
                    if (listener != null)
                        listener.onValueSelected(value);
                    AppLog.logDebug("DialogBuilder", "Selected: " + value);
                })
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.hideKeyboard(getActivity());
    }
}
