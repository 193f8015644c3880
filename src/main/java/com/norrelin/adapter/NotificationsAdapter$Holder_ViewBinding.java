/*
 * Looks up the six views of a NotificationsAdapter.Holder by id in the row: the read and unread
 * container layouts as plain Views, and the normal and bold title and date texts as TextViews. The
 * quoted field names are passed so that a missing view can be reported by name.
 */
package com.norrelin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class NotificationsAdapter$Holder_ViewBinding implements Unbinder {
  public NotificationsAdapter$Holder_ViewBinding(NotificationsAdapter.Holder target, View source) {
    target.layoutRead = Utils.findRequiredView(source, R.id.layout_read_notification, "field 'layoutRead'");
    target.layoutUnread = Utils.findRequiredView(source, R.id.layout_unread_notification, "field 'layoutUnread'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.titleBold = Utils.findRequiredViewAsType(source, R.id.title_bold, "field 'titleBold'", TextView.class);
    target.dateBold = Utils.findRequiredViewAsType(source, R.id.date_bold, "field 'dateBold'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
