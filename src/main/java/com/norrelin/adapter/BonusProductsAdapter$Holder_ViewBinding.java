package com.norrelin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import net.rxasap.R;

public class BonusProductsAdapter$Holder_ViewBinding implements Unbinder {
    public BonusProductsAdapter$Holder_ViewBinding(BonusProductsAdapter.Holder holder, View source) {
        // The ingredient id backs the info field. The row layout needs title, price, thumb and
        // ingredient views.
        holder.titleProduct = c_2.e(source, R.id.title, "field 'titleProduct'", TextView.class);
        holder.priceView = c_2.e(source, R.id.price, "field 'priceView'", TextView.class);
        holder.thumbView = c_2.e(source, R.id.thumb, "field 'thumbView'", ImageView.class);
        holder.info = c_2.e(source, R.id.ingredient, "field 'info'", TextView.class);
    }
}
