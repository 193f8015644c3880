/*
 * Shows product categories loaded from the API in a RecyclerView grid, with a search menu that
 * opens a products list and a button that switches between three columns and one. onViewCreated
 * builds the layout manager and adapter, then requests the categories, and the load callback fills
 * the adapter. onCreate turns on the options menu, so onCreateOptionsMenu builds the
 * SearchMenuController, whose search results arrive in onSearch. onResume, onSearch and
 * onDestroyView collapse or release that controller only if it exists.
 */
package com.norrelin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrelin.activity.ProductsListActivity;
import com.norrelin.adapter.CategoriesAdapter;
import com.norrelin.model.Category;
import com.norrelin.model.response.ProductsResponse;
import com.norrelin.ui.SearchMenuController;

import net.rxasap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for selecting product category or searching for the product by phrase.
 * Loaded categories are displayed in a grid with span count '3'.
 * A button toggles grid modes:
 * GRID with 3 columns or LIST with 1 column
 */
public class ProductCategoriesFragment extends BaseProgressFragment{

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    // region - MenuItems
    @BindView(R.id.btn_toggleGrid)
    AppCompatImageButton btnToggleGrid;
    // endregion

    private CategoriesAdapter adapter;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why each use checks for null first.
     */
    private SearchMenuController searchMenu;

    /**
     * Kept as a field so toggleGridClick can change the span count in place instead of replacing
     * the layout manager.
     */
    private GridLayoutManager gridLayoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_product;
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CategoriesAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    private void observeCategories() {
        // The response is delivered to onCategoriesLoaded, which writes into the adapter, so
        // setupRecyclerView must already have run.
        apiCallManager.execute(getApiService().getCategories(), this::onCategoriesLoaded);
    }

    private void onCategoriesLoaded(List<Category> categories) {
        adapter.setCategories(categories);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (searchMenu != null) {
            // Returning to this screen, for example from the list opened by onSearch, shows the
            // search field closed.
            searchMenu.collapse();
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.select_product);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        // Must follow setupRecyclerView, because the load callback dereferences the adapter.
        observeCategories();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the menu callback never runs and searchMenu stays null.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        searchMenu = new SearchMenuController(inflater, menu, this::onSearch);
        searchMenu.setListener(this);

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void onSearch(ProductsResponse response) {

        Intent intent = new Intent(getActivity(), ProductsListActivity.class);
        // Copying into an ArrayList selects the Serializable putExtra overload, whatever list type
        // response.products has.
        intent.putExtra("KEY_PRODUCTS", new ArrayList<>(response.products));
        intent.putExtra("KEY_SEARCH_PHRASE", response.searchPhrase);
        startActivity(intent);

        if (searchMenu != null) {
            searchMenu.collapse();
            // Clears the phrase after the list is launched, so the search box is empty when the
            // user comes back.
            searchMenu.setQuery(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (searchMenu != null) {
            searchMenu.release();
        }

        setHomeEnabled(false);
    }

    @OnClick
    void toggleGridClick() {
        int spanCount;
        // gridMode on the adapter decides both the span count and the icon chosen after the delay.
        // For example, true becomes false and gives span 1.
        adapter.gridMode = !adapter.gridMode;
        spanCount = adapter.gridMode ? 3 : 1;

        // The button stays disabled for 400 ms, then is re-enabled with the icon for the new mode,
        // which blocks a second toggle while the layout changes.
        btnToggleGrid.setEnabled(false);
        btnToggleGrid.postDelayed(() -> {
            btnToggleGrid.setEnabled(true);
            btnToggleGrid.setImageResource(adapter.gridMode? R.drawable.re_ic_grid : R.drawable.re_ic_list);
        }, 400);

        gridLayoutManager.setSpanCount(spanCount);
        // Every item is rebound so that each view picks up the new gridMode.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }
}
