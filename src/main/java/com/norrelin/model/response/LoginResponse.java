/*
 * Holds the user id returned after login, kept as a string.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("user_id")
    public String userId;
}
