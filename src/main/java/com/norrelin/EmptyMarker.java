/*
 * Marker type with no fields and only the default constructor.
 */
package com.norrelin;

public class EmptyMarker {
    public EmptyMarker() {
        super();
    }
}
