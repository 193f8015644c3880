/*
 * Settings screen for turning the unlock code on or off and choosing it. The switch enables the
 * two entry fields. Turning the switch off clears the fields and removes the stored code at once,
 * while turning it on stores nothing until Save or the repeat field's Done action runs
 * saveSettings. The code and the on/off flag go to default SharedPreferences under the keys the
 * unlock screen reads, and the flag is also copied to the App instance.
 */
package com.norrelin.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.norrelin.App;
import com.norrelin.util.AppUtils;

import net.rxasap.R;

public class SecurityCodeActivity extends BaseActivity {

    @BindView(R.id.et_secure_code_wrapper)
    TextInputLayout inputLayoutSecureCode;
    @BindView(R.id.et_secure_code_repeat_wrapper)
    TextInputLayout inputLayoutSecureCodeRepeat;
    @BindView(R.id.switch_security_code)
    SwitchMaterial switchSecureCode;
    @BindView(R.id.et_secure_code)
    EditText etSecureCode;
    @BindView(R.id.et_secure_code_repeat)
    EditText etSecureCodeRepeat;

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secutity_code);
        setTitle(R.string.secure_code);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // This listener is set before the stored state is applied. setChecked(true) fires it and
        // enables the fields, but setChecked(false) on an unchecked switch does not, so the fields
        // are also set explicitly below.
        switchSecureCode.setOnCheckedChangeListener((b, checked) -> {
            if (!checked) {
                etSecureCode.setText(null);
                etSecureCodeRepeat.setText(null);

                etSecureCode.clearFocus();
                etSecureCodeRepeat.clearFocus();

                // Switching off removes the stored code immediately, without waiting for Save.
                applySecureCode(false);
            }

            etSecureCode.setEnabled(checked);
            etSecureCodeRepeat.setEnabled(checked);

        });

        boolean secureCodeOn = prefs.getBoolean("PREF_SECURE_CODE_ON", false);
        switchSecureCode.setChecked(secureCodeOn);

        etSecureCode.setEnabled(secureCodeOn);
        etSecureCodeRepeat.setEnabled(secureCodeOn);

        AppUtils.setOnDoneAction(etSecureCodeRepeat, this::saveSettings);
    }

    /**
     * Returns true on every path so the menu item counts as handled; after a validation error, the
     * screen stays open showing that error.
     */
    private boolean saveSettings() {
        boolean checked = switchSecureCode.isChecked();
        boolean applyError = applySecureCode(checked);
        if (applyError) {
            return true;
        }
        // Reached only once the preferences have been written, so the in-memory flag never runs
        // ahead of the stored one.
        App.getInstance().secureCodeOn = checked;
        AppUtils.hideKeyboard(this);
        finish();
        return true;
    }

    // Returns true when the entered code is invalid
    private boolean applySecureCode(boolean turnOn) {
        if (turnOn) {
            String secureCode = etSecureCode.getText().toString();
            // Checks run in order: length, then digits, then match, and the first failure focuses
            // its field and stops. For example, "12a4" passes length but fails digits, and "1234"
            // against "1243" fails the match.
            if (secureCode.length() != 4) {
                inputLayoutSecureCode.requestFocus();
                inputLayoutSecureCode.setError("Required code length - 4 digits");
                return true;
            } else if (!TextUtils.isDigitsOnly(secureCode)) {
                inputLayoutSecureCode.requestFocus();
                inputLayoutSecureCode.setError("Only digits allowed");
                return true;
            } else if (!TextUtils.equals(secureCode, etSecureCodeRepeat.getText().toString())) {
                inputLayoutSecureCodeRepeat.requestFocus();
                inputLayoutSecureCodeRepeat.setError("Codes don't match");
                return true;
            }
            // Code and flag are written in one edit, so they are applied together.
            prefs.edit().putString("PREF_SECURE_CODE_VALUE", secureCode).putBoolean("PREF_SECURE_CODE_ON", true).apply();

        } else {
            prefs.edit().remove("PREF_SECURE_CODE_VALUE").putBoolean("PREF_SECURE_CODE_ON", false).apply();
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item validates and closes; any other item goes to the default handling.
        if(item.getItemId() == R.id.action_save){
           return saveSettings();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnTextChanged(R.id.et_secure_code)
    void onCodeChanged(){
        // Editing either field clears only its own wrapper's error.
        inputLayoutSecureCode.setError(null);
    }

    @OnTextChanged(R.id.et_secure_code_repeat)
    void onCodeRepeatChanged(){
        inputLayoutSecureCodeRepeat.setError(null);
    }
}
