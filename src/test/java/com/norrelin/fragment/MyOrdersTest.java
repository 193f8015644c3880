/*
 * Robolectric test of the My Orders tab, using two orders placed for one email with the "card" and
 * "btc" codes. A wrong order id must raise a ConfirmDialog carrying the incorrect-credentials
 * message. The right id must show both orders, with the toolbar keeping its search and cart items.
 * Picking the second filter option must narrow the list to one row labelled "Approved", and a
 * filter dialog rebuilt by an activity recreation must close after one tap.
 */
package com.norrelin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrelin.ShopTestBase;
import com.norrelin.activity.NewMainActivity;

import java.util.List;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MyOrdersTest extends ShopTestBase {

    @Test
    public void loginShowsTheOrderHistoryAndItsFilter() {
        // The test treats the card order as approved and the btc order as pending; the list below
        // must show the pending one first.
        String approved = placeOrder("dan@example.com", "card");
        String pending = placeOrder("dan@example.com", "btc");
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity main = controller.get();
        main.findViewById(R.id.navigation_my_orders).performClick();
        // Before login the tab shows a login form, so the test waits until its button exists.
        waitUntil(() -> main.findViewById(R.id.btn_login) != null);
        assertTrue(main.findViewById(R.id.tv_please_login).isShown());

        ((EditText) main.findViewById(R.id.et_email)).setText("dan@example.com");
        ((EditText) main.findViewById(R.id.et_order_id)).setText("999999");
        main.findViewById(R.id.btn_login).performClick();
        // The error dialog lives in the platform fragment manager, while FilterDialog below is
        // looked up in the support one.
        waitUntil(() -> main.getFragmentManager().findFragmentByTag("ConfirmDialog") != null);
        Fragment error = main.getFragmentManager().findFragmentByTag("ConfirmDialog");
        assertEquals(main.getString(R.string.email_or_orderid_is_incorrect), error.getArguments().getString("KEY_MESSAGE"));
        ((android.app.DialogFragment) error).dismiss();

        ((EditText) main.findViewById(R.id.et_order_id)).setText(pending);
        // The login button is clicked again only once it is enabled after the failed attempt.
        waitUntil(() -> main.findViewById(R.id.btn_login).isEnabled());
        main.findViewById(R.id.btn_login).performClick();
        // The instanceof check also covers a null view while the order list is not inflated yet.
        waitUntil(() -> main.findViewById(R.id.recycler) instanceof RecyclerView
                && ((RecyclerView) main.findViewById(R.id.recycler)).getAdapter().getItemCount() == 2);
        RecyclerView list = main.findViewById(R.id.recycler);
        // Without a layout pass the list has no child rows, so it is measured and laid out at 1000
        // by 2000 pixels before visibleTexts reads them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> rows = visibleTexts(list);
        assertEquals(pending, rows.get(0));
        assertTrue(rows.toString(), rows.contains(approved));

        // The tab keeps the search and the cart in its toolbar.
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.menu_search) != null && menu.findItem(R.id.menu_cart) != null);

        main.findViewById(R.id.filterCell).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment filter = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FilterDialog");
        ((AlertDialog) filter.getDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Approved", ((TextView) main.findViewById(R.id.filterSelected)).getText().toString());

        // The filter dialog that a rotation recreates only closes on a tap.
        main.findViewById(R.id.filterCell).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys the activity, so the restored dialog is looked up in the new
        // activity's fragment manager.
        NewMainActivity rotated = controller.recreate().get();
        filter = (DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("FilterDialog");
        ((AlertDialog) filter.getDialog()).getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // A null lookup means the restored dialog was dismissed by the tap.
        assertNull(rotated.getSupportFragmentManager().findFragmentByTag("FilterDialog"));
    }
}
