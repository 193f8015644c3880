/*
 * Gates the app behind the code saved in default SharedPreferences. A match sets RESULT_OK and
 * closes the screen, while more than ten misses inside one hour swap in the blocked layout for an
 * hour. The block start, the miss count and the window start are kept in preferences, so a block
 * survives the activity being recreated. onCreate reads the block, onResume restores the counters
 * and restarts the countdown, and onPause stops the countdown and writes the counters back.
 * Several views are null-checked because either of two layouts may be on screen.
 */
package com.norrelin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Optional;

import com.google.android.material.textfield.TextInputLayout;
import com.norrelin.util.AppUtils;

import java.util.concurrent.TimeUnit;

import net.rxasap.R;

public class SecureCodeUnlockActivity extends BaseActivity {
    @BindView(R.id.et_secure_code)
    EditText etSecureCode;
    @BindView(R.id.btn_enter)
    Button btnEnter;
    @BindView(R.id.tv_try_in_several_minutes)
    TextView tvTryInSeveralMinutes;
    @BindView(R.id.btn_forgot_password)
    TextView btnForgotPassword;
    @BindView(R.id.et_secure_code_wrapper)
    TextInputLayout codeWrapper;

    private SharedPreferences prefs;
    private String savedCode;
    /**
     * Misses counted in the current window; restored in onResume and written back in onPause.
     */
    private int wrongAttempts;
    /**
     * Start of the current one-hour attempt window in epoch ms, or 0 when no window is open.
     */
    private long attemptTime;
    /**
     * Epoch ms when the block began, mirrored under PREF_BLOCKED_SINCE so a restarted activity can
     * resume the countdown.
     */
    private long blockedSince;
    private CountDownTimer blockTimer;
    /**
     * True while the blocked layout is shown; onResume uses it to decide whether to start the
     * countdown.
     */
    private boolean blocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // A stored start older than an hour means the block has run out, so its keys are cleared
        // and the normal layout is used instead.
        blockedSince = prefs.getLong("PREF_BLOCKED_SINCE", 0);
        if (blockedSince > 0) {
            if (isBlocked()) {
                blocked = true;
                setContentView(R.layout.activity_blocked);
            } else {
                clearBlockState();
            }
        }
        if (!blocked) {
            setContentView(R.layout.activity_secure_code_unlock);
        }
        // Without a saved code there is nothing to compare against, so the screen closes at once
        // without setting RESULT_OK.
        savedCode = prefs.getString("PREF_SECURE_CODE_VALUE", "");
        if (TextUtils.isEmpty(savedCode)) {
            finish();
            return;
        }
        btnForgotPassword.setText(getString(R.string.forgot_password));
        btnForgotPassword.getPaint().setUnderlineText(true);
        // The field can be null when the blocked layout is bound; the keyboard Done action submits
        // exactly like the Enter button.
        if (etSecureCode != null){
            AppUtils.setOnDoneAction(etSecureCode, this::onEnterClick);
        }
    }

    private boolean isBlocked() {
        // True while less than one hour (3,600,000 ms) has passed since blockedSince.
        return System.currentTimeMillis() - blockedSince < 3600000L;
    }

    private void clearBlockState() {
        // Removes the block start and both counters together, so the next miss after an expired
        // block opens a fresh window.
        prefs.edit().remove("PREF_BLOCKED_SINCE").remove("PREF_WRONG_ATTEMPTS").remove("PREF_ATTEMPT_TIME").apply();
    }

    @OnTextChanged(R.id.et_secure_code)
    @Optional
    void onCodeChanged() {
        codeWrapper.setError(null);
    }

    @OnClick(R.id.btn_enter)
    @Optional
    void onEnterClick() {
        // The window opens on the first press after a reset, even if the input then turns out to
        // be empty.
        if (attemptTime == 0) {
            attemptTime = System.currentTimeMillis();
        }
        String code = etSecureCode.getText().toString();
        // Empty input is ignored and is not counted as a miss.
        if (TextUtils.isEmpty(code)) return;
        if (!TextUtils.equals(savedCode, code)) {
            // The attempt counter starts over once the hour-long attempt window has passed
            boolean canIncreaseWrongAttempts = System.currentTimeMillis() - attemptTime > 3600000L;
            // Example: if the window opened 65 minutes ago, the gap exceeds one hour, so the count
            // restarts and this miss becomes number 1, which can never block.
            if (canIncreaseWrongAttempts) {
                attemptTime = System.currentTimeMillis();
                wrongAttempts = 0;
            }
            wrongAttempts++;
            // Blocks on the eleventh miss inside one window, and the start time is persisted
            // before the layout swap so a restart still sees the block.
            if (!canIncreaseWrongAttempts && wrongAttempts > 10) {
                blocked = true;
                blockedSince = System.currentTimeMillis();
                prefs.edit().putLong("PREF_BLOCKED_SINCE", blockedSince).apply();
                setContentView(R.layout.activity_blocked);
                startBlockTimer();
            } else {
                codeWrapper.requestFocus();
                codeWrapper.setError(getString(R.string.wrong_code));
            }
        } else {
            // These reset values reach preferences through onPause, which runs as the activity
            // finishes.
            wrongAttempts = 0;
            attemptTime = 0;
            AppUtils.hideKeyboard(this);
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.fade_in_slow, R.anim.fade_out_slow);
        }
    }

    private void startBlockTimer() {
        // Runs only for the rest of the hour; for example, a block set 20 minutes ago gives
        // 2,400,000 ms, with a tick each second to refresh the minutes label.
        blockTimer = new CountDownTimer(3600000L - (System.currentTimeMillis() - blockedSince), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                showRemainingTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Ending the block clears the flag and all stored counters, then shows the code
                // layout again.
                blocked = false;
                clearBlockState();
                setContentView(R.layout.activity_secure_code_unlock);
            }
        };
        blockTimer.start();
    }

    private void showRemainingTime(long remainingTimeMs) {
        if (tvTryInSeveralMinutes != null) {
            // Rounds the remaining time up to whole minutes
            int remainedMinutes = (int) Math.floor((remainingTimeMs + TimeUnit.SECONDS.toMillis(59)) / 60000);
            tvTryInSeveralMinutes.setText(getString(R.string.please_try_again_in_xx_minutes, remainedMinutes));
        }
    }

    @OnClick(R.id.btn_forgot_password)
    @Optional
    void onForgotPasswordClick() {
        // FLAG_ACTIVITY_NO_HISTORY keeps the login screen off the back stack once the user leaves
        // it.
        Intent backIntent = new Intent(this, LoginActivity.class);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(backIntent);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on the lock screen
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown is stopped while paused; onResume starts a new one from the persisted
        // start time.
        if (blockTimer != null) {
            blockTimer.cancel();
        }
        prefs.edit().putInt("PREF_WRONG_ATTEMPTS", wrongAttempts).putLong("PREF_ATTEMPT_TIME", attemptTime).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return, so these persisted values replace the in-memory
        // counters each time.
        wrongAttempts = prefs.getInt("PREF_WRONG_ATTEMPTS", 0);
        attemptTime = prefs.getLong("PREF_ATTEMPT_TIME", 0);
        if (blocked) {
            startBlockTimer();
        }
    }
}
