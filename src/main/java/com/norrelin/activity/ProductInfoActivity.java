/*
 * Shows one product fetched by the id in the intent. The user picks a dose and then one of that
 * dose's packages through two chip groups, and the chosen combination goes into the shared
 * shopping cart. onCreate starts an asynchronous load, and its callback runs bindProduct.
 * bindProduct fills the views, builds the dose chips and only then sets loaded, so the click
 * handlers ignore taps until data is present. Checking a dose chip rebuilds the package chips, and
 * checking a package chip updates the price, so selectedDose must change before the package chips
 * are rebuilt.
 */
package com.norrelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.norrelin.App;
import com.norrelin.model.CartItem;
import com.norrelin.model.ProductInfo;
import com.norrelin.session.ShoppingCart;
import com.norrelin.sheet.ProductDescriptionSheet;
import com.norrelin.sheet.TestimonialsSheet;
import com.norrelin.util.AppUtils;
import com.norrelin.util.AppsFlyerUtils;
import com.norrelin.util.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.rxasap.R;

public class ProductInfoActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.thumb)
    ImageView thumbnail;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.ingredient)
    TextView ingredient;
    @BindView(R.id.chip_group_dose)
    ChipGroup chipGroupDose;
    @BindView(R.id.chip_group_packages)
    ChipGroup chipGroupPackages;
    @BindView(R.id.scrollview_packages)
    HorizontalScrollView scrollViewPackages;
    @BindView(R.id.addToCart)
    MaterialButton addToCart;
    @BindView(R.id.content)
    LinearLayout content;

    private final Map<Integer, Integer> doseIdToIndexPos = new HashMap<>();
    private ProductInfo product;
    /**
     * The current choices, replaced by the chip listeners; selectedPackage is taken from the
     * package list of selectedDose.
     */
    private ProductInfo.Package selectedPackage;
    private ProductInfo.Dose selectedDose;
    /**
     * Set at the end of bindProduct; each click handler returns early while it is false.
     */
    private boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_page_new);

        // A missing extra gives id 0, which is still requested from the API.
        long productId = getIntent().getLongExtra("key_id", 0);
        loadProduct(productId);
        AppsFlyerUtils.logProductPageOpen(productId);
    }

    @OnClick
    void onDescriptionClick() {
        if (!loaded) return;
        ProductDescriptionSheet.newInstance(AppUtils.fromHtml(product.description).toString())
                .show(getSupportFragmentManager(), "description");
    }

    @OnClick
    void onTestimonialsClick() {
        if (!loaded) return;
        TestimonialsSheet.newInstance(new ArrayList<>(product.testimonials))
                .show(getSupportFragmentManager(), "testimonials");
    }

    private void loadProduct(long productId) {
        // The callback stores the product's currency as the app-wide sign before the views are
        // bound.
        apiClient.enqueue(BaseActivity.getApiService().getProductInfo(productId), product -> {
            App.getInstance().currencySign = product.currency;
            bindProduct(product);
        });
    }

    private void bindProduct(ProductInfo productPage) {
        product = productPage;
        AppUtils.loadImage(thumbnail, productPage.image);
        title.setText(AppUtils.fromHtml(productPage.name));

        // Defaults to the first dose and its first package, so doses and the first dose's packages
        // must be non-empty or get(0) throws.
        selectedDose = productPage.doses.get(0);
        selectedPackage = productPage.doses.get(0).packages.get(0);

        toolbar.setTitle(AppUtils.fromHtml(productPage.name));
        ingredient.setText(AppUtils.fromHtml(productPage.ingredient));

        // The testimonials block is only made visible here, when there is at least one
        // testimonial; otherwise it keeps the visibility from the layout.
        if (!productPage.testimonials.isEmpty()) {
            findViewById(R.id.testimonialsBlock).setVisibility(View.VISIBLE);
        }

        populateDoseChips();

        content.setVisibility(View.VISIBLE);
        addToCart.setVisibility(View.VISIBLE);

        loaded = true;
    }

    /**
     * Each chip's id is its index in product.doses, so the listener uses the checked id directly
     * as the list index: checking the third chip selects doses.get(2).
     */
    private void populateDoseChips() {
        chipGroupDose.removeAllViews();
        for (int i = 0; i < product.doses.size(); i++) {
            Chip chip = (Chip) getLayoutInflater().inflate(
                    R.layout.chip_dose_package_selelection,
                    chipGroupDose,
                    false
            );
            chip.setText(product.doses.get(i).name);
            chip.setId(i);
            chipGroupDose.addView(chip);
        }
        // The listener is set before the first chip is checked, so that initial check already runs
        // it, setting selectedDose and building the package chips.
        chipGroupDose.setOnCheckedChangeListener((group, position) -> {
            selectedDose = product.doses.get(position);
            populatePackageChips(product.doses.get(position).packages);
        });
        ((Chip) chipGroupDose.getChildAt(0)).setChecked(true);
    }

    private void populatePackageChips(List<ProductInfo.Package> packages) {
        chipGroupPackages.removeAllViews();
        for (int i = 0; i < packages.size(); i++) {
            ProductInfo.Package pack = packages.get(i);
            Chip chip = (Chip) getLayoutInflater().inflate(
                    R.layout.chip_dose_package_selelection,
                    chipGroupPackages,
                    false
            );
            chip.setText(pack.packageName);
            chip.setId(i);
            chipGroupPackages.addView(chip);
        }
        // Package chip ids are indexes too. The listener reads selectedDose.packages, which is the
        // list passed in here because the dose listener sets selectedDose first.
        chipGroupPackages.setOnCheckedChangeListener((group, position) -> {
            selectedPackage = selectedDose.packages.get(
                    position);
            updatePrice();
        });

        // Checking the preselected chip fires the listener above, which sets selectedPackage and
        // shows its price.
        Chip selectedChip = (Chip) chipGroupPackages.getChildAt(findHitsalePosition(packages));
        selectedChip.setChecked(true);
        scrollChipIntoView(selectedChip);
    }

    /**
     * Returns the index of the first package with hitsale == 1, or 0 if there is none; with flags
     * [0, 1, 1] it returns 1.
     */
    private int findHitsalePosition(List<ProductInfo.Package> packages) {
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).hitsale == 1) {
                return i;
            }
        }
        return 0;
    }

    private void scrollChipIntoView(View chip) {
        // The 500 ms delay reads the chip's bounds later, after the newly added chips have been
        // laid out; read at once they could still be zero.
        scrollViewPackages.postDelayed(() -> {
            int left = chip.getLeft();
            int right = chip.getRight();
            int scrollViewWidth = scrollViewPackages.getWidth();
            // Centres the chip by taking its midpoint minus half the viewport width: left 300,
            // right 500 and width 400 give (800 - 400) / 2 = 200.
            int scrollToX = (left + right - scrollViewWidth) / 2;
            scrollViewPackages.smoothScrollTo(scrollToX, 0);
        }, 500);
    }


    private void updatePrice() {
        price.setText(AppUtils.formatPrice(selectedPackage.price));
    }

    @OnClick
    void onAddToCartClick() {
        if (!loaded) return;
        CartItem cartItem = CartItem.fromProductInfo(product, selectedPackage, selectedDose);
        // The toast is the fallback when the product, either selection or the built cart item is
        // missing.
        if (product != null && selectedPackage != null && selectedDose != null && cartItem != null) {
            boolean added = ShoppingCart.addItem(cartItem);
            // A false result means the cart refused the item; the dialog states a limit of 5
            // items.
            if (!added) {
                ConfirmDialog
                        .newInstance(getString(R.string.error),
                                String.format(getString(R.string.max_items_allowed), 5),
                                null)
                        .show(getFragmentManager(), "InfoDialog");
            } else {
                // Only a successful add opens the cart screen.
                startActivity(new Intent(ProductInfoActivity.this, CartActivity.class));
            }
        } else
            Toast.makeText(ProductInfoActivity.this, R.string.failed_to_add_item_to_cart, Toast.LENGTH_SHORT).show();
    }
}
