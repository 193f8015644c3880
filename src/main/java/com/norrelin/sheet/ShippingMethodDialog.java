/*
 * Shows shipping methods as a single-choice alert dialog and reports the picked one. newInstance
 * puts the list and the current choice in the arguments, onCreateDialog reads them back and builds
 * one label per method, and onActivityCreated stores the host as the listener that selectMethod
 * then calls.
 */
package com.norrelin.sheet;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.norrelin.model.ShippingItem;
import com.norrelin.session.ShoppingCart;
import com.norrelin.util.AppUtils;

import java.util.ArrayList;

import net.rxasap.R;

/**
 * Single-choice list of shipping methods. The host returned by getActivity() must implement
 * ShippingMethodListener.
 */
public class ShippingMethodDialog extends DialogFragment {
	/**
	 * Read from the arguments in onCreateDialog; selectMethod indexes it by the clicked position.
	 */
	private ArrayList<ShippingItem> methods;
	private ShippingItem selectedMethod;
	/**
	 * Host activity, set in onActivityCreated and cleared in onDetach.
	 */
	private ShippingMethodListener listener;

	/**
	 * which indexes methods in the same order as the labels. The listener is told first, then the
	 * cart is updated, then dismiss() runs.
	 */
	private void selectMethod(int which) {
		listener.onMethodSelected(methods.get(which));
		ShoppingCart.getInstance().setShippingItem(methods.get(which));
		this.dismiss();
	}

	public static ShippingMethodDialog newInstance(ArrayList<ShippingItem> methods,
	                                               ShippingItem selectedMethod) {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("KEY_METHODS", methods);
		bundle.putParcelable("KEY_SELECTED", selectedMethod);

		ShippingMethodDialog dialog = new ShippingMethodDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		methods = arguments.getParcelableArrayList("KEY_METHODS");
		selectedMethod = arguments.getParcelable("KEY_SELECTED");

		String[] values = new String[methods.size()];
		// Stays 0 when no method equals selectedMethod, so the first item shows checked.
		int selected = 0;

		ShippingItem method;
		for(int i = 0; i < methods.size(); i++) {
			method = methods.get(i);

			if(method.equals(selectedMethod)) {
				selected = i;
			}

			// Labels keep the order of methods, so the index the builder reports maps straight
			// back into methods in selectMethod.
			values[i] = method.name + "  " + AppUtils.formatPrice(method.price);
		}

		return new MaterialAlertDialogBuilder(this.requireActivity(), R.style.RoundedCornersDialog)
			.setTitle(getString(R.string.shipping_method))
			.setSingleChoiceItems(values, selected, (dialog, which) -> selectMethod(which))
			.create();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// A host without ShippingMethodListener fails here with a ClassCastException naming
			// the host, rather than at the first tap.
			listener = (ShippingMethodListener)getActivity();
		} catch(ClassCastException e) {
			throw new ClassCastException(getActivity().toString() + " must implement ShippingMethodListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same rounded style as the builder in onCreateDialog.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.RoundedCornersDialog);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the host reference set in onActivityCreated.
		listener = null;
	}

	public interface ShippingMethodListener {
		void onMethodSelected(ShippingItem item);
	}
}
