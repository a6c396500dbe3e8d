/*
 * Shows the confirmation screen for a finished checkout and then leaves the checkout flow.
 * onCreate reads the purchase order, billing state, optional premium subscription and cart id from
 * the intent extras, fills the views and sends one analytics event. The cart is taken out of
 * CartManager and kept only in this activity, so it is written to the saved state. The OK button
 * and Back both go through onBackPressed, which may ask to add the bought bottles to the local
 * cellar before returnToCheckPrefil closes the screen. The action-bar close icon skips that
 * dialog. onCreate stores a start time in preferences that trackOkButtonClick later subtracts from
 * the current time.
 */
package com.soltator.checkout;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.CellarHistoryType;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;
import com.android.soltator.databasemanager.vivinomodels.PremiumSubscription;
import com.android.soltator.databasemanager.vivinomodels.UserCellar;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.helpers.CartUtils;
import com.android.soltator.jobqueue.AddCellarRecordJob;
import com.android.soltator.jobqueue.events.VintageIdJob;
import com.android.soltator.jsonModels.PriceListing;
import com.android.soltator.jsonModels.PurchaseOrderFull;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.restmanager.vivinomodels.CartItemBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.TextUtils;
import com.android.soltator.views.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.analytics.AnalyticsEvents.EventName;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.views.ImageTransforms;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderConfirmationActivity extends BaseActivity {

    private static final String TAG = "OrderConfirmationActivity";

    private TextView emailView;
    private TextView orderNumberView;
    private TextView faqTextView;

    private TextView nameAndAddressView;
    private TextView merchantNameView;

    private TextView creditCardView;
    private ImageView creditCardTypeImage;
    private CartUtils.CartSummaryHolder cartSummaryView;

    private PurchaseOrderFull purchaseOrder;
    private PriceListing priceListing;
    private View nextButton;

    private View paymentAddressContainer;
    private TextView paymentAddressView;
    private TextView premiumRenewalView;
    private View premiumContainer;
    /**
     * Null means the order was paid with Android Pay rather than a card, which changes the payment
     * row.
     */
    private BillingActivity.BillingState billingState;
    /**
     * Held only by this activity once it is removed from CartManager; onBackPressed reads its
     * items to build the cellar offer.
     */
    private CartBackend cart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_confirmation);

        Log.w(TAG, "activity_start_time" + System.currentTimeMillis());
        // Read back by trackOkButtonClick to report how long the screen was shown, in
        // milliseconds.
        RestClient.getInstance().getPreferences().edit().putLong("activity_start_time", System.currentTimeMillis()).apply();

        nextButton = findViewById(R.id.next);

        faqTextView = (TextView) findViewById(R.id.faqText);

        orderNumberView = (TextView) findViewById(R.id.order_number);
        emailView = (TextView) findViewById(R.id.email);
        nameAndAddressView = (TextView) findViewById(R.id.nameAndAddress);
        merchantNameView = (TextView) findViewById(R.id.merchant_name);

        creditCardTypeImage = (ImageView) findViewById(R.id.credit_card_type);
        creditCardView = (TextView) findViewById(R.id.credit_card);

        paymentAddressContainer = findViewById(R.id.container_payment_address);
        paymentAddressView = (TextView) findViewById(R.id.payment_address);
        premiumRenewalView = (TextView) findViewById(R.id.premium_subscribed_renewal);
        premiumContainer = findViewById(R.id.premium_subscribed_container);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            ViewUtils.setActionBarTypeface(this);
        }

        // Tracks the OK tap and then runs the same path as Back, so the cellar dialog can appear
        // from either.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                trackOkButtonClick();
                onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();

        // The extras are read without a null check, so the launching intent must carry them.
        purchaseOrder = (PurchaseOrderFull) extras.getSerializable("purchase_order_full");
        billingState = (BillingActivity.BillingState) extras.getSerializable("ARG_BILLING_STATE");
        PremiumSubscription premiumSubscription = (PremiumSubscription) extras.getSerializable("enrolled_premium");

        long cartId = extras.getLong("ARG_SHOPPING_CART_ID");
        // A recreated screen finds the cart gone from CartManager and takes the copy it saved.
        cart = savedInstanceState == null ? CartManager.getCartById(cartId) : (CartBackend) savedInstanceState.getSerializable("ARG_CART");
        // Removing the cart after reading it means a later lookup by this id finds nothing;
        // onSaveInstanceState keeps the copy instead.
        CartManager.removeCartById(cartId);


        cartSummaryView = new CartUtils.CartSummaryHolder(this, findViewById(R.id.cart_summary));
        cartSummaryView.showMerchantShipsTo = false;
        cartSummaryView.showWarnings = false;
        // The last argument is true only when a premium subscription came with the order.
        cartSummaryView.bindCart(cart, purchaseOrder, premiumSubscription != null);
        cartSummaryView.shippingMessageContainer.setVisibility(View.GONE);

        if (premiumSubscription != null) {
            premiumContainer.setVisibility(View.VISIBLE);
            // A subscription named Premium picks the free-renewal text and any other name picks
            // the trial text; both put in the formatted valid-until date.
            premiumRenewalView.setText(getString(
                    SubscriptionName.Premium.equals(premiumSubscription.getName()) ?
                            R.string.premium_subscribed_renewal_free_2
                            : R.string.premium_subscribed_renewal_trial_2, TextUtils.formatDate(premiumSubscription.getValid_until())));
        }

        // Merchant and price data come from the first order item only, so the order needs at least
        // one item.
        priceListing = purchaseOrder.items.get(0).price_listing;

        if (purchaseOrder != null) {
            orderNumberView.setText(purchaseOrder.id);

            // The string holds HTML with the shipping email; LinkMovementMethod makes any links in
            // it tappable.
            faqTextView.setText(Html.fromHtml(getString(R.string.your_will_receive_an_email_long, purchaseOrder.shipping.email)));
            faqTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        ImageView merchantImageView = (ImageView) findViewById(R.id.merchant_image);
        // The merchant logo loads only when both the image and its variations exist, using the
        // medium square variant with rounded corners; otherwise the image view is hidden.
        if (priceListing.getMerchant().image != null && priceListing.getMerchant().image.variations != null) {
            RequestCreator requestCreator = Picasso.get().load(priceListing.getMerchant().image.variations.medium_square).transform(ImageTransforms.roundedCorners);
            requestCreator.fit();
            requestCreator.centerCrop().into(merchantImageView, null);
        } else {
            merchantImageView.setVisibility(View.GONE);
        }

        merchantNameView.setText(priceListing.getMerchant().getName());
        emailView.setText(Html.fromHtml(String.format(getText(R.string.your_will_receive_an_email).toString(), purchaseOrder.shipping.email)));

        String email = RestClient.getInstance().getPreferences().getString("prefs_email", null);
        // If no account email is stored, or it differs from the shipping email, the shipping email
        // is saved under prefs_vc_email. For example, stored "a@x" and shipping "b@x" saves "b@x".
        if (email == null || !email.equals(purchaseOrder.shipping.email)) {
            RestClient.getInstance().getPreferences().edit().putString("prefs_vc_email", purchaseOrder.shipping.email).apply();
        }

        nameAndAddressView.setText(TextUtils.getFormattedAddress(purchaseOrder.shipping.name, purchaseOrder.shipping.address));

        if (billingState != null) {
            // With billing state, the card icon comes from the card type and the row shows the
            // number held in the billing details.
            CardFormValidator.showCardIcon(billingState.details.cardType, creditCardTypeImage);
            creditCardView.setText(billingState.details.number);

        } else {
            // Without billing state, the Android Pay logo and label are shown in place of a card.
            creditCardTypeImage.setImageResource(R.drawable.android_pay_logo_hrz_fc_white);
            creditCardView.setText(R.string.android_pay);
        }

        // The payment address block is hidden by default and shown only when the billing address
        // is not the same object as the shipping address.
        paymentAddressContainer.setVisibility(View.GONE);
        if (purchaseOrder.billing.address != purchaseOrder.shipping.address) {
            paymentAddressContainer.setVisibility(View.VISIBLE);
            paymentAddressView.setText(TextUtils.getFormattedAddress(purchaseOrder.billing.name, purchaseOrder.billing.address));
        }

        // Arguments alternate as name and value. Coupon fields send empty strings when the cart
        // has no coupon discount, and "Merchant same country" compares the merchant country with
        // the country preference, which defaults to "".
        CheckoutTracker.trackEventWithData(EventName.CHECKOUT_FLOW_SHOW_ORDER_CONFIRMATION_SCREEN, "Existing customer", RestClient.getInstance().getPreferences().getBoolean("returning_customer", false), "Order id", purchaseOrder.id, "Currency code",
                purchaseOrder.currency_code.getCurrencyCode(), "Items total sum", purchaseOrder.items_total_sum, "Items shipping sum", purchaseOrder.items_shipping_sum, "Items tax sum", purchaseOrder.items_tax_sum,
                "Price-listing id", priceListing.getId(), "Merchant id", priceListing.getMerchant().getId(), "Merchant name", priceListing.getMerchant().getName(), "Merchant country",
                priceListing.getMerchant().getCountry(), "Merchant same country", priceListing.getMerchant().getCountry().equals(RestClient.getInstance().getPreferences().getString("pref_key_country", "")), "Retail price currency",
                priceListing.getPrice().getCurrency(), "Retail price amount", priceListing.getPrice().getAmount(), "Retail price bottle quantity", priceListing.getPrice().getBottle_quantity(), "Retail price bottle type",
                priceListing.getPrice().getBottle_type_id(), "Unit count", purchaseOrder.items.size(), "Vintage Substitution Option", purchaseOrder.allows_vintage_upgrade, "Shipping Option",
                purchaseOrder.allows_shipping_upgrade, "Coupon code", (cart.coupon_discount != null ? cart.coupon_discount.code : ""), "Coupon message",
                (cart.coupon_discount != null ? cart.coupon_discount.message : ""), "Coupon subtotal_amount", (cart.coupon_discount != null ? cart.coupon_discount.subtotal_amount : ""), "Coupon shipping_amount",
                (cart.coupon_discount != null ? cart.coupon_discount.shipping_amount : ""), "Coupon total_amount", (cart.coupon_discount != null ? cart.coupon_discount.total_amount : ""));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the cart so a recreated activity can restore it, because CartManager no longer
        // holds it.
        outState.putSerializable("ARG_CART", cart);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // With no cart or no items there is nothing to add to the cellar, so the screen closes at
        // once.
        if (cart == null || cart.items == null || cart.items.isEmpty()) {
            returnToCheckPrefil();
            return;
        }

        // put overwrites, so when two items share a vintage the map keeps the later count while
        // totalBottles adds both. For items (vintage 7, 2 bottles) and (vintage 7, 3 bottles), the
        // total is 5 and the map holds 7 → 3. Items without a vintage add to the total but get no
        // cellar record.
        final Map<Long, Integer> vintageCounts = new HashMap<Long, Integer>();
        int totalBottles = 0;
        for (CartItemBackend item : cart.items) {
            totalBottles += item.bottle_count;
            if (item.vintage != null) {
                vintageCounts.put(item.vintage.getId(), item.bottle_count);
            }
        }

        // A zero or negative total skips the dialog.
        if (totalBottles <= 0) {
            returnToCheckPrefil();
            return;
        }

        // Offer to add the purchased bottles to the user's cellar
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.add_to_cellar)
                .setMessage(getString(R.string.would_you_like_to_add_x_bottles_of_wines_you_purchased_to_your_cellar, totalBottles))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Each vintage reuses the first stored UserVintage with that vintage id,
                        // if one exists.
                        for (Long vintageId : vintageCounts.keySet()) {
                            UserVintage userVintage = null;

                            List<UserVintage> list = SoltatorDatabaseHelper.userVintageDao.queryBuilder().where(UserVintageDao.Properties.Vintage_id.eq(vintageId)).build().list();
                            if (list != null && !list.isEmpty()) {
                                userVintage = list.get(0);
                            }

                            // When none exists, a new UserVintage is inserted and a VintageIdJob
                            // is posted with its local id.
                            if (userVintage == null) {
                                userVintage = new UserVintage();
                                userVintage.setVintage_id(vintageId);
                                userVintage.setCreated_at(new Date());
                                SoltatorDatabaseHelper.userVintageDao.insert(userVintage);
                                EventBus.getDefault().post(new VintageIdJob(userVintage.getLocal_id()));
                            }

                            UserCellar cellarRecord = new UserCellar();
                            // The cellar record's local_cellar_id is set from the vintage id, and
                            // its count is the bottle count from the map.
                            cellarRecord.setLocal_cellar_id(userVintage.getVintage_id());
                            cellarRecord.setType(CellarHistoryType.add);
                            cellarRecord.setCreated_at(new Date());
                            cellarRecord.setCount(vintageCounts.get(vintageId));

                            // The record is saved locally first, then AddCellarRecordJob is queued
                            // in the background with it and its UserVintage.
                            SoltatorDatabaseHelper.userCellarDao.insert(cellarRecord);
                            MainApplication.getJobManager().addJobInBackground(new AddCellarRecordJob(cellarRecord, userVintage));

                        }

                        // Leaves only after every vintage has been handled.
                        returnToCheckPrefil();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining closes the screen without writing any cellar records.
                        returnToCheckPrefil();
                    }
                });
        // The dialog cannot be dismissed by tapping outside it, so the user must choose yes or no,
        // and both answers close the screen.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Opens CheckPrefilDataActivity with arg_close set to true, then finishes this activity with
     * its exit transition.
     */
    private void returnToCheckPrefil() {
        Intent intent = new Intent(this, CheckPrefilDataActivity.class);
        intent.putExtra("arg_close", true);
        startActivity(intent);
        supportFinishAfterTransition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button shows the close icon set in onCreate; it goes straight to
        // CheckPrefilDataActivity without the cellar dialog or OK tracking.
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, CheckPrefilDataActivity.class);
            intent.putExtra("arg_close", true);
            startActivity(intent);
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both durations are the current time minus a stored start time. For example, a start of 1000
     * and a current time of 6000 gives 5000 ms. A missing key defaults to 0, which makes that
     * duration the full current time in milliseconds.
     */
    static void trackOkButtonClick() {
        CheckoutTracker.trackEventWithData(EventName.CHECKOUT_FLOW_BUTTON_OK, "Screen - Spent time",
                System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("activity_start_time", 0), "Flow - Spent time",
                System.currentTimeMillis() - RestClient.getInstance().getPreferences().getLong("checkout_flow_start_time", 0));
    }
}
