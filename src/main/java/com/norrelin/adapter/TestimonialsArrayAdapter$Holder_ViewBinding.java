/*
 * Fills a TestimonialsArrayAdapter.Holder's reviewer name and comment text views from the row by
 * resource id, typed as TextView, with the quoted field names used in lookup errors.
 */
package com.norrelin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class TestimonialsArrayAdapter$Holder_ViewBinding implements Unbinder {
  public TestimonialsArrayAdapter$Holder_ViewBinding(TestimonialsArrayAdapter.Holder target,
      View source) {
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
