package com.norrelin.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Logs an edit of a field to AppsFlyer when the field loses the focus with other text than it had
 * when it got it.
 */
public class FieldFocusListener implements View.OnFocusChangeListener {

	private final String fieldName;
	private String textOnFocus;

	private FieldFocusListener(String fieldName) {
		this.fieldName = fieldName;
	}

	public static void attach(EditText editText, String fieldName) {
		editText.setOnFocusChangeListener(new FieldFocusListener(fieldName));
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		String text = ((EditText) view).getText().toString();
		if (hasFocus) {
			textOnFocus = text;
		} else if (!TextUtils.equals(textOnFocus, text)) {
			AppsFlyerUtils.logFieldChange(fieldName, textOnFocus, text);
		}
	}
}
