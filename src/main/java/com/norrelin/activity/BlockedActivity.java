/*
 * Stays on screen until more than an hour has passed since the time in PREF_BLOCKED_SINCE, checked
 * on every resume. Once that time has passed, it clears the value and replaces the whole task with
 * SecureCodeUnlockActivity. The forgot-password link opens LoginActivity instead.
 */
package com.norrelin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.rxasap.R;

public class BlockedActivity extends AppCompatActivity {
    @BindView(R.id.btn_forgot_password)
    TextView btnForgotPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked);
        ButterKnife.bind(this);
        // The string resource is rendered as HTML markup.
        btnForgotPassword.setText(Html.fromHtml(getString(R.string.forgot_password)));
    }

    @OnClick
    void onForgotPasswordClick() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing value reads as 0, so the check passes at once.
        long blockedSince = sp.getLong("PREF_BLOCKED_SINCE", 0);
        // The block is lifted after one hour
        if (System.currentTimeMillis() - blockedSince > 60 * 60 * 1000) {
            // Reset to 0 before leaving, so a later resume also passes the check.
            sp.edit().putLong("PREF_BLOCKED_SINCE", 0).apply();

            Intent intent = new Intent(this, SecureCodeUnlockActivity.class);
            // NEW_TASK together with CLEAR_TASK removes this and every other activity in the task,
            // so Back cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
