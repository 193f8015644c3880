/*
 * Lists shipping options, with a radio mark on the one equal to the current selection, and acts as
 * a picker. Tapping a row's click area returns that item to the calling activity under
 * "key_shipping" with RESULT_OK and finishes the activity. The selection starts as the item passed
 * to the constructor, or as the first item once a list is set if none was passed.
 */
package com.norrelin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norrelin.model.ShippingItem;
import com.norrelin.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.rxasap.R;

public class ShippingMethodAdapter extends RecyclerView.Adapter<ShippingMethodAdapter.Holder> {

    private List<ShippingItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Compared with equals in onBindViewHolder, so ShippingItem's equals decides which row is
     * checked.
     */
    private ShippingItem selected;

    public ShippingMethodAdapter(Context context, ShippingItem selectedShippingItem) {
        this.inflater = LayoutInflater.from(context);
        this.selected = selectedShippingItem;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ShippingItem item = items.get(position);
        holder.bind(item);
        holder.checkMark.setChecked(item.equals(selected));
        holder.clickArea.setOnClickListener(view -> {
            selected = item;
            final Intent data = new Intent();
            data.putExtra("key_shipping", item);
            // The row's context is cast to Activity, so the adapter must be constructed with an
            // Activity context, because its inflater supplies the rows' context.
            final Activity context = (Activity) holder.itemView.getContext();
            context.setResult(Activity.RESULT_OK, data);
            context.finish();
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.list_item_shipping_method, parent, false));
    }

    public void setItems(List<ShippingItem> items) {
        this.items = items;
        // The first item becomes the default only when nothing is selected yet; an empty list
        // leaves the selection unchanged.
        if (!items.isEmpty() && selected == null) {
            selected = items.get(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends ItemHolder<ShippingItem> {

        @BindView(R.id.click_area)
        View clickArea;

        @BindView(R.id.checkMark)
        RadioButton checkMark;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.price)
        TextView price;

        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ShippingItem shippingItem) {
            name.setText(shippingItem.name);
            price.setText(AppUtils.formatPrice(shippingItem.price));
        }
    }

}
