/*
 * Holds a phone number and an email address, each parsed from its own JSON key.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;

public class ContactsResponse {

    @SerializedName("phone")
    public String phone;

    @SerializedName("email")
    public String email;
}
