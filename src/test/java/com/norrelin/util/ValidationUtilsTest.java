package com.norrelin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.norrelin.model.UserDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidationUtilsTest {

    @Test
    public void minLengthCountsTrimmedTextAndEmptyPassesOnlyWhenAllowed() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText(" ab ");
        assertFalse(ValidationUtils.validateMinLength(field, 3, true));
        assertEquals("Enter at least 3 characters", field.getError().toString());
        field.setText("   ");
        field.setError(null);
        assertTrue(ValidationUtils.validateMinLength(field, 3, true));
        assertNull(field.getError());
        assertFalse(ValidationUtils.validateMinLength(field, 3, false));
        assertEquals("This field is required", field.getError().toString());
        field.setText("abc");
        assertTrue(ValidationUtils.validateMinLength(field, 3, false));
    }

    @Test
    public void billingIsTheShippingOnlyWhenEveryPartMatches() {
        UserDataModel user = new UserDataModel();
        assertTrue(ValidationUtils.isBillingSameAsShipping(user));
        user.firstName = user.firstNameBill = "Ann";
        user.city = user.cityBill = "Austin";
        user.country = user.countryBill = "US";
        user.state = "TX";
        assertFalse(ValidationUtils.isBillingSameAsShipping(user));
        user.stateBill = "TX";
        assertTrue(ValidationUtils.isBillingSameAsShipping(user));
    }
}
