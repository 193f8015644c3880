package com.norrelin.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import net.rxasap.R;

public class TrackMyOrderActivity_ViewBinding implements Unbinder {

  /**
   * tv_tracking_site is bound twice: once as the tvTrackingSite field and once as the view whose
   * click calls onSiteClick. The other two views are bound as fields only.
   */
  public TrackMyOrderActivity_ViewBinding(final TrackMyOrderActivity target, View source) {
    View view;
    view = c_2.d(source, R.id.tv_tracking_site, "field 'tvTrackingSite' and method 'onSiteClick'");
    target.tvTrackingSite =
        c_2.b(view, R.id.tv_tracking_site, "field 'tvTrackingSite'", TextView.class);
    view.setOnClickListener(
        new b_2() {
          @Override
          public void a(View clicked) {
            target.onSiteClick();
          }
        });
    target.tvTrackingNumber =
        c_2.e(source, R.id.tv_tracking_number, "field 'tvTrackingNumber'", TextView.class);
    target.llTrackContainer =
        c_2.e(source, R.id.ll_track_container, "field 'llTrackContainer'", LinearLayout.class);
  }
}
