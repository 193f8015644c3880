/*
 * ArrayAdapter subclass built from either an array or a List of items plus a row resource id. Its
 * drop-down hands null to the base getDropDownView in place of the convert view, so every
 * drop-down row shown costs a new inflation.
 */
package com.norrelin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class GenericArrayAdapter<T> extends ArrayAdapter<T> {

    public GenericArrayAdapter(Context context, int textViewResourceId, T[] objects) {
        super(context, textViewResourceId, objects);
    }

    public void setSelectedPosition(int position) {
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // Always builds a fresh row instead of reusing the recycled view
        return super.getDropDownView(position, null, parent);
    }

    public GenericArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }
}
