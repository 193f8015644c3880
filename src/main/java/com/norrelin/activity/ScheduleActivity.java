package com.norrelin.activity;

import android.os.Bundle;

import net.rxasap.R;

/**
 * Only shows the activity_schedule layout. Its ScheduleFragment reads this screen's intent for the
 * key_id of a schedule whose snooze is to be cancelled.
 */
public class ScheduleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
    }
}
