/*
 * Assigns the dose-and-name and time text views of an EventsAdapter row; both are required in
 * list_item_schedule_event.
 */
package com.norrelin.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class EventsAdapter$Holder_ViewBinding implements Unbinder {
    public EventsAdapter$Holder_ViewBinding(EventsAdapter.Holder target, View source) {
        target.tvDoseAndName = Utils.findRequiredViewAsType(source, R.id.tv_dose_and_name, "field 'tvDoseAndName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
