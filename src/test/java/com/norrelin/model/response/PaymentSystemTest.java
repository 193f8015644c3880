/*
 * Builds PaymentSystem objects from JSON with Gson and checks how type and code map. "card",
 * "echeck" and "cryptocurrency" map to CARD, ACH and CRYPTO. getPaymentCode gives "card" for a
 * card even though its code is "visa", but returns the code itself for ACH and crypto.
 */
package com.norrelin.model.response;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class PaymentSystemTest {
    private final Gson gson = new Gson();

    private PaymentSystem system(String type, String code) {
        // Type and code are spliced into the JSON without escaping, so they must not contain
        // quotes.
        return gson.fromJson("{\"title\":\"T\",\"type\":\"" + type + "\",\"code\":\"" + code + "\"}", PaymentSystem.class);
    }

    @Test
    public void typeChoosesTheFieldsAndTheCodeSentForIt() {
        assertEquals(PaymentSystem.PaymentType.CARD, system("card", "visa").getPaymentType());
        assertEquals("card", system("card", "visa").getPaymentCode());
        assertEquals(PaymentSystem.PaymentType.ACH, system("echeck", "ach").getPaymentType());
        assertEquals("ach", system("echeck", "ach").getPaymentCode());
        assertEquals(PaymentSystem.PaymentType.CRYPTO, system("cryptocurrency", "btc").getPaymentType());
        assertEquals("btc", system("cryptocurrency", "btc").getPaymentCode());
    }
}
