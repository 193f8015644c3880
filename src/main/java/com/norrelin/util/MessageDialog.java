package com.norrelin.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import b.a.a.b.t.b_2;

import net.rxasap.R;

public class MessageDialog extends DialogFragment {
	
	/**
	 * cancelListener is not set by newInstance; callers assign it directly.
	 */
	public OnConfirmListener okListener, cancelListener;

	/**
	 * The message lives in the arguments, so it survives recreation. The listeners are plain
	 * fields and become null after recreation, which the null checks cover.
	 */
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

		return new b_2(getActivity(), R.style.RoundedCornersDialog)
				.C(msg)
				.m(R.string.ok, (d, w) -> {
					if (okListener != null) {
						okListener.onConfirm();
					}
				})
				.j(R.string.cancel, (d, w) -> {
					if (cancelListener != null) {
						cancelListener.onConfirm();
					}
				})
				.a();
	}
}
