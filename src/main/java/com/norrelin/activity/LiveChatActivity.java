package com.norrelin.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import net.rxasap.R;

/**
 * Hosts the outside live chat page (live_chat_url) in a WebView, and nothing more.
 */
public class LiveChatActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_chat);
        setTitle(R.string.live_chat);

        // Chat pages run on JavaScript; their links open in this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.live_chat_url));
    }
}
