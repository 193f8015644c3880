/*
 * Displays the settings layout on top of the shared base activity and adds no logic of its own.
 */
package com.norrelin.activity;

import android.os.Bundle;

import net.rxasap.R;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
