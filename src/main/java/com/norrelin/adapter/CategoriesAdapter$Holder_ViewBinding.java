/*
 * Fills a CategoriesAdapter.Holder's title text and category image fields from the row view by
 * resource id, casting each to its declared widget type; the quoted strings name the field for
 * ButterKnife's error reporting.
 */
package com.norrelin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class CategoriesAdapter$Holder_ViewBinding implements Unbinder {
  public CategoriesAdapter$Holder_ViewBinding(CategoriesAdapter.Holder target, View source) {
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.category_image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
