package com.norrelin.ui;

/**
 * Receives the progress of a request: onSearchSubmitted when it starts, onProductsUpdated when it
 * ends, and onQueryChanged with the error message when it fails.
 */
public interface SearchCallback {

	void onQueryChanged(String message);

	void onSearchSubmitted();

	void onProductsUpdated();
}
