/*
 * Lists products from one of two sources: search results passed in the intent, or a category
 * loaded from the API. The user can search again from the menu without leaving the screen. Every
 * path ends in showProducts. When there are results, it rebuilds the RecyclerView adapter in its
 * non-linear mode. When a search comes back empty, it shows a not-found banner above a linear list
 * of fallback products. The search controller and cart badge only exist once the options menu is
 * built, and onDestroy and updateCartBadge check them for null. A scroll visibility listener calls
 * onHide and onShow to slide the banner as the list scrolls.
 */
package com.norrelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norrelin.App;
import com.norrelin.adapter.ProductsAdapter;
import com.norrelin.model.Product;
import com.norrelin.session.ShoppingCart;
import com.norrelin.ui.ScrollVisibilityListener;
import com.norrelin.ui.SearchMenuController;
import com.norrelin.util.AppUtils;
import com.norrelin.util.AppsFlyerUtils;

import java.util.ArrayList;
import java.util.List;

import net.rxasap.R;

public class ProductsListActivity extends BaseActivity implements ScrollVisibilityListener.VisibilityCallback
{
	@BindView(R.id.ll_bad_search)
	RelativeLayout llBadSearch;
	@BindView(R.id.toolbar)
	View toolbar;
	@BindView(R.id.recycler)
	RecyclerView recyclerView;
	@BindView(R.id.tv_empty_view)
	TextView tvEmptyView;
	@BindView(R.id.tv_not_found)
	TextView tvNotFound;

	private ProductsAdapter adapter;
	private SearchMenuController searchHelper;
	private int categoryId;
	private String searchPhrase;
	private TextView cartBadge;

	/**
	 * Marks the app bar selected while the list is scrolled away from its top, that is, while it
	 * can still scroll up.
	 */
	private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
	{
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy)
		{
			setAppBarSelected(recyclerView.canScrollVertically(-1));
			super.onScrolled(recyclerView, dx, dy);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products_list);

		// Search results arrive as a parcelable list together with their phrase; without that list
		// the screen loads the category given by key_id instead.
		searchPhrase = getIntent().getStringExtra("KEY_SEARCH_PHRASE");
		ArrayList<Product> productsExtra = getIntent().getParcelableArrayListExtra("KEY_PRODUCTS");
		if (productsExtra != null)
		{
			showProducts(productsExtra);
			// In search mode, tapping the toolbar reopens search with the current phrase filled
			// in.
			toolbar.setOnClickListener(v -> searchHelper.expandWithQuery(searchPhrase));
		}
		else
		{
			categoryId = getIntent().getIntExtra("key_id", 0);
			loadProducts();

			AppsFlyerUtils.logCategoryPageOpen(categoryId);
		}

		updateTitle();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// A finished search collapses the search view and replaces the list and the title in
		// place. Keeping searchPhrase current lets an empty result show the phrase in the banner.
		searchHelper = new SearchMenuController(getMenuInflater(), menu, searchResult -> {
			searchHelper.collapse();

			searchPhrase = searchResult.searchPhrase;
			showProducts(searchResult.products);
			setTitle(searchResult.searchPhrase);
		});
		searchHelper.setQuery(searchPhrase);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// searchHelper is created only with the options menu, so it can still be null here.
		if (searchHelper != null)
		{
			searchHelper.release();
		}
		recyclerView.clearOnScrollListeners();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.menu_cart:
				startActivity(new Intent(this, CartActivity.class));
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem searchItem = menu.findItem(R.id.menu_search);
		MenuItem cartItem = menu.findItem(R.id.menu_cart);
		if (cartItem != null)
		{
			View actionView = cartItem.getActionView();
			cartBadge = actionView.findViewById(R.id.cart_badge);
			// A menu item with a custom action view does not deliver its clicks to
			// onOptionsItemSelected, so the click is forwarded by hand.
			actionView.setOnClickListener(view -> onOptionsItemSelected(cartItem));
			updateCartBadge();
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshes the count after the user returns from another screen, such as the cart.
		updateCartBadge();
	}

	private void loadProducts()
	{
		showProgress();
		apiClient.enqueue(BaseActivity.getApiService().getProducts(categoryId), result -> {
			// The app-wide currency sign is saved to the default preferences each time a category
			// loads.
			PreferenceManager.getDefaultSharedPreferences(ProductsListActivity.this)
							 .edit()
							 .putString("PREF_CURRENCY_SIGN", App.getInstance().currencySign)
							 .apply();
			hideProgress();
			showProducts(result.products);
		});
	}

	private void setupRecycler(boolean isLinear)
	{
		// A new adapter is made on each call; isLinear is true only for the fallback list after an
		// empty search.
		adapter = new ProductsAdapter(isLinear);
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		// The listeners of an earlier setup go, so that each is added once.
		recyclerView.clearOnScrollListeners();
		recyclerView.addOnScrollListener(new ScrollVisibilityListener(this));
		// The app-bar scroll listener is attached only in the non-linear layout.
		if (!isLinear)
		{
			recyclerView.addOnScrollListener(scrollListener);
		}
		else
		{
			recyclerView.removeOnScrollListener(scrollListener);
		}
	}

	private void showProducts(List<Product> products)
	{
		// On an empty search the not-found banner appears. The phrase is HTML-escaped because the
		// message is rendered with Html.fromHtml, so markup in the phrase shows as plain text.
		if (products.isEmpty())
		{
			if (searchPhrase != null)
			{
				llBadSearch.setVisibility(View.VISIBLE);
				String emptyResultText = getString(R.string.search_result_not_found, TextUtils.htmlEncode(searchPhrase));
				tvEmptyView.setText(Html.fromHtml(emptyResultText));
				setupRecycler(true);

				// A fixed category id supplies the fallback products, which fill the linear
				// adapter when they arrive.
				int popularProdsId = 36;
				apiClient.enqueue(BaseActivity.getApiService().getProducts(popularProdsId),
						result -> adapter.setProducts(result.products));
			}
			else
			{
				AppUtils.isNetworkAvailable();
			}
		}
		else
		{
			// Results hide the banner and reset the recycler to the non-linear layout before it is
			// filled.
			llBadSearch.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			setupRecycler(false);
			adapter.setProducts(products);
		}
	}

	private void updateTitle()
	{
		String name = getIntent().getStringExtra("key_name");
		// key_name is used when present; otherwise the title is the search phrase, which is null
		// for a category opened without a name.
		setTitle(TextUtils.isEmpty(name) ? searchPhrase : name);
	}

	private void updateCartBadge()
	{
		// The badge view exists only after onPrepareOptionsMenu, so earlier calls do nothing.
		if (cartBadge == null) return;
		if (ShoppingCart.getItemCount() == 0)
		{
			cartBadge.setVisibility(View.GONE);
		}
		else
		{
			cartBadge.setText(String.valueOf(ShoppingCart.getItemCount()));
			cartBadge.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHide()
	{
		// Slides the banner up by the height of both text views plus one pixel; onShow moves it
		// back to 0.
		llBadSearch.animate()
				   .translationY(-tvEmptyView.getHeight() - tvNotFound.getHeight() - 1)
				   .start();
	}

	@Override
	public void onShow()
	{
		llBadSearch.animate()
				   .translationY(0.0F)
				   .start();
	}
}
