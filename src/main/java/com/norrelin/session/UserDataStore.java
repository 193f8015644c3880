/*
 * Holds the user's contact, shipping and billing details in one static UserDataModel, parsed from
 * the KEY_USER_DATA preference when the class loads. Methods edit that shared object in place, and
 * only saveUserData writes it back. applyClientInfo calls saveUserData at its end, while
 * copyShippingToBilling leaves saving to the caller. loadUserData reads a separate copy from
 * storage without touching userData.
 */
package com.norrelin.session;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.norrelin.App;
import com.norrelin.model.UserDataModel;
import com.norrelin.model.response.ClientInfoResponse;
import com.norrelin.util.AppLog;

public final class UserDataStore {
    public static UserDataModel userData;

    static {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // The "{}" default gives a model with every field at its Java default when nothing is
        // stored yet.
        userData = App.getInstance().gson.fromJson(sp.getString("KEY_USER_DATA", "{}"), UserDataModel.class);
    }

    public static void copyShippingToBilling() {
        UserDataModel model = userData;

        // Each billing field is overwritten only when its shipping counterpart is non-empty, so a
        // blank shipping zip leaves an existing billing zip as it was.
        if (!TextUtils.isEmpty(model.firstName)) {
            model.firstNameBill = model.firstName;
        }

        if (!TextUtils.isEmpty(model.lastName)) {
            model.lastNameBill = model.lastName;
        }

        if (!TextUtils.isEmpty(model.address)) {
            model.addressBill = model.address;
        }

        if (!TextUtils.isEmpty(model.city)) {
            model.cityBill = model.city;
        }

        if (!TextUtils.isEmpty(model.state)) {
            model.stateBill = model.state;
        }

        if (!TextUtils.isEmpty(model.zip)) {
            model.zipBill = model.zip;
        }

        if (!TextUtils.isEmpty(model.country)) {
            model.countryBill = model.country;
        }
    }

    /**
     * Returns a fresh parse of the stored JSON; unsaved edits to userData are not reflected, and
     * userData itself is not replaced.
     */
    public static UserDataModel loadUserData() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        return App.getInstance().gson.fromJson(sp.getString("KEY_USER_DATA", "{}"), UserDataModel.class);
    }

    public static void saveUserData() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        String json = App.getInstance().gson.toJson(userData);
        // Logs the full JSON being written under the debug tag "UserData".
        AppLog.logDebug("UserData", "save: " + json);
        sp.edit().putString("KEY_USER_DATA", json).apply();
    }

    public static void applyClientInfo(ClientInfoResponse.Data data) {
        // Dashes are stripped, so "555-0100" is stored as "5550100".
        UserDataStore.userData.phoneNumber= data.contactInfo.phone.replaceAll("-", "");
        UserDataStore.userData.email= data.contactInfo.email;

        UserDataStore.userData.firstName= data.shippingInfo.shippingFirstName;
        UserDataStore.userData.lastName= data.shippingInfo.shippingLastName;
        UserDataStore.userData.address= data.shippingInfo.shippingAddress;
        UserDataStore.userData.city = data.shippingInfo.shippingCity;
        UserDataStore.userData.state= data.shippingInfo.shippingState;
        UserDataStore.userData.zip= data.shippingInfo.shippingZip;
        UserDataStore.userData.country= data.shippingInfo.shippingCountry;

        UserDataStore.userData.firstNameBill= data.billingInfo.billingFirstName;
        UserDataStore.userData.lastNameBill= data.billingInfo.billingLastName;
        UserDataStore.userData.addressBill= data.billingInfo.billingAddress;
        UserDataStore.userData.cityBill = data.billingInfo.billingCity;
        UserDataStore.userData.stateBill= data.billingInfo.billingState;
        UserDataStore.userData.zipBill= data.billingInfo.billingZip;
        UserDataStore.userData.countryBill= data.billingInfo.billingCountry;
        saveUserData();
    }
}
