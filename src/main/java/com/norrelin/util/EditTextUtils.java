package com.norrelin.util;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * Filters for text typed into a field. Each writes back only when it changed the text, so the
 * change it makes is not filtered again, and then puts the cursor at the end.
 */
public class EditTextUtils {

	public static void stripSpaces(EditText editText, String text) {
		String stripped = AppUtils.removeSpaces(text);
		if (!TextUtils.equals(text, stripped)) {
			setText(editText, stripped);
		}
	}

	/**
	 * For zip codes: a last character other than a letter, a digit, a space or '-' is removed.
	 */
	public static void removeLastCharIfInvalid(EditText editText, String text) {
		if (text.isEmpty()) {
			return;
		}
		char last = text.charAt(text.length() - 1);
		if (!Character.isLetterOrDigit(last) && last != ' ' && last != '-') {
			setText(editText, text.substring(0, text.length() - 1));
		}
	}

	private static void setText(EditText editText, String text) {
		editText.setText(text);
		editText.setSelection(text.length());
	}
}
