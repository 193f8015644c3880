/*
 * Gson model for an authorization response: token type and access token.
 */
package com.norrelin.model;

import com.google.gson.annotations.SerializedName;

public class AuthorizeResult {
    @SerializedName("token_type")
    public String tokenType;
    @SerializedName("access_token")
    public String accessToken;
}
