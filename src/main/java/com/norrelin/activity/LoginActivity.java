package com.norrelin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.norrelin.App;
import com.norrelin.api.ApiRequestManager;
import com.norrelin.fragment.MyOrdersFragment;
import com.norrelin.model.response.ClientInfoResponse;
import com.norrelin.session.UserDataStore;
import com.norrelin.util.AppUtils;
import com.norrelin.util.ValidationUtils;

import net.rxasap.R;

/**
 * Login with an email and an order id, reached from the lock screens' "forgot" links. A successful
 * login lifts the lock whose code was forgotten. The static methods are the login itself, also used
 * by LoginFragment and after checkout.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_order_id)
    EditText etOrderId;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Signs in and fills the user data; onFinished runs when the request ends, with or without
     * success. On success fromLockScreen lifts the lock and finishes the activity, and showOrders
     * has the host, a NewMainActivity, show the orders in place of the login form.
     */
    public static void login(FragmentActivity activity, ApiRequestManager requestManager, String email, String orderId,
                             boolean fromLockScreen, boolean showOrders, Runnable onFinished) {
        requestManager.runObservable(signIn(activity, email, orderId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(onFinished::run),
                response -> {
                    UserDataStore.applyClientInfo(response.data);
                    if (fromLockScreen) {
                        liftLock(activity);
                        activity.finish();
                    } else if (showOrders) {
                        ((NewMainActivity) activity).showFragment(new MyOrdersFragment(), false);
                    }
                });
    }

    /**
     * The same login without a screen, after an order. Errors are shown only if requestManager has
     * a callback attached.
     */
    public static void autoLogin(Context context, ApiRequestManager requestManager, String email, String orderId) {
        requestManager.runObservable(signIn(context, email, orderId),
                response -> UserDataStore.applyClientInfo(response.data));
    }

    private static Observable<ClientInfoResponse> signIn(Context context, String email, String orderId) {
        return getApiService().login(email, orderId)
                .flatMap(response -> {
                    // setUserId rebuilds the API service, so the client info is asked for as this user.
                    App.setUserId(response.userId);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREF_LOGGED_IN", true).apply();
                    return getApiService().getClientInfo();
                });
    }

    /**
     * Turns the secure code off as SecurityCodeActivity does, and clears the block and the wrong
     * attempts SecureCodeUnlockActivity keeps.
     */
    private static void liftLock(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove("PREF_SECURE_CODE_VALUE").putBoolean("PREF_SECURE_CODE_ON", false)
                .remove("PREF_BLOCKED_SINCE").remove("PREF_WRONG_ATTEMPTS").remove("PREF_ATTEMPT_TIME")
                .apply();
        App.getInstance().secureCodeOn = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login);

        AppUtils.setOnDoneAction(etOrderId, this::onLoginClick);
    }

    @OnClick(R.id.btn_login)
    void onLoginClick() {
        String email = etEmail.getText().toString();
        if (TextUtils.isEmpty(email) || !email.matches(Patterns.EMAIL_ADDRESS.pattern())) {
            etEmail.requestFocus();
            etEmail.setError(getString(R.string.not_valid_email));
            return;
        }
        if (!ValidationUtils.validateMinLength(etOrderId, 6, false)) {
            return;
        }

        btnLogin.setEnabled(false);
        login(this, apiClient, email, etOrderId.getText().toString(), true, false, () -> btnLogin.setEnabled(true));
    }

    /**
     * As in LoginFragment, a refusal arrives as its status (e.g. "401 Unauthorized").
     */
    @Override
    public void showError(String error) {
        super.showError(error.startsWith("4") || error.startsWith("5") ? getString(R.string.email_or_orderid_is_incorrect) : error);
    }

    @Override
    public void onBackPressed() {
        // Leaving without a login goes back to the lock screen, started as BaseActivity starts it,
        // rather than past it.
        Intent secureActivity = new Intent(this, SecureCodeUnlockActivity.class);
        secureActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(secureActivity);
        super.onBackPressed();
    }
}
