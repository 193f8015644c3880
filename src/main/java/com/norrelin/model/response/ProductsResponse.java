/*
 * Holds a list of Product entries together with a currency string and a searchPhrase string, each
 * bound to its JSON key.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;
import com.norrelin.model.Product;

import java.util.List;

public class ProductsResponse<T> {
    @SerializedName("products")
    public List<Product> products;

    @SerializedName("currency")
    public String currency;

    @SerializedName("searchPhrase")
    public String searchPhrase;
}
