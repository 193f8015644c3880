/*
 * Parses ClientPaymentInfoResponse JSON with Gson and checks isValid on three cases. A saved card
 * whose payment_hash is "h1" is valid, while the same card with an empty hash, or an "error"
 * result with no data, is not.
 */
package com.norrelin.model.response;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class ClientPaymentInfoResponseTest {
    private final Gson gson = new Gson();

    @Test
    public void onlyACompleteSavedCardIsValid() {
        // The fragment ends inside an open payment_hash string, so each caller appends the hash
        // value and the closing quote and braces.
        String card = "\"payment_method\":\"visa\",\"payment_card_number\":\"**** **** **** 1111\","
                + "\"exp_month\":\"01\",\"exp_year\":\"30\",\"payment_hash\":\"";
        assertTrue(info("{\"result\":\"ok\",\"data\":{" + card + "h1\"}}").isValid());
        assertFalse(info("{\"result\":\"ok\",\"data\":{" + card + "\"}}").isValid());
        assertFalse(info("{\"result\":\"error\"}").isValid());
    }

    private ClientPaymentInfoResponse info(String json) {
        return gson.fromJson(json, ClientPaymentInfoResponse.class);
    }
}
