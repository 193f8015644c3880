/*
 * Tests two static UserDataStore operations on the shared userData object. copyShippingToBilling
 * copies shipping fields into billing but keeps a billing value where the shipping one is blank.
 * applyClientInfo fills contact, shipping and billing fields from nested JSON and stores them,
 * which loadUserData reads back, with the phone reduced to "+15550100".
 */
package com.norrelin.session;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.norrelin.model.UserDataModel;
import com.norrelin.model.response.ClientInfoResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDataStoreTest {

    @Test
    public void copyToBillingKeepsBillingWhereShippingIsBlank() {
        // Replaces the shared userData with a fresh model, so no earlier test's values leak in.
        UserDataModel user = UserDataStore.userData = new UserDataModel();
        user.firstName = "Ann";
        user.city = "";
        user.cityBill = "Rome";
        user.state = "TX";
        UserDataStore.copyShippingToBilling();
        // No zip was set on either side, so zipBill stays null and String.valueOf prints "null".
        assertEquals("Ann|Rome|TX|null", String.join("|", user.firstNameBill, user.cityBill, user.stateBill,
                String.valueOf(user.zipBill)));
    }

    @Test
    public void clientInfoFillsEachAddressAndIsSaved() {
        UserDataStore.userData = new UserDataModel();
        UserDataStore.applyClientInfo(new Gson().fromJson("{\"contact_info\":{\"email\":\"a@b.c\",\"phone\":\"+1-555-0100\"},"
                + "\"shipping_info\":{\"shipping_city\":\"Austin\",\"shipping_state\":\"TX\"},"
                + "\"billing_info\":{\"billing_city\":\"Dallas\",\"billing_country\":\"US\"}}", ClientInfoResponse.Data.class));
        UserDataModel saved = UserDataStore.loadUserData();
        // The dashes in "+1-555-0100" are dropped, giving "+15550100".
        assertEquals("+15550100|a@b.c|Austin|TX|Dallas|US", String.join("|", saved.phoneNumber, saved.email,
                saved.city, saved.state, saved.cityBill, saved.countryBill));
    }
}
