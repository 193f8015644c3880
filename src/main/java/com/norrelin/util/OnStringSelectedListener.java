/*
 * Callback receiving the string chosen in ChoiceDialog or DosePickerDialog.
 */
package com.norrelin.util;

public interface OnStringSelectedListener {
    void onValueSelected(String value);
}
