/*
 * Lets the user edit their contact details, a shipping address and an optional separate billing
 * address, all kept in UserDataStore.userData. onCreate starts the country fetch, and onResume
 * reloads the saved model into the fields and attaches text filters. Choosing a country in either
 * spinner fetches that country's states, and onItemSelected turns each displayed name back into
 * the code kept in country, state, countryBilling or stateBilling. The billing switch reveals the
 * billing section and, once countries are loaded, copies the shipping values into it. Saving from
 * the menu validates the form, writes every value to the store and closes the screen.
 */
package com.norrelin.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.IdRes;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import io.reactivex.disposables.CompositeDisposable;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.norrelin.App;
import com.norrelin.adapter.GenericArrayAdapter;
import com.norrelin.session.UserDataStore;
import com.norrelin.model.UserDataModel;
import com.norrelin.util.EditTextUtils;
import com.norrelin.util.AppUtils;
import com.norrelin.util.ValidationUtils;
import com.norrelin.util.AppLog;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.ArrayUtils;

import net.rxasap.R;

public class PersonalInfoActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Holds the text-change subscriptions made in onResume. onPause disposes it and replaces it,
     * because a disposed CompositeDisposable immediately disposes anything added to it afterwards.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_first_name)
    EditText etFirstName;
    @BindView(R.id.et_last_name)
    EditText etLastName;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_zip)
    EditText etZip;
    @BindView(R.id.spinner_country)
    Spinner spinnerCountry;
    @BindView(R.id.spinner_state)
    Spinner spinnerState;

    @BindView(R.id.et_first_name_billing)
    EditText etFirstNameBilling;
    @BindView(R.id.et_last_name_billing)
    EditText etLastNameBilling;
    @BindView(R.id.et_city_billing)
    EditText etCityBilling;
    @BindView(R.id.et_address_billing)
    EditText etAddressBilling;
    @BindView(R.id.et_zip_billing)
    EditText etZipBilling;
    @BindView(R.id.spinner_country_billing)
    Spinner spinnerCountryBilling;
    @BindView(R.id.spinner_state_billing)
    Spinner spinnerStateBilling;
    @BindView(R.id.ll_billing_address_container)
    LinearLayout llBillingAddress;
    @BindView(R.id.switch_different_billing_address)
    SwitchMaterial switchDiffBillingAddress;

    private GenericArrayAdapter countryAdapter;
    private GenericArrayAdapter countryBillingAdapter;
    private GenericArrayAdapter stateAdapter;
    private GenericArrayAdapter stateBillingAdapter;
    /**
     * Maps country code to display name, as returned by the API. It is a TreeMap, so keys iterate
     * in sorted order and the name and code arrays built from it line up with the spinner
     * positions.
     */
    private TreeMap<String, String> countries;
    private TreeMap<String, String> states;

    /**
     * state and country hold the selected shipping codes, not display names. They are filled from
     * the model and changed by onItemSelected. state is set to the outside_the_usa text when the
     * chosen country has no states.
     */
    private String state;
    private String country;

    private String countryBilling;
    private TreeMap<String, String> statesBilling;
    private String stateBilling;

    /**
     * Reads every field first, then validates. Only when all checks pass does it copy the values
     * and the four spinner codes into UserDataStore.userData, copy the phone into default shared
     * preferences, and persist. Otherwise it returns false and writes nothing.
     */
    private boolean validateAndSave() {
        boolean valid = true;

        String phoneNumber = etPhoneNumber.getText().toString();
        String email = etEmail.getText().toString();
        String firstName = etFirstName.getText().toString();
        String lastName = etLastName.getText().toString();
        String address = etAddress.getText().toString();
        String city = etCity.getText().toString();
        String zip = etZip.getText().toString();
        String firstNameBill = etFirstNameBilling.getText().toString();
        String lastNameBill = etLastNameBilling.getText().toString();
        String addressBill = etAddressBilling.getText().toString();
        String cityBill = etCityBilling.getText().toString();
        String zipBill = etZipBilling.getText().toString();

        // Email is optional: an empty value skips this check, and a non-empty one must match
        // Patterns.EMAIL_ADDRESS. The field checks sit in the else branch, so an invalid email
        // leaves the other fields unvalidated on this pass.
        if (!TextUtils.isEmpty(email) && (!email.matches(Patterns.EMAIL_ADDRESS.pattern()) || email.length() < 2)) {
            etEmail.requestFocus();
            etEmail.setError(getString(R.string.not_valid_email));
            valid = false;
        } else if (!ValidationUtils.validateField(etPhoneNumber, 6, true) ||
                !ValidationUtils.validateField(etFirstName, 2, true) ||
                !ValidationUtils.validateField(etLastName, 2, true) ||
                !ValidationUtils.validateField(etAddress, 2, true) ||
                !ValidationUtils.validateField(etCity, 2, true) ||
                !ValidationUtils.validateField(etZip, 2, true) ||
                switchDiffBillingAddress.isChecked() && (!ValidationUtils.validateField(etFirstNameBilling, 2, true) ||
                !ValidationUtils.validateField(etLastNameBilling, 2, true) ||
                !ValidationUtils.validateField(etAddressBilling, 2, true) ||
                !ValidationUtils.validateField(etCityBilling, 2, true) ||
                !ValidationUtils.validateField(etZipBilling, 2, true))) {
            // The || chain stops at the first failing field, so later fields are not validated on
            // this save. Billing fields are checked only while the billing switch is on.
            valid = false;
        }

        if (valid) {
            UserDataStore.userData.phoneNumber = phoneNumber;
            UserDataStore.userData.email = email;
            UserDataStore.userData.firstName = firstName;
            UserDataStore.userData.lastName = lastName;
            UserDataStore.userData.address = address;
            UserDataStore.userData.city = city;
            UserDataStore.userData.zip = zip;
            // Country and state come from the code fields, not from the spinner views, so they
            // hold whatever onItemSelected or loadStates last stored.
            UserDataStore.userData.country = country;
            UserDataStore.userData.state = state;
            UserDataStore.userData.firstNameBill = firstNameBill;
            UserDataStore.userData.lastNameBill = lastNameBill;
            UserDataStore.userData.addressBill = addressBill;
            UserDataStore.userData.cityBill = cityBill;
            UserDataStore.userData.zipBill = zipBill;
            UserDataStore.userData.countryBill = countryBilling;
            UserDataStore.userData.stateBill = stateBilling;

            // The phone is stored under its own preference key as well as in the user data. apply
            // writes asynchronously.
            PreferenceManager.getDefaultSharedPreferences(PersonalInfoActivity.this).edit()
                    .putString("PREF_REQUEST_CALLBACK_PHONE", etPhoneNumber.getText().toString())
                    .apply();

            UserDataStore.saveUserData();
        }

        return valid;
    } // validateAndSave

    /**
     * Sets both spinner layouts in one place, so the shipping and billing spinners look the same.
     * Items are shown in the order given.
     */
    private GenericArrayAdapter<String> createSpinnerAdapter(String[] items) {
        GenericArrayAdapter<String> adapter = new GenericArrayAdapter<>(this, R.layout.re_simple_spinner_item, items);
        adapter.setDropDownViewResource(R.layout.spinner_drop_down_checked);

        return adapter;
    }

    /**
     * Single-entry list shown in a disabled state spinner when a country returns no states.
     */
    private String[] outsideUsaOptions() {
        return new String[]{getString(R.string.outside_the_usa)};
    }

    /**
     * Copies the stored model into the views and the four code fields. It runs on every onResume,
     * so unsaved edits are replaced by the stored values whenever the screen returns to the
     * foreground.
     */
    private void fillFromModel() {
        final UserDataModel model = UserDataStore.loadUserData();

        etPhoneNumber.setText(model.phoneNumber);

        // Only the email is trimmed, and only when present. The other fields are set exactly as
        // stored.
        if (model.email != null) {
            etEmail.setText(model.email.trim());
        }

        etFirstName.setText(model.firstName);

        etLastName.setText(model.lastName);

        etAddress.setText(model.address);

        etCity.setText(model.city);

        etZip.setText(model.zip);

        country = model.country;
        state = model.state;

        countryBilling = model.countryBill;
        stateBilling = model.stateBill;

        etFirstNameBilling.setText(model.firstNameBill);
        etLastNameBilling.setText(model.lastNameBill);
        etAddressBilling.setText(model.addressBill);
        etCityBilling.setText(model.cityBill);
        etZipBilling.setText(model.zipBill);

        // setChecked fires the checked-change listener only when the value changes, and that
        // listener shows or hides the billing container to match.
        switchDiffBillingAddress.setChecked(!ValidationUtils.isBillingSameAsShipping(model));
    }

    /**
     * Fetches the countries and fills both country spinners from the same sorted map. The saved
     * codes are read when the result arrives, so a result that comes before fillFromModel has set
     * them makes both spinners fall back to the geo country.
     */
    private void loadCountries() {
        apiClient.execute(App.getInstance().apiService.getCountries(),
                result -> {
                    countries = new TreeMap<>(result);
                    // Names and codes come from one TreeMap, so index i in both arrays refers to
                    // the same entry. For example, keys CA and US with names Canada and United
                    // States give countriesNames[1] = United States and countriesAbr[1] = US.
                    final String[] countriesNames = countries.values().toArray(new String[countries.values().size()]);
                    final String[] countriesAbr = countries.keySet().toArray(new String[countries.keySet().size()]);

                    final String geoCountry = AppUtils.getGeoCountry(spinnerCountry.getContext());

                    countryAdapter = createSpinnerAdapter(countriesNames);
                    spinnerCountry.setAdapter(countryAdapter);
                    // The listener is attached before selectItem, so the chosen country reaches
                    // onItemSelected, which loads its states.
                    spinnerCountry.setOnItemSelectedListener(this);
                    // Shipping prefers the saved country and falls back to the geo country when
                    // the saved one is null.
                    selectItem(spinnerCountry, countriesAbr, country == null ? geoCountry : country);

                    // Billing gets its own adapter, so the positions tracked by the two country
                    // adapters stay independent.
                    countryBillingAdapter = createSpinnerAdapter(countriesNames);
                    spinnerCountryBilling.setAdapter(countryBillingAdapter);
                    spinnerCountryBilling.setOnItemSelectedListener(this);
                    selectItem(spinnerCountryBilling, countriesAbr, countryBilling != null ? countryBilling : geoCountry);
                }
        );
    }

    /**
     * Fetches the states for country and fills either the shipping or the billing state spinner,
     * chosen by spinnerID: R.id.spinner_country means shipping, and any other id means billing.
     * The resulting map is kept in states or statesBilling so onItemSelected can map names back to
     * codes.
     */
    private void loadStates(String country, final @IdRes int spinnerID) {
        apiClient.execute(App.getInstance().apiService.getStates(country),
                result -> {
                    final TreeMap<String, String> stateList = new TreeMap<>(result);
                    final String[] statesNames = stateList.values().toArray(new String[stateList.values().size()]);
                    final String[] statesAbr = stateList.keySet().toArray(new String[stateList.keySet().size()]);

                    if (spinnerID == R.id.spinner_country) {
                        states = stateList;
                        // When there are states, the spinner is enabled and preselects the saved
                        // state code. If that code is not in the list, selectItem leaves the
                        // spinner at the position the new adapter gave it.
                        if (!stateList.isEmpty()) {
                            spinnerState.setEnabled(true);
                            stateAdapter = createSpinnerAdapter(statesNames);
                            spinnerState.setAdapter(stateAdapter);
                            spinnerState.setOnItemSelectedListener(this);
                            selectItem(spinnerState, statesAbr, state);
                        } else {
                            // no states for this country
                            spinnerState.setEnabled(false);
                            // state is set directly here, because the empty states map gives
                            // onItemSelected no code to look up for the placeholder entry.
                            stateAdapter = createSpinnerAdapter(outsideUsaOptions());
                            spinnerState.setAdapter(stateAdapter);
                            state = getString(R.string.outside_the_usa);
                        }
                    } else {
                        statesBilling = stateList;
                        if (!stateList.isEmpty()) {
                            spinnerStateBilling.setEnabled(true);
                            stateBillingAdapter = createSpinnerAdapter(statesNames);
                            spinnerStateBilling.setAdapter(stateBillingAdapter);
                            spinnerStateBilling.setOnItemSelectedListener(this);
                            selectItem(spinnerStateBilling, statesAbr, stateBilling);
                        } else {
                            // Billing version of the empty case above; it sets stateBilling to the
                            // placeholder text.
                            spinnerStateBilling.setEnabled(false);
                            stateBillingAdapter = createSpinnerAdapter(outsideUsaOptions());
                            spinnerStateBilling.setAdapter(stateBillingAdapter);
                            stateBilling = getString(R.string.outside_the_usa);
                        }
                    }
                }
        );
    } // loadStates

    // Gives the spinners the same height as the input fields once laid out
    private void matchSpinnerHeight() {
        // Waits for a layout pass, because the field has no measured height before one has run.
        etPhoneNumber.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the resizing runs once and not on every
                // later layout.
                etPhoneNumber.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int height = etPhoneNumber.getHeight();
                // One LayoutParams object is shared by all four spinners. Its LinearLayout type
                // assumes each spinner's parent is a LinearLayout.
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                spinnerState.setLayoutParams(params);
                spinnerCountry.setLayoutParams(params);
                spinnerStateBilling.setLayoutParams(params);
                spinnerCountryBilling.setLayoutParams(params);
            }
        });
    }

    /**
     * Selects the first entry whose code equals item, ignoring case. For items {CA, US} and item
     * us, it calls setSelection(1). A null or empty item, or no match, leaves the selection
     * unchanged.
     */
    private static void selectItem(Spinner spinner, final String[] items, final String item) {
        if (TextUtils.isEmpty(item)) return;

        for (int i = 0; i < items.length; i++) {
            if (items[i].equalsIgnoreCase(item)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    @OnCheckedChanged
    public void onCopyDeliveryToBillingClick(boolean isSelected) {
        if (isSelected && countries != null) {
            etFirstNameBilling.setText(etFirstName.getText());
            etLastNameBilling.setText(etLastName.getText());
            etAddressBilling.setText(etAddress.getText());
            etCityBilling.setText(etCity.getText());
            etZipBilling.setText(etZip.getText());

            countryBilling = country;
            stateBilling = state;

            // The key array comes from the same TreeMap as countriesAbr, so its index is the
            // spinner position. ArrayUtils.indexOf gives -1 for a null or unknown code, and the
            // selection is then left alone.
            int countryInd = ArrayUtils.indexOf(countries.keySet().toArray(new String[countries.size()]), countryBilling);
            if (countryInd != -1) {
                spinnerCountryBilling.setSelection(countryInd);
            }
            loadStates(countryBilling, R.id.spinner_country_billing);
        }

        llBillingAddress.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);

        // Called after setContentView because it reads etPhoneNumber, which must already be bound.
        matchSpinnerHeight();

        // Starts the country fetch. State lists are requested only after a country is selected.
        loadCountries();
        setTitle(R.string.personal_information);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
        final Map<String, String> spinnerMap;
        switch (parent.getId()) {
            case R.id.spinner_country:
            case R.id.spinner_country_billing:
                spinnerMap = countries;
                break;
            case R.id.spinner_state:
                spinnerMap = states;
                break;
            default:
                spinnerMap = statesBilling;
                break;
        }
        String selected = (String) parent.getAdapter().getItem(position);
        AppLog.logDebug("PersonalInfoActivity", "onItemSelected: " + selected);

        // Linear scan over the map's values. A name that is not in the map leaves every code
        // unchanged.
        for (String key : spinnerMap.keySet()) {
            if (TextUtils.equals(spinnerMap.get(key), selected)) {
                switch (parent.getId()) {
                    case R.id.spinner_country:
                        country = key;
                        loadStates(country, parent.getId());
                        countryAdapter.setSelectedPosition(position);
                        break;
                    case R.id.spinner_country_billing:
                        countryBilling = key;
                        loadStates(countryBilling, parent.getId());
                        countryBillingAdapter.setSelectedPosition(position);
                        break;
                    case R.id.spinner_state:
                        state = key;
                        stateAdapter.setSelectedPosition(position);
                        break;
                    case R.id.spinner_state_billing:
                        stateBilling = key;
                        stateBillingAdapter.setSelectedPosition(position);
                        break;
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // An invalid form keeps the screen open, and the menu item is still reported as handled.
        if (id == R.id.action_save) {
            if (validateAndSave()) {
                AppUtils.hideKeyboard(this);
                Toast.makeText(this, R.string.data_was_successfully_changed, Toast.LENGTH_SHORT).show();
                // With the switch off, billing is replaced by shipping and saved a second time,
                // discarding the billing text left in the hidden fields.
                if (!switchDiffBillingAddress.isChecked()) {
                    UserDataStore.copyShippingToBilling();
                    UserDataStore.saveUserData();
                }
                finish();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Ends the text filters while the screen is paused. onResume adds fresh subscriptions to
        // the new container.
        disposables.dispose();
        disposables = new CompositeDisposable();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fills the views before subscribing. textChanges emits the current text as soon as it is
        // subscribed, so the filters below also apply to the loaded values.
        fillFromModel();

        disposables.add(
                RxTextView.textChanges(etEmail).subscribe(s ->
                        EditTextUtils.stripSpaces(etEmail, s.toString())
                )
        );

        // keep only digits and '+' in the phone number
        disposables.add(
                RxTextView.textChanges(etPhoneNumber).subscribe(charSequence -> {
                    final String cs = String.valueOf(charSequence);
                    // Removes every character other than '+' and digits. For example, +1 (555) 123
                    // becomes +1555123.
                    String clean = cs.replaceAll("[^+\\d]", "");
                    // Rewriting only when something was removed ends the cycle: the text emitted
                    // after setText is already clean and fails this test. The cursor is then put
                    // back at the end, since setText moves it.
                    if (!TextUtils.equals(cs, clean)) {
                        etPhoneNumber.setText(clean);
                        etPhoneNumber.setSelection(clean.length());
                    }
                })
        );

        // Errors from the zip filter go to Crashlytics. An error ends that subscription, so the
        // filter stays off until the next onResume.
        disposables.add(
                RxTextView.textChanges(etZip).subscribe(s ->
                        EditTextUtils.removeLastCharIfInvalid(etZip, s.toString()),
                        Crashlytics::logException)
        );

        disposables.add(
                RxTextView.textChanges(etZipBilling).subscribe(s ->
                        EditTextUtils.removeLastCharIfInvalid(etZipBilling, s.toString()),
                        Crashlytics::logException)
        );
    }
}
