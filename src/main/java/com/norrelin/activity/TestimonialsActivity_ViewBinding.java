/*
 * Binds the required ListView lvTestimonials onto the testimonials activity, so a layout without
 * that view fails at bind time.
 */
package com.norrelin.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class TestimonialsActivity_ViewBinding implements Unbinder {

  public TestimonialsActivity_ViewBinding(TestimonialsActivity target, View view) {

    target.lvTestimonials = Utils.findRequiredViewAsType(view, R.id.lvTestimonials, "field 'lvTestimonials'", ListView.class);
  }

  @Override
  public void unbind() {
  }
}
