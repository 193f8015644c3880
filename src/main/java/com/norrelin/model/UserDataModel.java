package com.norrelin.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's contact, shipping and billing details, stored as JSON by UserDataStore. Keys equal
 * the field names, like the other locally stored JSON. Country fields hold codes.
 */
public class UserDataModel {
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("email")
    public String email;
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("address")
    public String address;
    @SerializedName("city")
    public String city;
    @SerializedName("state")
    public String state;
    @SerializedName("zip")
    public String zip;
    @SerializedName("country")
    public String country;
    @SerializedName("firstNameBill")
    public String firstNameBill;
    @SerializedName("lastNameBill")
    public String lastNameBill;
    @SerializedName("addressBill")
    public String addressBill;
    @SerializedName("cityBill")
    public String cityBill;
    @SerializedName("stateBill")
    public String stateBill;
    @SerializedName("zipBill")
    public String zipBill;
    @SerializedName("countryBill")
    public String countryBill;
    @SerializedName("isDiffBillingAddress")
    public boolean isDiffBillingAddress;
}
