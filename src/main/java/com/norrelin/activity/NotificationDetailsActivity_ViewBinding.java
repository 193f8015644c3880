/*
 * Fills NotificationDetailsActivity's tvDate and tvText by finding tv_date and tv_text in the
 * given view, typed as TextView; the lookup fails if either view is absent.
 */
package com.norrelin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class NotificationDetailsActivity_ViewBinding implements Unbinder {
    public NotificationDetailsActivity_ViewBinding(NotificationDetailsActivity target, View source) {
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
