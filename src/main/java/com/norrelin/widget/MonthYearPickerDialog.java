/*
 * Lets the user choose a month and year with two number pickers. newInstance stores the starting
 * values in the fragment arguments, which survive recreation, and onCreateDialog reads them back.
 * A stored 0 falls back to the current month or year. The listener given to setDateSetListener is
 * called only from the OK button.
 */
package com.norrelin.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Calendar;

import net.rxasap.R;

public class MonthYearPickerDialog extends DialogFragment {
    private static final String ARG_MONTH = "arg_month";
    private static final String ARG_YEAR = "arg_year";

    private DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * month is 1-based to match the picker, and 0 in either argument means the current date is
     * used instead.
     */
    public static MonthYearPickerDialog newInstance(int month, int year) {
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_MONTH, month);
        arguments.putInt(ARG_YEAR, year);

        MonthYearPickerDialog dialog = new MonthYearPickerDialog();
        dialog.setArguments(arguments);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        Calendar calendar = Calendar.getInstance();

        // The view is inflated without a parent because the builder attaches it as the dialog's
        // content.
        View view = inflater.inflate(R.layout.date_picker_dialog, null);

        NumberPicker pickerMonth = view.findViewById(R.id.picker_month);
        NumberPicker pickerYear = view.findViewById(R.id.picker_year);

        pickerMonth.setMinValue(1);
        pickerMonth.setMaxValue(12);

        int month = getArguments().getInt(ARG_MONTH);
        // Calendar.MONTH is 0-based while the picker is 1-based, so a current month stored by
        // Calendar as 2 shows as 3.
        pickerMonth.setValue(month == 0 ? calendar.get(Calendar.MONTH) + 1 : month);

        int thisYear = calendar.get(Calendar.YEAR);

        // The year picker offers eleven choices, from the current year to ten years after it.
        pickerYear.setMinValue(thisYear);
        pickerYear.setMaxValue(thisYear + 10);

        int year = getArguments().getInt(ARG_YEAR);
        pickerYear.setValue(year == 0 ? thisYear : year);

        // On OK the listener receives a null view, the year, a 1-based month and day 0. A dialog
        // recreated by the system has no listener, and OK then only closes it.
        return new MaterialAlertDialogBuilder(getActivity(), R.style.RoundedCornersDialog)
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog, id) -> {
                    if (dateSetListener != null)
                        dateSetListener.onDateSet(null, pickerYear.getValue(), pickerMonth.getValue(), 0);
                })
                .create();
    }

    public void setDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }
}
