/*
 * Describes one payment option sent by the server and classifies it by its type string.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;

public class PaymentSystem {

    /**
     * The fields are package-private so CardListResponse can read title and code directly.
     */
    @SerializedName("title")
    String title;

    @SerializedName("type")
    String type;

    @SerializedName("code")
    String code;

    public enum PaymentType {
        CARD,
        ACH,
        CRYPTO
    }

    public PaymentType getPaymentType() {
        // Only "echeck" and "cryptocurrency" are recognised; every other type, including "card",
        // falls through to CARD.
        switch (type) {
            case "echeck":
                return PaymentType.ACH;
            case "cryptocurrency":
                return PaymentType.CRYPTO;
            default:
                return PaymentType.CARD;
        }
    }

    public String getPaymentCode() {
        // For cards the type string itself serves as the code, ACH and crypto return the
        // server-sent code, and unknown types return an empty string.
        switch (type) {
            case "card":
                return type;
            case "echeck":
            case "cryptocurrency":
                return code;
            default:
                return "";
        }
    }
}
