/*
 * Hosts checkout: onCreate places CheckoutFragment1, built with the shipping list from
 * key_shipping, in the container under tag BaseFragment and starts loading payment data. The card
 * list always loads, and client payment info loads only when App.getCurrentUserId() is non-empty.
 * Each response is kept in a field and handed out through copy(), and is null until it arrives.
 * Shipping choices from ShippingMethodDialog are forwarded to the fragment found by that tag.
 */
package com.norrelin.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.norrelin.App;
import com.norrelin.fragment.CheckoutFragment1;
import com.norrelin.model.ShippingItem;
import com.norrelin.model.response.CardListResponse;
import com.norrelin.model.response.ClientPaymentInfoResponse;
import com.norrelin.sheet.ShippingMethodDialog;
import com.norrelin.util.AppsFlyerUtils;
import com.norrelin.util.AppLog;

import java.util.ArrayList;

import net.rxasap.R;

public class CheckoutActivity extends BaseActivity implements ShippingMethodDialog.ShippingMethodListener {

    private CardListResponse cardList;
    private ClientPaymentInfoResponse paymentInfo;

    /**
     * Cleared by onBackPressed when the toolbar title matches the step3 string; this class never
     * sets it back to true.
     */
    public boolean backEnabled = true;

    /**
     * A fragment of another type under the tag raises ClassCastException, and the choice is then
     * dropped after printing the stack trace; with no fragment the choice is dropped silently.
     */
    @Override public void onMethodSelected(ShippingItem shippingItem) {
        try {
            CheckoutFragment1 fragment =
                    (CheckoutFragment1) fragmentManager.findFragmentByTag("BaseFragment");
            if (fragment != null) fragment.onShippingSelected(shippingItem);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public CardListResponse getCardList() {
        if (cardList == null) return null;
        return cardList.copy();
    }

    public ClientPaymentInfoResponse getPaymentInfo() {
        if (paymentInfo == null) return null;
        return paymentInfo.copy();
    }

    /**
     * The two requests are independent, so either field can be filled first; clearCache runs
     * before both.
     */
    public void loadPaymentData() {
        apiClient.clearCache(null);
        apiClient.subscribe(getApiService().getCardList(), cards -> cardList = cards);

        if (!App.getCurrentUserId().isEmpty()) {
            apiClient.subscribe(getApiService().getPaymentInfo(), info -> paymentInfo = info);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        ArrayList<ShippingItem> shippingItems =
                getIntent().getParcelableArrayListExtra("key_shipping");

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.container,
                CheckoutFragment1.newInstance(shippingItems), "BaseFragment");
        transaction.commit();

        loadPaymentData();
    }

    @Override
    public void onBackPressed() {
        if (toolbar != null) {
            String currentTitle = (String) toolbar.getTitle();
            AppsFlyerUtils.logBackButton(currentTitle);
            // backEnabled is cleared before the default back handling runs.
            if (currentTitle.equals(getString(R.string.step3))) {
                backEnabled = false;
            }
            AppLog.logDebug("CheckoutActivity", "onBackPressed: " + currentTitle);
        } else {
            AppLog.logDebug("CheckoutActivity", "toolbar == null");
        }
        super.onBackPressed();

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Instance state is not saved.
    }
}
