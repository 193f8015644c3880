/*
 * These tests check what the profile screen saves through UserDataStore and how CheckoutActivity
 * fills itself from that saved model. The first test fills every field, picks Canada and Ontario,
 * and opens a separate billing address. It then saves, checks the stored model, and walks checkout
 * to its second step to compare what is shown. The second test checks that billing values typed
 * while the billing block is hidden give way to the shipping values. Spinner contents arrive
 * asynchronously, so each selection first waits for its adapter or entries.
 */
package com.norrelin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norrelin.ShopTestBase;
import com.norrelin.fragment.CheckoutFragment2;
import com.norrelin.model.UserDataModel;
import com.norrelin.session.UserDataStore;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PersonalInfoTest extends ShopTestBase {

    @Test
    public void savedProfilePrefillsCheckout() {
        // setup() runs the activity through create, start and resume, so every view looked up
        // below already exists.
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Spinner country = profile.findViewById(R.id.spinner_country);
        set(profile, R.id.et_email, "hal@example.com");
        set(profile, R.id.et_phone_number, "+1 416 555 0199");
        set(profile, R.id.et_first_name, "Hal");
        set(profile, R.id.et_last_name, "Moss");
        set(profile, R.id.et_address, "9 King St");
        set(profile, R.id.et_city, "Toronto");
        set(profile, R.id.et_zip, "M5H 2N2");
        Spinner state = profile.findViewById(R.id.spinner_state);
        // The state spinner gets its adapter later than the screen appears, and a selection made
        // before that would be lost, hence the wait.
        waitUntil(() -> state.getAdapter() != null);
        country.setSelection(CheckoutTest.indexOf(country, "Canada"));
        // Selecting Canada reloads the state list, so the test waits until Ontario is present; an
        // index taken from the earlier list would pick the wrong entry.
        waitUntil(() -> CheckoutTest.indexOf(state, "Ontario") >= 0);
        state.setSelection(CheckoutTest.indexOf(state, "Ontario"));
        ((TextView) profile.findViewById(R.id.switch_different_billing_address)).performClick();
        Spinner billingState = profile.findViewById(R.id.spinner_state_billing);
        // Clicking the switch shows the billing block, whose state spinner gets its own adapter;
        // the test goes on only once it holds four entries.
        waitUntil(() -> billingState.getAdapter() != null && billingState.getAdapter().getCount() == 4);
        set(profile, R.id.et_city_billing, "Ottawa");
        // Saving is a menu action, and the screen finishing shows the input passed the checks made
        // on save.
        shadowOf(profile).clickMenuItem(R.id.action_save);
        assertTrue(profile.isFinishing());

        UserDataModel saved = UserDataStore.loadUserData();
        // The phone number is stored without spaces: "+1 416 555 0199" becomes "+14165550199".
        assertEquals("+14165550199", saved.phoneNumber);
        // Country and state are stored as codes rather than the names picked. Only the billing
        // city was typed, yet billing country, state and first name are stored with the shipping
        // values.
        assertEquals("CA|ON|Toronto|CA|ON|Ottawa|Hal", String.join("|", saved.country, saved.state, saved.city,
                saved.countryBill, saved.stateBill, saved.cityBill, saved.firstNameBill));

        CheckoutActivity checkout = CheckoutTest.openCheckout();
        assertEquals("hal@example.com", text(checkout, R.id.et_email));
        assertEquals("+14165550199", text(checkout, R.id.et_phone_number));
        checkout.findViewById(R.id.btn_next_step).performClick();
        // The next-step button moves checkout to CheckoutFragment2, which arrives asynchronously,
        // so the test polls the current step.
        waitUntil(() -> CheckoutTest.step(checkout) instanceof CheckoutFragment2);
        Spinner checkoutState = checkout.findViewById(R.id.spinner_state);
        waitUntil(() -> checkoutState.getAdapter() != null && checkoutState.getAdapter().getCount() == 4);
        // Idling the main looper runs posted selection work, so the spinners show the restored
        // country and state when read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Canada", ((Spinner) checkout.findViewById(R.id.spinner_country)).getSelectedItem());
        assertEquals("Ontario", checkoutState.getSelectedItem());
        // Shipping fields show the profile's values, while the billing city shows the separately
        // saved one.
        assertEquals("Hal|9 King St|Ottawa", String.join("|", text(checkout, R.id.et_first_name),
                text(checkout, R.id.et_address), text(checkout, R.id.et_city_billing)));
        // The billing block is visible in checkout because the profile was saved with a different
        // billing address.
        assertTrue(checkout.findViewById(R.id.et_city_billing).isShown());
    }

    @Test
    public void hiddenBillingIsNotCheckedAndFollowsShipping() {
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // Typing starts only once the country adapter is set, so the screen's own setup cannot
        // overwrite the entered name.
        waitUntil(() -> ((Spinner) profile.findViewById(R.id.spinner_country)).getAdapter() != null);
        set(profile, R.id.et_first_name, "Ivy");
        TextView billingSwitch = profile.findViewById(R.id.switch_different_billing_address);
        // The billing block is opened, given a one-letter first name, then closed again before
        // saving.
        billingSwitch.performClick();
        set(profile, R.id.et_first_name_billing, "I");
        billingSwitch.performClick();
        shadowOf(profile).clickMenuItem(R.id.action_save);

        // The save still succeeds, so the hidden billing name was not checked.
        assertTrue(profile.isFinishing());
        // With billing hidden, firstNameBill takes the shipping first name instead of the value
        // typed earlier.
        assertEquals("Ivy", UserDataStore.loadUserData().firstNameBill);
    }

    /**
     * The cast to EditText fails if the id names another kind of view.
     */
    private static void set(PersonalInfoActivity profile, int id, String text) {
        ((EditText) profile.findViewById(id)).setText(text);
    }

    private static String text(CheckoutActivity checkout, int id) {
        // Reads the checkout field's current text as a String for comparison.
        return ((EditText) checkout.findViewById(id)).getText().toString();
    }
}
