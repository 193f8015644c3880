/*
 * Fills the four view fields of a bonus product row holder from its item view. Each lookup is
 * required and checks the view type, failing with the field's name if the view is absent.
 */
package com.norrelin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class BonusProductsAdapter$Holder_ViewBinding implements Unbinder {
    public BonusProductsAdapter$Holder_ViewBinding(BonusProductsAdapter.Holder holder, View source) {
        // The ids do not match the field names: title goes to titleProduct, and ingredient goes to
        // info.
        holder.titleProduct = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleProduct'", TextView.class);
        holder.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
        holder.thumbView = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumbView'", ImageView.class);
        holder.info = Utils.findRequiredViewAsType(source, R.id.ingredient, "field 'info'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
