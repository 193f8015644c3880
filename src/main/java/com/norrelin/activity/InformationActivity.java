/*
 * Only displays the information layout; all other behaviour comes from BaseActivity, whose
 * onCreate runs first.
 */
package com.norrelin.activity;

import android.os.Bundle;

import net.rxasap.R;

public class InformationActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_information);
  }
}
