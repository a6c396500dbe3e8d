/*
 * Drives the price-and-options section of checkout for one cart: three shipping rows (standard,
 * premium, express), a payment-method picker, promo-code entry, and rows for vintage substitution,
 * shipping type and delivery instructions. The host activity must implement ErrorListener, and the
 * listener and loadingController fields must be set from outside before any click or refresh,
 * since those paths call them directly. loadCart records the cart id; later actions read the
 * current cart from CartManager by that id. refreshShipping chains cart updates, an express-price
 * request and a subscription request, and results reach the host through
 * OrderPriceListener.onCartUpdated or ErrorListener.onError. Results from child screens and
 * dialogs come back through onActivityResult, keyed by request code.
 */
package com.soltator.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LongSparseArray;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.callbacks.ViewClickCallback;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;
import com.android.soltator.databasemanager.othermodels.Term;
import com.android.soltator.databasemanager.vivinomodels.Plan;
import com.android.soltator.databasemanager.vivinomodels.PremiumSubscription;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.helpers.CartUtils;
import com.android.soltator.helpers.PremiumUtils;
import com.android.soltator.jsonModels.ErrorResponse;
import com.android.soltator.jsonModels.ExpressShipping;
import com.android.soltator.jsonModels.PremiumSubscriptionHelper;
import com.android.soltator.jsonModels.PurchaseOrderBody;
import com.android.soltator.requestbodies.PutCartBody;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.AnimationUtils;
import com.android.soltator.views.SpannableTextView;
import com.android.soltator.views.WhitneyRadioButton;
import com.google.gson.Gson;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.checkout.form.AmountCache;

import retrofit2.Response;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderPriceFragment extends Fragment {

    static final String TAG = "OrderPriceFragment";
    /**
     * Radio and price text of each shipping row, looked up in onViewCreated; the radios are made
     * non-clickable there, so only the row handlers change the selection.
     */
    private WhitneyRadioButton defaultRadio;
    SpannableTextView defaultPriceText;
    private WhitneyRadioButton expressRadio;
    SpannableTextView expressPriceText;
    private WhitneyRadioButton premiumRadio;
    private SpannableTextView premiumPriceText;
    /**
     * Formatted yearly-plan price, set in loadPremiumSubscription and inserted into the trial info
     * text when premium is selected.
     */
    private String premiumPrice;

    View shippingOptionsContainer;
    private View defaultShippingOption;
    View premiumShippingOption;
    View expressShippingOption;
    View premiumContainer;
    /**
     * Set the first time the premium offer is shown, so the "premium option shown" analytics event
     * fires at most once per fragment instance.
     */
    private boolean premiumOfferShown;
    /**
     * Extra row appended after the three shipping rows; updateShippingSelection shows it only
     * while premium is chosen and a trial is offered.
     */
    private View trialLayout;
    private TextView trialInfoText;

    /**
     * Host activity, cast in onAttach; receives the message parsed from each failed server
     * response.
     */
    ErrorListener callbacks;

    /**
     * Id of the cart read from CartManager on every action; set by loadCart and 0 until then.
     */
    long cartId;

    private ViewGroup shippingOptionsGroup;
    /**
     * Progress indicator owner, assigned from outside; every network path shows or hides progress
     * through it, so it must be non-null before those paths run.
     */
    CartUtils.CartListener loadingController;

    /**
     * Reset to false at the start of loadPremiumSubscription and set true only when the
     * subscription reports a trial is available.
     */
    boolean premiumTrial;

    View substitutionWrapper;
    View substitutionDivider;
    private View vintageSubstitutions;
    TextView vintageSubstitutionsValue;
    private View deliveryInstructions;
    TextView deliveryInstructionsValue;
    TextView chooseDeliveryInstruction;

    /**
     * Names indexed by VintageSubstitute ordinal; obtained in onViewCreated and recycled in
     * onDestroyView, so lookups are only valid while the view exists.
     */
    TypedArray vintageSubstitutionNames;
    ViewGroup vintageSubstitutionsGroup;
    /**
     * Null until the user picks a value or saved state restores one; read through
     * getVintageSubstitute, which supplies a fallback.
     */
    PurchaseOrderBody.VintageSubstitute vintageSubstitute;
    private TextView shippingSubstitutionsValue;
    /** Expedited allows the merchant to upgrade the shipping (the order's allows_shipping_upgrade). */
    PurchaseOrderBody.ShippingType shippingType = PurchaseOrderBody.ShippingType.Standard;

    /**
     * Set only by clicking one of the two payment containers; saved in onSaveInstanceState and
     * restored in onViewCreated.
     */
    private PaymentMethod paymentMethod;
    View paymentMethodContainer;
    private View androidPayContainer;
    private View androidPaySelector;
    private View creditCardContainer;
    private View creditCardSelector;

    private View promoFrame;
    private View addPromoCode;
    private View applyPromoCode;
    private EditText promoCode;
    private ViewGroup enterPromoCodeFrame;
    /**
     * Non-cancelable dialog built once per view and reused to show the message of a rejected
     * coupon.
     */
    private AlertDialog couponDialog;

    /**
     * Receives cart updates, premium toggles and payment/summary visibility changes; assigned from
     * outside and must be non-null before any row is clicked.
     */
    OrderPriceListener listener;
    /**
     * Row currently checked; null until the first updateShippingSelection, so the first
     * selectShipping call never returns early.
     */
    ShippingOption selectedShipping;

    /**
     * flag to indicate if the last selected option was premium
     */
    static LongSparseArray<Boolean> premiumFlags = new LongSparseArray<>();

    public enum ShippingOption {
        DEFAULT, EXPRESS, PREMIUM
    }

    public enum PaymentMethod {
        ANDROID_PAY, CREDIT_CARD
    }

    /**
     * Falls back to Closest when nothing was chosen, so the ordinal lookups below always have a
     * value to index with.
     */
    public final PurchaseOrderBody.VintageSubstitute getVintageSubstitute() {
        if (vintageSubstitute == null) {
            return PurchaseOrderBody.VintageSubstitute.Closest;
        }
        return vintageSubstitute;
    }

    /**
     * Time of the last successful two-step express refresh in refreshShipping; null before the
     * first one, which forces a refresh.
     */
    private Date expressUpdatedAt;

    /**
     * Fails fast with ClassCastException when the host is not an ErrorListener, because error
     * responses are reported only through it.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (!(activity instanceof ErrorListener)) {
            throw new ClassCastException("activity must implement callbacks");
        }
        callbacks = (ErrorListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_price_fragment, container, false);
    }

    /**
     * The typed array is recycled and nulled here, so a second call skips the recycle and later
     * lookups need a new onViewCreated.
     */
    @Override
    public void onDestroyView() {
        if (vintageSubstitutionNames != null) {
            vintageSubstitutionNames.recycle();
            vintageSubstitutionNames = null;
        }
        super.onDestroyView();
    }

    /**
     * Looks up the child views, builds the shipping rows and wires every click handler; values
     * from savedInstanceState are applied after the defaults so they override them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        substitutionWrapper = view.findViewById(R.id.substitution_wrapper);
        substitutionDivider = view.findViewById(R.id.substitution_wrapper_divider);
        vintageSubstitutions = view.findViewById(R.id.vintage_substitutions);
        vintageSubstitutionsValue = (TextView) view.findViewById(R.id.vintage_substitutions_value);

        deliveryInstructions = view.findViewById(R.id.delivery_instructions);
        deliveryInstructionsValue = (TextView) view.findViewById(R.id.delivery_instructions_value);
        chooseDeliveryInstruction = (TextView) view.findViewById(R.id.choose_delivery_instruction);

        // Kept for the life of the view because onActivityResult also looks up names in it.
        vintageSubstitutionNames = getResources().obtainTypedArray(R.array.vintage_substitutions);
        vintageSubstitutionsGroup = (ViewGroup) view.findViewById(R.id.vintage_substitutions);

        // Shows the default substitution's name; the array must list names in enum declaration
        // order, because the ordinal is used as the index.
        vintageSubstitutionsValue.setText(vintageSubstitutionNames.getResourceId(getVintageSubstitute().ordinal(), 0));

        promoFrame = view.findViewById(R.id.promo_frame);
        addPromoCode = view.findViewById(R.id.add_promo_code);
        applyPromoCode = view.findViewById(R.id.apply_promo_code);
        promoCode = (EditText) view.findViewById(R.id.promo_code);
        enterPromoCodeFrame = (ViewGroup) view.findViewById(R.id.enter_promo_code_frame);

        paymentMethodContainer = view.findViewById(R.id.payment_method_container);
        androidPayContainer = view.findViewById(R.id.pay_with_android_pay_container);
        androidPaySelector = view.findViewById(R.id.pay_with_android_pay_container_selector);
        creditCardContainer = view.findViewById(R.id.pay_with_credit_card_container);
        creditCardSelector = view.findViewById(R.id.pay_with_credit_card_container_selector);

        shippingOptionsGroup = (ViewGroup) view.findViewById(R.id.shipping_options_radio_group);
        premiumContainer = view.findViewById(R.id.premium_premium_container);
        shippingOptionsContainer = view.findViewById(R.id.shipping_options_container);

        // Rows are appended in this order, so on screen they read standard, premium, express, and
        // the trial row added next follows all three.
        defaultShippingOption = addShippingOption();
        premiumShippingOption = addShippingOption();
        expressShippingOption = addShippingOption();

        // Inflated with the group as parent for layout params but not attached, then added
        // explicitly.
        trialLayout = LayoutInflater.from(getContext()).inflate(R.layout
                .shipping_options_trial_layout, shippingOptionsGroup, false);
        shippingOptionsGroup.addView(trialLayout);
        trialInfoText = (TextView) trialLayout.findViewById(R.id.trial_info_text_view);

        // Only the standard row is forced visible here; the express and premium rows keep their
        // layout visibility until refreshShipping or loadPremiumSubscription shows them.
        defaultShippingOption.setVisibility(View.VISIBLE);

        // The first row needs no divider above it.
        defaultShippingOption.findViewById(R.id.shipping_option_divider).setVisibility(View.GONE);

        defaultRadio = (WhitneyRadioButton) defaultShippingOption.findViewById(R.id.shipping_option_radio_button);
        expressRadio = (WhitneyRadioButton) expressShippingOption.findViewById(R.id.shipping_option_radio_button);
        premiumRadio = (WhitneyRadioButton) premiumShippingOption.findViewById(R.id.shipping_option_radio_button);

        defaultPriceText = (SpannableTextView) defaultShippingOption.findViewById(R.id.shipping_option_text_view);
        expressPriceText = (SpannableTextView) expressShippingOption.findViewById(R.id.shipping_option_text_view);
        premiumPriceText = (SpannableTextView) premiumShippingOption.findViewById(R.id.shipping_option_text_view);

        // With the radios not clickable, a tap on a button falls through to its row, so every
        // selection goes through selectShipping.
        defaultRadio.setClickable(false);
        expressRadio.setClickable(false);
        premiumRadio.setClickable(false);

        defaultShippingOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShipping(ShippingOption.DEFAULT);
            }
        });

        expressShippingOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShipping(ShippingOption.EXPRESS);
            }
        });

        premiumShippingOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShipping(ShippingOption.PREMIUM);
            }
        });

        // The premium price text is made clickable later in loadPremiumSubscription and would take
        // the tap itself, so it routes to the same selection as the row.
        premiumPriceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShipping(ShippingOption.PREMIUM);
            }
        });

        // Choosing Android Pay hides the card form, shows the summary and asks the listener to
        // start the Android Pay request; the card option below does the reverse and starts no
        // request.
        androidPayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMethod = PaymentMethod.ANDROID_PAY;
                androidPaySelector.setVisibility(View.VISIBLE);
                creditCardSelector.setVisibility(View.INVISIBLE);
                listener.setPaymentVisibility(View.GONE);
                setSummaryVisibility(View.VISIBLE);

                listener.requestAndroidPay();
            }
        });

        creditCardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMethod = PaymentMethod.CREDIT_CARD;
                androidPaySelector.setVisibility(View.INVISIBLE);
                creditCardSelector.setVisibility(View.VISIBLE);
                listener.setPaymentVisibility(View.VISIBLE);
                setSummaryVisibility(View.GONE);
            }
        });

        vintageSubstitutions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the substitution picker with the current choice; the pick returns under
                // request code 537 in onActivityResult.
                Intent intent = new Intent(getActivity(), VintageSubstitutionsActivity.class);
                intent.putExtra(VINTAGE_SUBSTITUTIONS, getVintageSubstitute());

                startActivityForResult(intent, 537);
            }
        });

        shippingSubstitutionsValue = (TextView) view.findViewById(R.id.shipping_substitutions_value);
        view.findViewById(R.id.shipping_substitutions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shipping type picker with the current type; the result returns under
                // request code 538.
                Intent intent = new Intent(getActivity(), ShippingOptionsActivity.class);
                intent.putExtra("shipping_type", shippingType);
                startActivityForResult(intent, 538);
            }
        });

        // paymentMethod is only restored here; showPaymentMethod is what applies a method to the
        // selectors.
        if (savedInstanceState != null) {
            vintageSubstitute = (PurchaseOrderBody.VintageSubstitute) savedInstanceState.getSerializable(VINTAGE_SUBSTITUTIONS);
            paymentMethod = (PaymentMethod) savedInstanceState.getSerializable("ARG_PAYMENT_METHOD");
            if (vintageSubstitute != null) {
                vintageSubstitutionsValue.setText(vintageSubstitutionNames.getResourceId(vintageSubstitute.ordinal(), 0));
            }
        }

        // Swaps the "add" link for the entry frame, forces the soft keyboard open and focuses the
        // field.
        addPromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckoutTracker.trackEvent(AnalyticsEvents.EventName.CHECKOUT_FLOW_BUTTON_ADD_COUPON);
                addPromoCode.setVisibility(View.GONE);
                enterPromoCodeFrame.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(promoCode.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                promoCode.requestFocus();
            }
        });

        // The keyboard's Done action runs the same path as tapping the apply button; other actions
        // are not consumed.
        promoCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    applyPromoCode.performClick();
                    return true;
                }
                return false;
            }
        });

        couponDialog = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        applyPromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code sends no request and leaves the keyboard as it is.
                final String code = promoCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    return;
                }

                loadingController.showProgress();

                // The update reuses the cart's current country, state and express flag, so only
                // the coupon changes.
                final CartBackend backend = CartManager.getCartById(cartId);

                final PutCartBody body = new PutCartBody(
                        code,
                        backend.shipping_country,
                        backend.shipping_state,
                        backend.express_shipping);
                // Retrofit runs the call asynchronously and delivers the callbacks on the main
                // thread.
                RestClient.getInstance().restGoApi.updateCart(cartId, body).enqueue(new retrofit2.Callback<CartBackend>() {

                    @Override
                    public void onResponse(retrofit2.Call<CartBackend> call, Response<CartBackend> response) {
                        // Replies that arrive after the activity is gone or finishing are dropped
                        // before any view is touched.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        loadingController.hideProgress();
                        if (response.isSuccessful()) {
                            CartBackend newBackend = response.body();
                            // A coupon_discount with an empty code means the server rejected the
                            // coupon and its message goes into the dialog; a non-empty code means
                            // it was applied. In both cases the new cart goes to the listener.
                            if (newBackend.coupon_discount != null) {
                                if (TextUtils.isEmpty(newBackend.coupon_discount.code)) {
                                    CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.CHECKOUT_FLOW_BUTTON_APPLY_COUPON,
                                            "Result", "Invalid",
                                            "Message", newBackend.coupon_discount.message,
                                            "Promo Code", code);
                                    couponDialog.setMessage(newBackend.coupon_discount.message);
                                    couponDialog.show();
                                } else {
                                    CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.CHECKOUT_FLOW_BUTTON_APPLY_COUPON,
                                            "Result", "Valid",
                                            "Message", newBackend.coupon_discount.message,
                                            "Promo Code", code);
                                }
                            }
                            listener.onCartUpdated(newBackend);
                        } else {
                            // Error bodies are parsed as ErrorResponse JSON and the message
                            // forwarded; an IOException while reading the body is ignored and
                            // nothing is reported.
                            if (response.errorBody() != null) {
                                try {
                                    ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                    callbacks.onError(errorResponse.getError().getMessage());
                                } catch (IOException e) {
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<CartBackend> call, Throwable t) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        loadingController.hideProgress();
                    }
                });

                // The keyboard is hidden as soon as the request is queued, without waiting for the
                // reply.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(promoCode.getWindowToken(), 0);
            }
        });
    }

    /**
     * Expedited shows the expedited label; any other value, null included, shows the standard
     * label.
     */
    final void setShippingType(PurchaseOrderBody.ShippingType type) {
        shippingType = type;
        shippingSubstitutionsValue.setText(PurchaseOrderBody.ShippingType.Expedited == type ? R.string.expedited_shipping : R.string.standard_shipping);
    }

    /**
     * Inflates one row with the group as parent for layout params, adds it explicitly, and returns
     * the row itself rather than the group.
     */
    private View addShippingOption() {
        View shippingOption = LayoutInflater.from(getContext()).inflate(R.layout
                .shipping_options_layout, shippingOptionsGroup, false);
        shippingOptionsGroup.addView(shippingOption);
        return shippingOption;
    }

    /**
     * Removes any dialog already showing under the same tag before adding a new one, and adds the
     * transaction to the back stack. The dialog starts from the current text and returns its
     * result as code 563 through the target fragment.
     */
    final void showDeliveryInstructions() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(AddDeliveryInstructionsDialogFragment.class.getSimpleName());
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);

        // Create and show the dialog.
        DialogFragment newFragment = AddDeliveryInstructionsDialogFragment.newInstance(deliveryInstructionsValue.getText().toString());
        newFragment.setTargetFragment(OrderPriceFragment.this, 563);
        newFragment.show(transaction, AddDeliveryInstructionsDialogFragment.class.getSimpleName());
    }

    /**
     * Checks the radio matching option and unchecks the others (null unchecks all), records it and
     * tells the listener whether premium is on. Sends no request, so the load paths use it to
     * mirror server state.
     */
    private void updateShippingSelection(ShippingOption option) {
        defaultRadio.setChecked(ShippingOption.DEFAULT.equals(option));
        expressRadio.setChecked(ShippingOption.EXPRESS.equals(option));
        premiumRadio.setChecked(ShippingOption.PREMIUM.equals(option));

        selectedShipping = option;

        listener.onPremiumChanged(ShippingOption.PREMIUM.equals(option));

        // The trial row appears only for premium with a trial; premiumPrice must already be set by
        // loadPremiumSubscription.
        if (ShippingOption.PREMIUM.equals(option) && premiumTrial) {
            String trialPeriod = getString(R.string.premium_trial_info, premiumPrice);
            trialInfoText.setText(com.android.soltator.views.TextUtils.getFormattedText(trialPeriod));

            AnimationUtils.showView(trialLayout);
        } else {
            AnimationUtils.hideView(trialLayout);
        }
    }

    /**
     * User path: ignores a repeat of the current choice, syncs the cart's express flag when it
     * differs, then updates the radios at once without waiting for the reply.
     */
    private void selectShipping(ShippingOption option) {
        if (option == selectedShipping) {
            return;
        }

        if (ShippingOption.PREMIUM.equals(option)) {
            CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.REVIEW_ORDER_SCREEN_OPTIONS,
                    "Option", "Premium",
                    "Trial", premiumTrial);
        }

        final CartBackend backend = CartManager.getCartById(cartId);

        // True only when the choice and the cart disagree: EXPRESS on a cart with express_shipping
        // false sends true; DEFAULT or PREMIUM on an express cart sends false; PREMIUM on a
        // non-express cart sends nothing.
        if (ShippingOption.EXPRESS.equals(option) && !backend.express_shipping
                || !ShippingOption.EXPRESS.equals(option) && backend.express_shipping) {
            loadingController.showProgress();
            // An applied coupon (non-empty code) is resent so the update keeps it; otherwise null
            // is sent.
            final PutCartBody body = new PutCartBody(
                    backend.coupon_discount != null &&
                            backend.coupon_discount.code != null &&
                            !TextUtils.isEmpty(backend.coupon_discount.code)
                            ? backend.coupon_discount.code : null,
                    backend.shipping_country,
                    backend.shipping_state,
                    ShippingOption.EXPRESS.equals(option));
            RestClient.getInstance().restGoApi.updateCart(cartId, body).enqueue(new retrofit2.Callback<CartBackend>() {

                @Override
                public void onResponse(retrofit2.Call<CartBackend> call, Response<CartBackend> response) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    loadingController.hideProgress();
                    if (response.isSuccessful()) {
                        CartBackend newBackend = response.body();
                        listener.onCartUpdated(newBackend);
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                loadingController.hideProgress();
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                callbacks.onError(errorResponse.getError().getMessage());
                            } catch (IOException e) {
                            }
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<CartBackend> call, Throwable t) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    loadingController.hideProgress();
                }
            });
        }

        updateShippingSelection(option);

        // Any non-premium choice clears the stored assume_premium preference, which
        // loadPremiumSubscription otherwise uses to preselect premium.
        if (!ShippingOption.PREMIUM.equals(option)) {
            // clear assume premium flag
            RestClient.getInstance().getPreferences().edit().putBoolean("assume_premium", false).apply();
        }

        // Static, so the last premium choice per cart outlives this fragment instance;
        // loadPremiumSubscription reads it back to restore the selection.
        premiumFlags.put(cartId, ShippingOption.PREMIUM.equals(option));
    }

    /**
     * Same key for the picker's intent extra and for the saved-instance bundle.
     */
    private static final String VINTAGE_SUBSTITUTIONS = "vintage_substitutions";

    /**
     * Null values are stored as they are and read back as null in onViewCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(VINTAGE_SUBSTITUTIONS, vintageSubstitute);
        outState.putSerializable("ARG_PAYMENT_METHOD", paymentMethod);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result, for any request code, is dropped without
        // reaching super.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 537) {
                // The analytics event depends on which activity hosts this fragment.
                AnalyticsEvents.EventName eventName = getActivity() instanceof PlaceOrderActivity
                        ? AnalyticsEvents.EventName.OPTIONS_CHANGED
                        : AnalyticsEvents.EventName.REVIEW_ORDER_SCREEN_OPTIONS;

                // The picker's extra is expected on an OK result; its ordinal indexes the names
                // array.
                vintageSubstitute = (PurchaseOrderBody.VintageSubstitute) data.getSerializableExtra(VINTAGE_SUBSTITUTIONS);
                vintageSubstitutionsValue.setText(vintageSubstitutionNames.getResourceId(vintageSubstitute.ordinal(), 0));

                CheckoutTracker.trackEventWithData(eventName,
                        "Option", "Vintage Substitution",
                        "Value", vintageSubstitute.toString());
            } else if (requestCode == 538) {
                setShippingType((PurchaseOrderBody.ShippingType) data.getSerializableExtra("shipping_type"));
            } else if (requestCode == 563) {
                // Two result shapes arrive here: free text under delivery_instructions_text, or a
                // list index under delivery_instructions.
                Bundle extras = data.getExtras();

                // Free text clears the tag so the list picker opens with nothing preselected;
                // empty text keeps the previous value and brings back the choose prompt.
                if (extras.containsKey("delivery_instructions_text")) {
                    String text = extras.getString("delivery_instructions_text");
                    if (!TextUtils.isEmpty(text)) {
                        deliveryInstructionsValue.setText(text);
                        chooseDeliveryInstruction.setVisibility(View.GONE);
                    } else {
                        chooseDeliveryInstruction.setVisibility(View.VISIBLE);
                    }
                    deliveryInstructionsValue.setTag(null);
                    return;
                }

                // getInt yields 0 when the key is absent. The index is stored as the value view's
                // tag so the list picker can preselect it next time.
                final int index = extras.getInt("delivery_instructions");
                deliveryInstructionsValue.setTag(index);

                // Index 5 opens the free-text dialog instead of looking up a name; the dialog's
                // result comes back through this same request code.
                if (index == 5) {
                    showDeliveryInstructions();

                } else {
                    // Obtained and recycled locally, since it is needed for this one lookup only.
                    TypedArray names = getResources().obtainTypedArray(R.array.delivery_instructions);
                    deliveryInstructionsValue.setText(names.getResourceId(index, 0));
                    names.recycle();

                    chooseDeliveryInstruction.setVisibility(View.GONE);
                }

            } else if (requestCode == 615) {
                // Returning OK from the premium screen selects premium, which also saves the
                // per-cart premium flag.
                selectShipping(ShippingOption.PREMIUM);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Shows the picker and replays a click on the matching container, so the selection side
     * effects run; null defaults to Android Pay, which also fires requestAndroidPay.
     */
    public final void showPaymentMethod(PaymentMethod method) {
        paymentMethodContainer.setVisibility(View.VISIBLE);
        if (method != null) {
            if (PaymentMethod.ANDROID_PAY.equals(method)) {
                androidPayContainer.performClick();
            } else {
                creditCardContainer.performClick();
            }
        } else {
            androidPayContainer.performClick();
        }
    }

    /**
     * Forwards to the listener; the payment click handlers call it to swap the summary and card
     * form.
     */
    public final void setSummaryVisibility(int visibility) {
        listener.setSummaryVisibility(visibility);
    }

    /**
     * Touches views, so it must run after onViewCreated. The delivery row is set up only for the
     * listed countries; elsewhere it keeps its layout visibility and only the substitution divider
     * is hidden.
     */
    public final void loadCart(long cartId) {
        this.cartId = cartId;
        final CartBackend backend = CartManager.getCartById(this.cartId);
        // delivery instructions are only offered for these shipping countries
        List<String> customCountries = Arrays.asList("us", "dk", "gb", "nl", "ch", "fr");
        if (customCountries.contains(backend.shipping_country)) {
            deliveryInstructions.setVisibility(View.VISIBLE);
            // For every listed country except dk, the prompt reads "add" in the dark text color.
            if (!"dk".equals(backend.shipping_country)) {
                chooseDeliveryInstruction.setText(R.string.add);
                chooseDeliveryInstruction.setTextColor(getResources().getColor(R.color.dark_text));
            }
            deliveryInstructions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The country is checked against the cart captured when loadCart ran: dk opens
                    // the list picker with the previous index, others open the free-text dialog.
                    if ("dk".equals(backend.shipping_country)) {
                        Intent intent = new Intent(getActivity(), DeliveryInstructionsActivity.class);
                        if (deliveryInstructionsValue.getTag() != null) {
                            intent.putExtra("delivery_instructions", (int) deliveryInstructionsValue.getTag());
                        }

                        startActivityForResult(intent, 563);
                    } else {
                        showDeliveryInstructions();
                    }
                }
            });
        } else {
            substitutionDivider.setVisibility(View.GONE);
        }

    }

    /**
     * The promo entry is offered only while no coupon with a non-empty code is applied.
     */
    public final void updatePromoVisibility(CartBackend backend) {
        if (backend.coupon_discount == null || TextUtils.isEmpty(backend.coupon_discount.code)) {
            promoFrame.setVisibility(View.VISIBLE);
        } else {
            promoFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Shows progress and takes one of two paths. An express cart whose last express refresh is
     * missing or older than a second gets two cart updates and returns; every other case fetches
     * the express price and then the subscription, which hides progress.
     */
    public final void refreshShipping(final CartBackend backend) {
        loadingController.showProgress();
        boolean refresh = false;
        if (backend.express_shipping) {
            if (expressUpdatedAt == null) {
                refresh = true;
            } else {
                // Refreshes when expressUpdatedAt is before now minus one second: a refresh 2
                // seconds ago is before that cutoff and runs again, one 0.5 seconds ago is not.
                Date now = expressUpdatedAt;
                // refresh when the last update is more than a second old
                Calendar instance = Calendar.getInstance();
                instance.add(Calendar.SECOND, -1);
                Date updatedAt = instance.getTime();
                refresh = now.before(updatedAt);
            }
        } else {
            // A non-express cart's shipping_amount already is the standard price, so it is cached
            // directly for the standard row's text.
            AmountCache.putAmount(backend.id, backend.shipping_amount);
        }

        if (refresh) {
            // Clears the cached standard amount while the updates run; until the first reply the
            // standard row would show the free text.
            AmountCache.putAmount(backend.id, null);
            // The first update turns express off so the reply carries the standard shipping
            // amount; an applied coupon is resent as in selectShipping.
            final PutCartBody body =
                    new PutCartBody(
                            backend.coupon_discount != null &&
                                    backend.coupon_discount.code != null &&
                                    !TextUtils.isEmpty(backend.coupon_discount.code)
                                    ? backend.coupon_discount.code : null,
                            backend.shipping_country,
                            backend.shipping_state,
                            false);
            RestClient.getInstance().restGoApi.updateCart(cartId, body).enqueue(new retrofit2.Callback<CartBackend>() {

                @Override
                public void onResponse(retrofit2.Call<CartBackend> call, Response<CartBackend> response) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        CartBackend newBackend = response.body();
                        // The standard amount is cached under the original cart's id, then the
                        // same body is sent again with express turned back on.
                        AmountCache.putAmount(backend.id, newBackend.shipping_amount);
                        body.express_shipping = true;
                        RestClient.getInstance().restGoApi.updateCart(cartId, body).enqueue(new retrofit2.Callback<CartBackend>() {

                            @Override
                            public void onResponse(retrofit2.Call<CartBackend> call, Response<CartBackend> response) {
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                loadingController.hideProgress();
                                if (response.isSuccessful()) {
                                    CartBackend newBackend = response.body();
                                    // Timestamps the refresh; only the reply with express on is
                                    // passed to the listener.
                                    expressUpdatedAt = new Date();
                                    listener.onCartUpdated(newBackend);
                                } else {
                                    if (response.errorBody() != null) {
                                        try {
                                            ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                            callbacks.onError(errorResponse.getError().getMessage());
                                        } catch (IOException e) {
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<CartBackend> call, Throwable t) {
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                loadingController.hideProgress();
                            }
                        });
                    } else {
                        // A failed first update stops the chain, so express stays off on the
                        // server side of that request.
                        loadingController.hideProgress();
                        if (response.errorBody() != null) {
                            try {
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                callbacks.onError(errorResponse.getError().getMessage());
                            } catch (IOException e) {
                            }
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<CartBackend> call, Throwable t) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    loadingController.hideProgress();
                }
            });
            return;
        }

        // Reset before the express-price request, so loadPremiumSubscription sees false until a
        // non-null price arrives in this refresh.
        expressLoaded = false;
        // The country comes from preferences, with an empty string when none is stored.
        String country = RestClient.getInstance().getPreferences().getString("pref_key_country", "");

        RestClient.getInstance().restGoApi.getExpressShipping(country).enqueue(new retrofit2.Callback<ExpressShipping>() {
            @Override
            public void onResponse(retrofit2.Call<ExpressShipping> call, Response<ExpressShipping> response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Any successful reply continues to the subscription load, whether or not the body
                // holds a price.
                if (response.isSuccessful()) {
                    ExpressShipping expressShipping = response.body();
                    if (expressShipping != null) {
                        expressLoaded = true;
                        // Mirrors the cart's express flag without sending an update;
                        // loadPremiumSubscription may switch the selection to premium afterwards.
                        updateShippingSelection(backend.express_shipping ? ShippingOption.EXPRESS : ShippingOption.DEFAULT);

                        updateStandardShippingText(backend, false);
                        expressPriceText.setText(getString(R.string.express_shipping_option,
                                com.android.soltator.views.TextUtils.avgPriceFormatter(
                                        expressShipping.price.doubleValue(),
                                        expressShipping.currency_code,
                                        MainApplication.fallbackLocale)));

                        // Express row and options container are animated in only when currently
                        // gone, so a repeat refresh does not replay the animation.
                        if (View.GONE == expressShippingOption.getVisibility()) {
                            AnimationUtils.showView(expressShippingOption);
                        }

                        if (View.GONE == shippingOptionsContainer.getVisibility()) {
                            AnimationUtils.showView(shippingOptionsContainer);
                        }
                    }

                    // load subscription
                    loadPremiumSubscription(backend);
                } else {
                    // An error body ends the chain here and the subscription is not loaded; a
                    // failed reply without a body still continues to it.
                    if (response.errorBody() != null) {
                        try {
                            loadingController.hideProgress();
                            ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                            callbacks.onError(errorResponse.getError().getMessage());
                        } catch (IOException ignored) {
                        }
                    } else {
                        // load subscription
                        loadPremiumSubscription(backend);
                    }
                }
            }

            // A network failure still continues to the subscription load, which is where progress
            // is hidden.
            @Override
            public void onFailure(retrofit2.Call<ExpressShipping> call, Throwable t) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // load subscription
                loadPremiumSubscription(backend);
            }
        });
    }

    /**
     * True once an express price arrived in the current refreshShipping; loadPremiumSubscription
     * uses it to decide whether the options container may be hidden.
     */
    boolean expressLoaded;

    // standard shipping text shows the cached shipping amount when there is one
    private void updateStandardShippingText(CartBackend backend, boolean subscribed) {
        // Three cases: subscribed shows the subscribed-free text; a cached amount above zero, for
        // example 5.0, shows the standard text with that amount in the cart's currency; zero,
        // negative or no cached amount shows the free text.
        if (subscribed) {
            defaultPriceText.setText(R.string.premium_subscribed_shipping_free);
            return;
        }
        if (AmountCache.getAmount(backend.id) != null
                && AmountCache.getAmount(backend.id).doubleValue() > 0.0) {
            String text = getString(R.string.premium_standard_shipping);
            defaultPriceText.setText(text,
                    com.android.soltator.views.TextUtils.avgPriceFormatter(
                            AmountCache.getAmount(backend.id).doubleValue(),
                            backend.currency,
                            MainApplication.fallbackLocale));
            return;
        }
        defaultPriceText.setText(R.string.premium_standard_shipping_free);
    }

    /**
     * Resets premiumTrial, then for a signed-in user fetches the subscription and chooses between
     * the premium offer, the premium container and the shipping options. Without a user it only
     * hides progress.
     */
    public final void loadPremiumSubscription(final CartBackend backend) {
        premiumTrial = false;

        final User user = MainApplication.getCurrentUser();

        if (user != null) {
            RestClient.getInstance().restGoApi.getSubscriptions(user.getId()).enqueue(new retrofit2.Callback<PremiumSubscription>() {

                @Override
                public void onResponse(retrofit2.Call<PremiumSubscription> call, Response<PremiumSubscription> response) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    loadingController.hideProgress();
                    if (response.isSuccessful()) {
                        PremiumSubscription premiumSubscription = response.body();
                        // The subscription is stored before it is inspected, whichever branch
                        // follows.
                        PremiumSubscriptionHelper.savePremiumSubscription(premiumSubscription);

                        // Not already premium: the premium container is hidden and a yearly plan
                        // is looked for to offer.
                        if (!PremiumUtils.isPremiumSubscription(premiumSubscription.getName())) {
                            if (premiumContainer.getVisibility() == View.VISIBLE) {
                                AnimationUtils.hideView(premiumContainer);
                            }

                            Plan yearlyPlan = null;
                            List<Plan> plans = premiumSubscription.getAvailable_plans();

                            // The first plan with a yearly renewal period wins; later yearly plans
                            // are ignored.
                            for (final Plan plan : plans) {
                                if (Term.YEAR.equals(plan.getRenewal_period())) {
                                    yearlyPlan = plan;
                                    break;
                                }
                            }

                            // The offer is shown only with a yearly plan and a subscription named
                            // None or Pro; any other name falls to the branch that may hide the
                            // options.
                            if (yearlyPlan != null && (SubscriptionName.None.equals(premiumSubscription.getName()) ||
                                    SubscriptionName.Pro.equals(premiumSubscription.getName()))) {
                                updateStandardShippingText(backend, false);

                                premiumPrice = com.android.soltator.views.TextUtils.avgPriceFormatter(
                                        yearlyPlan.getPrice_with_tax(),
                                        yearlyPlan.getCurrency(),
                                        MainApplication.fallbackLocale);

                                premiumPriceText.setClickable(true);
                                // Tapping the premium text opens the premium screen, looked up by
                                // class name; an OK result returns as code 615 and selects
                                // premium.
                                premiumPriceText.setOnTextClickedListener(new ViewClickCallback() {
                                    @Override
                                    public void onViewClicked(View view) {
                                        CheckoutTracker.trackEvent(AnalyticsEvents.EventName.REVIEW_ORDER_SCREEN_PREMIUM_SCREEN_SHOWN);
                                        Intent intent = new Intent();
                                        intent.setClassName(getActivity(), "com.soltator.android.marketsection.activities.SoltatorPremiumActivity");
                                        intent.putExtra("in_checkout", true);
                                        startActivityForResult(intent, 615);
                                    }
                                });

                                // A trial shows its period and sets premiumTrial, which
                                // updateShippingSelection uses to show the trial row.
                                if (premiumSubscription.getCan_trial()) {
                                    premiumPriceText.setText(getString(R.string.premium_premium_shipping_trial,
                                            String.valueOf(premiumSubscription.getTrial_period())));
                                    premiumTrial = true;
                                } else {
                                    premiumPriceText.setText(getString(R.string.premium_premium_shipping_free, premiumPrice));
                                }

                                if (View.GONE == premiumShippingOption.getVisibility()) {
                                    AnimationUtils.showView(premiumShippingOption);
                                }

                                // Premium is preselected when assume_premium is stored or premium
                                // was last chosen for this cart; otherwise the cart's express flag
                                // decides, so an express cart with neither flag shows EXPRESS.
                                boolean isPremium = RestClient.getInstance().getPreferences().getBoolean("assume_premium", false) ||
                                        Boolean.TRUE.equals(premiumFlags.get(cartId));

                                updateShippingSelection(isPremium ? ShippingOption.PREMIUM :
                                        backend.express_shipping ? ShippingOption.EXPRESS : ShippingOption.DEFAULT);

                                if (View.GONE == shippingOptionsContainer.getVisibility()) {
                                    AnimationUtils.showView(shippingOptionsContainer);
                                }

                                // The analytics event fires once per fragment instance, on the
                                // first offer.
                                if (!premiumOfferShown) {
                                    premiumOfferShown = true;
                                    CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.REVIEW_ORDER_SCREEN_PREMIUM_OPTION_SHOWN,
                                            "Premium trial", premiumTrial
                                    );
                                }
                            } else if (!expressLoaded && shippingOptionsContainer.getVisibility() == View.VISIBLE) {
                                // Neither an offer nor an express price: nothing to choose
                                // between, so the options are hidden.
                                AnimationUtils.hideView(shippingOptionsContainer);
                            }

                        } else {
                            // Already premium: the standard row shows the subscribed-free text
                            // instead of a price.
                            updateStandardShippingText(backend, true);

                            // show the premium container instead of the shipping options when
                            // there is no express shipping either
                            if (!expressLoaded) {
                                // Without an express price the premium container replaces the
                                // shipping options.
                                if (View.GONE == premiumContainer.getVisibility()) {
                                    AnimationUtils.showView(premiumContainer);
                                }

                                if (shippingOptionsContainer.getVisibility() == View.VISIBLE) {
                                    AnimationUtils.hideView(shippingOptionsContainer);
                                }
                            }

                            // also hide premium option
                            if (premiumShippingOption.getVisibility() == View.VISIBLE) {
                                // A subscriber is not offered premium again.
                                AnimationUtils.hideView(premiumShippingOption);
                            }
                        }
                    } else {
                        loadingController.hideProgress();
                        if (response.errorBody() != null) {
                            try {
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                callbacks.onError(errorResponse.getError().getMessage());
                            } catch (IOException e) {
                            }
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<PremiumSubscription> call, Throwable t) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    loadingController.hideProgress();
                }
            });
        } else {
            loadingController.hideProgress();
        }
    }

    /**
     * Returns whatever the value view shows, either a looked-up name or free text from the dialog.
     */
    public final String getDeliveryInstructions() {
        return deliveryInstructionsValue.getText().toString();
    }

    /**
     * The scroll is posted so it runs after the pending layout pass, when substitutionWrapper's
     * getTop holds its laid-out value.
     */
    protected final void scrollToSubstitutionWrapper(final FrameLayout wrapper) {
        wrapper.post(new Runnable() {
            @Override
            public void run() {
                wrapper.scrollTo(0, substitutionWrapper.getTop());
            }
        });
    }

    /**
     * Implemented by the host to receive cart replies and the visibility changes the payment
     * picker asks for.
     */
    public interface OrderPriceListener {
        void onCartUpdated(CartBackend backend);

        /**
         * The flag is true when premium is the selected shipping row.
         */
        void onPremiumChanged(boolean shipping);

        void requestAndroidPay();

        void setPaymentVisibility(int visibility);

        void setSummaryVisibility(int visibility);
    }
}
