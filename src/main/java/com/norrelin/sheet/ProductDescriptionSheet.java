/*
 * Bottom sheet that shows a block of description text under a toolbar with a back icon.
 * newInstance stores the text in a field, onCreateView puts it in the layout's text view, and
 * onStart opens the sheet fully expanded.
 */
package com.norrelin.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import net.rxasap.R;

public class ProductDescriptionSheet extends BottomSheetDialogFragment {
	/**
	 * Set only through newInstance, before the view is built.
	 */
	private String description;

	public static ProductDescriptionSheet newInstance(String text) {
		ProductDescriptionSheet sheet = new ProductDescriptionSheet();

		sheet.setDescription(text);
		return sheet;
	}

	private void setDescription(String description) {
		this.description = description;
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
		// Inflated with attachToRoot false, since the dialog adds the returned view itself.
		View root = inflater.inflate(R.layout.bs_dialog_description, container, false);

		TextView descriptionTextView = root.findViewById(R.id.product_description_sheet);
		descriptionTextView.setText(description);

		Toolbar toolbar = root.findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.product_description));
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		// The back icon calls dismiss() on the result of getDialog().
		toolbar.setNavigationOnClickListener(t -> getDialog().dismiss());

		return root;
	}
}
