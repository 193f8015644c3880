/*
 * Gson model of a category: numeric id, name, and the link read from JSON key "image".
 */
package com.norrelin.model;

import com.google.gson.annotations.SerializedName;

public class Category {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("image")
    public String imageLink;
}
