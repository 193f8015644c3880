package com.norrelin.adapter.swipe;

/**
 * Told the adapter position of a row swiped away.
 */
public interface SwipeListener {

	void onItemSwiped(int position);
}
