package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;
import com.norrelin.session.UserDataStore;

/**
 * Errors come as a UserDataStore object, not as plain strings.
 */
public class ContactsCheckResponse {

    @SerializedName("errors")
    public UserDataStore errors;

    @SerializedName("cart_id")
    public String cartId;
}
