/*
 * Shows a title and message taken from the fragment arguments with a single OK button, which calls
 * the OnConfirmListener given to newInstance.
 */
package com.norrelin.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import net.rxasap.R;

public class ConfirmDialog extends DialogFragment
{
	/**
	 * Held only as a field, not in the arguments; while it is null, OK just closes the dialog.
	 */
	public OnConfirmListener okListener;
	
	public static ConfirmDialog newInstance(String title, String msg, OnConfirmListener listener){
		Bundle args = new Bundle();
	    args.putString("KEY_TITLE", title);
	    args.putString("KEY_MESSAGE", msg);
		
	    ConfirmDialog instance = new ConfirmDialog();
	    instance.setArguments(args);
	    instance.okListener = listener;
	    return instance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		
		return new MaterialAlertDialogBuilder(getActivity(), R.style.RoundedCornersDialog)
				.setPositiveButton(R.string.ok, (d, w) -> {
					if (okListener != null)
						okListener.onConfirm();
				})
		.setTitle(args.getString("KEY_TITLE"))
				.setMessage(args.getString("KEY_MESSAGE"))
	    .create();
	}
}
