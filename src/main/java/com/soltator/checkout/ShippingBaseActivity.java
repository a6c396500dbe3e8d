/*
 * Collects a shipping address for a checkout order, fills the form from an existing order, a
 * prefill or stored preferences, and passes the completed order to BillingActivity. onCreate
 * builds the form for the cart's shipping country and wires the Next button. That button checks
 * the required fields, can send the entered fields to verifyAddress, and then calls submitShipping
 * on success, on network failure or on an unreadable error. submitShipping copies the form into
 * purchaseOrder.shipping, updates the cart when CartUtils reports a US state mismatch, and then
 * startBillingActivity opens billing with request code 1. A rejected address opens
 * VCAddressValidationActivity with request code 5, and its OK result runs submitShipping again
 * from onActivityResult.
 */
package com.soltator.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.dialogfragments.NotificationDialogFragment;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.helpers.CartUtils;
import com.android.soltator.jsonModels.Billing;
import com.android.soltator.jsonModels.ErrorAddressValidationResponse;
import com.android.soltator.jsonModels.PurchaseOrderBody;
import com.android.soltator.jsonModels.PurchaseOrderPreFill;
import com.android.soltator.jsonModels.Shipping;
import com.android.soltator.requestbodies.PutCartBody;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;
import com.soltator.checkout.form.FormBuilder;
import com.soltator.checkout.form2.CheckoutFormFields;
import com.soltator.checkout.order.CheckoutOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the NotificationDialogFragment listener: onConfirm reacts only to dialog id 1, by
 * focusing the first street field.
 */
public class ShippingBaseActivity extends BaseActivity implements NotificationDialogFragment.NotificationListener {

    /**
     * Shown and hidden by setting alpha to 1 and 0 around network calls, not by changing
     * visibility.
     */
    protected View progressBar;
    private TextView pleaseNoteView;
    private View nextButton;
    /**
     * Built once in onCreate for cart.shipping_country. The prefill step writes its layouts, and
     * submitShipping reads them back.
     */
    protected CheckoutFormFields addressForm;
    protected LinearLayout addressFieldContainer;
    private static final String TAG = "ShippingBaseActivity";
    protected LinearLayout shippingLinearLayout;

    /**
     * Read from the PURCHASE_ORDER extra. Its shipping is read without a null check, so the extra
     * must be present. submitShipping fills it in, and a cancelled billing screen clears its
     * shipping and payment.
     */
    PurchaseOrderBody purchaseOrder;
    /**
     * Used only on first creation, to choose which saved shipping info fills the form.
     */
    Shipping shipping = null;

    /**
     * Looked up by id in onCreate and reloaded in onResume. Its shipping_country sets the form
     * layout, turns US state handling on or off, and is written as the order's country.
     */
    private CartBackend cart;
    /**
     * Becomes true only through the text watcher that is added when the prefilled billing and
     * shipping addresses match. It is forwarded to billing as ARG_SHIPPING_INFO_CHANGED.
     */
    boolean shippingInfoChanged;
    /**
     * Intent extras kept so that startBillingActivity can forward billing state, prefill and
     * payment method.
     */
    private Bundle extras;
    private PurchaseOrderPreFill prefill;

    SwitchCompat rememberAddressSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ViewUtils.setActionBarTypeface(this);

            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Start timer
        long activityStartTime = System.currentTimeMillis();
        // Stored in preferences rather than a field, because the switch, Next and back handlers
        // subtract it from the current time to report "Screen - Spent time".
        RestClient.getInstance().getPreferences().edit().putLong("activity_start_time", activityStartTime).apply();

        this.prefill = (PurchaseOrderPreFill) getIntent().getSerializableExtra("PURCHASE_ORDER_PREFILL");

        // Defaults to 0 when the extra is absent. The cart returned for the id is dereferenced on
        // the next statement, so a cart must exist for it.
        long cartId = getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0);
        cart = CartManager.getCartById(cartId);

        this.addressFieldContainer = (LinearLayout) findViewById(R.id.address_field_container);
        // The form must exist before the US block below, which asks it for the region autocomplete
        // view.
        this.addressForm = FormBuilder.createForm(this, cart.shipping_country, this.addressFieldContainer, true, this.prefill
        );
        this.progressBar = findViewById(R.id.progress_bar);
        this.nextButton = findViewById(R.id.next);
        this.pleaseNoteView = (TextView) findViewById(R.id.please_note);

        extras = getIntent().getExtras();
        shippingLinearLayout = (LinearLayout) findViewById(R.id.shipping_linear_layout);

        // Only US carts show the note and get state suggestions on the region field.
        if ("us".equals(cart.shipping_country)) {
            pleaseNoteView.setVisibility(View.VISIBLE);
            StateAutoCompleteAdapter adapterState = new StateAutoCompleteAdapter(this, R.layout.simple_dropdown_item_1line);
            // Any exception while wiring the autocomplete is caught and ignored, which leaves the
            // region field without suggestions or the editor listener.
            try {
                AutoCompleteTextView autoCompleteTextView = addressForm.getRegionAutoComplete();
                autoCompleteTextView.setAdapter(adapterState);
                autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // On the IME Next action, the typed text is resolved through
                        // Address.getStateName. A null result returns true, which consumes the
                        // action so focus stays on the field. Otherwise the field is replaced with
                        // the resolved name, and returning false lets the default Next handling go
                        // on.
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            String usState = Address.getStateName(v.getText().toString(), v.getContext());
                            if (null == usState) {
                                return true;
                            } else {
                                v.setText(usState);

                            }


                        }
                        return false;
                    }
                });
            } catch (Exception e) {
            }
        }

        rememberAddressSwitch = (SwitchCompat) findViewById(R.id.rememberAddress);
        // Each toggle writes save_address at once, so a later prefill check reads the new choice.
        // It also logs the event with the returning-customer flag and the time spent on the
        // screen.
        rememberAddressSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Set preference
                RestClient.getInstance().getPreferences().edit().putBoolean("save_address", isChecked).apply();

                CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.CHECKOUT_FLOW_SWITCH_REMEMBER_THIS_ADDRESS,
                        "Existing customer", RestClient.getInstance().getPreferences().getBoolean("returning_customer", false),
                        "Value", rememberAddressSwitch.isChecked(),
                        "Screen - Spent time", (System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("activity_start_time", 0)));
            }
        });

        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set preference
                RestClient.getInstance().getPreferences().edit().putBoolean("save_address", rememberAddressSwitch.isChecked()).apply();
                CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.CHECKOUT_FLOW_BUTTON_NEXT,
                        "Parent", "Shipping info",
                        "Next screen", "Billing info",
                        "Screen - Spent time", (System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("activity_start_time", 0)),
                        "Flow - Spent time", (System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("checkout_flow_start_time", 0))

                );
                // Validate form
                HashSet<String> emptyFields = ShippingBaseActivity.this.addressForm.validate(ShippingBaseActivity.this);
                // A non-empty set from validate is logged and ends the click here, with no network
                // call and no submit.
                if (!emptyFields.isEmpty()) {
                    CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.CHECKOUT_FLOW_VALIDATION_ERROR_SHIPPING_DETAILS_SCREEN,
                            "Existing customer", RestClient.getInstance().getPreferences().getBoolean("returning_customer", false),
                            "Empty fields", emptyFields
                    );
                    return;
                }
                // If address validation is enabled, validate address before proceeding
                boolean addressValidationEnabled = FirebaseHelper.getConfigLong(RemoteConfigKey.vc_address_validation) == 1;


                if (addressValidationEnabled) {
                    // LinkedHashMap keeps the order in which fieldViews yields the fields. Keys
                    // are addressField.key, values are the current text.
                    final LinkedHashMap<String, String> enumHashMap = new LinkedHashMap<>();

                    for (Map.Entry<CheckoutOptions, TextInputLayout> entry : ShippingBaseActivity.this.addressForm.fieldViews.entrySet()) {
                        CheckoutOptions opt = entry.getKey();
                        enumHashMap.put(opt.addressField.key, CheckoutFormFields.getText2(entry.getValue()));

                    }

                    // Captured as final so that the callback can serialise it to JSON for display
                    // on the validation screen.
                    final LinkedHashMap fieldPairs = addressForm.getFieldPairs();


                    ShippingBaseActivity.this.progressBar.setAlpha(1);

                    // Create call
                    Call<Void> call = RestClient.getInstance().restGoApi.verifyAddress(enumHashMap);

                    // Enqueue async call
                    call.enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> apiResponse) {

                            // The progress bar is hidden before branching, so it is hidden on
                            // every outcome of the call.
                            ShippingBaseActivity.this.progressBar.setAlpha(0);

                            // When apiResponse.isSuccessful() holds, the order goes straight on.
                            // Otherwise the error body and the entered fields go to the validation
                            // screen, and its OK result (code 5) resubmits in onActivityResult.
                            if (apiResponse.isSuccessful()) {
                                ShippingBaseActivity.this.submitShipping();
                            } else {
                                // Parse the address validation error
                                try {
                                    Gson gson = new Gson();
                                    // The error body is read as a string and parsed. If reading
                                    // throws IOException or parsing throws JsonParseException, the
                                    // catch below submits the address as entered.
                                    ErrorAddressValidationResponse errorResponse = gson.fromJson(apiResponse.errorBody().string(), ErrorAddressValidationResponse.class);
                                    // Launch VCAddressValidationActivity
                                    Intent intent = new Intent(ShippingBaseActivity.this, VCAddressValidationActivity.class);
                                    intent.putExtra("EXTRA_VC_ADDRESS_DISPLAY", gson.toJson(fieldPairs));
                                    intent.putExtra("EXTRA_VC_ADDRESS_VALIDATION_ERROR_RESPONSE", errorResponse);
                                    // Request code 5: address validation
                                    startActivityForResult(intent, 5);
                                } catch (IOException | JsonParseException e) {
                                    // An error body that cannot be read or parsed does not block
                                    // checkout: the entered address is submitted unchanged.
                                    ShippingBaseActivity.this.submitShipping();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            // A network failure is treated like success: the address is submitted
                            // without verification.
                            ShippingBaseActivity.this.progressBar.setAlpha(0);
                            ShippingBaseActivity.this.submitShipping();
                        }
                    });
                } else {
                    ShippingBaseActivity.this.submitShipping();
                }
            }
        });

        // Read before the restore block below, which dereferences purchaseOrder.shipping on first
        // creation.
        this.purchaseOrder = (PurchaseOrderBody) getIntent().getSerializableExtra("PURCHASE_ORDER");

        // Restore state
        if (savedInstanceState != null) {

            // Remember address
            this.rememberAddressSwitch.setChecked(savedInstanceState.getBoolean("save_address", true));

        } else {

            // Find any existing shipping info
            if (this.purchaseOrder.shipping != null) {
                // Priority: shipping already on the order comes first. Prefill shipping is used
                // only when the save_address preference is true, and it defaults to true.
                shipping = this.purchaseOrder.shipping;
            } else if (getIntent().hasExtra("PURCHASE_ORDER_PREFILL") && RestClient.getInstance().getPreferences().getBoolean("save_address", true)) {
                if (this.prefill != null) {
                    shipping = this.prefill.shipping;
                }
            }

            // Set form values from shipping info
            if (shipping != null) {
                CheckoutFormFields.setText2(addressForm.emailLayout, shipping.email);
                CheckoutFormFields.setText2(addressForm.nameLayout, shipping.name);
                CheckoutFormFields.setText2(addressForm.phoneLayout, shipping.phone);
                if (shipping.address != null) {
                    CheckoutFormFields.setText2(addressForm.companyLayout, shipping.address.company);
                    CheckoutFormFields.setText2(addressForm.street1Layout, shipping.address.street);
                    CheckoutFormFields.setText2(addressForm.street2Layout, shipping.address.street2);
                    CheckoutFormFields.setText2(addressForm.cityLayout, shipping.address.city);
                    CheckoutFormFields.setText2(addressForm.zipLayout, shipping.address.zip);
                    // For US addresses the stored state is turned into a display name and set only
                    // if it is non-empty. Other countries put the raw state value into the region
                    // field.
                    if ("us".equals(shipping.address.country)) {
                        String usState = shipping.address.getStateName(this);
                        if (!TextUtils.isEmpty(usState)) {
                            addressForm.setRegion(usState);
                        }
                    } else {
                        addressForm.setRegion(shipping.address.state);
                    }
                }
            } else {
                // With no saved shipping info, the name is built from the stored first and last
                // names. If both are missing, "%s %s" gives a single space, and that space is
                // still set into the name field.
                String name = String.format("%s %s",
                        RestClient.getInstance().getPreferences().getString("pref_key_first_name", ""),
                        RestClient.getInstance().getPreferences().getString("pref_key_last_name", "")
                );
                CheckoutFormFields.setText2(addressForm.nameLayout, name);

                // Set initial value for state
                if ("us".equals(cart.shipping_country)) {
                    // Converts the stored state preference to a display name, which is set only
                    // when non-empty.
                    String usState = Address.getStateName(RestClient.getInstance().getPreferences().getString("pref_key_state", ""), this);
                    if (!TextUtils.isEmpty(usState)) {
                        addressForm.setRegion(usState);
                    }
                }

                String email = RestClient.getInstance().getPreferences().getString("prefs_email", null);
                // An email ending with this domain is swapped for the prefs_vc_email value.
                // Whichever value results is set only if it is non-empty.
                if (!TextUtils.isEmpty(email) && email.endsWith("@company.example")) {
                    email = RestClient.getInstance().getPreferences().getString("prefs_vc_email", null);
                }
                if (!TextUtils.isEmpty(email)) {
                    CheckoutFormFields.setText2(addressForm.emailLayout, email);
                }
            }

            // Remember address
            this.rememberAddressSwitch.setChecked(RestClient.getInstance().getPreferences().getBoolean("save_address", true));
        }
        // Tracking
        List<String> viewTrackingParams = new ArrayList<>();
        //Track a screen view
        if (getIntent().hasExtra("PURCHASE_ORDER_PREFILL") && null != prefill
                && null != prefill.shipping) {
            // Built only when a prefill with shipping exists. Street, city, zip, name and phone
            // are always added, while street2 and state are added only when non-null. For example,
            // a prefill with street2 null and state set gives [street, state, city, zip, name,
            // phone].
            viewTrackingParams.add("street");
            if (null != prefill.shipping.address) {
                if (null != prefill.shipping.address.street2) {
                    viewTrackingParams.add("street2");
                }
                if (null != prefill.shipping.address.state) {
                    viewTrackingParams.add("state");
                }

            }
            viewTrackingParams.add("city");
            viewTrackingParams.add("zip");
            viewTrackingParams.add("name");
            viewTrackingParams.add("phone");
        }
        // An empty list sends the screen event without the prefill items key.
        if (viewTrackingParams.size() > 0) {
            CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.CHECKOUT_FLOW_SHOW_SHIPPING_DETAILS_SCREEN,
                    "Existing customer", RestClient.getInstance().getPreferences().getBoolean("returning_customer", false),
                    "Remember this address", rememberAddressSwitch.isChecked(),
                    "Shipping details - Prefill items", viewTrackingParams.toArray()
            );
        } else {
            CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.CHECKOUT_FLOW_SHOW_SHIPPING_DETAILS_SCREEN,
                    "Existing customer", RestClient.getInstance().getPreferences().getBoolean("returning_customer", false),
                    "Remember this address", rememberAddressSwitch.isChecked()
            );
        }
        //Check if billing and shipping addresses are equal
        if (null != prefill) {
            // This local shipping hides the field of the same name. Only the prefill copies are
            // compared here.
            Shipping shipping = prefill.shipping;
            Billing billing = prefill.billing;
            if (null != shipping && null != shipping.address
                    && null != billing && null != billing.address) {
                // Billing and shipping must match field by field, with states compared by display
                // name. Only then does a watcher mark shippingInfoChanged on any text change, so
                // that billing learns the shared address was edited.
                if (fieldsMatch(billing.name, shipping.name)
                        && fieldsMatch(billing.address.street, shipping.address.street)
                        && fieldsMatch(billing.address.street2, shipping.address.street2)
                        && fieldsMatch(billing.address.city, shipping.address.city)
                        && fieldsMatch(billing.address.getStateName(this), shipping.address.getStateName(this))
                        && fieldsMatch(billing.address.zip, shipping.address.zip)
                        && fieldsMatch(billing.address.country, shipping.address.country)) {
                    addressForm.addTextWatcher(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            shippingInfoChanged = true;
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }
            }
        }
    }


    /**
     * Takes no input but the form, cart and purchaseOrder, and ends by starting billing, either
     * directly or after the cart update call returns.
     */
    private void submitShipping() {
        // Set form values in shipping info
        if (purchaseOrder.shipping == null) {
            purchaseOrder.shipping = new Shipping();
        }

        // The Shipping object is reused, but the address is always replaced with a new one. It
        // therefore holds only the values copied below, plus country.
        purchaseOrder.shipping.address = new Address();
        purchaseOrder.shipping.email = CheckoutFormFields.getText2(ShippingBaseActivity.this.addressForm.emailLayout);
        purchaseOrder.shipping.name = CheckoutFormFields.getText2(ShippingBaseActivity.this.addressForm.nameLayout);
        purchaseOrder.shipping.phone = CheckoutFormFields.getText2(ShippingBaseActivity.this.addressForm.phoneLayout);
        purchaseOrder.shipping.address.company = CheckoutFormFields.getText2(ShippingBaseActivity.this.addressForm.companyLayout);
        purchaseOrder.shipping.address.street = CheckoutFormFields.getText2(ShippingBaseActivity.this.addressForm.street1Layout);
        purchaseOrder.shipping.address.street2 = CheckoutFormFields.getText2(ShippingBaseActivity.this.addressForm.street2Layout);
        purchaseOrder.shipping.address.zip = CheckoutFormFields.getText2(ShippingBaseActivity.this.addressForm.zipLayout);
        purchaseOrder.shipping.address.city = CheckoutFormFields.getText2(ShippingBaseActivity.this.addressForm.cityLayout);
        purchaseOrder.shipping.address.state = ShippingBaseActivity.this.addressForm.getRegion();

        // Get US state code from state name
        if ("us".equals(cart.shipping_country)) {
            // For US carts, the region text, which is a state name, is replaced by its code from
            // getStateCode.
            purchaseOrder.shipping.address.state = purchaseOrder.shipping.address.getStateCode(this);
        }
        // The country always comes from the cart, not from the form.
        purchaseOrder.shipping.address.country = cart.shipping_country;

        // Update cart if state has changed
        if (CartUtils.isUsStateMismatch(cart, purchaseOrder)) {
            // When the US state differs from the cart's, the cart is updated before billing. Both
            // outcomes of the call go on to billing, and only a successful response replaces the
            // stored cart.
            progressBar.setAlpha(1);

            // The coupon code is null when the cart has no coupon discount, and the current coupon
            // and express shipping are otherwise kept in the update body.
            String couponCode = cart.coupon_discount != null ? cart.coupon_discount.code : null;
            PutCartBody body = new PutCartBody(couponCode, cart.shipping_country, purchaseOrder.shipping.address.state, cart.express_shipping);
            RestClient.getInstance().restGoApi.updateCart(cart.id, body).enqueue(new Callback<CartBackend>() {
                @Override
                public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
                    progressBar.setAlpha(0);
                    if (response.isSuccessful()) {
                        CartManager.updateCart(response.body());
                    }
                    startBillingActivity();
                }

                @Override
                public void onFailure(Call<CartBackend> call, Throwable t) {
                    progressBar.setAlpha(0);
                    startBillingActivity();
                }
            });
        } else {

            startBillingActivity();
        }
    }


    private void startBillingActivity() {
        Intent intent = new Intent(this, BillingActivity.class);
        intent.putExtra("PURCHASE_ORDER", purchaseOrder);
        // Billing state and prefill are forwarded only when this screen received them.
        if (extras.containsKey("ARG_BILLING_STATE")) {
            intent.putExtra("ARG_BILLING_STATE", extras.getSerializable("ARG_BILLING_STATE"));
        }

        if (extras.containsKey("PURCHASE_ORDER_PREFILL")) {
            intent.putExtra("PURCHASE_ORDER_PREFILL", extras.getSerializable("PURCHASE_ORDER_PREFILL"));
        }

        intent.putExtra("ARG_SHOPPING_CART_ID", cart.id);
        intent.putExtra("ARG_SHIPPING_INFO_CHANGED", shippingInfoChanged);
        // Always put: Bundle.getSerializable returns null for a missing key, so billing then gets
        // a null payment method.
        intent.putExtra("ARG_PAYMENT_METHOD", extras.getSerializable("ARG_PAYMENT_METHOD"));
        // Request code 1: billing / payment
        ShippingBaseActivity.this.startActivityForResult(intent, 1);

    }

    /**
     * Null and empty are treated as equal; otherwise the strings must match exactly, case
     * included. For example, (null, "") gives true, ("", "Main") gives false, and ("Main", "main")
     * gives false.
     */
    private static boolean fieldsMatch(String billing, String shipping) {
        if (TextUtils.isEmpty(billing) && TextUtils.isEmpty(shipping)) {
            return true;
        } else if (TextUtils.isEmpty(billing) && !TextUtils.isEmpty(shipping)) {
            return false;
        } else if (!TextUtils.isEmpty(billing) && TextUtils.isEmpty(shipping)) {
            return false;
        }
        return billing.equals(shipping);
    }

    @Override
    public void onBackPressed() {
        // The back event is logged before the default back handling finishes the screen.
        trackBackPress();
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow logs the same back event and finishes with a transition. Every other
            // menu item goes to super.
            case android.R.id.home:
                trackBackPress();
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save remember address value
        outState.putBoolean("save_address", this.rememberAddressSwitch.isChecked());
        // The switch state saved here is read in onCreate when the bundle is non-null.
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled billing screen clears shipping and payment. The next submitShipping then
        // creates a new Shipping, and no payment carries over.
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            this.purchaseOrder.shipping = null;
            this.purchaseOrder.payment = null;
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            submitShipping();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public final void onConfirm(int dialogId) {
        // Only dialog id 1 is handled; other ids do nothing.
        switch (dialogId) {
            // Missing address dialog
            case 1:
                CheckoutFormFields.requestFocus2(addressForm.street1Layout);
                break;
        }
    }

    @Override
    public final void onCancelled() {
    }


    /**
     * Both times come from preferences. checkout_flow_start_time is not written by this class, and
     * a missing value reads as 0.
     */
    private static void trackBackPress() {
        CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.CHECKOUT_FLOW_BUTTON_BACK,
                "Parent", "Shipping info",
                "Next screen", "Review order",
                "Screen - Spent time", (System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("activity_start_time", 0)),
                "Flow - Spent time", (System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("checkout_flow_start_time", 0))
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cart by id, so changes such as the one stored by CartManager.updateCart in
        // submitShipping are picked up. The fresh cart is then passed to
        // CartUtils.finishIfCartEmpty.
        cart = CartManager.getCartById(cart.id);
        CartUtils.finishIfCartEmpty(this, cart);
    }
}
