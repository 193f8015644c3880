package com.norrelin.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrelin.util.AppUtils;

import net.rxasap.R;

/**
 * Asks the shop to call a phone number back. The number saved with the personal information is
 * filled in. The backend checks the number; its error is shown and the screen stays open.
 */
public class RequestCallbackActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_callback);
        setTitle(R.string.request_callback);

        etPhone.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("PREF_REQUEST_CALLBACK_PHONE", ""));
    }

    @OnClick(R.id.btn_send)
    void onSendClick() {
        AppUtils.hideKeyboard(this);
        apiClient.executeAction(getApiService().requestCallback(etPhone.getText().toString()), () -> {
            Toast.makeText(this, R.string.callback_requested, Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
