package com.norrelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrelin.util.AppUtils;

import net.rxasap.R;

/**
 * The outcome of an order, from the API status in KEY_ORDER_STATE ("approved", "pending" or
 * "declined"). It leads back to the shop or to the orders.
 */
public class CheckoutSuccessActivity extends BaseActivity {
    @BindView(R.id.tv_order_message)
    TextView tvOrderMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_success);

        String orderState = getIntent().getStringExtra("KEY_ORDER_STATE");
        if ("approved".equals(orderState)) {
            setTitle(R.string.approved);
            tvOrderMessage.setText(R.string.order_placed);
        } else if ("pending".equals(orderState)) {
            setTitle(R.string.pending);
            tvOrderMessage.setText(R.string.order_pending);
        } else {
            setTitle(R.string.declined);
            tvOrderMessage.setText(R.string.order_declined);
        }
    }

    @OnClick(R.id.btn_continue_shopping)
    void onContinueShoppingClick() {
        AppUtils.openMainActivity();
        finish();
    }

    @OnClick(R.id.btn_my_orders)
    void onMyOrdersClick() {
        Intent main = new Intent(this, NewMainActivity.class);
        // As OrderInfoActivity's Done: the orders tab, with nothing beneath to go back to.
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        main.putExtra("KEY_START_MY_ORDERS", true);
        startActivity(main);
    }
}
