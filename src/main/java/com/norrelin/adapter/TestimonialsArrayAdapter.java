/*
 * ListView adapter for testimonials that uses the view-holder pattern. A new row is inflated, gets
 * its Holder bound and stored as the view tag, and a recycled row reuses the tagged Holder. Each
 * bind shows the trimmed reviewer name and text.
 */
package com.norrelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrelin.model.Testimonial;

import java.util.List;

import net.rxasap.R;

public class TestimonialsArrayAdapter extends ArrayAdapter<Testimonial> {

    private final LayoutInflater inflater;

    public TestimonialsArrayAdapter(Context context, List<Testimonial> testimonials) {
        // Resource id 0 is passed because getView is overridden and inflates list_item_testimonial
        // itself.
        super(context, 0, testimonials);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_testimonial, parent, false);
            holder = new Holder();
            ButterKnife.bind(holder, view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.bind(getItem(position));
        return view;
    }

    public static class Holder {

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.comment)
        TextView comment;

        public void bind(Testimonial testimonial) {
            // reviewerName and text must be non-null, because trim is called on both.
            name.setText(testimonial.reviewerName.trim());
            comment.setText(testimonial.text.trim());
        }
    }

}
