/*
 * Class without fields, constructed from a single boolean flag.
 */
package com.norrelin;

public class BooleanOptions {
    public BooleanOptions(boolean isEnabled) {
        super();
    }
}
