/*
 * Lists the bonus products passed in the intent extra KEY_PRODUCTS in a vertical recycler.
 * onCreate marks the result canceled, reads the list, titles the toolbar and then builds the
 * adapter, so the list is read before setupRecyclerView hands it to the adapter.
 */
package com.norrelin.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norrelin.adapter.BonusProductsAdapter;
import com.norrelin.model.ProductInfo;

import java.util.List;

import net.rxasap.R;

public class BonusSelectActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    private List<ProductInfo> bonusProducts;

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        BonusProductsAdapter adapter = new BonusProductsAdapter(this, BonusProductsAdapter.Holder.class);
        adapter.setItems(bonusProducts);
        recyclerView.setAdapter(adapter);
    }

    private void setupToolbar() {
        toolbar.setTitle("Select bonus product");
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bonus_select);

        // Set before anything else so that leaving this screen reports RESULT_CANCELED unless a
        // result is set later.
        setResult(RESULT_CANCELED);

        bonusProducts = getIntent().getParcelableArrayListExtra("KEY_PRODUCTS");

        setupToolbar();
        setupRecyclerView();
    }
}
