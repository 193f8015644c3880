package com.norrelin.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrelin.util.AppUtils;

import net.rxasap.R;

/**
 * Shown when the payment of an order is declined (the other outcomes open the order info). It
 * leads back to the shop.
 */
public class CheckoutSuccessActivity extends BaseActivity {
    @BindView(R.id.tv_order_message)
    TextView tvOrderMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_success);
        setTitle(R.string.declined);
        tvOrderMessage.setText(R.string.order_declined);
    }

    @OnClick(R.id.btn_continue_shopping)
    void onContinueShoppingClick() {
        AppUtils.openMainActivity();
        finish();
    }
}
