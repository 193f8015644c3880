package com.norrelin;

/**
 * Posted on RxBus whenever the number of cart lines changes.
 */
public class CartCountChangedEvent {
    public final int count;

    public CartCountChangedEvent(int count) {
        super();
        this.count = count;
    }
}
