/*
 * Bottom sheet that lists testimonials under a toolbar with a back icon. newInstance stores the
 * list in a field, onCreateView hands it to a TestimonialsArrayAdapter on the layout's list view,
 * and onStart opens the sheet fully expanded.
 */
package com.norrelin.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norrelin.adapter.TestimonialsArrayAdapter;
import com.norrelin.model.Testimonial;

import java.util.List;

import net.rxasap.R;

public class TestimonialsSheet extends BottomSheetDialogFragment {
	/**
	 * Set only through newInstance, before the view is built; the adapter reads from this list.
	 */
	private List<Testimonial> testimonials;

	public static TestimonialsSheet newInstance(List<Testimonial> testimonials) {
		TestimonialsSheet sheet = new TestimonialsSheet();
		sheet.setTestimonials(testimonials);

		return sheet;
	}

	private void setTestimonials(List<Testimonial> testimonials) {
		this.testimonials = testimonials;
	}

	@Override
	public void onStart() {
		super.onStart();

		// design_bottom_sheet is the Material container that holds the sheet's content; its
		// behavior is looked up again on each start.
		FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
		BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		// With collapsed skipped, dragging the sheet down hides it instead of stopping at the peek
		// height.
		behavior.setSkipCollapsed(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.bs_dialog_testimonials, container, false);

		ListView testimonialsList = root.findViewById(R.id.lv_testimonials);
		// requireContext works here because onCreateView runs while the fragment is attached to
		// its host.
		testimonialsList.setAdapter(new TestimonialsArrayAdapter(requireContext(), testimonials));

		Toolbar toolbar = root.findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.testimonials));
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		// The back icon calls dismiss() on the result of getDialog().
		toolbar.setNavigationOnClickListener(t -> getDialog().dismiss());

		return root;
	}
}
