/*
 * Finds the view with id recycler in the source view, checks that it is a RecyclerView and stores
 * it in the activity's field; unbind clears nothing, so the field keeps the view.
 */
package com.norrelin.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class BonusSelectActivity_ViewBinding implements Unbinder {
    public BonusSelectActivity_ViewBinding(BonusSelectActivity target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
