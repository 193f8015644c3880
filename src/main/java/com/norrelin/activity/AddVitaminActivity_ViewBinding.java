/*
 * Connects AddVitaminActivity's fields to the views in sourceView and routes their clicks to the
 * activity's handlers. Each required view is looked up by id; if it is missing or of the wrong
 * type, binding fails with a message naming the field and method. The save and cancel buttons are
 * optional and are wired only when the layout has them. Every listener is a
 * DebouncingOnClickListener, which drops clicks arriving in quick succession after the first.
 * unbind does nothing, so fields and listeners stay in place.
 */
package com.norrelin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class AddVitaminActivity_ViewBinding implements Unbinder {

    /**
     * Needs the activity's layout already set so every id below can be found. target is final
     * because the anonymous listeners hold on to it.
     */
    public AddVitaminActivity_ViewBinding(final AddVitaminActivity target, View sourceView) {
        target.etProductName = Utils.findRequiredViewAsType(sourceView, R.id.et_product_name, "field 'etProductName'", EditText.class);
        // The description string appears in the failure message when the view is missing, naming
        // both the field and the click method bound to it.
        View tvStartingView = Utils.findRequiredView(sourceView, R.id.value_starting, "field 'tvStarting' and method 'onClickStarting'");
        target.tvStarting = Utils.castView(tvStartingView, R.id.value_starting, "field 'tvStarting'", TextView.class);
        tvStartingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickStarting();
            }
        });
        // Bound as a plain View without a listener; the activity only toggles its visibility.
        target.daysContainer = Utils.findRequiredView(sourceView, R.id.days_container, "field 'daysContainer'");
        View tvDaysView = Utils.findRequiredView(sourceView, R.id.value_days, "field 'tvDays' and method 'onClickDays'");
        target.tvDays = Utils.castView(tvDaysView, R.id.value_days, "field 'tvDays'", TextView.class);
        tvDaysView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickDays();
            }
        });
        View tvTime1View = Utils.findRequiredView(sourceView, R.id.value_time1, "field 'tvTime1' and method 'onClickTime1'");
        target.tvTime1 = Utils.castView(tvTime1View, R.id.value_time1, "field 'tvTime1'", TextView.class);
        tvTime1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickTime1();
            }
        });
        View tvDose1View = Utils.findRequiredView(sourceView, R.id.value_dose1, "field 'tvDose1' and method 'onDoseClick1'");
        target.tvDose1 = Utils.castView(tvDose1View, R.id.value_dose1, "field 'tvDose1'", TextView.class);
        tvDose1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDoseClick1();
            }
        });
        // Row containers get no listener; clicks are handled on the time and dose texts.
        target.llTime2 = Utils.findRequiredViewAsType(sourceView, R.id.ll_time2, "field 'llTime2'", LinearLayout.class);
        View tvTime2View = Utils.findRequiredView(sourceView, R.id.value_time2, "field 'tvTime2' and method 'onClickTime2'");
        target.tvTime2 = Utils.castView(tvTime2View, R.id.value_time2, "field 'tvTime2'", TextView.class);
        tvTime2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickTime2();
            }
        });
        View tvDose2View = Utils.findRequiredView(sourceView, R.id.value_dose2, "field 'tvDose2' and method 'onDoseClick2'");
        target.tvDose2 = Utils.castView(tvDose2View, R.id.value_dose2, "field 'tvDose2'", TextView.class);
        tvDose2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDoseClick2();
            }
        });
        target.llTime3 = Utils.findRequiredViewAsType(sourceView, R.id.ll_time3, "field 'llTime3'", LinearLayout.class);
        View tvTime3View = Utils.findRequiredView(sourceView, R.id.value_time3, "field 'tvTime3' and method 'onClickTime3'");
        target.tvTime3 = Utils.castView(tvTime3View, R.id.value_time3, "field 'tvTime3'", TextView.class);
        tvTime3View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickTime3();
            }
        });
        View tvDose3View = Utils.findRequiredView(sourceView, R.id.value_dose3, "field 'tvDose3' and method 'onDoseClick3'");
        target.tvDose3 = Utils.castView(tvDose3View, R.id.value_dose3, "field 'tvDose3'", TextView.class);
        tvDose3View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDoseClick3();
            }
        });
        // The repeat text both shows the current option and opens the option chooser.
        View tvRepeatView = Utils.findRequiredView(sourceView, R.id.value_repeat, "field 'tvRepeating' and method 'onClickRepeat'");
        target.tvRepeating = Utils.castView(tvRepeatView, R.id.value_repeat, "field 'tvRepeating'", TextView.class);
        tvRepeatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickRepeat();
            }
        });

        // findViewById returns null when the layout has no btn_save, matching the @Optional
        // handler; in that case no listener is set.
        View saveButton = sourceView.findViewById(R.id.btn_save);
        if (saveButton != null) {
            saveButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onSaveClick();
                }
            });
        }
        // Same optional lookup for btn_cancel and onCancelClick.
        View cancelButton = sourceView.findViewById(R.id.btn_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onCancelClick();
                }
            });
        }
    }

    /**
     * Releases nothing: fields keep their views and the listeners stay attached.
     */
    @Override
    public void unbind() {
    }
}
