/*
 * Generic RecyclerView adapter that keeps a list of data items, inflates the single layout the
 * subclass names in getLayoutResId, and builds each holder reflectively from holderClass. Binding
 * hands the item at each position to the holder's own bind method, and setItems replaces the whole
 * list and redraws every row.
 */
package com.norrelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<V extends ItemHolder<D>, D> extends RecyclerView.Adapter<V> {
    protected List<D> items = new ArrayList<>();
    protected LayoutInflater inflater;
    private Class<V> holderClass;

    public BaseItemAdapter(Context context, Class<V> holderClass) {
        this.holderClass = holderClass;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(getLayoutResId(), parent, false);
        // Holders are created reflectively through their (View) constructor
        try {
            // getConstructor only finds a public constructor taking exactly one View; if there is
            // none, or it throws, the stack trace is printed and null is returned.
            Constructor<V> constructor = holderClass.getConstructor(View.class);
            return constructor.newInstance(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected abstract int getLayoutResId();

    public void setItems(List<D> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        holder.bind(items.get(position));
    }
}
