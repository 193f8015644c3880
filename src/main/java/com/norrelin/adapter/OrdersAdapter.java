/*
 * Lists order-history entries on top of BaseItemAdapter, which inflates list_item_order and
 * constructs OrdersAdapter.Holder reflectively through its public View constructor. The holder
 * maps the order state to a status icon and label, formats the date, and joins the product names
 * with commas. It also makes the row open OrderInfoActivity with the state label and order id.
 */
package com.norrelin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norrelin.activity.OrderInfoActivity;
import com.norrelin.api.ApiRequestManager;
import com.norrelin.model.OrderInfo;
import com.norrelin.model.response.OrderHistoryResponse;
import com.norrelin.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import net.rxasap.R;

public class OrdersAdapter extends BaseItemAdapter<OrdersAdapter.Holder, OrderHistoryResponse.Data> {

    /**
     * A 24-hour year-month-day plus hours and minutes pattern in Locale.US; this static instance
     * is shared by every holder.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.US);


    public OrdersAdapter(Context context, Class<Holder> holderClass,
                         ApiRequestManager apiRequestManager) {
        super(context, holderClass);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.list_item_order;
    }

    /**
     * Must stay public, with a public one-argument View constructor, because BaseItemAdapter finds
     * that constructor through getConstructor.
     */
    public static class Holder extends ItemHolder<OrderHistoryResponse.Data> {
        @BindView(R.id.orderId)
        TextView tvOrderId;
        @BindView(R.id.date)
        TextView tvDate;
        @BindView(R.id.productNames)
        TextView tvProductNames;
        @BindView(R.id.thumb)
        ImageView thumb;

        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(OrderHistoryResponse.Data data) {
            String orderState = null;
            // state must not be null, since switching on a null String throws
            // NullPointerException; a value other than the three listed leaves the thumbnail
            // untouched and the label null.
            switch (data.state) {
                case "decline":
                    thumb.setImageResource(R.drawable.re_ic_order_declined);
                    orderState = itemView.getContext().getString(R.string.declined);
                    break;
                case "pending":
                    thumb.setImageResource(R.drawable.re_ic_order_pending);
                    orderState = itemView.getContext().getString(R.string.pending);
                    break;
                case "approved":
                    thumb.setImageResource(R.drawable.re_ic_order_approved);
                    orderState = itemView.getContext().getString(R.string.approved);
                    break;
            }
            // An effectively final copy, so the click lambda can capture the label the switch
            // chose.
            final String stateLabel = orderState;
            tvOrderId.setText(data.orderId);
            tvDate.setText(DATE_FORMAT.format(AppUtils.parseDate(data.date).getTime()));
            final StringBuilder names = new StringBuilder();
            if (data.products != null)
                for (OrderInfo.Product product : data.products) {
                    // The separator goes before every name except the first, so products A, B and
                    // C give "A, B, C"; a null product list leaves the text empty.
                    if (names.length() > 0) {
                        names.append(", ");
                    }
                    names.append(product.name);
                }
            tvProductNames.setText(names.toString());
            itemView.setOnClickListener(view -> {
                final Context context = itemView.getContext();
                final Intent intent = new Intent(context, OrderInfoActivity.class);
                intent.putExtra("KEY_ORDER_STATE", stateLabel);
                intent.putExtra("KEY_ORDER_ID", data.orderId);
                context.startActivity(intent);
            });
        }
    }
}
