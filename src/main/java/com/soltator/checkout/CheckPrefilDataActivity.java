/*
 * Entry point of checkout that decides which screen comes first. It takes a cart id from the
 * extras or from a /checkout/<id> deep link. It loads the cart from CartManager, or from the
 * server if the local copy is missing or empty. It then fetches the saved purchase-order prefill.
 * If shipping and billing details are all present and usable, it goes straight to
 * PlaceOrderActivity with a built PurchaseOrderBody; otherwise it goes to YourOrderActivity. Both
 * are started for result with code 1, and any result for that code closes this activity. onDestroy
 * clears the flow preferences and posts a CheckoutFlag saying whether a new intent arrived.
 */
package com.soltator.checkout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.jsonModels.Payment;
import com.android.soltator.jsonModels.PurchaseOrderBody;
import com.android.soltator.jsonModels.PurchaseOrderPreFill;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.checkout.flag.CheckoutFlag;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckPrefilDataActivity extends BaseActivity {
    private static final String TAG = "CheckPrefilDataActivity";

    /**
     * Holds the prefill request while it is in flight. It is cleared when a response arrives, so
     * that onDestroy cancels only a pending call.
     */
    private Call<PurchaseOrderPreFill> prefillCall;
    private long cartId;
    /**
     * Set by any new intent, not only one that asks to close. It is posted in the CheckoutFlag
     * when the activity is destroyed.
     */
    private boolean closeRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Deep link: take the cart id from a /checkout/<id> path
        Intent i = getIntent();
        if (i != null && i.getData() != null) {
            Uri uri = i.getData();
            // matches() must cover the whole path. For example, /checkout/123 puts 123 in the
            // extras, while /checkout/123/x leaves them unchanged.
            Pattern pattern = Pattern.compile("\\/checkout\\/(\\d+)");
            Matcher matcher = pattern.matcher(uri.getPath());
            if (matcher.matches() && matcher.groupCount() == 1) {
                i.putExtra("ARG_SHOPPING_CART_ID", Long.parseLong(matcher.group(1)));
            }
        }

        SharedPreferences prefs = MainApplication.getWineListPreferences();
        prefs.edit().putBoolean("pref_vc_flow_visited", true).apply();
        CartManager.message = null;

        // A missing bundle, a close request or a missing cart id each finish the activity before
        // any layout is set or request is made.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        } else if (bundle.getBoolean("arg_close", false)) {
            supportFinishAfterTransition();
            return;
        } else if (!bundle.containsKey("ARG_SHOPPING_CART_ID")) {
            supportFinishAfterTransition();
            return;
        }
        cartId = bundle.getLong("ARG_SHOPPING_CART_ID");
        setContentView(R.layout.activity_check_prefil_data);
        final CartBackend cart = CartManager.getCartById(cartId);
        // An empty or missing local cart is first fetched from the server. On failure this is only
        // logged, and the screen stays open without routing.
        if (cart == null || cart.items.isEmpty()) {
            RestClient.getInstance().restGoApi.getCart(cartId).enqueue(
                    new Callback<CartBackend>() {
                        @Override
                        public void onResponse(Call<CartBackend> call,
                                               Response<CartBackend> response) {
                            // A response that arrives after the activity began finishing is
                            // dropped, so no checkout screen opens over a closing flow.
                            if (isFinishing()) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                final CartBackend cart = response.body();
                                CartManager.updateCart(cart);
                                startCheckout(cart);
                            }
                        }

                        @Override
                        public void onFailure(Call<CartBackend> call, Throwable t) {
                            Log.e(TAG, "onFailure: " + t);
                        }
                    });
        } else {
            startCheckout(cart);
        }
    }

    /**
     * Records the start time, fetches the prefill and routes on the answer. When the prefill call
     * fails outright, it always falls back to YourOrderActivity with only the promo flag and cart
     * id.
     */
    private void startCheckout(final CartBackend cart) {
        // For tracking checkout flow
        // The start time is kept in preferences for flow tracking and removed again in onDestroy.
        RestClient.getInstance().getPreferences().edit().putLong("checkout_flow_start_time", System.currentTimeMillis()).apply();

        prefillCall = RestClient.getInstance().restGoApi.getPurchaseOrderPrefill();
        prefillCall.enqueue(new Callback<PurchaseOrderPreFill>() {
            @Override
            public void onResponse(Call<PurchaseOrderPreFill> call, Response<PurchaseOrderPreFill> response) {
            	// Cleared first so that onDestroy no longer tries to cancel a call that has
            	// already completed.
            	prefillCall = null;
                PurchaseOrderPreFill prefill;
                if (response.isSuccessful()) {
                    prefill = response.body();
                } else {
                    prefill = null;
                }
                // A customer counts as returning exactly when a successful prefill body came back.
                // The tracking call below reads this value back.
                RestClient.getInstance().getPreferences().edit().putBoolean("returning_customer", prefill != null).apply();
                String prefsEmail = RestClient.getInstance().getPreferences().getString("prefs_email", null);
                // A stored email ending in that domain is replaced by the prefs_vc_email value. It
                // is only used when building the order body.
                if (!TextUtils.isEmpty(prefsEmail) && prefsEmail.endsWith("@vivinoapp.com")) {
                    prefsEmail = RestClient.getInstance().getPreferences().getString("prefs_vc_email", null);
                }
                boolean shippingCountriesMismatch = false;
                CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.CHECKOUT_FLOW_SHOW_REVIEW_ORDER_SCREEN, "Cart Id", cartId, "Existing customer", RestClient.getInstance().getPreferences().getBoolean("returning_customer", false));

                // A mismatch needs both countries present and different, ignoring case. For
                // example, cart "DE" and prefill "de" do not mismatch, and an empty country on
                // either side never counts as one.
                if (prefill != null && prefill.shipping != null && prefill.shipping.address != null && !TextUtils.isEmpty(cart.shipping_country) && !TextUtils.isEmpty(prefill.shipping.address.country) && !cart.shipping_country.equalsIgnoreCase(prefill.shipping.address.country)) {
                    shippingCountriesMismatch = true;
                }
                // Any one missing piece sends the user to YourOrderActivity. This covers no
                // prefill, a country mismatch, the user turning off remembering the card or saving
                // the address (both default to true), an empty shipping name, phone or email,
                // empty billing name, brand, last4 or customer id, a zero expiry month or year, or
                // an incomplete shipping or billing address.
                if (prefill == null || shippingCountriesMismatch
                        || !RestClient.getInstance().getPreferences().getBoolean("REMEMBER_THIS_CARD", true)
                        || !RestClient.getInstance().getPreferences().getBoolean("save_address", true)
                        || prefill.shipping == null || TextUtils.isEmpty(prefill.shipping.name) || TextUtils.isEmpty(prefill.shipping.phone) || TextUtils.isEmpty(prefill.shipping.email) || !isAddressComplete(cart, prefill.shipping.address) || prefill.billing == null || TextUtils.isEmpty(prefill.billing.name) || TextUtils.isEmpty(prefill.billing.brand) || prefill.billing.exp_month == 0 || prefill.billing.exp_year == 0 || TextUtils.isEmpty(prefill.billing.last4) || TextUtils.isEmpty(prefill.billing.stripe_customer_id) || !isAddressComplete(cart, prefill.billing.address)) {
                    Intent intent = new Intent(CheckPrefilDataActivity.this, YourOrderActivity.class);
                    intent.putExtra("ARG_IS_PROMO", getIntent().getBooleanExtra("ARG_IS_PROMO", false));
                    intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
                    // On a country mismatch the prefill is not passed on, so the next screen
                    // starts without the saved details.
                    if (!shippingCountriesMismatch && prefill != null) {
                        intent.putExtra("PURCHASE_ORDER_PREFILL", prefill);
                        if (prefill.billing != null && !TextUtils.isEmpty(prefill.billing.last4) && prefill.billing.exp_month != 0 && prefill.billing.exp_year != 0 && !TextUtils.isEmpty(prefill.billing.brand)) {
                            // Card details are passed only when last4, both expiry parts and brand
                            // are all present, even if other billing fields are missing.
                            BillingActivity.BillingState billingState = new BillingActivity.BillingState(new BillingActivity.CardDetails(prefill.billing.last4, prefill.billing.exp_month, prefill.billing.exp_year, prefill.billing.brand));
                            intent.putExtra("ARG_BILLING_STATE", billingState);
                        }
                    }
                    // The Stripe customer id is handed on through the static CartManager.message.
                    // onCreate cleared it to null at the start of the flow.
                    if (prefill != null && prefill.billing != null) {
                        CartManager.message = prefill.billing.stripe_customer_id;
                    }
                    // Request code 1 is the only code onActivityResult handles. Passing 0 and 0 to
                    // overridePendingTransition turns off the transition animation.
                    startActivityForResult(intent, 1);
                    CheckPrefilDataActivity.this.overridePendingTransition(0, 0);
                } else {
                    // all data is here - start the PlaceOrderActivity
                    PurchaseOrderBody po = new PurchaseOrderBody();
                    // The shipping object from the prefill is reused, not copied, so filling in
                    // the email also changes the prefill that is sent as an extra.
                    po.shipping = prefill.shipping;
                    if (TextUtils.isEmpty(po.shipping.email)) {
                        po.shipping.email = prefsEmail;
                    }
                    po.payment = new Payment();
                    po.payment.phone = prefill.shipping.phone;
                    po.payment.name = prefill.billing.name;
                    po.payment.address = prefill.billing.address;
                    Intent intent = new Intent(CheckPrefilDataActivity.this, PlaceOrderActivity.class);
                    if (prefill.billing != null && !TextUtils.isEmpty(prefill.billing.last4) && prefill.billing.exp_month != 0 && prefill.billing.exp_year != 0 && !TextUtils.isEmpty(prefill.billing.brand)) {
                        BillingActivity.BillingState billingState = new BillingActivity.BillingState(new BillingActivity.CardDetails(prefill.billing.last4, prefill.billing.exp_month, prefill.billing.exp_year, prefill.billing.brand));
                        intent.putExtra("ARG_BILLING_STATE", billingState);
                    }
                    if (prefill.billing != null) {
                        CartManager.message = prefill.billing.stripe_customer_id;
                    }
                    intent.putExtra("PURCHASE_ORDER", po);
                    intent.putExtra("ARG_IS_PROMO", getIntent().getBooleanExtra("ARG_IS_PROMO", false));
                    intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
                    intent.putExtra("PURCHASE_ORDER_PREFILL", prefill);
                    startActivityForResult(intent, 1);
                    CheckPrefilDataActivity.this.overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onFailure(Call<PurchaseOrderPreFill> call, Throwable t) {
                Intent intent = new Intent(CheckPrefilDataActivity.this, YourOrderActivity.class);
                intent.putExtra("ARG_IS_PROMO", getIntent().getBooleanExtra("ARG_IS_PROMO", false));
                intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
                startActivityForResult(intent, 1);
                CheckPrefilDataActivity.this.overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Street, city, zip and country must all be non-empty. A state is required only when the
     * cart's shipping country is exactly the lowercase "us". For example, a "us" cart with an
     * empty state fails, while a "de" cart with the same address passes.
     */
    private static boolean isAddressComplete(CartBackend cart, Address address) {
        return address != null && !TextUtils.isEmpty(address.street) && !TextUtils.isEmpty(address.city)
                && !TextUtils.isEmpty(address.zip) && !TextUtils.isEmpty(address.country)
                && (!"us".equals(cart.shipping_country) || !TextUtils.isEmpty(address.state));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent with arg_close set finishes the activity, but any new intent marks
        // closeRequested.
        if (intent.getBooleanExtra("arg_close", false)) {
            CheckPrefilDataActivity.this.supportFinishAfterTransition();
        }
        closeRequested = true;
    }

    @Override
    protected void onDestroy() {
        // A pending prefill call is cancelled so that its callbacks cannot start the next screen
        // after this activity is gone.
        if (prefillCall != null) {
        	prefillCall.cancel();
        	prefillCall = null;
        }
        // These keys hold state for a single checkout pass and are removed whenever this activity
        // ends.
        RestClient.getInstance().getPreferences().edit().remove("checkout_flow_start_time").remove("returning_customer").remove("activity_start_time").apply();
        EventBus.getDefault().post(new CheckoutFlag(closeRequested));
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result for code 1 finishes this activity, whatever the result code is, so the
        // checkout screens never return here.
        if (requestCode == 1) {
            CheckPrefilDataActivity.this.supportFinishAfterTransition();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
