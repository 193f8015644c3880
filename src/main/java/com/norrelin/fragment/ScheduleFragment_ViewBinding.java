/*
 * Binds the calendar and recycler views from the root view; both are required. It then wires the
 * add button to onAddNewClick. That button is found with a plain findViewById, and a listener is
 * attached only when it exists, so a layout without it still binds.
 */
package com.norrelin.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import net.rxasap.R;

public class ScheduleFragment_ViewBinding implements Unbinder {
  public ScheduleFragment_ViewBinding(final ScheduleFragment target, View source) {
    View view;
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    view = source.findViewById(R.id.btn_add_new);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onAddNewClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
  }
}
