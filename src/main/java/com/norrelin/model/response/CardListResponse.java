/*
 * Holds the payment systems parsed from the "data" key, with helpers that read or filter that
 * list. copy() gives the copy its own list, so removeAch() can drop entries from the copy without
 * touching the original, and getTitles() maps the list to titles in the same order.
 */
package com.norrelin.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CardListResponse {
    @SerializedName("data")
    public List<PaymentSystem> paymentSystems = new ArrayList<>();

    @SerializedName("result")
    public String result;

    public CardListResponse copy() {
        CardListResponse copy = new CardListResponse();
        copy.result = result;

        // A fresh list is needed because sharing the reference would let removeAch on the copy
        // shrink this object's list too; the PaymentSystem elements themselves stay shared.
        copy.paymentSystems = new ArrayList<>();
        copy.paymentSystems.addAll(paymentSystems);

        return copy;
    }

    public List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        for (PaymentSystem paymentSystem : paymentSystems) {
            titles.add(paymentSystem.title);
        }
        return titles;
    }

    public void removeAch() {
        Iterator<PaymentSystem> iterator = paymentSystems.iterator();
        while (iterator.hasNext()) {
            PaymentSystem paymentSystem = iterator.next();
            // Matches the exact lowercase code "ach"; iterator.remove() is used because removing
            // through the list inside a for-each loop throws ConcurrentModificationException.
            if (paymentSystem.code.equals("ach")) {
                iterator.remove();
            }
        }
    }
}
