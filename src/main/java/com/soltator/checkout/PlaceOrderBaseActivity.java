/*
 * Drives the review-and-place-order step of checkout: it loads the cart from CartManager and the
 * purchase order and billing state from the intent or saved state, then shows the shipping
 * address, payment details, cart summary and price options. The next button copies the choices
 * made in OrderPriceFragment into the purchase order and calls placeOrder. placeOrder sends a PUT
 * to the cart when its US shipping state differs from the order. Otherwise, for a valid cart, it
 * may subscribe to premium first and then calls submitCheckout, which opens
 * OrderConfirmationActivity on success. Subclasses supply isAndroidPay, launchAndroidPay and
 * launchPaymentFlow, which take the place of the edit screens and order submission in the wallet
 * flow. refreshCart re-reads the cart on every resume and after every cart update, and start times
 * kept in shared preferences feed the analytics events.
 */
package com.soltator.checkout;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.Term;
import com.android.soltator.databasemanager.vivinomodels.PremiumSubscription;
import com.android.soltator.dialogfragments.NotificationDialogFragment;
import com.android.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.helpers.CartUtils;
import com.android.soltator.helpers.PremiumUtils;
import com.android.soltator.helpers.SnackbarUtils;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.jsonModels.ErrorResponse;
import com.android.soltator.jsonModels.Payment;
import com.android.soltator.jsonModels.PremiumSubscriptionHelper;
import com.android.soltator.jsonModels.PurchaseOrderBody;
import com.android.soltator.jsonModels.PurchaseOrderFull;
import com.android.soltator.jsonModels.PurchaseOrderPreFill;
import com.android.soltator.jsonModels.Shipping;
import com.android.soltator.jsonModels.SubscriptionBody;
import com.android.soltator.requestbodies.PutCartBody;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.restmanager.vivinomodels.CartItemBackend;
import com.android.soltator.restmanager.vivinomodels.MerchantBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.AnimationUtils;
import com.android.soltator.views.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.analytics.ConversionEvent;
import com.soltator.android.analytics.Option;
import com.soltator.android.views.ImageTransforms;
import com.soltator.checkout.form.FormBuilder;
import com.soltator.checkout.order.CheckoutOptions;

import retrofit2.Response;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This base class contains all the logic for the Place order screen without any Android Pay specific parts.
 */
public abstract class PlaceOrderBaseActivity extends BaseActivity implements
        NotificationDialogFragment.NotificationListener,
        QuantityPickerBottomSheetDialogFragment.AddToCartListener,
        CartUtils.CartListener,
        OrderPriceFragment.OrderPriceListener,
        ErrorListener {

    private static final String TAG = PlaceOrderBaseActivity.class.getSimpleName();

    /**
     * Body sent to checkoutCart. The next button and submitCheckout change it in place,
     * onSaveInstanceState saves it, and onNewIntent replaces it. It is package-private, so classes
     * in this package can reach it.
     */
    PurchaseOrderBody purchaseOrder;
    /**
     * Card details shown by showPaymentInfo and forwarded to the shipping, billing and
     * confirmation screens. When it is null, the card row shows the Android Pay label even outside
     * the wallet flow.
     */
    BillingActivity.BillingState billingState;
    /**
     * Replaced by refreshCart with whatever CartManager holds for the same id, so code should read
     * it again after any cart update and not cache its fields.
     */
    protected CartBackend cart;
    /**
     * Overlay turned on by showProgress and off by hideProgress and showErrorDialog.
     */
    protected View progressContainer;
    protected Button nextButton;
    /**
     * Source of the shipping type, vintage substitution, delivery instruction and premium
     * selection read at submit time. onCreate registers this activity as its listener and loading
     * controller.
     */
    protected OrderPriceFragment orderPriceFragment;
    private RecyclerView recyclerView;
    private LegalRequirementsFragment legalRequirementsFragment;
    private TextView orderTotal;
    private TextView agreeText;
    private View footerContainer;
    private TextView merchantName;
    /**
     * Passed to FormBuilder.groupVisibleFields when address lines are built. It may be null when
     * the intent carries no prefill extra.
     */
    private PurchaseOrderPreFill prefill;
    /**
     * One dialog built in onCreate and reused for every error. Only its message changes between
     * uses.
     */
    private AlertDialog errorDialog;
    private CartUtils.CartSummaryHolder cartSummary;
    /**
     * Set only in the card flow, just before placeOrder. The checkout success event subtracts it
     * to report the API response time.
     */
    private long submitStartTime;
    /**
     * Captured once in onCreate. onNewIntent does not update it, so ARG_IS_PROMO in submitCheckout
     * always comes from the intent that created the activity.
     */
    private Bundle extras;
    /**
     * Null-checked before every scroll.
     */
    private ScrollView scrollView;

    /**
     * Setup order matters: the cart and purchaseOrder are loaded before the merchant image, price
     * fragment setup and address rendering, because each of those reads them.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);

        // Finish reference to TextViews/Buttons and other.
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        findViewById(R.id.shipping_message_container).setVisibility(View.GONE);
        merchantName = (TextView) findViewById(R.id.merchant_name);
        agreeText = (TextView) findViewById(R.id.i_agree);
        progressContainer = findViewById(R.id.progressBarContainer);
        // Starts hidden. onResume shows it again before refreshing the cart.
        progressContainer.setVisibility(View.GONE);
        nextButton = (Button) findViewById(R.id.next);
        orderTotal = (TextView) findViewById(R.id.order_total);
        footerContainer = findViewById(R.id.footer_container);
        // Bound to the cart at the end of each refreshCart.
        legalRequirementsFragment = (LegalRequirementsFragment) getSupportFragmentManager().findFragmentById(R.id.legal_requirements_fragment);

        // Configure the action bar for this screen.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            ViewUtils.setActionBarTypeface(this);
        }

        // Get prefill data for this transaction.
        prefill = (PurchaseOrderPreFill) this.getIntent().getSerializableExtra("PURCHASE_ORDER_PREFILL");

        // Generate a failure dialog. We will use that one when/if the checkout process finally fails.
        this.errorDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog, so the user stays on this screen and
                        // can retry.
                        dialog.cancel();
                    }
                })
                .create();

        // The idea here is to measure the time spent by the user on this screen. For tracking purpose.
        Log.w(TAG, "activity_start_time" + System.currentTimeMillis());
        // The stored value is overwritten on every onCreate, including recreation. The analytics
        // events below subtract it from the current time to get "Screen - Spent time".
        RestClient.getInstance().getPreferences().edit().putLong("activity_start_time", System.currentTimeMillis()).apply();

        // Get in the extra info important for this checkout.
        this.extras = getIntent().getExtras();
        // Precondition: the intent carries extras with this id and CartManager holds the cart,
        // because cart is dereferenced right after without a check.
        this.cart = CartManager.getCartById(extras.getLong("ARG_SHOPPING_CART_ID"));

        /**
         * Restore the purchase order and the billing state from the saved state if there is one,
         * otherwise take them from the extras.
         */
        if (savedInstanceState == null) {
            // Fresh start: the same keys that the shipping and billing launches below put on their
            // intents.
            this.purchaseOrder = (PurchaseOrderBody) extras.getSerializable("PURCHASE_ORDER");
            this.billingState = (BillingActivity.BillingState) extras.getSerializable("ARG_BILLING_STATE");
        } else {
            // Recreation: the keys written by onSaveInstanceState.
            this.purchaseOrder = (PurchaseOrderBody) savedInstanceState.getSerializable("PURCHASE_ORDER");
            this.billingState = (BillingActivity.BillingState) savedInstanceState.getSerializable("ARG_BILLING_STATE");
        }

        /**
         * Set the image of the merchant in here (carefully).
         */
        final ImageView merchantIcon = (ImageView) findViewById(R.id.merchant_image);
        final MerchantBackend merchant = cart.merchant;

        // Each level of the image chain is checked in turn. A gap anywhere falls back to the
        // placeholder drawable.
        if (merchant != null && merchant.image != null && merchant.image.variations != null && merchant.image.variations.medium_square != null) {
            // Picasso loads the medium square variation with rounded corners. fit() sizes the
            // image to the view and centerCrop fills it.
            RequestCreator requestCreator = Picasso.get().load(merchant.image.variations.medium_square);
            requestCreator = requestCreator.transform(ImageTransforms.roundedCorners);
            requestCreator.fit();
            requestCreator.centerCrop().into(merchantIcon, null);
        } else {
            merchantIcon.setImageResource(R.drawable.icon_retailer_placeholder);
        }

        /**
         * Process the information for the price fragment.
         */
        this.orderPriceFragment = (OrderPriceFragment) getSupportFragmentManager().findFragmentById(R.id.orderPriceFragment);
        // The fragment loads the same cart by id. listener receives onPremiumChanged, and
        // loadingController receives the progress calls.
        this.orderPriceFragment.loadCart(cart.id);
        this.orderPriceFragment.listener = this;
        this.orderPriceFragment.loadingController = this;

        // Option widgets are seeded from the purchase order only on a fresh start, so recreation
        // does not overwrite them again.
        if (savedInstanceState == null) {
            // The vintage substitution option is only offered for merchants other than the app's own store.
            final boolean isExternalMerchant = cart.merchant != null && cart.merchant.getName() != null
                    && !cart.merchant.getName().toLowerCase().contains("soltator");
            // A null value means the order carries no substitution preference, and the fragment
            // keeps its default text.
            final PurchaseOrderBody.VintageSubstitute vintageSubstitute = purchaseOrder.allows_vintage_upgrade;
            // A merchant with a null name counts as not external, so the substitution rows are
            // hidden for it too.
            if (!isExternalMerchant) {
                orderPriceFragment.substitutionDivider.setVisibility(View.GONE);
                orderPriceFragment.substitutionWrapper.setVisibility(View.GONE);
            }
            if (vintageSubstitute != null) {
                // The fragment's own value is replaced so that getVintageSubstitute returns it at
                // submit time.
                orderPriceFragment.vintageSubstitute = vintageSubstitute;
                // vintageSubstitutionNames is indexed by the enum's ordinal, so the array order
                // must follow the VintageSubstitute declaration order.
                orderPriceFragment.vintageSubstitutionsValue.setText(orderPriceFragment.vintageSubstitutionNames.getResourceId(orderPriceFragment.vintageSubstitute.ordinal(), 0));
            }
            // Only a true flag preselects Expedited. A false flag leaves the fragment's default
            // shipping type.
            if (purchaseOrder.allows_shipping_upgrade) {
                orderPriceFragment.setShippingType(PurchaseOrderBody.ShippingType.Expedited);
            }
            // The instruction text is always copied. When it is non-empty, the chooser prompt is
            // hidden because a value is already shown.
            final String shippingInstructions = purchaseOrder.shipping_instructions;
            orderPriceFragment.deliveryInstructionsValue.setText(shippingInstructions);
            if (!TextUtils.isEmpty(shippingInstructions)) {
                orderPriceFragment.chooseDeliveryInstruction.setVisibility(View.GONE);
            }
        }

        // merchant is the same cart.merchant that was null-checked for the image, but it is
        // dereferenced here without a check.
        this.merchantName.setText(merchant.getName());
        this.cartSummary = new CartUtils.CartSummaryHolder(this, findViewById(R.id.cart_summary));
        // Ship-to and warning rows are turned off for this screen. refreshCart also hides the
        // summary's shipping message.
        this.cartSummary.showMerchantShipsTo = false;
        this.cartSummary.showWarnings = false;
        // refreshCart sets the adapter lazily the first time it runs.
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Make the links in the terms text clickable.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());


        // Checks run in order: Danish delivery instruction, network availability, copying the
        // fragment's options into purchaseOrder, then a branch on the payment flow. Any failed
        // check stops before the order is touched.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                // Orders shipped to Denmark need a delivery instruction before they can be placed.

                if ("dk".equals(cart.shipping_country) && TextUtils.isEmpty(orderPriceFragment.getDeliveryInstructions())) {
                    // The snackbar is attached to the window's root view, and the fragment then
                    // scrolls its section into view.
                    SnackbarUtils.showSnackbar(getWindow().getDecorView().getRootView(), R.string.please_choose_delivery_instruction);
                    if (scrollView != null) {
                        orderPriceFragment.scrollToSubstitutionWrapper(scrollView);
                    }
                } else {
                    if (!MainApplication.isNetworkAvailable()) {
                        // showErrorDialog also hides the progress overlay, although none is shown
                        // at this point.
                        showErrorDialog(getString(R.string.no_network));

                    } else {
                        /**
                         * Retrieve the vintage substitute info. Place it into the purchase order.
                         */
                        purchaseOrder.allows_vintage_upgrade = orderPriceFragment.getVintageSubstitute();
                        // This overwrites whatever the prefilled order held. Expedited gives true
                        // and any other type gives false.
                        purchaseOrder.allows_shipping_upgrade = PurchaseOrderBody.ShippingType.Expedited == orderPriceFragment.shippingType;
                        if ("dk".equals(cart.shipping_country)) {
                            // A chosen delivery instruction is sent in Danish.
                            final String localeStringResource;
                            // An Integer tag on the value view marks a choice from the predefined
                            // list. The tag is an index into R.array.delivery_instructions, so tag
                            // 2 selects the third entry's string id, which is then resolved under
                            // the da-DK locale whatever the app language is.
                            if (orderPriceFragment.deliveryInstructionsValue.getTag() != null) {
                                final TypedArray deliveryInstructions = orderPriceFragment.getResources().obtainTypedArray(R.array.delivery_instructions);
                                localeStringResource = com.android.soltator.views.TextUtils.getLocaleStringResource(new Locale("da", "DK"),
                                        deliveryInstructions.getResourceId((Integer) orderPriceFragment.deliveryInstructionsValue.getTag(), 0),
                                        orderPriceFragment.getContext());
                                // The TypedArray is released only after getResourceId has read
                                // from it.
                                deliveryInstructions.recycle();
                            } else {
                                // Without a tag the text was typed freely and is sent exactly as
                                // entered.
                                localeStringResource = orderPriceFragment.getDeliveryInstructions();
                            }
                            purchaseOrder.shipping_instructions = localeStringResource;
                        } else {
                            // Other countries send the displayed instruction text with no locale
                            // conversion.
                            purchaseOrder.shipping_instructions = orderPriceFragment.getDeliveryInstructions();
                        }

                        /**
                         * Get the current coupon code if any, we will use that info to parse it into the purchase order. internally we call this
                         * information "coupon_discount"
                         */
                        purchaseOrder.coupon_code = cart.coupon_discount != null ? cart.coupon_discount.code : "";

                        /**
                         * Check if we are dealing with Android Pay, if yes, use a
                         * specific flow, if not, proceed with the regular checkout.
                         */
                        if (isAndroidPay()) {
                            // Hands off to the subclass. In this branch the payment fallbacks
                            // below are not applied and submitStartTime is not set.
                            launchPaymentFlow();
                        } else {

                            /**
                             * Fall back to the shipping contact details for any
                             * payment details that are missing.
                             */
                            if (purchaseOrder.payment.name == null) {
                                // Each missing payment field falls back on its own. For example, a
                                // payment with a name but no address takes only the shipping
                                // address. Assignment shares the shipping object, so later changes
                                // to one show in the other.
                                purchaseOrder.payment.name = purchaseOrder.shipping.name;
                            }
                            if (purchaseOrder.payment.address == null) {
                                purchaseOrder.payment.address = purchaseOrder.shipping.address;
                            }
                            if (purchaseOrder.payment.phone == null) {
                                purchaseOrder.payment.phone = purchaseOrder.shipping.phone;
                            }

                            /**
                             * Remember when the order was submitted, to measure the API response time.
                             */
                            submitStartTime = System.currentTimeMillis();

                            /**
                             * Place the order.
                             */
                            placeOrder();
                        }
                    }
                }
            }
        });

        // Card flow: opens ShippingActivity with the order, billing state, promo flag and cart id,
        // and passes the prefill through only when the original intent had one. Wallet flow:
        // relaunches the wallet instead.
        findViewById(R.id.shippingInformationLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * Log the event or tapping on the shipping_information_edit button.
                 */
                logShippingEditEvent();

                if (!isAndroidPay()) {
                    final Intent intent = new Intent(PlaceOrderBaseActivity.this, ShippingActivity.class);
                    intent.putExtra("PURCHASE_ORDER", purchaseOrder);
                    intent.putExtra("ARG_BILLING_STATE", billingState);
                    intent.putExtra("ARG_IS_PROMO", getIntent().getBooleanExtra("ARG_IS_PROMO", false));
                    intent.putExtra("ARG_SHOPPING_CART_ID", cart.id);
                    if (getIntent().hasExtra("PURCHASE_ORDER_PREFILL")) {
                        intent.putExtra("PURCHASE_ORDER_PREFILL", getIntent().getSerializableExtra("PURCHASE_ORDER_PREFILL"));
                    }
                    startActivity(intent);
                } else {
                    launchAndroidPay();
                }
            }
        });

        /**
         * Tapping on the payment information should bring you back to the billing screen.
         */
        findViewById(R.id.paymentInformationLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emits the billing-edit event with both elapsed times. A missing preference reads
                // as 0, which makes the elapsed value the raw epoch time.
                CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.CHECKOUT_FLOW_BUTTON_EDIT_BILLING,
                        "Billing validation", true,

                        /**
                         * Time spent on this screen.
                         */
                        "Screen - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("activity_start_time", 0),

                        /**
                         * Time spent in the whole checkout flow up to now.
                         */
                        "Flow - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("checkout_flow_start_time", 0));

                // BillingActivity is told that the shipping info has not changed, and it receives
                // the same order, billing state, prefill and cart id as the shipping path.
                if (!isAndroidPay()) {
                    final Intent intent = new Intent(PlaceOrderBaseActivity.this, BillingActivity.class);
                    intent.putExtra("PURCHASE_ORDER", purchaseOrder);
                    intent.putExtra("ARG_BILLING_STATE", billingState);
                    intent.putExtra("ARG_SHIPPING_INFO_CHANGED", false);
                    if (getIntent().hasExtra("PURCHASE_ORDER_PREFILL")) {
                        intent.putExtra("PURCHASE_ORDER_PREFILL", getIntent().getSerializableExtra("PURCHASE_ORDER_PREFILL"));
                    }
                    intent.putExtra("ARG_SHOPPING_CART_ID", cart.id);
                    startActivity(intent);
                } else {
                    launchAndroidPay();
                }
            }
        });

        // Update the information present on the screen in order to show the latest ones.
        showShippingAddress();
        // Both displays read purchaseOrder, which was loaded above.
        showPaymentInfo();

        /**
         * Sync the cart's shipping state with the purchase order if they differ.
         */
        maybeUpdateCart();
    }

    /**
     * Read on every tap, in showPaymentInfo and in the success analytics, so the answer must stay
     * the same for the life of the activity.
     */
    abstract boolean isAndroidPay();

    /**
     * Runs when the activity is handed a new intent. The order and billing state are replaced from
     * it, but getIntent() and the extras field keep the original intent.
     */
    @Override
    protected void onNewIntent(final Intent intent) {

        // Read without null checks. The incoming intent must carry both keys, as the launches in
        // this class do.
        this.purchaseOrder = (PurchaseOrderBody) intent.getSerializableExtra("PURCHASE_ORDER");
        this.billingState = (BillingActivity.BillingState) intent.getSerializableExtra("ARG_BILLING_STATE");

        showShippingAddress();
        showPaymentInfo();

        super.onNewIntent(intent);

        // Clears the verify-address warning, turns the shipping border green and re-enables the
        // next button after new details arrive.
        findViewById(R.id.please_verify_address).setVisibility(View.GONE);
        findViewById(R.id.shipping_border).setBackgroundResource(R.drawable.green_border);
        nextButton.setEnabled(true);

        // Runs after the display refresh so that a changed US state is pushed to the cart.
        maybeUpdateCart();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        final int id = item.getItemId();

        // The Up arrow starts CheckPrefilDataActivity with arg_close set, logs a back event and
        // finishes this screen. Any other menu item goes to the superclass.
        if (id == android.R.id.home) {
            final Intent i = new Intent(PlaceOrderBaseActivity.this, CheckPrefilDataActivity.class);
            i.putExtra("arg_close", true);
            startActivity(i);
            logBackButtonEvent();
            supportFinishAfterTransition();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Uses the same keys that onCreate reads when savedInstanceState is not null.
        outState.putSerializable("ARG_BILLING_STATE", billingState);
        outState.putSerializable("PURCHASE_ORDER", purchaseOrder);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Logged before the default back handling finishes the activity.
        logBackButtonEvent();
        super.onBackPressed();
    }

    /**
     * Builds the shipping address from the visible form fields of the shipping country,
     * one line per group of fields, and displays it.
     */
    protected final void showShippingAddress() {
        // Nothing is rendered until the order has a shipping address, but purchaseOrder.shipping
        // itself must be non-null.
        if (purchaseOrder.shipping.address != null) {

            final TextView name_and_address = (TextView) findViewById(R.id.nameAndAddress);
            final String country = cart.shipping_country;
            final Shipping shipping = purchaseOrder.shipping;
            final PurchaseOrderPreFill prefill = this.prefill;

            StringBuilder shippingAddressBuilder = new StringBuilder("");
            // true selects the shipping variant of the grouping. Each map entry becomes one
            // display line in map iteration order.
            for (final Map.Entry<String, List<CheckoutOptions>> entry : FormBuilder.groupVisibleFields(this, FormBuilder.fieldsForCountry(country), true, prefill).entrySet()) {

                final int size = entry.getValue().size();
                final StringBuilder addressPartBuilder = new StringBuilder("");

                // A single field is appended as is. A group of several fields joins them with
                // spaces and keeps a trailing space, so a postcode and a city give "12345
                // Springfield ". An empty group adds nothing.
                if (size == 1) {
                    addressPartBuilder.append(FormBuilder.shippingValue(this, entry.getValue().get(0), country, shipping));
                } else if (size > 1) {
                    for (final CheckoutOptions checkOption : entry.getValue()) {
                        addressPartBuilder.append(FormBuilder.shippingValue(this, checkOption, country, shipping));
                        addressPartBuilder.append(" ");
                    }
                }

                final String addressPart = addressPartBuilder.toString();
                shippingAddressBuilder.append(addressPart);
                // Only non-empty parts add a "<br/>", so empty groups leave no blank lines.
                if (!TextUtils.isEmpty(addressPart)) {
                    shippingAddressBuilder.append("<br/>");
                }
            }
            String shippingAddress = shippingAddressBuilder.toString();
            // Drop the trailing "<br/>".
            if (!TextUtils.isEmpty(shippingAddress)) {
                // Five characters is the length of "<br/>". A non-empty result always ends with
                // one, so "A<br/>B<br/>" becomes "A<br/>B".
                shippingAddress = shippingAddress.substring(0, shippingAddress.length() - 5);
            }

            name_and_address.setText(com.android.soltator.views.TextUtils.getFormattedText(shippingAddress));

        }
    }

    /**
     * Displays the payment method and, if present, the billing address built from the
     * visible form fields of the shipping country.
     */
    protected final void showPaymentInfo() {

        final TextView creditCardView = (TextView) findViewById(R.id.credit_card);
        final ImageView creditCardType = (ImageView) findViewById(R.id.credit_card_type);

        // Card icon and number are shown only for the card flow with a billing state. Every other
        // case shows the Android Pay logo and label.
        if (this.billingState != null && !isAndroidPay()) {
            CardFormValidator.showCardIcon(billingState.details.cardType, creditCardType);
            creditCardView.setText(billingState.details.number);
        } else {
            creditCardType.setImageResource(R.drawable.android_pay_logo_hrz_fc_white);
            creditCardView.setText(R.string.android_pay);
        }
        final View container = findViewById(R.id.container_payment_address);
        // Hidden first on every call, so a payment address removed since the last call hides the
        // block again.
        container.setVisibility(View.GONE);
        if (purchaseOrder.payment.address != null) {
            container.setVisibility(View.VISIBLE);
            final TextView addressText = (TextView) findViewById(R.id.payment_address);
            final String country = cart.shipping_country;
            final Payment payment = purchaseOrder.payment;
            final PurchaseOrderPreFill prefill = this.prefill;

            StringBuilder paymentAddressBuilder = new StringBuilder("");
            // false selects the payment variant of the field grouping. The fields still come from
            // the shipping country.
            for (final Map.Entry<String, List<CheckoutOptions>> entry : FormBuilder.groupVisibleFields(this, FormBuilder.fieldsForCountry(country), false, prefill).entrySet()) {

                final int size = entry.getValue().size();
                final StringBuilder addressPartBuilder = new StringBuilder("");

                // Same joining rule as the shipping address, with values read from the payment
                // object.
                if (size == 1) {
                    addressPartBuilder.append(FormBuilder.paymentValue(this, entry.getValue().get(0), country, payment));
                } else if (size > 1) {
                    for (final CheckoutOptions checkOption : entry.getValue()) {
                        addressPartBuilder.append(FormBuilder.paymentValue(this, checkOption, country, payment));
                        addressPartBuilder.append(" ");
                    }
                }

                final String addressPart = addressPartBuilder.toString();
                paymentAddressBuilder.append(addressPart);
                if (!TextUtils.isEmpty(addressPart)) {
                    paymentAddressBuilder.append("<br/>");
                }
            }
            String paymentAddress = paymentAddressBuilder.toString();
            // Drop the trailing "<br/>".
            if (!TextUtils.isEmpty(paymentAddress)) {
                // Removes the final "<br/>" the same way as the shipping address.
                paymentAddress = paymentAddress.substring(0, paymentAddress.length() - 5);
            }

            addressText.setText(com.android.soltator.views.TextUtils.getFormattedText(paymentAddress));

        }
    }

    private static void logBackButtonEvent() {
        // Static, and it reads only the shared preference start times, so it can run whether or
        // not the views exist.
        CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.CHECKOUT_FLOW_BUTTON_BACK,
                "Parent", "Review order",
                "Next screen", "Billing info",
                "Screen - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("activity_start_time", 0),
                "Flow - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("checkout_flow_start_time", 0));
    }

    /**
     * This method will detect if there is a discrepancy in between the
     * shipping state inserted in the purchase order body and the cart.
     * if this errors is detected, then we will proceed with a PUT
     * call. Otherwise a valid cart is checked out, subscribing to premium first if it was chosen.
     */
    protected final void placeOrder() {

        // Every branch below hides the overlay again, either right away or in its last network
        // callback, so it stays up until the final response arrives.
        showProgress();

        /**
         * Update the cart first when its shipping state differs from the purchase order.
         */
        if (CartUtils.isUsStateMismatch(cart, purchaseOrder)) {
            showProgress();
            // The PUT body keeps the cart's coupon code (null without one), country and express
            // flag, and takes the state from the purchase order's shipping address, which must
            // therefore be non-null.
            final PutCartBody cartBody = new PutCartBody(cart.coupon_discount != null ? cart.coupon_discount.code : null,
                    cart.shipping_country, purchaseOrder.shipping.address.state, cart.express_shipping);

            // On a successful update the cart is refreshed but no order is placed, so the user has
            // to tap next again.
            RestClient.getInstance().restGoApi.updateCart(cart.id, cartBody).enqueue(new retrofit2.Callback<CartBackend>() {
                @Override
                public final void onResponse(final retrofit2.Call<CartBackend> apiCall, final Response<CartBackend> apiResponse) {
                    hideProgress();
                    if (apiResponse.isSuccessful()) {
                        CartManager.updateCart(apiResponse.body());
                        refreshCart();
                    } else {
                        CartUtils.showErrorResponse(PlaceOrderBaseActivity.this, apiResponse);
                    }
                    // The mismatch is checked again after the response. If it is still there, for
                    // example after an error, the view scrolls to the top.
                    if (CartUtils.isUsStateMismatch(cart, purchaseOrder)) {
                        scrollToTop();
                    }
                }

                @Override
                public final void onFailure(final retrofit2.Call<CartBackend> apiCall, final Throwable t) {
                    hideProgress();
                    // A transport failure shows the generic cart error and returns the user to the
                    // top of the screen.
                    CartUtils.showGenericError(PlaceOrderBaseActivity.this);
                    scrollToTop();
                }
            });
        } else if (cart.valid) {
            // seen_total records the total the user was shown, and assume_express_shipping records
            // the cart's express flag at this moment.
            purchaseOrder.seen_total = cart.total_amount;
            purchaseOrder.assume_express_shipping = cart.express_shipping;

            // A premium subscription is created only when the premium option is selected and its
            // offer row is visible. A hidden offer means plain checkout even if the option is set.
            if (OrderPriceFragment.ShippingOption.PREMIUM.equals(this.orderPriceFragment.selectedShipping)
                    && this.orderPriceFragment.premiumShippingOption.getVisibility() == View.VISIBLE) {
                final SubscriptionBody subscriptionBody = new SubscriptionBody();
                // Yearly term. The token comes from the payment, or from CartManager.message when
                // the payment has none. The trial flag is copied from the fragment.
                subscriptionBody.renewal_period = Term.YEAR;
                subscriptionBody.stripe_token = purchaseOrder.payment.stripe_token != null ? purchaseOrder.payment.stripe_token : CartManager.message;
                subscriptionBody.use_trial = orderPriceFragment.premiumTrial;
                RestClient.getInstance().restGoApi.subscribePremium(MainApplication.getCurrentUserId(), subscriptionBody).enqueue(new retrofit2.Callback<PremiumSubscription>() {
                    @Override
                    public final void onResponse(final retrofit2.Call<PremiumSubscription> call, final Response<PremiumSubscription> apiResponse) {
                        // Only a successful subscription continues to checkout, and it is saved
                        // locally before the order call.
                        if (apiResponse.isSuccessful()) {
                            CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.REVIEW_ORDER_SCREEN_PREMIUM_PURCHASE,
                                    "Flow", "Card",
                                    "Trial", subscriptionBody.use_trial);
                            final PremiumSubscription subscription = apiResponse.body();
                            PremiumSubscriptionHelper.savePremiumSubscription(subscription);
                            submitCheckout(subscription);
                        } else {
                            hideProgress();
                            try {
                                // The error body is parsed as ErrorResponse. An unreadable body or
                                // invalid JSON falls back to the generic message.
                                final ErrorResponse errorResponse = new Gson().fromJson(apiResponse.errorBody().string(), ErrorResponse.class);
                                showErrorDialog(errorResponse.getError().getMessage());
                            } catch (IOException | JsonSyntaxException exception) {
                                Log.e(TAG, exception.getMessage());
                                showErrorDialog(getString(R.string.oops_error));
                            }
                            // After a failed subscription the cart is pushed again so the screen
                            // reflects the server state.
                            pushCartUpdate();
                        }
                    }

                    @Override
                    public final void onFailure(final retrofit2.Call<PremiumSubscription> apiCall, final Throwable t) {
                        hideProgress();
                        // A transport failure shows the throwable's message, and the cart is not
                        // resynced.
                        showErrorDialog(t.getMessage());
                    }
                });
            } else {
                // A null subscription means plain checkout with the order unchanged.
                submitCheckout(null);
            }
        } else {
            // An invalid cart is not submitted. Scrolling to the top shows the shipping border,
            // which refreshCart turns red for a missing state or country.
            hideProgress();
            scrollToTop();
        }
    }

    /**
     * Submit checkout with the given subscription. If subscrption is null, it means that user has no subscription.
     */
    private void submitCheckout(final PremiumSubscription premiumSubscription) {
        if (premiumSubscription != null) {
            // With a subscription, the token becomes the subscription's customer id, the coupon is
            // dropped and the premium total is used. If total_amount is 120 and the premium total
            // is 108, the order is sent with 108.
            this.purchaseOrder.payment.stripe_token = premiumSubscription.getCustomer_id();
            this.purchaseOrder.seen_total = cart.price_with_premium.total_amount;
            this.purchaseOrder.coupon_code = null;
        }
        // The order goes to the cart's id. Both callbacks hide the progress overlay first.
        RestClient.getInstance().restGoApi.checkoutCart(cart.id, purchaseOrder).enqueue(new retrofit2.Callback<PurchaseOrderFull>() {
            @Override
            public final void onResponse(final retrofit2.Call<PurchaseOrderFull> apiCall, final Response<PurchaseOrderFull> apiResponse) {
                hideProgress();
                if (apiResponse.isSuccessful()) {
                    // The remember-card choice is written to preferences only after a successful
                    // order, then cleared so a later checkout does not reuse it.
                    if (BillingActivity.lastRememberCard != null) {
                        RestClient.getInstance().getPreferences().edit().putBoolean("REMEMBER_THIS_CARD", BillingActivity.lastRememberCard).apply();
                        BillingActivity.lastRememberCard = null;
                    }
                    // The success event reports both validations as passed, along with timings,
                    // payment flow, substitution choice and whether a coupon was applied.
                    CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.CHECKOUT_FLOW_BUTTON_PLACE_ORDER,
                            "Shipping validation", true,
                            "Billing validation", true,

                            /**
                             * Measure the time the user spent on this screen.
                             */
                            "Screen - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("activity_start_time", 0),

                            /**
                             * Measure the time the user has spent in the flow up to now.
                             */
                            "Flow - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("checkout_flow_start_time", 0),

                            /**
                             * Measure the time the server took to respond to our request.
                             */
                            "API - Response time", System.currentTimeMillis() - submitStartTime,

                            /**
                             * Mark if the user used android pay in this checkout forumla.
                             */
                            "Paid with Android Pay", isAndroidPay(),

                            "Vintage Substitution Option", orderPriceFragment.getVintageSubstitute() != null ? orderPriceFragment.getVintageSubstitute().toString() : "",

                            /**
                             * Mark if a coupon was applied for this in this checkout formula.
                             */
                            "Coupon applied", cart.coupon_discount != null);

                    // The confirmation screen gets the full order and the original promo flag.
                    // enrolled_premium is added only when a subscription was created in this
                    // attempt, and this screen then finishes.
                    final Intent intent = new Intent(PlaceOrderBaseActivity.this, OrderConfirmationActivity.class);
                    intent.putExtra("purchase_order_full", apiResponse.body());
                    intent.putExtra("ARG_BILLING_STATE", billingState);
                    intent.putExtra("ARG_IS_PROMO", extras.getBoolean("ARG_IS_PROMO", false));
                    intent.putExtra("ARG_SHOPPING_CART_ID", cart.id);
                    if (premiumSubscription != null) {
                        intent.putExtra("enrolled_premium", premiumSubscription);
                    }
                    startActivity(intent);
                    supportFinishAfterTransition();

                    // Track the purchase conversion.
                    MainApplication.getInstance().onTrackingEventWithValue(ConversionEvent.PURCHASE, purchaseOrder.seen_total != null ? purchaseOrder.seen_total.doubleValue() : null, cart.currency != null ? cart.currency.getCurrencyCode() : null, new Option("Quantity", String.valueOf(cart.total_bottle_count), true), new Option("Revenue", String.valueOf(purchaseOrder.seen_total), true), new Option("Currency", String.valueOf(cart.currency), true), new Option("Premium User", PremiumUtils.isPremiumUser() ? "Y" : "N", false));

                } else {
                    // The premium error prefix is added only when a subscription was created
                    // before this checkout call. The cart is pushed again afterwards so the screen
                    // matches the server.
                    final String premiumSubbedError = getString(R.string.premium_subbed_error);
                    try {
                        final ErrorResponse errorResponse = new Gson().fromJson(apiResponse.errorBody().string(), ErrorResponse.class);
                        showErrorDialog((premiumSubscription != null ? premiumSubbedError : "") + errorResponse.getError().getMessage());
                    } catch (IOException | JsonSyntaxException exception) {
                        Log.e(TAG, exception.getMessage());
                        showErrorDialog((premiumSubscription != null ? premiumSubbedError : "") + getString(R.string.oops_error));
                    }
                    pushCartUpdate();
                }
            }

            @Override
            public final void onFailure(final retrofit2.Call<PurchaseOrderFull> apiCall, final Throwable t) {
                // On a transport failure the same prefix rule applies, but there is no cart
                // resync.
                final String premiumSubbedError = getString(R.string.premium_subbed_error);
                hideProgress();
                showErrorDialog((premiumSubscription == null ? "" : premiumSubbedError) + t.getMessage());
            }
        });
    }

    /**
     * While the dialog is showing, a second message is ignored, not queued. The overlay is hidden
     * in both cases.
     */
    public final void showErrorDialog(final String message) {
        if (!this.errorDialog.isShowing()) {
            this.errorDialog.setMessage(message);
            this.errorDialog.show();
        }
        progressContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onConfirm(final int resultCode) {
        // Only result code 2 closes the screen. Every other code is ignored.
        if (resultCode == 2) {
            supportFinishAfterTransition();
        }
    }

    @Override
    public final void showProgress() {
        progressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgress() {
        progressContainer.setVisibility(View.GONE);
    }

    /**
     * Stores the new cart in CartManager before refreshCart, because refreshCart reads the cart
     * back from CartManager by id.
     */
    @Override
    public void onCartUpdated(final CartBackend cart) {
        this.cart = cart;
        CartManager.updateCart(this.cart);
        refreshCart();
    }

    /**
     * No-op: this screen keeps its summary and payment areas visible.
     */
    @Override
    public final void setSummaryVisibility(final int visibility) {

    }

    @Override
    public final void setPaymentVisibility(final int visibility) {

    }

    @Override
    public final void onAddToCart(final CartItemBackend cartItem, final CheckoutPrice lineItem, final int bottleCount) {
        // Passes this activity as the first two arguments, together with the cart id, item, line
        // price and new bottle count.
        CartUtils.updateBottleCount(this, this, cart.id, cartItem, lineItem, bottleCount);
    }

    @Override
    public final void onCancelled() {

    }

    /**
     * Called from the shipping and payment taps in place of the edit screens when isAndroidPay is
     * true.
     */
    abstract void launchAndroidPay();

    /**
     * Called from the next button in place of placeOrder when isAndroidPay is true.
     */
    abstract void launchPaymentFlow();

    @Override
    protected void onResume() {
        super.onResume();
        // The overlay is shown before the refresh, and refreshCart itself never hides it.
        showProgress();
        refreshCart();
    }

    private void refreshCart() {
        // The cart is re-read from CartManager by its current id, so a cart updated elsewhere is
        // picked up. Every view is then rebound to that instance.
        this.cart = CartManager.getCartById(cart.id);
        this.cartSummary.bindCart(this.cart, null, false);
        this.cartSummary.shippingMessageContainer.setVisibility(View.GONE);

        orderPriceFragment.refreshShipping(this.cart);
        updateOrderTotal(false);
        // The existing adapter is reused and only given the new cart. It is created only on the
        // first refresh.
        if (this.recyclerView.getAdapter() != null) {
            ((CartUtils.CartAdapter) this.recyclerView.getAdapter()).setCart(this.cart);
        } else {
            this.recyclerView.setAdapter(new CartUtils.CartAdapter(this, this.cart, this, this));
        }

        // Runs after the summary and adapter are bound. Promo visibility and the border are still
        // updated afterwards.
        CartUtils.finishIfCartEmpty(this, this.cart);
        orderPriceFragment.updatePromoVisibility(this.cart);
        // The border is reset to green first, so red appears only while the cart is invalid with
        // one of the two shipping codes.
        findViewById(R.id.shipping_border).setBackgroundResource(R.drawable.green_border);
        if (this.cart.valid) {
            // The footer is animated only when its visibility has to change, so repeated refreshes
            // do not replay the animation.
            if (this.footerContainer.getVisibility() == View.GONE) {
                AnimationUtils.showView(this.footerContainer);
            }
        } else {
            if (this.footerContainer.getVisibility() == View.VISIBLE) {
                AnimationUtils.hideView(this.footerContainer);
            }
            if ("no_shipping_state".equals(this.cart.invalid_code) || "no_shipping_country".equals(this.cart.invalid_code)) {
                findViewById(R.id.shipping_border).setBackgroundResource(R.drawable.red_border);
            }

        }
        this.legalRequirementsFragment.bindCart(this.cart);
    }

    @Override
    public final void onPremiumChanged(final boolean premium) {
        // The terms text resource follows the premium choice. Underlining and the link movement
        // method are applied again because setText replaced the text.
        agreeText.setText(premium ? R.string.i_agree_to_the_terms_of_the_sale_premium : R.string.i_agree_to_the_terms_of_the_sale);
        com.android.soltator.views.TextUtils.checkUnderline(agreeText);
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        // The summary and total are rebound with the premium flag, and the summary's shipping
        // message is hidden again as in refreshCart.
        cartSummary.bindCart(this.cart, null, premium);
        cartSummary.shippingMessageContainer.setVisibility(View.GONE);
        updateOrderTotal(premium);
    }

    private void maybeUpdateCart() {
        // Pushes only when the cart's US state differs from the purchase order, so opening the
        // screen with matching data sends no request.
        if (CartUtils.isUsStateMismatch(cart, purchaseOrder)) {
            pushCartUpdate();
        }
    }

    private void pushCartUpdate() {
        showProgress();
        // Same PUT body as in placeOrder. A failed response or transport error only hides the
        // overlay and leaves the cart as it was.
        final PutCartBody cartBody = new PutCartBody(cart.coupon_discount != null ? cart.coupon_discount.code : null,
                cart.shipping_country, purchaseOrder.shipping.address.state, cart.express_shipping);

        RestClient.getInstance().restGoApi.updateCart(cart.id, cartBody).enqueue(new retrofit2.Callback<CartBackend>() {
            @Override
            public final void onResponse(final retrofit2.Call<CartBackend> apiCall, final Response<CartBackend> apiResponse) {
                hideProgress();
                if (apiResponse.isSuccessful()) {
                    CartManager.updateCart(apiResponse.body());
                    refreshCart();
                }
            }

            @Override
            public final void onFailure(final retrofit2.Call<CartBackend> apiCall, final Throwable t) {
                hideProgress();
            }
        });
    }

    private void updateOrderTotal(final boolean premium) {
        // Requires a currency and a total, and in premium mode also the premium total. For
        // example, premium with a premium total of 108 formats 108, not the standard total.
        if (cart.currency != null && cart.total_amount != null && (!premium || cart.price_with_premium.total_amount != null)) {
            orderTotal.setText(com.android.soltator.views.TextUtils.avgPriceFormatterWithZeroes((premium ? cart.price_with_premium.total_amount : cart.total_amount).doubleValue(), cart.currency, MainApplication.fallbackLocale));
        }
        // An invalid cart always shows "--", overriding any total set just above.
        if (!cart.valid) {
            orderTotal.setText("--");
        }
    }

    private void scrollToTop() {
        if (scrollView != null) {
            // Animated scroll, which is skipped when the scroll view is missing.
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public final void onError(final String message) {
        // Errors reported by fragments through ErrorListener use the shared dialog.
        showErrorDialog(message);
    }

    /**
     * Static method wrapping all the actions we need
     * to log when a user taps on the shipping info edit button.
     */
    static void logShippingEditEvent() {
        // Uses the same elapsed-time formula as the other events. If either start time was never
        // stored, the difference is the full current epoch time.
        CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.CHECKOUT_FLOW_BUTTON_EDIT_SHIPPING,
                "Shipping validation", true,

                /**
                 * Time spent on this screen.
                 */
                "Screen - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("activity_start_time", 0),

                /**
                 * Time spent in the whole checkout flow up to now.
                 */
                "Flow - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("checkout_flow_start_time", 0));
    }
}
