package com.norrelin.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks to hide a view while the list scrolls down and to show it again when it scrolls up. Each
 * change needs a scroll of more than HIDE_THRESHOLD pixels in the new direction.
 */
public class ScrollVisibilityListener extends RecyclerView.OnScrollListener {

	private static final int HIDE_THRESHOLD = 20;

	private final VisibilityCallback callback;
	private int scrolledDistance = 0;
	private boolean visible = true;

	public ScrollVisibilityListener(VisibilityCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);

		if (visible && scrolledDistance > HIDE_THRESHOLD) {
			callback.onHide();
			visible = false;
			scrolledDistance = 0;
		} else if (!visible && scrolledDistance < -HIDE_THRESHOLD) {
			callback.onShow();
			visible = true;
			scrolledDistance = 0;
		}

		// Only scrolling that would change the state is counted.
		if ((visible && dy > 0) || (!visible && dy < 0)) {
			scrolledDistance += dy;
		}
	}

	public interface VisibilityCallback {

		void onHide();

		void onShow();
	}
}
