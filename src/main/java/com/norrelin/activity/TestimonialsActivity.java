/*
 * Shows the testimonials passed under EXTRA_KEY in a ListView, creating a new adapter each time
 * the activity becomes visible.
 */
package com.norrelin.activity;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.norrelin.adapter.TestimonialsArrayAdapter;
import com.norrelin.model.Testimonial;

import java.util.ArrayList;

import net.rxasap.R;

public class TestimonialsActivity extends BaseActivity {

    /**
     * Intent extra key that callers use to pass the testimonial list.
     */
    public static String EXTRA_KEY = "testimonialsExtra";

    @BindView(R.id.lvTestimonials)
    ListView lvTestimonials;
    ArrayList<Testimonial> testimonials;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testimonials);
        setTitle(R.string.testimonials);
        try {
            // The empty list is used only when reading the extra throws a NullPointerException.
            testimonials = getIntent().getParcelableArrayListExtra(EXTRA_KEY);
        } catch (NullPointerException e) {
            testimonials = new ArrayList<>();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the list adapter is rebuilt after returning from the
        // background.
        lvTestimonials.setAdapter(new TestimonialsArrayAdapter(this, testimonials));
    }
}
