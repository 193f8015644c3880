/*
 * Lists the shipping options passed under the intent extra key_shipping and hands the entry from
 * key_selected to the adapter as the current choice. The result starts as RESULT_CANCELED, and the
 * Cancel button finishes with that same result.
 */
package com.norrelin.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrelin.adapter.ShippingMethodAdapter;
import com.norrelin.model.ShippingItem;

import java.util.ArrayList;

import net.rxasap.R;

public class ShippingMethodActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Read from key_selected and passed to the adapter unchanged, so it is null when the extra is
     * absent.
     */
    private ShippingItem selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_method);
        setTitle(R.string.shipping_method);

        ArrayList<ShippingItem> list = getIntent().getParcelableArrayListExtra("key_shipping");
        selectedItem = getIntent().getParcelableExtra("key_selected");
        setupList(list);
        // Set up front so that leaving by Back reports cancellation unless a later setResult
        // replaces it.
        setResult(RESULT_CANCELED);
    }

    @OnClick(R.id.btn_cancel)
    void onClickCancel(){
        setResult(RESULT_CANCELED);
        finish();
    }

    private void setupList(ArrayList<ShippingItem> items) {
        ShippingMethodAdapter adapter = new ShippingMethodAdapter(this, selectedItem);
        // A missing list extra leaves the adapter empty instead of failing.
        if (items != null) {
            adapter.setItems(items);
        }
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
    }

}
