package com.norrelin.ui;

/**
 * Receives the progress of a request: showProgress when it starts, hideProgress when it
 * ends, and showError with the error message when it fails.
 */
public interface SearchCallback {

	void showError(String message);

	void showProgress();

	void hideProgress();
}
