/*
 * Shows a message from the fragment arguments with OK and Cancel buttons, each calling its own
 * OnConfirmListener when one is set.
 */
package com.norrelin.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import net.rxasap.R;

public class MessageDialog extends DialogFragment {
	
	/**
	 * newInstance sets only okListener; a caller that wants a Cancel callback assigns
	 * cancelListener itself before the dialog is shown.
	 */
	public OnConfirmListener okListener, cancelListener;

	public static MessageDialog newInstance(String msg, OnConfirmListener listener) {
		Bundle args = new Bundle();
		args.putString("KEY_MESSAGE", msg);

		MessageDialog instance = new MessageDialog();
		instance.setArguments(args);
		instance.okListener = listener;
		return instance;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		String msg = args.getString("KEY_MESSAGE");

		return new MaterialAlertDialogBuilder(getActivity(), R.style.RoundedCornersDialog)
				.setMessage(msg)
				.setPositiveButton(R.string.ok, (d, w) -> {
					if (okListener != null) {
						okListener.onConfirm();
					}
				})
				.setNegativeButton(R.string.cancel, (d, w) -> {
					if (cancelListener != null) {
						cancelListener.onConfirm();
					}
				})
				.create();
	}
}
