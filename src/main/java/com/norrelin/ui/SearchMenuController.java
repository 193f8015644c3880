package com.norrelin.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SearchView;

import com.norrelin.App;
import com.norrelin.api.ApiRequestManager;
import com.norrelin.model.response.ProductsResponse;
import com.norrelin.widget.CustomSearchView;

import io.reactivex.functions.Consumer;

import net.rxasap.R;

/**
 * Inflates the search and cart menu. A submitted query is searched through the API and the result
 * handed to the consumer; progress and errors go to the listener, when one is set.
 */
public class SearchMenuController {

	private final ApiRequestManager requestManager = new ApiRequestManager();
	private final Consumer<ProductsResponse> onSearchResult;
	private final MenuItem searchItem;
	private final CustomSearchView searchView;
	private SearchCallback listener;

	public SearchMenuController(MenuInflater inflater, Menu menu, Consumer<ProductsResponse> onSearchResult) {
		this.onSearchResult = onSearchResult;
		inflater.inflate(R.menu.menu_search, menu);
		searchItem = menu.findItem(R.id.menu_search);
		searchView = (CustomSearchView) searchItem.getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				searchView.clearFocus();
				search(query);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
	}

	public void setListener(SearchCallback listener) {
		this.listener = listener;
	}

	private void search(String query) {
		if (listener != null) {
			listener.showProgress();
		}

		requestManager.runObservableWithError(App.getInstance().apiService.searchProducts(query), response -> {
			if (listener != null) {
				listener.hideProgress();
			}
			onSearchResult.accept(response);
		}, throwable -> {
			// Without a listener there is no screen to report the error on.
			if (listener != null) {
				listener.hideProgress();
				ApiRequestManager.handleError(throwable, listener);
			}
		});
	}

	public void collapse() {
		searchItem.collapseActionView();
	}

	public void setQuery(String query) {
		searchView.setQuery(query, false);
	}

	public void expandWithQuery(String query) {
		searchItem.expandActionView();
		searchView.setQuery(query, false);
	}

	/**
	 * Drops a search still running, so its result never reaches the consumer.
	 */
	public void release() {
		requestManager.release();
	}
}
