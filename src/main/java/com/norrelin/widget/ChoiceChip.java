package com.norrelin.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.chip.Chip;

/**
 * A choice chip that a tap does not uncheck, so its single-selection ChipGroup always reports a
 * checked id; ProductInfoActivity reads that id as a list index.
 */
public class ChoiceChip extends Chip {

    public ChoiceChip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        if (!isChecked()) {
            super.toggle();
        }
    }
}
