/*
 * Mutable holder for one int, shared and updated in place.
 */
package com.norrelin;

public class IntBox {
    public int value;

    public IntBox(int value) {
        super();
        this.value = value;
    }
}
