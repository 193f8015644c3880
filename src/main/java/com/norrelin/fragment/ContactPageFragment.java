/*
 * Fetches the support phone number and email on view creation and keeps them in fields. The call
 * and email buttons use those fields and show a toast until the fetch has filled them. Chat,
 * notifications and callback buttons open their own activities.
 */
package com.norrelin.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;
import butterknife.Optional;

import com.norrelin.activity.LiveChatActivity;
import com.norrelin.activity.NotificationsActivity;
import com.norrelin.activity.RequestCallbackActivity;

import net.rxasap.R;

public class ContactPageFragment extends BaseProgressFragment {

    private String phoneNumber;
    private String email;

    /**
     * A number without "+" gets one in front, so "123" becomes "+123". A "+" anywhere in the text
     * blocks the prefix.
     */
    private void loadContactInfo() {
        apiCallManager.execute(getApiService().getContacts(), res -> {
            this.phoneNumber = res.phone;
            this.email = res.email;
            if (!phoneNumber.contains("+")) {
                phoneNumber = "+" + phoneNumber;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_page;
    }

    @Override
    public String getTitle() {
        return getString(R.string.contact_us);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadContactInfo();
    }

    /**
     * The call button may be missing from the layout, so its binding is optional.
     */
    @Optional
    @OnClick(R.id.buttonCallUs)
    void onCallUsClick() {
        if (phoneNumber == null) {
            Toast.makeText(getContext(), R.string.number_not_loaded, Toast.LENGTH_SHORT).show();
            return;
        }

        String uri = "tel:" + phoneNumber.trim();
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    @OnClick(R.id.contactOnlineChatButton)
    void onChatClick() {
        startActivity(new Intent(getActivity(), LiveChatActivity.class));
    }

    @OnClick(R.id.notificationsButton)
    void onNotificationsClick() {
        startActivity(new Intent(getContext(), NotificationsActivity.class));
    }

    @OnClick(R.id.requestCallbackButton)
    void onRequestCallbackClick() {
        startActivity(new Intent(getContext(), RequestCallbackActivity.class));
    }

    @OnClick(R.id.buttonSendEmail)
    void onSendEmailClick() {
        if (email == null) {
            Toast.makeText(getContext(), R.string.email_not_loaded, Toast.LENGTH_SHORT).show();
            return;
        }

        // A mailto SENDTO intent is answered only by email apps, and the chooser lets the user
        // pick one.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null));
        startActivity(Intent.createChooser(emailIntent, "Send email"));
    }

}
