/*
 * Request body that Gson serializes using the SerializedName keys. The billing address and
 * shipping address each have their own set of keys, and both are tied to a cart through cart_id.
 * The class holds only data.
 */
package com.norrelin.model.body;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body with the billing and shipping addresses of a cart. The unprefixed fields are the
 * billing address.
 */
public class BillingDataBody {
    /**
     * The cart these addresses belong to.
     */
    @SerializedName("cart_id")
    public String cartId;
    @SerializedName("billing_first_name")
    public String firstName;
    @SerializedName("billing_last_name")
    public String lastName;
    @SerializedName("billing_address")
    public String address;
    @SerializedName("billing_country")
    public String country;
    @SerializedName("billing_city")
    public String city;
    @SerializedName("billing_zip")
    public String zip;
    @SerializedName("billing_state")
    public String state;
    /**
     * The shipping fields follow, mirroring the billing fields with shipping_ keys.
     */
    @SerializedName("shipping_first_name")
    public String shippingFirstName;
    @SerializedName("shipping_last_name")
    public String shippingLastName;
    @SerializedName("shipping_address")
    public String shippingAddress;
    @SerializedName("shipping_country")
    public String shippingCountry;
    @SerializedName("shipping_city")
    public String shippingCity;
    @SerializedName("shipping_zip")
    public String shippingZip;
    @SerializedName("shipping_state")
    public String shippingState;
}
