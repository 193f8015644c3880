/*
 * Callback without arguments that the dialogs run when a button is pressed.
 */
package com.norrelin.util;

public interface OnConfirmListener
{
	void onConfirm();
}
