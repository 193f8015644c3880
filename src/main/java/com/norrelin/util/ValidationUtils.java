package com.norrelin.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.norrelin.model.UserDataModel;

import net.rxasap.R;

public class ValidationUtils {

	/**
	 * True when the trimmed text has at least minLength characters, or is empty and allowEmpty is
	 * set. Otherwise the field shows the error and takes the focus.
	 */
	public static boolean validateMinLength(EditText field, int minLength, boolean allowEmpty) {
		String text = field.getText().toString().trim();
		if (text.length() >= minLength || (allowEmpty && text.isEmpty())) {
			return true;
		}

		Context context = field.getContext();
		field.requestFocus();
		field.setError(text.isEmpty()
				? context.getString(R.string.this_field_is_required)
				: context.getString(R.string.validation_min_length, minLength));
		return false;
	}

	public static boolean validateField(EditText field, int minLength, boolean allowEmpty) {
		return validateMinLength(field, minLength, allowEmpty);
	}

	public static boolean isBillingSameAsShipping(UserDataModel model) {
		return TextUtils.equals(model.firstName, model.firstNameBill)
				&& TextUtils.equals(model.lastName, model.lastNameBill)
				&& TextUtils.equals(model.address, model.addressBill)
				&& TextUtils.equals(model.city, model.cityBill)
				&& TextUtils.equals(model.zip, model.zipBill)
				&& TextUtils.equals(model.country, model.countryBill)
				&& TextUtils.equals(model.state, model.stateBill);
	}
}
