/*
 * Order review screen for one shopping cart, looked up in CartManager by the id in the launch
 * intent. A US cart with no state is sent straight to ShippingActivity. Otherwise the screen wires
 * up the price fragment, the legal-requirements fragment and a cart summary, and refreshes all of
 * them from CartManager on every resume. The next button goes to shipping only after age
 * verification, which is stored in preferences and otherwise asked through a question dialog. The
 * fragment, dialog and cart callbacks all funnel back into the cart field and refreshCart.
 */
package com.soltator.checkout;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.dialogfragments.NotificationDialogFragment;
import com.android.soltator.dialogfragments.QuestionDialogFragment;
import com.android.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.helpers.CartUtils;
import com.android.soltator.helpers.SnackbarUtils;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.jsonModels.PurchaseOrderBody;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.restmanager.vivinomodels.CartItemBackend;
import com.android.soltator.restmanager.vivinomodels.MerchantBackend;
import com.android.soltator.restmanager.vivinomodels.UserBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.ViewUtils;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.views.ImageTransforms;

import retrofit2.Response;

public class YourOrderBaseActivity extends BaseActivity implements NotificationDialogFragment.NotificationListener,
    QuestionDialogFragment.QuestionCallbacks, QuantityPickerBottomSheetDialogFragment.AddToCartListener,
    CartUtils.CartListener, OrderPriceFragment.OrderPriceListener, ErrorListener {
    private static final String TAG = YourOrderBaseActivity.class.getSimpleName();
    private NestedScrollView scrollView;
    private AlertDialog errorDialog;
    protected TextView agreeText;
    protected TextView nextButton;
    private TextView termsText;
    private TextView impressumText;
    private TextView addressesText;
    private RecyclerView recyclerView;
    private View walletContainer;
    private View progressBar;
    private LegalRequirementsFragment legalRequirementsFragment;
    protected OrderPriceFragment priceFragment;
    protected CartBackend cart;
    /**
     * The summary is refreshed on each cart reload and on each premium change.
     */
    private CartUtils.CartSummaryHolder cartSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        // A missing id falls back to 0, and the cart it finds is used without a null check, so the
        // caller must supply a known cart id.
        long cartId = getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0);
        cart = CartManager.getCartById(cartId);
        // This branch runs before setContentView. No view fields get set here, so the early return
        // after finish() is required. It also reads from args, which must be non-null on this
        // path.
        if ("us".equals(cart.shipping_country) && TextUtils.isEmpty(cart.shipping_state)) {
            PurchaseOrderBody purchaseOrderBody = new PurchaseOrderBody();
            Intent i = new Intent(this, ShippingActivity.class);
            i.putExtra("PURCHASE_ORDER", purchaseOrderBody);
            i.putExtra("ARG_IS_PROMO", args.getBoolean("ARG_IS_PROMO", false));
            if (args.containsKey("PURCHASE_ORDER_PREFILL")) {
                i.putExtra("PURCHASE_ORDER_PREFILL", args.getSerializable("PURCHASE_ORDER_PREFILL"));
            }
            if (args.containsKey("ARG_BILLING_STATE")) {
                i.putExtra("ARG_BILLING_STATE", args.getSerializable("ARG_BILLING_STATE"));
            }

            i.putExtra("ARG_SHOPPING_CART_ID", cart.id);
            startActivity(i);
            finish();
            return;

        }
        setContentView(R.layout.activity_your_order);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar();
        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        termsText = (TextView) findViewById(R.id.merchant_terms_and_conditions);
        impressumText = (TextView) findViewById(R.id.merchant_impressum);
        addressesText = (TextView) findViewById(R.id.producer_and_importer_addresses);
        progressBar = findViewById(R.id.progressBar);
        agreeText = (TextView) findViewById(R.id.i_agree);
        ImageView merchantImage = (ImageView) findViewById(R.id.merchant_image);
        TextView merchantName = (TextView) findViewById(R.id.merchant_name);
        nextButton = (TextView) findViewById(R.id.next);
        walletContainer = findViewById(R.id.activity_your_order_dynamic_wallet_button_fragment);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        agreeText.setMovementMethod(LinkMovementMethod.getInstance());

        // The start time is saved so proceedToShipping can report how long this screen was open.
        Log.w(TAG, "activity_start_time" + System.currentTimeMillis());
        RestClient.getInstance().getPreferences().edit().putLong("activity_start_time", System.currentTimeMillis()).apply();

        ViewUtils.setActionBarTypeface(this);

        MerchantBackend merchant = cart.merchant;
        // The merchant image loads only when the whole chain down to medium_square is present.
        // Otherwise the view is hidden rather than left empty.
        if (merchant != null && merchant.image != null && merchant.image.variations != null && merchant.image.variations.medium_square != null) {
            RequestCreator requestCreator = Picasso.get().load(merchant.image.variations.medium_square).transform(ImageTransforms.roundedCorners);
            requestCreator.fit();
            requestCreator.centerCrop().into(merchantImage, null);
        } else {
            merchantImage.setVisibility(View.GONE);
        }

        priceFragment = (OrderPriceFragment) getSupportFragmentManager().findFragmentById(R.id.orderPriceFragment);
        // Setting this activity as listener and loading controller routes the fragment's
        // visibility, progress and premium callbacks to the overrides below.
        priceFragment.loadCart(cart.id);
        priceFragment.listener = this;
        priceFragment.loadingController = this;

        legalRequirementsFragment = (LegalRequirementsFragment) getSupportFragmentManager().findFragmentById(R.id.legal_requirements_fragment);

        if (merchant != null) {
            merchantName.setText(merchant.getName());
        }
        cartSummary = new CartUtils.CartSummaryHolder(this, findViewById(R.id.cart_summary));

        // Shipping destination and warnings are turned off for the summary on this screen.
        cartSummary.showMerchantShipsTo = false;
        cartSummary.showWarnings = false;

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // A stored true flag skips the age prompt entirely.
                if (RestClient.getInstance().getPreferences().getBoolean("pref_key_is_age_verified", false)) {
                    proceedToShipping();
                } else {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                    // Any dialog already shown under the same tag is removed in the same
                    // transaction, so only one prompt is on screen.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("notificationDialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    // US carts get their own wording for the age statement.
                    String ishouldtext = "us".equals(cart.shipping_country) ?
                        getString(R.string.i_am_of_legal_drinking_age_us) :
                        getString(R.string.i_am_of_legal_drinking_age);
                    QuestionDialogFragment dialogFragment = QuestionDialogFragment.newInstance(getString(R.string.confirm_your_age),
                        ishouldtext,
                        getString(R.string.yes),
                        getString(R.string.no),
                        2);
                    dialogFragment.show(ft, "notificationDialog");
                }
            }
        });

        // The dialog is built once and reused by showError. Its only button just dismisses it.
        errorDialog = new AlertDialog.Builder(this)
            .setTitle(R.string.error)
            .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            })
            .create();
    }

    private void proceedToShipping() {
        // For carts shipping to "dk" a delivery instruction is required. Without one the user is
        // told to pick it and scrolled to it, and no navigation happens.
        if ("dk".equals(cart.shipping_country) && TextUtils.isEmpty(priceFragment.getDeliveryInstructions())) {
            SnackbarUtils.showSnackbar(getWindow().getDecorView().getRootView(), R.string.please_choose_delivery_instruction);
            priceFragment.scrollToSubstitutionWrapper(scrollView);
            return;
        }

        // The order body carries the choices made in the price fragment. A shipping upgrade is
        // allowed only when the chosen type is Expedited.
        PurchaseOrderBody purchaseOrderBody = new PurchaseOrderBody();
        purchaseOrderBody.allows_vintage_upgrade = priceFragment.getVintageSubstitute();
        purchaseOrderBody.shipping_instructions = priceFragment.getDeliveryInstructions();
        purchaseOrderBody.allows_shipping_upgrade = PurchaseOrderBody.ShippingType.Expedited == priceFragment.shippingType;
        Intent i = new Intent(YourOrderBaseActivity.this, ShippingActivity.class);

        // The arguments alternate between a key and a value. The elapsed times are the current
        // time minus the stored screen and flow start times.
        CheckoutTracker.trackEventWithData(AnalyticsEvents.EventName.CHECKOUT_FLOW_BUTTON_NEXT,
            "Parent", "Review order",
            "Next screen", "Shipping info",
            "Screen - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong
                ("activity_start_time", 0),
            "Flow - Spent time", System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong
                ("checkout_flow_start_time", 0));

        i.putExtra("PURCHASE_ORDER", purchaseOrderBody);
        i.putExtra("ARG_IS_PROMO", getIntent().getBooleanExtra("ARG_IS_PROMO", false));

        // The optional prefill and billing-state extras are forwarded only when the intent carries
        // them.
        if (getIntent().hasExtra("PURCHASE_ORDER_PREFILL")) {
            i.putExtra("PURCHASE_ORDER_PREFILL", getIntent().getSerializableExtra("PURCHASE_ORDER_PREFILL"));
        }
        if (getIntent().hasExtra("ARG_BILLING_STATE")) {
            i.putExtra("ARG_BILLING_STATE", getIntent().getSerializableExtra("ARG_BILLING_STATE"));
        }
        i.putExtra("ARG_SHOPPING_CART_ID", cart.id);
        startActivity(i);
    }

    @Override
    public void onConfirmed(int tag) {
        // Tags 1 and 2 both mark the user as verified, but only tag 2 continues to shipping. The
        // local flag is written before the server call, and both callbacks are empty, so the next
        // click skips the prompt whatever the server answers.
        if (tag == 1 || tag == 2) {
            final JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("is_age_verified", true);
            RestClient.getInstance().getPreferences().edit().putBoolean("pref_key_is_age_verified", true).apply();


            RestClient.getInstance().restGoApi.updateUserSettings(RestClient.getInstance().getUserId(), jsonObject).enqueue(new retrofit2.Callback<UserBackend>() {
                @Override public void onResponse(retrofit2.Call<UserBackend> call, Response<UserBackend> response) {
                }

                @Override public void onFailure(retrofit2.Call<UserBackend> call, Throwable t) {
                }
            });

            if (tag == 2) {
                proceedToShipping();
            }

        }
    }

    /**
     * Declining the age question leaves the checkout screen.
     */
    @Override
    public final void onDeclined() {
        supportFinishAfterTransition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only tag 2 closes the screen here, and any other tag is ignored.
     */
    @Override
    public final void onConfirm(int tag) {
        if (tag == 2) {
            supportFinishAfterTransition();
        }
    }

    /**
     * The price fragment decides when the next button is shown.
     */
    @Override
    public final void setPaymentVisibility(int visibility) {
        nextButton.setVisibility(visibility);
    }

    /**
     * The price fragment also decides when the wallet container is shown.
     */
    @Override
    public final void setSummaryVisibility(int visibility) {
        walletContainer.setVisibility(visibility);
    }

    @Override
    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The updated cart is saved to CartManager first, because refreshCart reloads the cart from
     * there by id and would otherwise restore the old copy.
     */
    @Override
    public void onCartUpdated(CartBackend updatedCart) {
        cart = updatedCart;
        CartManager.updateCart(cart);
        refreshCart();
    }

    @Override
    public final void onAddToCart(CartItemBackend cartItem, CheckoutPrice checkoutPrice, int deletedWinesIndex) {
        CartUtils.updateBottleCount(this, this, cart.id, cartItem, checkoutPrice, deletedWinesIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Progress is shown before the refresh, and within this activity only hideProgress hides
        // it again.
        showProgress();
        refreshCart();
    }

    private void refreshCart() {
        // Each refresh starts from CartManager's copy and then passes that same cart to every part
        // of the screen.
        cart = CartManager.getCartById(cart.id);
        cartSummary.bindCart(cart, null, false);
        // The shipping message is hidden again after every bind.
        cartSummary.shippingMessageContainer.setVisibility(View.GONE);
        priceFragment.refreshShipping(cart);

        // The existing adapter is reused when present, so the list is updated in place instead of
        // being rebuilt.
        if (recyclerView.getAdapter() != null) {
            ((CartUtils.CartAdapter) recyclerView.getAdapter()).setCart(cart);
        } else {
            recyclerView.setAdapter(new CartUtils.CartAdapter(this, cart, this, this));
        }

        // An emptied cart ends the screen through CartUtils.
        CartUtils.finishIfCartEmpty(this, cart);
        priceFragment.updatePromoVisibility(cart);
        legalRequirementsFragment.bindCart(cart);
    }

    @Override
    public final void onPremiumChanged(boolean isPremium) {
        // The agreement text switches to the premium wording when isPremium is true. The movement
        // method is re-applied after setText so its links stay clickable.
        agreeText.setText(isPremium ? R.string.i_agree_to_the_terms_of_the_sale_premium : R.string.i_agree_to_the_terms_of_the_sale);
        com.android.soltator.views.TextUtils.checkUnderline(agreeText);
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        // The summary is rebound with the premium flag, and its shipping message is hidden again
        // as in refreshCart.
        cartSummary.bindCart(cart, null, isPremium);
        cartSummary.shippingMessageContainer.setVisibility(View.GONE);
    }


    public final void showError(String message) {
        // While the dialog is already open, a new message is dropped, so the first error stays
        // visible.
        if (!errorDialog.isShowing()) {
            errorDialog.setMessage(message);
            errorDialog.show();
        }
    }

    @Override
    public void onError(String errorMessage) {
        showError(errorMessage);
    }

    /**
     * Both this override and onCancelled below are empty, so these callbacks have no effect on
     * this screen.
     */
    @Override
    public final void requestAndroidPay() {}

    @Override
    public final void onCancelled() {}
}
