/*
 * Shows products in a RecyclerView, optionally preceded by one blank spacer row when hasHeader is
 * set. In header mode positions shift by one: position 0 is the spacer, position n shows product
 * n-1, and the item count adds one. Product rows use the linear product layout and open
 * ProductInfoActivity with the product id when tapped.
 */
package com.norrelin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norrelin.activity.ProductInfoActivity;
import com.norrelin.model.Product;
import com.norrelin.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.rxasap.R;

public class ProductsAdapter extends RecyclerView.Adapter<ItemHolder<Product>> {

    private final boolean hasHeader;
    private List<Product> products = new ArrayList<>();

    public ProductsAdapter(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    @Override
    public ItemHolder<Product> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (hasHeader) {
            switch (viewType) {
                case 0:
                    FrameLayout view = new FrameLayout(parent.getContext());
                    // The spacer height is the hidden-search height plus one normal text size plus
                    // two normal margins, all in pixels from getDimension, with the float sum
                    // truncated by the int cast; for example 48 + 16 + 2 × 8 gives 80 px.
                    int height = (int) (parent.getResources().getDimension(R.dimen.search_height_hide)
                            + parent.getResources().getDimension(R.dimen.text_size_normal)
                            + 2 * parent.getResources().getDimension(R.dimen.margin_normal));
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            hasHeader ? height : 0);
                    view.setLayoutParams(layoutParams);
                    return new ProductsAdapter.PlaceholderHolder(view);
                case 1:
                    return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_linear, parent,
                            false));
            }
        } else {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_linear,
                    parent,
                    false));
        }
        // Reached only for a view type other than 0 or 1 in header mode, which getItemViewType
        // never returns.
        return null;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return hasHeader ? products.size() + 1 : products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is type 1, and onCreateViewHolder then ignores the type.
        return hasHeader && position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(ItemHolder<Product> holder, int position) {
        if (hasHeader) {
            // The spacer receives null, which PlaceholderHolder ignores; every other row shifts
            // back by one, so position 3 binds products.get(2).
            holder.bind(position == 0 ? null : products.get(position - 1));
        } else {
            holder.bind(products.get(position));
        }
    }

    /**
     * Holds the spacer FrameLayout; it declares no annotated fields, so the ButterKnife binding in
     * ItemHolder has nothing to assign, and bind does nothing.
     */
    public static class PlaceholderHolder extends ItemHolder<Product> {
        public PlaceholderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Product product) {
        }
    }

    public static class Holder extends ItemHolder<Product> {
        @BindView(R.id.title)
        TextView titleProduct;

        @BindView(R.id.price)
        TextView priceView;

        @BindView(R.id.thumb)
        ImageView thumbView;

        @BindView(R.id.ingredient)
        TextView ingredient;

        public Holder(View itemView) {
            super(itemView);
        }

        private void openProductInfo(final Context context, Product product) {
            Intent intent = new Intent(context, ProductInfoActivity.class);
            intent.putExtra("key_id", product.id);
            context.startActivity(intent);
        }

        @Override
        public void bind(final Product product) {
            AppUtils.loadImage(thumbView, product.image);
            titleProduct.setText(product.name);
            ingredient.setText(product.ingredient);
            priceView.setText(AppUtils.formatPrice(product.price));
            // The listener is replaced on every bind, so a recycled row opens the product it
            // currently shows.
            itemView.setOnClickListener(view -> openProductInfo(itemView.getContext(), product));
        }
    }

}
