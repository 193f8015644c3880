/*
 * Shows product categories in a RecyclerView as grid cells or list rows, chosen by the public
 * gridMode flag when view types are asked for. Each bound row gets a click listener that starts
 * ProductsListActivity with the category's id and name as extras. The holder loads a remote image
 * when the category has an image link, and otherwise decodes a bundled raw resource as a fallback
 * picture.
 */
package com.norrelin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrelin.activity.ProductsListActivity;
import com.norrelin.model.Category;
import com.norrelin.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.rxasap.R;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.Holder> {

    /**
     * Read by getItemViewType, so a change shows only when rows are next bound, for example after
     * setCategories calls notifyDataSetChanged.
     */
    public boolean gridMode = true;
    private final Context context;
    private final LayoutInflater inflater;
    private List<Category> categories = new ArrayList<>();

    public CategoriesAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Category category = categories.get(position);
        holder.bind(category);
        // The listener captures this position's category, so a recycled row gets a fresh listener
        // on every bind.
        holder.itemView.setOnClickListener(view -> {
            final Intent intent = new Intent(context, ProductsListActivity.class);
            intent.putExtra("key_id", category.id);
            intent.putExtra("key_name", category.name);
            context.startActivity(intent);
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        // View type 1 comes from gridMode being true; any other type, in practice 2, uses the list
        // layout.
        if (viewType == 1) {
            view = inflater.inflate(R.layout.list_item_category_grid, parent, false);
        } else {
            view = inflater.inflate(R.layout.list_item_category_list, parent, false);
        }
        return new Holder(view, context);
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        return gridMode ? 1 : 2;
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView titleView;

        @BindView(R.id.category_image)
        ImageView imageView;

        Context context;

        public Holder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
        }

        public void bind(Category category) {
            // imageLink must be non-null. An empty link falls back to the raw bestsellers image,
            // decoded synchronously on the calling thread, and an IOException from closing the
            // stream is ignored.
            if (!category.imageLink.isEmpty()) {
                AppUtils.loadImage(imageView, category.imageLink);
            } else {
                try (InputStream image = context.getResources().openRawResource(R.raw.bestsellers)) {
                    imageView.setImageBitmap(BitmapFactory.decodeStream(image));
                } catch (IOException ignored) {
                }
            }
            titleView.setText(category.name);
        }
    }
}
