/*
 * Holds one content string read from the "content" key.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;

public class StaticContentResponse {
    @SerializedName("content")
    public String content;
}
