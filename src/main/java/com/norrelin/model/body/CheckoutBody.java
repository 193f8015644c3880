package com.norrelin.model.body;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body of the checkout request. Either paymentHash (a saved card) or the fields of the
 * chosen payment type are filled; the others stay null and are left out by Gson.
 */
public class CheckoutBody {
    @SerializedName("cart_id")
    public String cartId;
    @SerializedName("discount_coupon")
    public String discountCoupon;
    @SerializedName("payment_hash")
    public String paymentHash;
    @SerializedName("card_number")
    public String cardNumber;
    @SerializedName("card_cvc")
    public String cardCvc;
    @SerializedName("card_expire_year")
    public String cardExpireYear;
    @SerializedName("card_expire_month")
    public String cardExpireMonth;
    @SerializedName("payment_type")
    public String paymentType;
    @SerializedName("ach_account")
    public String achAccount;
    @SerializedName("ach_routing")
    public String achRouting;
}
