package com.norrelin.adapter.swipe;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norrelin.adapter.CartAdapter;

/**
 * Rows are swiped left or right to be deleted; dragging is off. The listener removes the row.
 */
public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

	private final SwipeListener listener;

	public SwipeToDeleteCallback(SwipeListener listener) {
		super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
		this.listener = listener;
	}

	@Override
	public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// The cart footer is no cart item, so it cannot be swiped away.
		if (viewHolder instanceof CartAdapter.FooterHolder) {
			return 0;
		}
		return super.getSwipeDirs(recyclerView, viewHolder);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		return false;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		listener.onItemSwiped(viewHolder.getAdapterPosition());
	}
}
