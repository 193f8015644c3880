/*
 * Looks up the recycler and empty-state text views in the given root view and assigns them to the
 * fragment's fields. setupRecyclerView and onResume use both fields, so this binding must run
 * before either is called.
 */
package com.norrelin.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class NotificationsFragment_ViewBinding implements Unbinder {
  public NotificationsFragment_ViewBinding(NotificationsFragment fragment, View source) {
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    fragment.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tvEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
