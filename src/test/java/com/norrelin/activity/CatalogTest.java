/*
 * Robolectric tests follow the catalog from the category list to a product list, a product page
 * and the cart, and also through the toolbar search. row finds a shown list row by one of its
 * texts, and chips lists chip labels with the checked one starred. expandSearch opens the toolbar
 * search. sheetTexts reads a bottom sheet's texts and closes it so that the next sheet can be
 * read.
 */
package com.norrelin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.norrelin.ShopTestBase;
import com.norrelin.model.CartItem;
import com.norrelin.session.ShoppingCart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CatalogTest extends ShopTestBase {

    /** The shown row of the list whose texts contain text. */
    static View row(RecyclerView list, String text) {
        // Only rows that are laid out count, so a row off screen is not found and the error lists
        // the shown texts.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + visibleTexts(list));
    }

    /** The chip texts, the checked one marked with a star. */
    static List<String> chips(ChipGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            Chip chip = (Chip) group.getChildAt(i);
            texts.add(chip.getText() + (chip.isChecked() ? "*" : ""));
        }
        return texts;
    }

    static SearchView expandSearch(Toolbar toolbar) {
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_search);
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    /** The texts of the shown sheet, which is then closed. */
    static List<String> sheetTexts(ProductInfoActivity page, String tag) {
        DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
        List<String> texts = visibleTexts(sheet.getDialog().getWindow().getDecorView());
        sheet.dismiss();
        return texts;
    }

    @Test
    public void aCategoryListsItsProducts() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        RecyclerView categories = main.findViewById(R.id.recycler);
        // Waits until all four category rows are laid out.
        waitUntil(() -> categories.getChildCount() == 4);

        row(categories, "Vitamins").performClick();
        ProductsListActivity list = follow(main);
        RecyclerView products = list.findViewById(R.id.recycler);
        waitUntil(() -> products.getChildCount() > 0);

        assertEquals("Vitamins", list.getTitle().toString());
        // The adapter holds three products, while row only sees the shown ones.
        assertEquals(3, products.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Vitamin D3", "Cholecalciferol (vitamin D3), olive oil, gelatin softgel.", "$8.90"),
                visibleTexts(row(products, "Vitamin D3")));
        // Opening the list has stored the dollar sign in the default preferences.
        assertEquals("$", PreferenceManager.getDefaultSharedPreferences(list).getString("PREF_CURRENCY_SIGN", null));

        row(products, "Vitamin C").performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), page.getComponent().getClassName());
        // The product id is passed as a long key_id extra.
        assertEquals(102L, page.getLongExtra("key_id", 0));
    }

    @Test
    public void aChosenDoseAndPackageGoIntoTheCart() {
        Intent category = new Intent().putExtra("key_id", 1).putExtra("key_name", "Vitamins");
        ActivityController<ProductsListActivity> listScreen =
                Robolectric.buildActivity(ProductsListActivity.class, category).setup();
        RecyclerView products = listScreen.get().findViewById(R.id.recycler);
        waitUntil(() -> products.getChildCount() > 0);
        row(products, "Vitamin D3").performClick();

        ProductInfoActivity page = follow(listScreen.get());
        View addToCart = page.findViewById(R.id.addToCart);
        waitUntil(() -> addToCart.getVisibility() == View.VISIBLE);
        ChipGroup doses = page.findViewById(R.id.chip_group_dose);
        ChipGroup packages = page.findViewById(R.id.chip_group_packages);
        TextView price = page.findViewById(R.id.price);
        assertEquals("Vitamin D3", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // Starts at the first dose and the second package, at $14.90.
        assertEquals("[1000 IU*, 5000 IU] [60 softgels, 120 softgels*] $14.90",
                chips(doses) + " " + chips(packages) + " " + price.getText());

        click(page.findViewById(R.id.testimonialsBlock));
        assertTrue(sheetTexts(page, "testimonials").contains("Anna K."));
        click(page.findViewById(R.id.tv_description));
        assertTrue(sheetTexts(page, "description").get(1).startsWith("Vitamin D3 helps the body absorb calcium"));

        click(doses.getChildAt(1));
        // Another dose resets the package to the first one, 60 softgels at $12.90.
        assertEquals("[1000 IU, 5000 IU*] [60 softgels*, 120 softgels] $12.90",
                chips(doses) + " " + chips(packages) + " " + price.getText());
        click(packages.getChildAt(1));
        click(doses.getChildAt(1)); // a tap on the checked dose keeps it
        // With 120 softgels chosen, a tap on the already checked dose keeps the package: $22.90.
        assertEquals("[1000 IU, 5000 IU*] [60 softgels, 120 softgels*] $22.90",
                chips(doses) + " " + chips(packages) + " " + price.getText());

        click(addToCart);
        CartItem item = ShoppingCart.getItems().get(0);
        assertEquals("101 Vitamin D3 5000 IU 1014 22.9 1",
                item.id + " " + item.name + " " + item.dose + " " + item.packageItem.id + " " + item.price + " " + item.quantity);
        assertEquals(CartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The quantity is 1 after the first add. After five more adds it is 5, and the refused add
        // shows the InfoDialog.
        for (int i = 0; i < 5; i++) {
            click(addToCart);
        }
        assertEquals(5, item.quantity);
        android.app.DialogFragment refused = (android.app.DialogFragment) page.getFragmentManager().findFragmentByTag("InfoDialog");
        assertTrue(visibleTexts(refused.getDialog().getWindow().getDecorView()).contains("No more than 5 of one item can be added"));

        // Pausing and resuming the list refreshes its toolbar badge. The badge counts one cart
        // line, not the quantity of 5.
        listScreen.pause().resume();
        Toolbar toolbar = listScreen.get().findViewById(R.id.toolbar);
        TextView badge = toolbar.getMenu().findItem(R.id.menu_cart).getActionView().findViewById(R.id.cart_badge);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void aSearchListsTheFoundProducts() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitUntil(() -> true);
        expandSearch(main.findViewById(R.id.toolbar)).setQuery("vitamin d", true);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        ProductsListActivity list = Robolectric.buildActivity(ProductsListActivity.class,
                parceled(shadowOf(main).getNextStartedActivity())).setup().get();
        RecyclerView products = list.findViewById(R.id.recycler);
        waitUntil(() -> products.getChildCount() > 0);
        assertEquals("vitamin d", list.getTitle().toString());
        assertEquals(Arrays.asList("Vitamin D3", "Cholecalciferol (vitamin D3), olive oil, gelatin softgel.", "$8.90"),
                visibleTexts(products));

        View notFound = list.findViewById(R.id.ll_bad_search);
        expandSearch(list.findViewById(R.id.toolbar)).setQuery("chocolate", true);
        // An empty search shows the not-found view together with five popular products.
        waitUntil(() -> notFound.getVisibility() == View.VISIBLE && products.getChildCount() == 5);
        assertEquals("chocolate", list.getTitle().toString());
        assertEquals("[Nothing found for \"chocolate\", Popular products]", visibleTexts(notFound).toString());
        // row throws unless Omega-3 Fish Oil is among the shown products.
        row(products, "Omega-3 Fish Oil");
    }
}
