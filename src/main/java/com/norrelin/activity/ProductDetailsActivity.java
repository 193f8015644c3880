/*
 * Shows a product description passed in the launching intent, rendering it as HTML when it is
 * non-empty.
 */
package com.norrelin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.norrelin.util.AppUtils;

import net.rxasap.R;

public class ProductDetailsActivity extends BaseActivity {
    public static String EXTRA_DETAILS = "detailsExtra";

    @BindView(R.id.tvDescription)
    TextView tvDescription;

    String description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        setTitle(R.string.product_description);

        // getStringExtra returns null when the extra is absent. The NullPointerException branch
        // sets an empty description.
        try {
            description = getIntent().getStringExtra(EXTRA_DETAILS);
        } catch (NullPointerException e) {
            description = "";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Empty or null text is set as it is; anything else goes through AppUtils.fromHtml.
        // Running in onStart reapplies the text each time the screen becomes visible.
        tvDescription.setText(TextUtils.isEmpty(description) ? description : AppUtils.fromHtml(description));
    }
}
