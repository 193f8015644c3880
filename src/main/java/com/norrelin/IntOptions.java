/*
 * Class without fields, constructed from a single int value.
 */
package com.norrelin;

public class IntOptions {
    public IntOptions(int value) {
        super();
    }
}
