/*
 * Gives LiveChatActivity its WebView from the layout, failing if the layout lacks web_view;
 * onCreate configures and loads that view afterwards.
 */
package com.norrelin.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class LiveChatActivity_ViewBinding implements Unbinder {

    public LiveChatActivity_ViewBinding(LiveChatActivity target, View view) {
        target.webView = Utils.findRequiredViewAsType(view, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
