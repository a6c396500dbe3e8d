/*
 * Runs the billing step of checkout. It collects a billing address, or reuses the shipping address
 * when the switch is on, and card details that the shopper types, scans with card.io, or keeps
 * from a saved card shown as its last four digits. On Next it validates the input and, for a new
 * card, creates a Stripe card source. It then writes the token and billing address into the
 * purchase order and opens PlaceOrderActivity with the order, cart id and a trimmed card summary.
 * The cardEdited flag is shared by the listeners and decides whether Next creates a new source or
 * forwards the existing payment. onSaveInstanceState writes the switch, visibility, card type and
 * cardEdited values that onCreate reads back when recreated.
 */
package com.soltator.checkout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.dialogfragments.NotificationDialogFragment;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.helpers.CartUtils;
import com.android.soltator.jsonModels.Billing;
import com.android.soltator.jsonModels.Payment;
import com.android.soltator.jsonModels.PurchaseOrderBody;
import com.android.soltator.jsonModels.PurchaseOrderPreFill;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.ViewUtils;
import com.stripe.android.Stripe;
import com.stripe.android.SourceCallback;
import com.stripe.android.exception.StripeException;
import com.stripe.android.model.Card;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;
import com.soltator.android.analytics.AnalyticsEvents.EventName;
import com.soltator.android.activities.BaseActivity;
import com.soltator.checkout.form.FormBuilder;
import com.soltator.checkout.form2.CheckoutFormFields;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.Serializable;
import java.util.HashSet;

/**
 * Screen activity for billing. onCreate wires every listener and fills the views from one of three
 * sources: the order's existing payment, the prefill extra, or a restored instance bundle.
 */
public class BillingActivity extends BaseActivity {
    /**
     * Serializable card summary passed under "ARG_BILLING_STATE". PlaceOrderActivity receives it,
     * and onCreate reads it back to show the saved card instead of the entry form.
     */
    public static final class BillingState implements Serializable {
        public final CardDetails details;

        public BillingState(CardDetails details) {
            this.details = details;
        }
    }

    /**
     * Card data safe to pass between screens: when built by putBillingState, number holds only the
     * last four digits, and month and year are the values the Card reported.
     */
    public static final class CardDetails implements Serializable {
        public final String number;
        public final int expMonth;
        public final int expYear;
        public final String cardType;

        public CardDetails(String number, int expMonth, int expYear, String cardType) {
            this.number = number;
            this.expMonth = expMonth;
            this.expYear = expYear;
            this.cardType = cardType;
        }
    }

    static final String TAG = "BillingActivity";
    /**
     * Order from the "PURCHASE_ORDER" extra, assigned in onCreate. onActivityResult clears its
     * payment when PlaceOrderActivity is cancelled; the Next handler reads the order from the
     * intent extras instead of this field.
     */
    PurchaseOrderBody purchaseOrder;
    protected CheckoutFormFields addressForm;
    protected LinearLayout addressContainer;
    private View scanCardBig;
    private View scanCardContainer;
    private View scanCardBigButton;
    private Button nextButton;
    CartBackend shoppingCart;
    String shippingCountry;
    View progressContainer;
    private SwitchCompat sameAddressSwitch;
    private SwitchCompat rememberCardSwitch;
    EditText creditCardField;
    View monthYearContainer;
    TextInputLayout monthLayout;
    EditText monthField;
    TextInputLayout yearLayout;
    EditText yearField;
    View cvcContainer;
    EditText cvcField;
    ImageView creditCardTypeImage;
    View creditCardView;
    private ImageView existingCardTypeImage;
    private View existingCardView;
    private EditText existingCardField;
    private EditText existingMonthField;
    private EditText existingYearField;
    private View editCardButton;
    private String existingCardType;
    private PurchaseOrderPreFill prefill;
    /**
     * True while the new card entry form is the active input. The Next handler creates a Stripe
     * source only when it is true; otherwise it forwards the payment already on the order.
     */
    private boolean cardEdited;
    /**
     * Static, so it outlives this activity; it is overwritten with the remember switch state on
     * every Next tap, before validation runs.
     */
    public static Boolean lastRememberCard;

    /**
     * Wiring happens in a fixed order: views are looked up first, then listeners are attached,
     * then the fields are filled. As a result, the setChecked calls made while filling already
     * fire the switch listeners and their tracking.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        ViewUtils.setActionBarTypeface(this);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Every tracking call on this screen computes "Screen - Spent time" as the current time
        // minus this stored value, so it must be written before any event fires.
        Log.w(TAG, "activity_start_time" + System.currentTimeMillis());
        RestClient.getInstance().getPreferences().edit().putLong("activity_start_time", System.currentTimeMillis()).apply();
        prefill = (PurchaseOrderPreFill) getIntent().getSerializableExtra("PURCHASE_ORDER_PREFILL");
        // The id defaults to 0 when the extra is absent; the next lines dereference the cart at
        // once, so the extra must name a cart that CartManager can find.
        shoppingCart = CartManager.getCartById(getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0L));
        this.addressContainer = (LinearLayout) this.findViewById(R.id.address_field_container);
        // The form layout follows the cart's shipping country, and the prefill object is handed to
        // the form builder as well.
        this.addressForm = FormBuilder.createForm(this, this.shoppingCart.shipping_country, this.addressContainer, false, prefill);
        this.scanCardContainer = this.findViewById(R.id.scan_card_container);
        this.scanCardBig = this.findViewById(R.id.scan_card_big);
        this.scanCardBigButton = this.findViewById(R.id.scan_card_big_button);
        this.nextButton = (Button) this.findViewById(R.id.next);
        this.progressContainer = this.findViewById(R.id.progressBarContainer);
        this.creditCardField = (EditText) this.findViewById(R.id.credit_card);
        this.monthYearContainer = this.findViewById(R.id.container_month_year);
        this.monthLayout = (TextInputLayout) this.findViewById(R.id.month_til);
        this.monthField = (EditText) this.findViewById(R.id.month);
        this.yearLayout = (TextInputLayout) this.findViewById(R.id.year_til);
        this.yearField = (EditText) this.findViewById(R.id.year);
        this.cvcContainer = this.findViewById(R.id.container_cvc);
        this.cvcField = (EditText) this.findViewById(R.id.cvc);
        this.creditCardView = this.findViewById(R.id.credit_card_view);
        this.existingCardView = this.findViewById(R.id.existing_credit_card_view);
        this.existingCardField = (EditText) this.findViewById(R.id.existing_credit_card);
        this.existingMonthField = (EditText) this.findViewById(R.id.existing_month);
        this.existingYearField = (EditText) this.findViewById(R.id.existing_year);
        this.editCardButton = this.findViewById(R.id.edit_card);
        this.creditCardTypeImage = (ImageView) this.findViewById(R.id.credit_card_type);
        this.existingCardTypeImage = (ImageView) this.findViewById(R.id.existing_credit_card_type);
        // Opens card.io with its logo, confirmation step and manual entry turned off and the app
        // theme kept. The result comes back to onActivityResult under scanRequestCode, and the
        // screen timer restarts here.
        final View.OnClickListener scanCardListener = new View.OnClickListener() {
            public final void onClick(View v) {
                final Intent scanIntent = new Intent(BillingActivity.this, CardIOActivity.class);
                Log.w(TAG, "activity_start_time" + System.currentTimeMillis());
                RestClient.getInstance().getPreferences().edit().putLong("activity_start_time", System.currentTimeMillis()).apply();
                BillingActivity.trackScanCardTapped();
                scanIntent.putExtra("io.card.payment.hideLogo", true);
                scanIntent.putExtra("io.card.payment.suppressConfirmation", true);
                scanIntent.putExtra("io.card.payment.suppressManual", true);
                scanIntent.putExtra("io.card.payment.keepApplicationTheme", true);
                BillingActivity.this.startActivityForResult(scanIntent, BillingActivity.this.scanRequestCode);
            }
        };
        this.shippingCountry = this.shoppingCart.shipping_country;
        // Only US carts get the state autocomplete and the Next-key normalisation of the region
        // field.
        if ("us".equals(this.shippingCountry)) {
            StateAutoCompleteAdapter autoCompleteAdapter = new StateAutoCompleteAdapter(this, R.layout.simple_dropdown_item_1line);
            // Any exception while getting or wiring the region field is swallowed, so the field
            // then works without the adapter and listener.
            try {
                AutoCompleteTextView regionField = this.addressForm.getRegionAutoComplete();
                regionField.setAdapter(autoCompleteAdapter);
                regionField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // If getStateName returns null, returning true consumes the action and
                        // focus stays in the region field.
                        // Otherwise the returned text replaces the input and the default Next
                        // handling proceeds.
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            // Address.getStateName turns the typed text into the state name stored
                            // in the field, for example when the shopper accepts a suggestion and
                            // presses Next.
                            String regionCode = Address.getStateName(v.getText().toString(), v.getContext());
                            if (regionCode == null) {
                                return true;
                            }

                            v.setText(regionCode);
                        }

                        return false;
                    }
                });
            } catch (Exception ignore) {
            }
        }

        this.sameAddressSwitch = (SwitchCompat) this.findViewById(R.id.sameAddress);
        this.rememberCardSwitch = (SwitchCompat) this.findViewById(R.id.rememberCard);
        // The listener only tracks the change. The switch value itself is read later by the Next
        // handler into lastRememberCard and saved in onSaveInstanceState.
        this.rememberCardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CheckoutTracker.trackEventWithData(EventName.CHECKOUT_FLOW_SWITCH_REMEMBER_THIS_CARD, "Existing customer", RestClient.getInstance().getPreferences().getBoolean("returning_customer", false), "Remember this card", BillingActivity.this.rememberCardSwitch.isChecked(), "Screen - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("activity_start_time", 0L));
            }
        });
        // Seeds the name from the stored first and last names joined by a space. With both missing
        // the field gets a single space; payment or prefill data below may overwrite it.
        CheckoutFormFields.setText2(this.addressForm.nameLayout, String.format("%s %s", RestClient.getInstance().getPreferences().getString("pref_key_first_name", ""), RestClient.getInstance().getPreferences().getString("pref_key_last_name", "")));
        this.sameAddressSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // beginDelayedTransition needs API 19 and animates the show/hide below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    TransitionManager.beginDelayedTransition(BillingActivity.this.addressContainer);
                }

                // While the address container is hidden, Next skips address validation and
                // applyPaymentDetails clears the billing name, address and phone.
                if (isChecked) {
                    BillingActivity.this.addressContainer.setVisibility(View.GONE);
                } else {
                    BillingActivity.this.addressContainer.setVisibility(View.VISIBLE);
                    CheckoutFormFields.requestFocus2(BillingActivity.this.addressForm.nameLayout);
                }

                CheckoutTracker.trackEventWithData(EventName.CHECKOUT_FLOW_SWITCH_SAME_AS_SHIPPING_ADDRESS, "Existing customer", RestClient.getInstance().getPreferences().getBoolean("returning_customer", false), "Same as shipping address", BillingActivity.this.sameAddressSwitch.isChecked(), "Screen - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("activity_start_time", 0L));
            }
        });
        // The order is assigned after the listeners but before the fill block reads its payment;
        // the listener bodies only run later, on user input.
        this.purchaseOrder = (PurchaseOrderBody) getIntent().getSerializableExtra("PURCHASE_ORDER");
        // Next records the remember switch, validates the address when it is shown, and then takes
        // one of two paths: a new card is validated and sent to Stripe, or the existing payment is
        // forwarded unchanged.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                BillingActivity.lastRememberCard = BillingActivity.this.rememberCardSwitch.isChecked();
                CheckoutTracker.trackEventWithData(EventName.CHECKOUT_FLOW_BUTTON_NEXT, "Parent", "Billing info", "Next screen", "Review order", "Screen - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("activity_start_time", 0L), "Flow - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("checkout_flow_start_time", 0L));
                HashSet<String> invalidField;
                if (!BillingActivity.this.sameAddressSwitch.isChecked()) {
                    // validate returns the names of invalid fields; an empty set means the address
                    // passed, while any entry is tracked and stops the tap here.
                    invalidField = BillingActivity.this.addressForm.validate(BillingActivity.this);
                    if (!invalidField.isEmpty()) {
                        CheckoutTracker.trackEventWithData(EventName.CHECKOUT_FLOW_VALIDATION_ERROR_BILLING_DETAILS_SCREEN, "Existing customer", RestClient.getInstance().getPreferences().getBoolean("returning_customer", false), "Empty fields", invalidField);
                        return;
                    }
                }

                // New card path: all card fields are checked in one pass so the shopper sees every
                // error at once.
                if (BillingActivity.this.cardEdited) {
                    BillingActivity activity = BillingActivity.this;
                    ImageView typeImageView = BillingActivity.this.creditCardTypeImage;
                    EditText cvcEditText = BillingActivity.this.cvcField;
                    View monthYearContainer = activity.findViewById(R.id.container_month_year);
                    View cvcContainer = activity.findViewById(R.id.container_cvc);
                    TextView cardNumberEditText = (TextView) activity.findViewById(R.id.credit_card);
                    TextView monthEditText = (TextView) activity.findViewById(R.id.month);
                    TextView yearEditText = (TextView) activity.findViewById(R.id.year);
                    TextView cvcView = (TextView) activity.findViewById(R.id.cvc);
                    TextInputLayout cardNumberInputLayout = (TextInputLayout) activity.findViewById(R.id.credit_card_til);
                    TextInputLayout monthInputLayout = (TextInputLayout) activity.findViewById(R.id.month_til);
                    TextInputLayout yearInputLayout = (TextInputLayout) activity.findViewById(R.id.year_til);
                    TextInputLayout cvcInputLayout = (TextInputLayout) activity.findViewById(R.id.container_cvc);
                    // Errors from an earlier tap are cleared first, so only fields that fail this
                    // time show a message.
                    cardNumberInputLayout.setError(null);
                    monthInputLayout.setError(null);
                    yearInputLayout.setError(null);
                    cvcInputLayout.setError(null);
                    // Every validator runs even after one fails, and cardNumberValid becomes the
                    // combined result. For example, a good number with an empty month gives
                    // monthValid false, which makes cardNumberValid false, so no source is
                    // created.
                    boolean cardNumberValid = CardFormValidator.validateCardNumber(activity, cardNumberEditText, monthYearContainer, true, typeImageView, cvcEditText, cardNumberInputLayout);
                    boolean monthValid = CardFormValidator.validateExpiryMonth(activity, monthEditText, yearEditText, cvcContainer, true, monthInputLayout, yearInputLayout);
                    if (!monthValid) {
                        cardNumberValid = false;
                    }
                    boolean yearValid = CardFormValidator.validateExpiryYear(activity, monthEditText, yearEditText, cvcContainer, true, yearInputLayout);
                    if (!yearValid) {
                        cardNumberValid = false;
                    }
                    boolean monthYearValid = CardFormValidator.validateExpiryDate2(activity, monthEditText, yearEditText, cvcContainer, true, monthInputLayout, yearInputLayout);
                    if (!monthYearValid) {
                        cardNumberValid = false;
                    }
                    boolean cvcValid;
                    Integer errorResource;
                    // The CVC is checked with a Card that carries only the code: empty text gives
                    // "required", a code that fails validateCVC gives "invalid", and in both cases
                    // the tap stops.
                    if (!TextUtils.isEmpty(cvcView.getText())) {
                        Card card = new Card(null, null, null, cvcView.getText().toString());
                        if (card.validateCVC()) {
                            cvcValid = true;
                            errorResource = null;
                        } else {
                            cvcValid = false;
                            errorResource = R.string.invalid;
                        }
                    } else {
                        cvcValid = false;
                        errorResource = R.string.required;
                    }

                    if (errorResource != null && cvcInputLayout != null) {
                        cvcInputLayout.setError(activity.getString(errorResource.intValue()));
                    }

                    if (!cvcValid) {
                        cardNumberValid = false;
                    }

                    if (cardNumberValid) {
                        String cardNumber = BillingActivity.this.creditCardField.getText().toString();
                        // parseInt runs only after the month and year validators passed, and those
                        // validators gate this block.
                        int expMonth = Integer.parseInt(BillingActivity.this.monthField.getText().toString());
                        int expYear = Integer.parseInt(BillingActivity.this.yearField.getText().toString());
                        String secCode = BillingActivity.this.cvcField.getText().toString();
                        // Read again from the extras; in this block it supplies only the shipping
                        // name and address, used when the same-address switch is on.
                        PurchaseOrderBody purchaseOrder = (PurchaseOrderBody) BillingActivity.this.getIntent().getSerializableExtra("PURCHASE_ORDER");
                        final Card card;
                        if (!BillingActivity.this.sameAddressSwitch.isChecked()) {
                            String region;
                            // US billing states go to Stripe as codes converted from the typed
                            // name; for other countries the region text is sent as typed.
                            if ("us".equals(BillingActivity.this.shippingCountry)) {
                                region = Address.getStateCode(BillingActivity.this.addressForm.getRegion(), BillingActivity.this);
                            } else {
                                region = BillingActivity.this.addressForm.getRegion();
                            }

                            card = new Card(cardNumber, expMonth, expYear, secCode, CheckoutFormFields.getText2(BillingActivity.this.addressForm.nameLayout), CheckoutFormFields.getText2(BillingActivity.this.addressForm.street1Layout), CheckoutFormFields.getText2(BillingActivity.this.addressForm.companyLayout), CheckoutFormFields.getText2(BillingActivity.this.addressForm.cityLayout), region, CheckoutFormFields.getText2(BillingActivity.this.addressForm.zipLayout), BillingActivity.this.shippingCountry, BillingActivity.this.shoppingCart.currency.getCurrencyCode());
                        } else {
                            // With the switch on, the card's billing details come from the order's
                            // shipping block; the country and currency still come from this
                            // screen's cart.
                            card = new Card(cardNumber, expMonth, expYear, secCode, purchaseOrder.shipping.name, purchaseOrder.shipping.address.street, purchaseOrder.shipping.address.street2, purchaseOrder.shipping.address.city, purchaseOrder.shipping.address.state, purchaseOrder.shipping.address.zip, BillingActivity.this.shippingCountry, BillingActivity.this.shoppingCart.currency.getCurrencyCode());
                        }

                        // The progress overlay is made visible at full opacity once this fade
                        // ends, and it stays up until hideProgress runs in the callback.
                        BillingActivity.this.progressContainer.animate().alpha(0.0F).setListener(new AnimatorListenerAdapter() {
                            public final void onAnimationEnd(Animator animation) {
                                BillingActivity.this.progressContainer.setVisibility(View.VISIBLE);
                                BillingActivity.this.progressContainer.setAlpha(1.0F);
                            }
                        });
                        // Hides the keyboard from the focused view, if there is one, so the
                        // overlay and any error dialog are not covered.
                        View focusedView = BillingActivity.this.getCurrentFocus();
                        if (focusedView != null) {
                            InputMethodManager inputMethodManager = (InputMethodManager) BillingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                        }

                        // The client uses the publishable key from resources; createSource runs
                        // asynchronously and reports through the callback below.
                        Stripe stripe = new Stripe(BillingActivity.this);
                        stripe.setDefaultPublishableKey(BillingActivity.this.getString(R.string.STRIPE_PUBLISHABLE_KEY));
                        SourceParams data = SourceParams.createCardParams(card);
                        stripe.createSource(data, new SourceCallback() {
                            public final void onSuccess(Source source) {
                                // Only a source whose flow is "none" continues. Any other flow
                                // (3-D Secure) is shown as an error, and the shopper stays here.
                                if (!"none".equals(source.getFlow())) {
                                    // Calling onError here reuses its tracking and dialog, with
                                    // the verification message as the text shown to the shopper.
                                    onError(new IllegalStateException(BillingActivity.this.getString(R.string.card_needs_verification)));
                                } else {
                                    // Forwards the promo flag, the cart id and the payment method
                                    // from this screen's extras to the order review screen.
                                    BillingActivity.this.hideProgress();
                                    Bundle extras = BillingActivity.this.getIntent().getExtras();
                                    PurchaseOrderBody purchaseOrderToPlaceOrder = (PurchaseOrderBody) extras.getSerializable("PURCHASE_ORDER");
                                    Intent intent = new Intent(BillingActivity.this, PlaceOrderActivity.class);
                                    intent.putExtra("ARG_IS_PROMO", extras.getBoolean("ARG_IS_PROMO", false));
                                    intent.putExtra("ARG_SHOPPING_CART_ID", BillingActivity.this.shoppingCart.id);
                                    intent.putExtra("ARG_PAYMENT_METHOD", extras.getSerializable("ARG_PAYMENT_METHOD"));
                                    // When the order has no payment yet, a new Payment is filled
                                    // and the screen opens for a result with request code 1, so a
                                    // cancel comes back to onActivityResult. If a payment exists,
                                    // the screen starts plainly and this activity finishes.
                                    if (purchaseOrderToPlaceOrder.payment == null) {
                                        purchaseOrderToPlaceOrder.payment = new Payment();
                                        BillingActivity.this.applyPaymentDetails(source.getId(), purchaseOrderToPlaceOrder);
                                        intent.putExtra("PURCHASE_ORDER", purchaseOrderToPlaceOrder);
                                        if (BillingActivity.this.getIntent().hasExtra("PURCHASE_ORDER_PREFILL")) {
                                            intent.putExtra("PURCHASE_ORDER_PREFILL", BillingActivity.this.getIntent().getSerializableExtra("PURCHASE_ORDER_PREFILL"));
                                        }

                                        // Only the card summary is forwarded; putBillingState
                                        // throws if the card number is shorter than four
                                        // characters.
                                        BillingActivity.putBillingState(intent, card);
                                        BillingActivity.this.startActivityForResult(intent, 1);
                                    } else {
                                        BillingActivity.this.applyPaymentDetails(source.getId(), purchaseOrderToPlaceOrder);
                                        intent.putExtra("PURCHASE_ORDER", purchaseOrderToPlaceOrder);
                                        BillingActivity.putBillingState(intent, card);
                                        BillingActivity.this.startActivity(intent);
                                        BillingActivity.this.finish();
                                    }
                                }

                            }

                            // Hides the overlay and tracks the error class, the HTTP status (only
                            // for StripeException), the message and the cause. It then shows a
                            // single error dialog, removing an earlier one with the same tag
                            // first.
                            public final void onError(Exception error) {
                                BillingActivity.this.hideProgress();
                                String errorType = error.getClass().getSimpleName();
                                String httpCode = error instanceof StripeException ? String.valueOf(((StripeException) error).getStatusCode()) : "";
                                String errorCode = error.getCause() != null ? error.getCause().toString() : "";
                                CheckoutTracker.trackEventWithData(EventName.CHECKOUT_FLOW_ERROR_STRIPE_API, "HTTP code", httpCode, "Error type", errorType, "Error message", error.getLocalizedMessage(), "error code", errorCode);
                                FragmentTransaction fragmentTransaction = BillingActivity.this.getSupportFragmentManager().beginTransaction();
                                Fragment prev = BillingActivity.this.getSupportFragmentManager().findFragmentByTag("commonnotificationDialog");
                                if (prev != null) {
                                    fragmentTransaction.remove(prev);
                                }

                                fragmentTransaction.addToBackStack(null);
                                NotificationDialogFragment.newInstance(BillingActivity.this.getString(R.string.error), error.getLocalizedMessage(), 0).show(fragmentTransaction, "commonnotificationDialog");
                            }
                        });
                    }
                } else {
                    // Saved card path: no Stripe call. The billing state that came in with the
                    // extras is passed on as it is.
                    Bundle extras = BillingActivity.this.getIntent().getExtras();
                    PurchaseOrderBody purchaseOrderToPlaceOrder = (PurchaseOrderBody) extras.getSerializable("PURCHASE_ORDER");
                    BillingState billingState = (BillingState) extras.getSerializable("ARG_BILLING_STATE");
                    Intent intent = new Intent(BillingActivity.this, PlaceOrderActivity.class);
                    intent.putExtra("ARG_IS_PROMO", extras.getBoolean("ARG_IS_PROMO", false));
                    intent.putExtra("ARG_SHOPPING_CART_ID", BillingActivity.this.shoppingCart.id);
                    intent.putExtra("ARG_PAYMENT_METHOD", extras.getSerializable("ARG_PAYMENT_METHOD"));
                    if (purchaseOrderToPlaceOrder.payment == null) {
                        purchaseOrderToPlaceOrder.payment = new Payment();
                        // A new Payment gets a null token here, while an existing payment keeps
                        // its own stripe_token and only has its billing address refreshed.
                        BillingActivity.this.applyPaymentDetails(null, purchaseOrderToPlaceOrder);
                        intent.putExtra("PURCHASE_ORDER", purchaseOrderToPlaceOrder);
                        intent.putExtra("ARG_BILLING_STATE", billingState);
                        BillingActivity.this.startActivityForResult(intent, 1);
                    } else {
                        BillingActivity.this.applyPaymentDetails(purchaseOrderToPlaceOrder.payment.stripe_token, purchaseOrderToPlaceOrder);
                        intent.putExtra("PURCHASE_ORDER", purchaseOrderToPlaceOrder);
                        intent.putExtra("ARG_BILLING_STATE", billingState);
                        BillingActivity.this.startActivity(intent);
                    }
                }

            }
        });
        this.scanCardBigButton.setOnClickListener(scanCardListener);
        this.creditCardField.addTextChangedListener(new TextWatcher() {
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validates on every keystroke, passing false and no layout where the Next handler
                // passes true and a layout. A valid number moves focus to the month field.
                boolean cardNumberValid = CardFormValidator.validateCardNumber(BillingActivity.this, BillingActivity.this.creditCardField, BillingActivity.this.monthYearContainer, false, BillingActivity.this.creditCardTypeImage, BillingActivity.this.cvcField, null);
                if (cardNumberValid) {
                    BillingActivity.this.monthField.requestFocus();
                }
            }

            public final void afterTextChanged(Editable s) {
            }
        });
        this.monthField.addTextChangedListener(new TextWatcher() {
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // The month is checked only once two characters are present, so "1" waits while
                // "07" is validated and, if valid, moves focus to the year.
                if (s != null && s.length() == 2) {
                    boolean monthValid = CardFormValidator.validateExpiryMonth(BillingActivity.this, BillingActivity.this.monthField, BillingActivity.this.yearField, BillingActivity.this.cvcContainer, false, BillingActivity.this.monthLayout, BillingActivity.this.yearLayout);
                    if (monthValid) {
                        BillingActivity.this.yearField.requestFocus();
                    }

                }
            }

            public final void afterTextChanged(Editable s) {
            }
        });
        this.yearField.addTextChangedListener(new TextWatcher() {
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // The year is validated on each change, and a valid year moves focus to the CVC
                // field.
                boolean yearValid = CardFormValidator.validateExpiryYear(BillingActivity.this, BillingActivity.this.monthField, BillingActivity.this.yearField, BillingActivity.this.cvcContainer, false, null);
                if (yearValid) {
                    BillingActivity.this.cvcField.requestFocus();
                }

            }

            public final void afterTextChanged(Editable s) {
            }
        });
        // A null bundle means a fresh start; the else branch restores the switches, card views and
        // cardEdited from the saved bundle.
        if (savedInstanceState == null) {
            // When the order already carries a payment, the address form and switches are filled
            // from it, and a missing payment address turns the same-address switch on.
            if (this.purchaseOrder.payment != null) {
                Payment payment = this.purchaseOrder.payment;
                CheckoutFormFields.setText2(this.addressForm.nameLayout, payment.name);
                if (payment.address != null) {
                    CheckoutFormFields.setText2(this.addressForm.companyLayout, payment.address.company);
                    CheckoutFormFields.setText2(this.addressForm.street1Layout, payment.address.street);
                    CheckoutFormFields.setText2(this.addressForm.street2Layout, payment.address.street2);
                    CheckoutFormFields.setText2(this.addressForm.cityLayout, payment.address.city);
                    CheckoutFormFields.setText2(this.addressForm.zipLayout, payment.address.zip);
                    // US payment addresses are shown as state names from getStateName and left
                    // unset when that is empty; for other countries the stored state is used as
                    // is.
                    if ("us".equals(payment.address.country)) {
                        String stateName = payment.address.getStateName(this);
                        if (!TextUtils.isEmpty(stateName)) {
                            this.addressForm.setRegion(stateName);
                        }
                    } else {
                        this.addressForm.setRegion(payment.address.state);
                    }

                    this.sameAddressSwitch.setChecked(false);
                } else {
                    this.sameAddressSwitch.setChecked(true);
                }

                // A forwarded billing state shows the saved card summary and hides the entry form
                // and scan button; without one, the entry form is shown and cardEdited is set.
                BillingState billingState = (BillingState) this.getIntent().getSerializableExtra("ARG_BILLING_STATE");
                if (billingState != null) {
                    this.existingCardField.setText(billingState.details.number);
                    this.existingMonthField.setText(String.valueOf(billingState.details.expMonth));
                    this.existingYearField.setText(String.valueOf(billingState.details.expYear));
                    this.existingCardType = billingState.details.cardType;
                    CardFormValidator.showCardIcon(this.existingCardType, this.existingCardTypeImage);
                    this.creditCardView.setVisibility(View.GONE);
                    this.scanCardContainer.setVisibility(View.GONE);
                    this.existingCardView.setVisibility(View.VISIBLE);
                    this.existingCardView.setAlpha(1.0F);
                } else {
                    this.creditCardView.setVisibility(View.VISIBLE);
                    this.existingCardView.setVisibility(View.GONE);
                    this.scanCardContainer.setVisibility(View.VISIBLE);
                    this.cardEdited = true;
                }

                // The switch starts from the stored preference, which defaults to on when never
                // saved.
                this.rememberCardSwitch.setChecked(RestClient.getInstance().getPreferences().getBoolean("REMEMBER_THIS_CARD", true));
            } else if (this.getIntent().hasExtra("PURCHASE_ORDER_PREFILL") && RestClient.getInstance().getPreferences().getBoolean("REMEMBER_THIS_CARD", true)) {
                Billing billing = null;
                if (this.prefill != null) {
                    billing = this.prefill.billing;
                }

                if (billing != null) {
                    CheckoutFormFields.setText2(this.addressForm.nameLayout, billing.name);
                }
                if (billing != null && billing.address != null) {
                    CheckoutFormFields.setText2(this.addressForm.companyLayout, billing.address.company);
                    CheckoutFormFields.setText2(this.addressForm.street1Layout, billing.address.street);
                    CheckoutFormFields.setText2(this.addressForm.street2Layout, billing.address.street2);
                    CheckoutFormFields.setText2(this.addressForm.cityLayout, billing.address.city);
                    CheckoutFormFields.setText2(this.addressForm.zipLayout, billing.address.zip);
                    if ("us".equals(billing.address.country)) {
                        String stateName = billing.address.getStateName(this);
                        if (!TextUtils.isEmpty(stateName)) {
                            this.addressForm.setRegion(stateName);
                        }
                    } else {
                        this.addressForm.setRegion(billing.address.state);
                    }

                    this.sameAddressSwitch.setChecked(false);
                } else {
                    this.sameAddressSwitch.setChecked(true);
                }

                // The saved card summary is shown only when the brand and last four digits are
                // non-empty and both expiry values are non-zero; otherwise the entry form opens.
                if (billing != null && !TextUtils.isEmpty(billing.brand) && !TextUtils.isEmpty(billing.last4) && billing.exp_month != 0 && billing.exp_year != 0 && !TextUtils.isEmpty(billing.brand)) {
                    this.existingCardField.setText(billing.last4);
                    this.existingMonthField.setText(String.valueOf(billing.exp_month));
                    this.existingYearField.setText(String.valueOf(billing.exp_year));
                    this.existingCardType = billing.brand;
                    CardFormValidator.showCardIcon(this.existingCardType, this.existingCardTypeImage);
                    this.creditCardView.setVisibility(View.GONE);
                    this.scanCardContainer.setVisibility(View.GONE);
                    this.existingCardView.setVisibility(View.VISIBLE);
                    this.existingCardView.setAlpha(1.0F);
                } else {
                    this.creditCardView.setVisibility(View.VISIBLE);
                    this.existingCardView.setVisibility(View.GONE);
                    this.scanCardContainer.setVisibility(View.VISIBLE);
                    this.cardEdited = true;
                }
            } else {
                // With neither payment nor usable prefill, the entry form keeps its layout state
                // and Next will create a new source.
                this.cardEdited = true;
            }

            // Syncs the container with the switch for the case where setChecked left the state
            // unchanged and the listener never fired.
            if (this.sameAddressSwitch.isChecked()) {
                this.addressContainer.setVisibility(View.GONE);
            } else {
                this.addressContainer.setVisibility(View.VISIBLE);
            }
        } else {
            this.sameAddressSwitch.setChecked(savedInstanceState.getBoolean("SAME_AS_SHIPPING_ADDRESS", false));
            this.rememberCardSwitch.setChecked(savedInstanceState.getBoolean("REMEMBER_THIS_CARD", true));
            // A missing key reads as 0, which equals View.VISIBLE, so both card views would show.
            this.creditCardView.setVisibility(savedInstanceState.getInt("CONTAINER_CARD_VISIBILITY"));
            this.existingCardView.setVisibility(savedInstanceState.getInt("CONTAINER_EXISTING_CARD_VISIBILITY"));
            this.existingCardView.setAlpha(1.0F);
            this.existingCardType = savedInstanceState.getString("EXISTING_CREDIT_CARD_TYPE");
            CardFormValidator.showCardIcon(this.existingCardType, this.existingCardTypeImage);
            this.cardEdited = savedInstanceState.getBoolean("CARD_EDITED", false);
        }

        // Editing from the saved card summary switches to the entry form and focuses the card
        // number.
        this.editCardButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                BillingActivity.this.showNewCardForm(true);
            }
        });
        CheckoutTracker.trackEventWithData(EventName.CHECKOUT_FLOW_SHOW_BILLING_DETAILS_SCREEN, "Existing customer", RestClient.getInstance().getPreferences().getBoolean("returning_customer", false), "Same as shipping address", this.sameAddressSwitch.isChecked(), "Remember this card", this.rememberCardSwitch.isChecked());
        // Runs after every branch above, including restores, and can override the switch. When the
        // prefilled billing address differs from the shipping address, the form is filled from the
        // prefill.
        if (this.prefill != null && this.prefill.billing != null && this.prefill.billing.address != null) {
            PurchaseOrderBody purchaseOrder = (PurchaseOrderBody) this.getIntent().getSerializableExtra("PURCHASE_ORDER");
            if (purchaseOrder != null && purchaseOrder.shipping != null && purchaseOrder.shipping.address != null) {
                // Field by field comparison through namesMatch; states are compared after
                // getStateName on both sides, and any single difference turns the switch off.
                boolean sameAsShipping = namesMatch(this.prefill.billing.name, purchaseOrder.shipping.name) && namesMatch(this.prefill.billing.address.street, purchaseOrder.shipping.address.street) && namesMatch(this.prefill.billing.address.street2, purchaseOrder.shipping.address.street2) && namesMatch(this.prefill.billing.address.city, purchaseOrder.shipping.address.city) && namesMatch(this.prefill.billing.address.getStateName(this), purchaseOrder.shipping.address.getStateName(this)) && namesMatch(this.prefill.billing.address.zip, purchaseOrder.shipping.address.zip) && namesMatch(this.prefill.billing.address.country, purchaseOrder.shipping.address.country);
                if (sameAsShipping) {
                    this.sameAddressSwitch.setChecked(true);
                } else {
                    this.sameAddressSwitch.setChecked(false);
                    CheckoutFormFields.setText2(this.addressForm.nameLayout, this.prefill.billing.name);
                    CheckoutFormFields.setText2(this.addressForm.companyLayout, this.prefill.billing.address.company);
                    CheckoutFormFields.setText2(this.addressForm.street1Layout, this.prefill.billing.address.street);
                    CheckoutFormFields.setText2(this.addressForm.street2Layout, this.prefill.billing.address.street2);
                    CheckoutFormFields.setText2(this.addressForm.cityLayout, this.prefill.billing.address.city);
                    CheckoutFormFields.setText2(this.addressForm.zipLayout, this.prefill.billing.address.zip);
                    if ("us".equals(this.prefill.billing.address.country)) {
                        String stateName = this.prefill.billing.address.getStateName(this);
                        if (!TextUtils.isEmpty(stateName)) {
                            this.addressForm.setRegion(stateName);
                        }
                    } else {
                        this.addressForm.setRegion(this.prefill.billing.address.state);
                    }

                    // When the shipping info changed on the previous screen, the saved card
                    // summary is dropped in favour of the entry form.
                    if (this.getIntent().getBooleanExtra("ARG_SHIPPING_INFO_CHANGED", false)) {
                        this.showNewCardForm(false);
                    }
                }
            }
        }

        // Editing the billing address invalidates the saved card, so switch to the new card form.
        this.addressForm.addTextWatcher(new TextWatcher() {
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the first edit while the saved card is shown swaps in the entry form; once
                // it is visible, further edits leave it alone.
                if (BillingActivity.this.creditCardView.getVisibility() != View.VISIBLE) {
                    BillingActivity.this.showNewCardForm(false);
                }

            }

            public final void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Fades out the saved card summary, then swaps the views and fades in the entry form.
     * cardEdited turns true only when the fade ends, so a Next tap during the fade still takes the
     * saved card path.
     */
    final void showNewCardForm(final boolean requestFocus) {
        // Starting both views transparent lets them fade in from zero once they are made visible.
        this.creditCardView.setAlpha(0.0F);
        this.scanCardContainer.setAlpha(0.0F);
        this.existingCardView.animate().alpha(0.0F).setListener(new AnimatorListenerAdapter() {
            public final void onAnimationEnd(Animator animation) {
                BillingActivity.this.existingCardView.setVisibility(View.GONE);
                BillingActivity.this.creditCardView.setVisibility(View.VISIBLE);
                BillingActivity.this.scanCardContainer.setVisibility(View.VISIBLE);
                BillingActivity.this.creditCardView.animate().alpha(1.0F);
                BillingActivity.this.scanCardContainer.animate().alpha(1.0F);
                BillingActivity.this.cardEdited = true;
                if (requestFocus) {
                    BillingActivity.this.creditCardField.requestFocus();
                }

            }
        });
    }

    // Two empty values count as equal.
    private static boolean namesMatch(String string1, String string2) {
        // Comparison is case-sensitive through TextUtils.equals: "Main St" and "main st" differ,
        // and null against "" counts as a match.
        if (TextUtils.isEmpty(string1) && TextUtils.isEmpty(string2)) {
            return true;
        } else if (TextUtils.isEmpty(string1) && !TextUtils.isEmpty(string2)) {
            return false;
        } else {
            return !TextUtils.isEmpty(string1) && TextUtils.isEmpty(string2) ? false : TextUtils.equals(string1, string2);
        }
    }

    /**
     * Request code for card.io, kept apart from 1, which is used when opening PlaceOrderActivity
     * for a result.
     */
    private int scanRequestCode = 100;

    /**
     * Scanned values are written into the card fields, which fires their watchers, so focus
     * advances as if typed. A result without scan data is tracked as the shopper backing out.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.scanRequestCode) {
            if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = (CreditCard)data.getParcelableExtra("io.card.payment.scanResult");
                CheckoutTracker.trackEventWithData(EventName.CARD_IO_FLOW_SCAN_COMPLETE, "Screen - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("activity_start_time", 0L));
                if (scanResult.cardNumber != null) {
                    this.creditCardField.setText(scanResult.cardNumber);
                }

                // Month and year are copied only when card.io marks the expiry valid; the number
                // and CVV are copied whenever they are non-null.
                if (scanResult.isExpiryValid()) {
                    this.monthField.setText(String.valueOf(scanResult.expiryMonth));
                    this.yearField.setText(String.valueOf(scanResult.expiryYear));
                }

                if (scanResult.cvv != null) {
                    this.cvcField.setText(scanResult.cvv);
                }
            } else {
                CheckoutTracker.trackEventWithData(EventName.CARD_IO_FLOW_BUTTON_BACK, "Screen - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("activity_start_time", 0L));
            }
        } else if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            this.purchaseOrder.payment = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The toolbar Up button is tracked as back navigation and closes the screen with its
     * transition.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            trackBackNavigation();
            this.supportFinishAfterTransition();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fades the overlay out, hides it, and then resets alpha to 1 so a later show starts opaque.
     */
    final void hideProgress() {
        this.progressContainer.animate().alpha(0.0F).setListener(new AnimatorListenerAdapter() {
            public final void onAnimationEnd(Animator animation) {
                BillingActivity.this.progressContainer.setVisibility(View.GONE);
                BillingActivity.this.progressContainer.setAlpha(1.0F);
            }
        });
    }

    // Stores only the last four digits of the card number together with expiry and type.
    private static void putBillingState(Intent intent, Card card) {
        // Keeps the last four characters, for example "1234567812345678" becomes "5678". A
        // four-character number is kept whole, and a shorter one throws IllegalArgumentException.
        String number = card.getNumber();
        String cropped;
        if (number.length() == 4) {
            cropped = number;
        } else {
            if (number.length() <= 4) {
                throw new IllegalArgumentException("word has less than " + 4 + " characters!");
            }

            cropped = number.substring(number.length() - 4);
        }

        int expMonth = card.getExpMonth();
        int expYear = card.getExpYear();
        // The type comes from the Card, and onCreate later uses it to pick the icon for the saved
        // card summary.
        String cardType = card.getType();
        CardDetails details = new CardDetails(cropped, expMonth, expYear, cardType);
        intent.putExtra("ARG_BILLING_STATE", new BillingState(details));
    }

    /**
     * Writes the token, which may be null, into the order's payment. With the switch off, the
     * name, phone and address are copied from the form; with it on, those fields are cleared to
     * null.
     */
    private void applyPaymentDetails(String stripe_token,PurchaseOrderBody purchaseOrderToPlaceOrder) {
        purchaseOrderToPlaceOrder.payment.stripe_token = stripe_token;
        if (!this.sameAddressSwitch.isChecked()) {
            purchaseOrderToPlaceOrder.payment.name = CheckoutFormFields.getText2(this.addressForm.nameLayout);
            purchaseOrderToPlaceOrder.payment.phone = CheckoutFormFields.getText2(this.addressForm.phoneLayout);
            purchaseOrderToPlaceOrder.payment.address = new Address();
            purchaseOrderToPlaceOrder.payment.address.company = CheckoutFormFields.getText2(this.addressForm.companyLayout);
            purchaseOrderToPlaceOrder.payment.address.street = CheckoutFormFields.getText2(this.addressForm.street1Layout);
            purchaseOrderToPlaceOrder.payment.address.street2 = CheckoutFormFields.getText2(this.addressForm.street2Layout);
            purchaseOrderToPlaceOrder.payment.address.zip = CheckoutFormFields.getText2(this.addressForm.zipLayout);
            purchaseOrderToPlaceOrder.payment.address.city = CheckoutFormFields.getText2(this.addressForm.cityLayout);
            purchaseOrderToPlaceOrder.payment.address.state = this.addressForm.getRegion();
            // For US carts the typed state name is replaced by its code from getStateCode; the
            // country always comes from the cart, not the form.
            if ("us".equals(this.shoppingCart.shipping_country)) {
                purchaseOrderToPlaceOrder.payment.address.state = Address.getStateCode(this.addressForm.getRegion(), this);
            }

            purchaseOrderToPlaceOrder.payment.address.country = this.shoppingCart.shipping_country;
        } else {
            purchaseOrderToPlaceOrder.payment.name = null;
            purchaseOrderToPlaceOrder.payment.address = null;
            purchaseOrderToPlaceOrder.payment.phone = null;
        }

    }

    /**
     * The hardware back button is tracked the same way as the toolbar Up button.
     */
    public void onBackPressed() {
        trackBackNavigation();
        super.onBackPressed();
    }

    /**
     * These keys are read back in onCreate's restore branch; the address text and card fields are
     * not saved here.
     */
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("SAME_AS_SHIPPING_ADDRESS", this.sameAddressSwitch.isChecked());
        outState.putBoolean("REMEMBER_THIS_CARD", this.rememberCardSwitch.isChecked());
        outState.putInt("CONTAINER_CARD_VISIBILITY", this.creditCardView.getVisibility());
        outState.putInt("CONTAINER_EXISTING_CARD_VISIBILITY", this.existingCardView.getVisibility());
        outState.putString("EXISTING_CREDIT_CARD_TYPE", this.existingCardType);
        outState.putBoolean("CARD_EDITED", this.cardEdited);
        super.onSaveInstanceState(outState);
    }

    private static void trackBackNavigation() {
        // Logs a return to the shipping screen with both the screen time and the whole-flow time.
        CheckoutTracker.trackEventWithData(EventName.CHECKOUT_FLOW_BUTTON_BACK, "Parent", "Billing info", "Next screen", "Shipping info", "Screen - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("activity_start_time", 0L), "Flow - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("checkout_flow_start_time", 0L));
    }

    /**
     * Reloads the cart by id on every resume and hands it to CartUtils.finishIfCartEmpty.
     */
    protected void onResume() {
        super.onResume();
        this.shoppingCart = CartManager.getCartById(this.shoppingCart.id);
        CartUtils.finishIfCartEmpty(this, this.shoppingCart);
    }

    /**
     * Static, so the scan listener can call it; it reads the same preference timers as the other
     * tracking calls.
     */
    static void trackScanCardTapped() {
        CheckoutTracker.trackEventWithData(EventName.CHECKOUT_FLOW_BUTTON_SCAN_YOUR_CARD, "Existing customer", RestClient.getInstance().getPreferences().getBoolean("returning_customer", false), "Screen - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("activity_start_time", 0L), "Flow - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("checkout_flow_start_time", 0L));
    }
}
