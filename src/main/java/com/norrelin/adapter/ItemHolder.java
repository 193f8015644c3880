/*
 * Base RecyclerView holder that binds its annotated view fields during construction and leaves
 * showing one item to the subclass's bind.
 */
package com.norrelin.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class ItemHolder<T> extends RecyclerView.ViewHolder {

    public ItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(T item);

}
