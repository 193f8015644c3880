package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;
import com.norrelin.model.UserDataModel;

/**
 * Errors come as a UserDataModel object, not as plain strings.
 */
public class ContactsCheckResponse {

    @SerializedName("errors")
    public UserDataModel errors;

    @SerializedName("cart_id")
    public String cartId;
}
