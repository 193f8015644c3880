/*
 * Second checkout step: collects a shipping address and, when the switch is on, a separate billing
 * address, then posts both and moves to step three. On view creation the form is filled from the
 * shared UserDataStore.userData, then the country list is fetched. Choosing a country in either
 * spinner fetches that country's states, and choosing a shipping country also asks the server
 * whether shipping is possible, which enables or disables the next button. Country and state codes
 * live in fields set from spinner selections, while name and address text is read from the
 * EditTexts only when the next button is pressed.
 */
package com.norrelin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentTransaction;

import com.jakewharton.rxbinding2.widget.RxTextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.norrelin.App;
import com.norrelin.activity.CheckoutActivity;
import com.norrelin.adapter.GenericArrayAdapter;
import com.norrelin.model.UserDataModel;
import com.norrelin.model.body.BillingDataBody;
import com.norrelin.model.response.ShippingAvailabilityResponse;
import com.norrelin.session.ShoppingCart;
import com.norrelin.session.UserDataStore;
import com.norrelin.util.AppLog;
import com.norrelin.util.AppsFlyerUtils;
import com.norrelin.util.AppUtils;
import com.norrelin.util.EditTextUtils;
import com.norrelin.util.FieldFocusListener;
import com.norrelin.util.ValidationUtils;

import net.rxasap.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Checkout: Step 2
 */
public class CheckoutFragment2 extends BaseProgressFragment implements AdapterView.OnItemSelectedListener
{
    static final private SimpleDateFormat dayDelivery = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    /**
     * Country code to display name, ordered by display name once loaded; the same map backs both
     * country spinners, so spinner position i matches the i-th key.
     */
    private Map<String, String> countries;
    /**
     * State code to name for the shipping country, in key order; stays null until the first states
     * response arrives.
     */
    private TreeMap<String, String> states;
    /**
     * State code to name for the billing country, in key order; null until states are loaded for
     * the billing spinner.
     */
    private TreeMap<String, String> billingStates;

    /**
     * Selected codes, not display names: onItemSelected maps the chosen name back to its key. They
     * may be null before anything is restored or chosen, which makes loadCountries fall back to
     * the geo country.
     */
    private String country;
    private String state;
    private String countryBilling;
    private String stateBilling;
    /**
     * Kept so onItemSelected can tell each adapter which position is now selected.
     */
    GenericArrayAdapter<String> countryAdapter;
    GenericArrayAdapter<String> countryBillingAdapter;
    GenericArrayAdapter<String> stateAdapter;
    GenericArrayAdapter<String> stateBillingAdapter;

    @BindView(R.id.et_first_name) EditText etFirstName;
    @BindView(R.id.et_last_name) EditText etLastName;
    @BindView(R.id.et_address) EditText etAddress;
    @BindView(R.id.spinner_country) Spinner spinnerCountry;
    @BindView(R.id.spinner_state) Spinner spinnerState;
    @BindView(R.id.et_city) EditText etCity;
    @BindView(R.id.et_zip) EditText etZip;
    @BindView(R.id.switch_different_billing_address) SwitchMaterial switchDiffBillingAddress;
    @BindView(R.id.ll_billing_address_container) LinearLayout llBillingAddress;
    @BindView(R.id.et_first_name_billing) EditText etFirstNameBilling;
    @BindView(R.id.et_last_name_billing) EditText etLastNameBilling;
    @BindView(R.id.et_address_billing) EditText etAddressBilling;
    @BindView(R.id.spinner_country_billing) Spinner spinnerCountryBilling;
    @BindView(R.id.spinner_state_billing) Spinner spinnerStateBilling;
    @BindView(R.id.et_city_billing) EditText etCityBilling;
    @BindView(R.id.et_zip_billing) EditText etZipBilling;
    @BindView(R.id.btn_next_step) Button btnNextStep;

    /**
     * Created in onResume and disposed in onPause, so the zip watchers live only while the
     * fragment is resumed.
     */
    private Disposable zipSubscription;
    private Disposable zipBillingSubscription;

    @Override
    public void onResume() {
        super.onResume();

        // Each change to the zip text passes through removeLastCharIfInvalid; an error on the
        // stream is logged through Crashlytics instead of being thrown.
        zipSubscription = RxTextView.textChanges(etZip)
                .subscribe(
                        text -> EditTextUtils.removeLastCharIfInvalid(etZip, text.toString()),
                        Crashlytics::logException
                );
        zipBillingSubscription = RxTextView.textChanges(etZipBilling)
                .subscribe(
                        text -> EditTextUtils.removeLastCharIfInvalid(etZipBilling, text.toString()),
                        Crashlytics::logException
                );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_checkout2;
    }

    @Override
    public String getTitle() {
        return getString(R.string.step2);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fields are restored before loadCountries so the country and state fields already hold
        // the saved codes when the spinners are filled. The switch listener is attached last, so
        // setChecked in restoreSavedForm does not fire it, while the setChecked in loadCountries'
        // callback can if it changes the state.
        adjustSpinnerHeights();
        FieldFocusListener.attach(etFirstName, "FirstName");
        FieldFocusListener.attach(etLastName, "LastName");
        FieldFocusListener.attach(etAddress, "Address");
        FieldFocusListener.attach(etCity, "City");
        FieldFocusListener.attach(etZip, "Zip");
        FieldFocusListener.attach(etFirstNameBilling, "FirstNameBilling");
        FieldFocusListener.attach(etLastNameBilling, "LastNameBilling");
        FieldFocusListener.attach(etAddressBilling, "AddressBilling");
        FieldFocusListener.attach(etCityBilling, "CityBilling");
        FieldFocusListener.attach(etZipBilling, "ZipBilling");
        restoreSavedForm();
        loadCountries();
        switchDiffBillingAddress.setOnCheckedChangeListener(this::onDiffBillingAddressChanged);
    }

    /**
     * Turning the switch off copies the shipping data into the store's billing fields. Turning it
     * on copies the current shipping form into the billing form only when the activity's
     * backEnabled flag is already set; when it is not, the flag is set and the billing form is
     * left as it is.
     */
    void onDiffBillingAddressChanged(Button button, boolean diffBillingAddress) {
        if (!diffBillingAddress) {
            UserDataStore.copyShippingToBilling();
        }
        else {
            if (((CheckoutActivity) getActivity()).backEnabled) {
                restoreBillingForm();
            }
            else {
                ((CheckoutActivity)getActivity()).backEnabled = true;
            }
        }
        // Stored so the later loadCountries callback and restoreSavedForm put the switch back in
        // this state.
        UserDataStore.userData.isDiffBillingAddress = diffBillingAddress;

        llBillingAddress.setVisibility(diffBillingAddress ? View.VISIBLE : View.GONE);

        // Focus goes to the first billing field with the cursor after its text, so the user can
        // type on directly.
        if (diffBillingAddress) {
            etFirstNameBilling.requestFocus();
            etFirstNameBilling.setSelection(etFirstNameBilling.length());
        }
    }

    @OnClick(R.id.btn_next_step)
    void onClickNextStep(View v) {
        // Focusing the button takes focus off the field being edited before validation runs.
        v.requestFocus();

        // Each shipping field needs at least two characters; the chain stops at the first failing
        // field, e.g. a zip of "7" fails and nothing further is stored or sent.
        if (!ValidationUtils.validateMinLength(etFirstName, 2, false)
        || !ValidationUtils.validateMinLength(etLastName, 2, false)
        || !ValidationUtils.validateMinLength(etAddress, 2, false)
        || !ValidationUtils.validateMinLength(etCity, 2, false)
        || !ValidationUtils.validateMinLength(etZip, 2, false)) {
            return;
        }

        // Shipping values reach the store before the billing check, so a billing failure still
        // leaves them in UserDataStore.userData, though saveUserData is not reached.
        UserDataStore.userData.firstName = etFirstName.getText().toString();
        UserDataStore.userData.lastName = etLastName.getText().toString();
        UserDataStore.userData.address = etAddress.getText().toString();
        UserDataStore.userData.city = etCity.getText().toString();
        UserDataStore.userData.zip = etZip.getText().toString();
        UserDataStore.userData.country = country;
        UserDataStore.userData.state = state;

        // With the switch on, the billing fields must pass the same two-character rule; with it
        // off, the store's billing data is copied from shipping.
        if (switchDiffBillingAddress.isChecked()) {
            if (!ValidationUtils.validateMinLength(etFirstNameBilling, 2, false)
            || !ValidationUtils.validateMinLength(etLastNameBilling, 2, false)
            || !ValidationUtils.validateMinLength(etAddressBilling, 2, false)
            || !ValidationUtils.validateMinLength(etCityBilling, 2, false)
            || !ValidationUtils.validateMinLength(etZipBilling, 2, false)) {
                return;
            }

            UserDataStore.userData.firstNameBill = etFirstNameBilling.getText().toString();
            UserDataStore.userData.lastNameBill = etLastNameBilling.getText().toString();
            UserDataStore.userData.addressBill = etAddressBilling.getText().toString();
            UserDataStore.userData.cityBill = etCityBilling.getText().toString();
            UserDataStore.userData.zipBill = etZipBilling.getText().toString();
            UserDataStore.userData.countryBill = countryBilling;
            UserDataStore.userData.stateBill = stateBilling;
        }
        else {
            UserDataStore.copyShippingToBilling();
        }

        // The request body is read from the store, so all writes above must come first. Step three
        // opens only from the response callback; saveUserData runs once execute returns, apart
        // from that callback.
        BillingDataBody billingDataBody = buildBillingDataBody();
        apiCallManager.execute(getApiService().sendBillingData(billingDataBody),
                response -> openCheckoutStep3());

        UserDataStore.saveUserData();
    }

    /**
     * All four spinners share this listener. The first switch picks the map for the spinner and
     * records the position on its adapter; any id other than the three named ones is treated as
     * the billing state spinner. The chosen display name is then matched by value to find its
     * code, e.g. in {"A"→"Alpha", "B"→"Beta"} picking "Beta" gives "B".
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        Map<String, String> data;
        switch (adapterView.getId()) {
            case R.id.spinner_country: data = countries; countryAdapter.setSelectedPosition(pos); break;
            case R.id.spinner_country_billing: data = countries; countryBillingAdapter.setSelectedPosition(pos); break;
            case R.id.spinner_state: data = states; stateAdapter.setSelectedPosition(pos); break;
            default: data = billingStates; stateBillingAdapter.setSelectedPosition(pos); break;
        }

        String nameSelected = (String)adapterView.getAdapter().getItem(pos);
        AppLog.logDebug("CheckoutFragment2", "onItemSelected: " + nameSelected);
        // If two codes share a name, the first in map order wins; if none matches, no field
        // changes.
        for (String key: data.keySet()) { // brute force search
            if (TextUtils.equals(data.get(key), nameSelected)) {
                switch (adapterView.getId()) {
                    case R.id.spinner_country:
                        // A country change logs the old and new code, stores the new one and
                        // reloads the states for that spinner; only the shipping country also
                        // rechecks shipping availability.
                        AppsFlyerUtils.logFieldChange("Country", country, key);
                        country = key;
                        loadStates(country, adapterView.getId());
                        checkShippingAvailability();
                        break;
                    case R.id.spinner_country_billing:
                        AppsFlyerUtils.logFieldChange("CountryBilling", countryBilling, key);
                        countryBilling = key;
                        loadStates(countryBilling, adapterView.getId());
                        break;
                    case R.id.spinner_state:
                        AppsFlyerUtils.logFieldChange("State", state, key);
                        state = key;
                        break;
                    case R.id.spinner_state_billing:
                        AppsFlyerUtils.logFieldChange("StateBilling", stateBilling, key);
                        stateBilling = key;
                        break;
                    default:
                        continue;
                }
                // Ends the search after the first match; the default case's continue skips this
                // and keeps scanning.
                break;
            }
        }
    }

    /**
     * A spinner losing its selection keeps the previously stored code.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppLog.logDebug("CheckoutActivity", "onOptionsItemSelected " + item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Both subscriptions are created in onResume, so this assumes onResume has run. They are
        // disposed before super.onPause().
        zipSubscription.dispose();
        zipBillingSubscription.dispose();

        super.onPause();
    }

    /**
     * Waits for the first layout pass, then gives all four spinners the measured height of the
     * first-name field so they line up with the text fields. The listener removes itself so it
     * runs once, and the new params also set MATCH_PARENT width.
     */
    private void adjustSpinnerHeights(){
        etFirstName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                etFirstName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = etFirstName.getHeight();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                spinnerState.setLayoutParams(params);
                spinnerCountry.setLayoutParams(params);
                spinnerStateBilling.setLayoutParams(params);
                spinnerCountryBilling.setLayoutParams(params);
            }
        });
    }

    /**
     * Replaces this fragment with step three in the container and adds the transaction to the back
     * stack, so Back returns here; the four animations cover enter, exit, pop enter and pop exit.
     */
    private void openCheckoutStep3() {
        AppUtils.hideKeyboard(getActivity());

        AppsFlyerUtils.logNextButton("Checkout3");
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.replace(R.id.container, new CheckoutFragment3(), "BaseFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void loadCountries() {
        // The sorted countries fill both spinners from the same arrays. The saved code is selected
        // if set, else the code from AppUtils.getGeoCountry; the listener is set first, so the
        // selection reaches onItemSelected, which loads that country's states.
        apiCallManager.execute(App.getInstance().apiService.getCountries(),
                countries -> {
                    this.countries = sortMapByValue(countries);

                    String[] countriesArray = this.countries.values().toArray(new String[this.countries.values().size()]);
                    String[] keysArray = this.countries.keySet().toArray(new String[this.countries.keySet().size()]);

                    countryAdapter = createSpinnerAdapter(countriesArray);
                    spinnerCountry.setAdapter(countryAdapter);
                    spinnerCountry.setOnItemSelectedListener(this);
                    String geoCountry = AppUtils.getGeoCountry(spinnerCountry.getContext());
                    selectSpinnerItem(spinnerCountry, keysArray, (country == null)?geoCountry:country);

                    countryBillingAdapter = createSpinnerAdapter(countriesArray);
                    spinnerCountryBilling.setAdapter(countryBillingAdapter);
                    spinnerCountryBilling.setOnItemSelectedListener(this);
                    selectSpinnerItem(spinnerCountryBilling, keysArray, (countryBilling == null)?geoCountry:countryBilling);

                    // Restores the switch once the countries exist; if this changes its state,
                    // onDiffBillingAddressChanged runs.
                    switchDiffBillingAddress.setChecked(UserDataStore.userData.isDiffBillingAddress);
                });
    }

    /**
     * Asks the server whether the cart's shipping item can go to the current shipping country
     * code.
     */
    private void checkShippingAvailability() {
        apiCallManager.execute(
                getApiService().checkShippingAvailability(ShoppingCart.getInstance().getCartId(), country, ShoppingCart.getInstance().getShippingItem().id),
                this::onShippingAvailabilityChecked);
    }

    /**
     * The next button is enabled only for an available answer; otherwise it is disabled and the
     * server's error message is shown in a dialog.
     */
    private void onShippingAvailabilityChecked(ShippingAvailabilityResponse response) {
        if (response.isAvailable()) {
            btnNextStep.setEnabled(true);
        }
        else {
            btnNextStep.setEnabled(false);
            AppUtils.showInfoDialog(getActivity().getFragmentManager(), response.getErrorMessage(), null);
        }
    }

    /**
     * The next button stops taking clicks while the request runs and takes them again on success
     * or error. Shipping states also fill the billing spinner when the switch is off, since
     * billing then mirrors shipping; a billing country only touches the billing spinner. The
     * response is copied into a TreeMap, so states are ordered by code, not by name.
     */
    private void loadStates(String countryCode, @IdRes int spinnerId) {
        btnNextStep.setClickable(false);
        apiCallManager.executeWithError(App.getInstance().apiService.getStates(countryCode),
                states -> {
                    btnNextStep.setClickable(true);
                    TreeMap<String, String> statesTree = new TreeMap<>(states);
                    if (spinnerId == R.id.spinner_country) {
                        setShippingStates(statesTree);
                        if (!switchDiffBillingAddress.isChecked()) {
                            setBillingStates(statesTree);
                        }
                    }
                    else {
                        setBillingStates(statesTree);
                    }
                },
                error -> btnNextStep.setClickable(true));
    }

    /**
     * Selects the first index whose item equals selectedItem ignoring case, e.g. items {"us","ca"}
     * with "CA" selects 1; null, empty or unmatched input leaves the selection unchanged.
     */
    private static void selectSpinnerItem(Spinner spinner, String[] items, String selectedItem) {
        if (TextUtils.isEmpty(selectedItem))
            return;

        for (int i = 0; i < items.length; i++) {
            if (items[i].equalsIgnoreCase(selectedItem)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Returns a new insertion-ordered map sorted by ascending value; entries with a null key or
     * value are dropped first, since compareTo on a null value would throw. Collections.sort is
     * stable, so equal values keep their map order. Example: {b→"Beta", a→"Alpha", c→null} gives
     * {a→"Alpha", b→"Beta"}.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortMapByValue(Map<K, V> map) {
        List<Map.Entry<K,V>> list = new LinkedList<>(map.entrySet());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey() == null || list.get(i).getValue() == null) {
                // Stepping i back after a removal makes the loop check the entry that shifted into
                // this index.
                list.remove(i);
                i--;
            }
        }
        Collections.sort(list, (o1, o2) -> o1.getValue().compareTo(o2.getValue()));

        Map<K, V> result = new LinkedHashMap<K, V>(map.size());
        for (Map.Entry<K, V> entry : list)
            result.put(entry.getKey(), entry.getValue());

        return result;
    }

    /**
     * One item layout is used for the closed spinner and a checked-row layout for its dropdown
     * list.
     */
    private <T> GenericArrayAdapter<T> createSpinnerAdapter(T[] content) {
        GenericArrayAdapter<T> adapter = new GenericArrayAdapter<T>(getActivity(), R.layout.re_simple_spinner_item, content);
        adapter.setDropDownViewResource(R.layout.spinner_drop_down_checked);
        return adapter;
    }

    /**
     * The billing part comes from the store's billing fields when the switch is on and from its
     * shipping fields otherwise; the shipping part always comes from shipping. A state equal to
     * the outside-the-USA label is sent as "xx" instead of a code.
     */
    private BillingDataBody buildBillingDataBody() {
        BillingDataBody body = new BillingDataBody();
        body.cartId = ShoppingCart.getInstance().getCartId();

        UserDataModel user = UserDataStore.userData;
        if (switchDiffBillingAddress.isChecked()) {
            body.firstName = user.firstNameBill;
            body.lastName = user.lastNameBill;
            body.address = user.addressBill;
            body.country = user.countryBill;
            body.city = user.cityBill;
            body.zip = user.zipBill;
            body.state = getString(R.string.outside_the_usa).equals(user.stateBill) ? "xx" : user.stateBill;
        }
        else {
            body.firstName = user.firstName;
            body.lastName = user.lastName;
            body.address = user.address;
            body.country = user.country;
            body.city = user.city;
            body.zip = user.zip;
            body.state = getString(R.string.outside_the_usa).equals(user.state) ? "xx" : user.state;
        }
        body.shippingFirstName = user.firstName;
        body.shippingLastName = user.lastName;
        body.shippingAddress = user.address;
        body.shippingCountry = user.country;
        body.shippingCity = user.city;
        body.shippingZip = user.zip;
        body.shippingState = getString(R.string.outside_the_usa).equals(user.state) ? "xx" : user.state;
        return body;
    }

    /**
     * If the stored flag is off but the data from UserDataStore.loadUserData has billing differing
     * from shipping, the switch is turned on and the billing block shown so that data stays
     * visible. The switch listener is not attached yet, so nothing is copied here.
     */
    private void restoreSavedForm() {
        fillShippingFields();

        if (!UserDataStore.userData.isDiffBillingAddress && !ValidationUtils.isBillingSameAsShipping(UserDataStore.loadUserData())) {
            UserDataStore.userData.isDiffBillingAddress = true;
            switchDiffBillingAddress.setChecked(true);
            llBillingAddress.setVisibility(View.VISIBLE);
        }

        fillBillingFields();
    }

    private void fillShippingFields() {
        UserDataModel user = UserDataStore.userData;

        etFirstName.setText(user.firstName);
        etLastName.setText(user.lastName);
        etAddress.setText(user.address);
        etCity.setText(user.city);
        etZip.setText(user.zip);
        // Only codes are restored here; the spinners pick them up once countries and states have
        // loaded.
        country = UserDataStore.userData.country;
        state = UserDataStore.userData.state;
    }

    /**
     * With states, the spinner is enabled and the saved state code selected. With none, it is
     * disabled and shows only the outside-the-USA label, which becomes the state value and is
     * later sent as "xx"; the listener is attached only in the non-empty branch.
     */
    private void setShippingStates(TreeMap<String, String> states) {
        this.states = new TreeMap<>(states);

        String[] statesArray = states.values().toArray(new String[states.values().size()]);
        String[] keysArray = states.keySet().toArray(new String[states.keySet().size()]);

        if (!this.states.isEmpty()) {
            spinnerState.setEnabled(true);
            stateAdapter = createSpinnerAdapter(statesArray);
            spinnerState.setAdapter(stateAdapter);
            selectSpinnerItem(spinnerState, keysArray, state);
            spinnerState.setOnItemSelectedListener(this);
        }
        else {
            spinnerState.setEnabled(false);
            stateAdapter = createSpinnerAdapter(outsideUsaOnly());
            spinnerState.setAdapter(stateAdapter);
            state = getString(R.string.outside_the_usa);
        }
    }

    private void fillBillingFields() {
        UserDataModel user = UserDataStore.userData;

        etFirstNameBilling.setText(user.firstNameBill);
        etLastNameBilling.setText(user.lastNameBill);
        etAddressBilling.setText(user.addressBill);
        etCityBilling.setText(user.cityBill);
        etZipBilling.setText(user.zipBill);
        countryBilling = UserDataStore.userData.countryBill;
        stateBilling = UserDataStore.userData.stateBill;
    }

    /**
     * Same as setShippingStates, but for the billing spinner and stateBilling.
     */
    private void setBillingStates(TreeMap<String, String> states) {
        billingStates = new TreeMap<>(states);

        String[] statesArray = states.values().toArray(new String[states.values().size()]);
        String[] keysArray = states.keySet().toArray(new String[states.keySet().size()]);

        if (!this.billingStates.isEmpty()) {
            spinnerStateBilling.setEnabled(true);
            stateBillingAdapter = createSpinnerAdapter(statesArray);
            spinnerStateBilling.setAdapter(stateBillingAdapter);
            selectSpinnerItem(spinnerStateBilling, keysArray, stateBilling);
            spinnerStateBilling.setOnItemSelectedListener(this);
        }
        else {
            spinnerStateBilling.setEnabled(false);
            stateBillingAdapter = createSpinnerAdapter(outsideUsaOnly());
            spinnerStateBilling.setAdapter(stateBillingAdapter);
            stateBilling = getString(R.string.outside_the_usa);
        }
    }

    /**
     * Copies the current shipping form text and codes into the store's billing fields, fills the
     * billing form from them and reuses the shipping states for the billing spinner. Both
     * countries and states must already be loaded, since they are read here.
     */
    private void restoreBillingForm() {
        UserDataModel user = UserDataStore.userData;
        user.firstNameBill = etFirstName.getText().toString();
        user.lastNameBill = etLastName.getText().toString();
        user.addressBill = etAddress.getText().toString();
        user.cityBill = etCity.getText().toString();
        user.zipBill = etZip.getText().toString();
        user.countryBill = country;
        user.stateBill = state;

        fillBillingFields();
        setBillingStates(states);

        // Country keys are in the same order as the spinner entries, so the index of the matching
        // key is the spinner position.
        String[] countriesArray = countries.keySet().toArray(new String[countries.keySet().size()]);
        for (int i = 0; i < countriesArray.length; i++) {
            if (countriesArray[i].equals(countryBilling)) {
                spinnerCountryBilling.setSelection(i);
                break;
            }
        }

        // Uses the shipping states, which setBillingStates has just put into the billing spinner
        // in the same key order.
        String[] statesArray = states.keySet().toArray(new String[states.size()]);
        for (int i = 0; i < statesArray.length; i++) {
            if (statesArray[i].equals(stateBilling)) {
                spinnerStateBilling.setSelection(i);
                break;
            }
        }
    }

    /**
     * Single-entry list shown when a country has no states.
     */
    private String[] outsideUsaOnly() {
        return new String[]{getString(R.string.outside_the_usa)};
    }
}
