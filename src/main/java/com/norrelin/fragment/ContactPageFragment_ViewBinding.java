/*
 * Wires ContactPageFragment's buttons to its click handlers with debounced listeners. Four buttons
 * are required and throw on lookup if missing. buttonCallUs uses a plain lookup and is skipped
 * when absent.
 */
package com.norrelin.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class ContactPageFragment_ViewBinding implements Unbinder {
    public ContactPageFragment_ViewBinding(final ContactPageFragment target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.notificationsButton, "method 'onNotificationsClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.contactOnlineChatButton, "method 'onChatClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChatClick();
            }
        });
        // Matches @Optional on onCallUsClick; a layout without this button still binds the other
        // four.
        view = source.findViewById(R.id.buttonCallUs);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onCallUsClick();
                }
            });
        }
        view = Utils.findRequiredView(source, R.id.requestCallbackButton, "method 'onRequestCallbackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRequestCallbackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonSendEmail, "method 'onSendEmailClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendEmailClick();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
