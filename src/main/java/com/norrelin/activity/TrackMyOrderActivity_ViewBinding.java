/*
 * Connects TrackMyOrderActivity's view fields to the views of its layout by id, and routes clicks
 * on the tracking site view to onSiteClick. Each lookup is required and typed, so a missing or
 * mismatched view fails at bind time with the field named in the message.
 */
package com.norrelin.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class TrackMyOrderActivity_ViewBinding implements Unbinder {

  public TrackMyOrderActivity_ViewBinding(final TrackMyOrderActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.tv_tracking_site, "field 'tvTrackingSite' and method 'onSiteClick'");
    target.tvTrackingSite =
        Utils.castView(view, R.id.tv_tracking_site, "field 'tvTrackingSite'", TextView.class);
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap calls
    // onSiteClick once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onSiteClick();
          }
        });
    target.tvTrackingNumber =
        Utils.findRequiredViewAsType(source, R.id.tv_tracking_number, "field 'tvTrackingNumber'", TextView.class);
    target.llTrackContainer =
        Utils.findRequiredViewAsType(source, R.id.ll_track_container, "field 'llTrackContainer'", LinearLayout.class);
  }

  /**
   * Unbinding does nothing, and the fields keep their views.
   */
  @Override
  public void unbind() {
  }
}
