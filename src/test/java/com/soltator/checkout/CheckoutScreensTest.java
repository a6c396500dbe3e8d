/*
 * Robolectric tests drive the checkout screens end to end against TestBackend, which each test
 * seeds by path with JSON before signing a user in and building a cart. Each journey starts the
 * router for a cart, builds every screen from the intent the previous one queued, and advances by
 * tapping views, then reads the stored order or the server's state back through RestClient to
 * check the prices and fields it saw. The helpers share one rule: a screen's next intent is peeked
 * and then consumed from its shadow, so each screen must be started from the intent taken just
 * before it, and waits poll the main looper until the server's answers arrive. ShadowStripe
 * replaces the card library's source call and writes the card under sources/{id}, so later server
 * calls can find the card by that id. Its static flow field decides the flow of the returned
 * source and is reset before every test.
 */
package com.soltator.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.net.Uri;
import android.widget.ListView;

import com.android.soltator.databasemanager.othermodels.Term;
import com.android.soltator.dialogfragments.NotificationDialogFragment;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.jsonModels.ErrorResponse;
import com.android.soltator.jsonModels.Payment;
import com.android.soltator.jsonModels.PurchaseOrderBody;
import com.android.soltator.jsonModels.SubscriptionBody;
import com.android.soltator.requestbodies.PutCartBody;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.retrofit.SoltatorGoRestInterface;
import com.google.gson.Gson;
import android.widget.TextView;

import com.android.soltator.database.AuthRequests;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.jsonModels.PurchaseOrder;
import com.android.soltator.retrofit.RestClient;
import com.stripe.android.SourceCallback;
import com.stripe.android.Stripe;
import io.card.payment.CardIOActivity;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import soltator.web.app.TestBackend;

/**
 * Checkout as a signed-in user runs it, from the router through your order, shipping, billing and
 * place order to the confirmation, against the replacement backend (ids 12000-12999). The payment
 * network can't be reached here: the test's own shadow of the card library's call answers with a
 * source and records it where the network would hold it (sources/{id}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CheckoutScreensTest.ShadowStripe.class, instrumentedPackages = "com.stripe.android")
public class CheckoutScreensTest {

    /**
     * Subscription document with no plans, so the premium shipping option has nothing to offer;
     * signIn adds the user's id to it.
     */
    private static final String NO_PREMIUM = "{\"name\":\"None\",\"available_plans\":[]}";
    /**
     * The state placeholder has no quotes, so callers pass either a quoted code such as "\"ca\""
     * or the bare word null.
     */
    private static final String ADDRESS = "{\"street\":\"%s\",\"city\":\"%s\",\"zip\":\"%s\",\"state\":%s,\"country\":\"%s\"}";

    /**
     * Set in setUp before every test and used as the context for every TestBackend.put.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // TestBackend must start before any put, since every seeded path below goes through it.
        app = RuntimeEnvironment.getApplication();
        TestBackend.start(app);
        // flow is static and outlives a test, so a test that sets it to redirect would otherwise
        // change the source flow in every later test.
        ShadowStripe.flow = "none";
        // Express prices per country: the US journey uses USD 14.95 and the German one EUR 12.00,
        // matching each cart's currency.
        TestBackend.put(app, "countries/us/express_shipping", "{\"price\":14.95,\"currency_code\":\"USD\"}");
        // A rate of 0.0825 on 122.95 of wines gives 10.143, which rounds to the 10.14 tax the
        // premium and server-rule tests expect.
        TestBackend.put(app, "countries/us/states/ca", "{\"tax_rate\":0.0825}");
        TestBackend.put(app, "countries/de/express_shipping", "{\"price\":12.00,\"currency_code\":\"EUR\"}");
        // The US journey types welcome10 in lower case and still gets this coupon, so the code
        // lookup ignores case.
        TestBackend.put(app, "coupons/WELCOME10", "{\"code\":\"WELCOME10\",\"percent_off\":10,\"message\":\"10% off\"}");
        // Used in lower case by the server-rule test, where the cart update reports this code as
        // expired.
        TestBackend.put(app, "coupons/SPRING", "{\"code\":\"SPRING\",\"percent_off\":20,\"valid_until\":\"2020-06-01\"}");
    }

    // --- jobs ---

    @Test
    public void usOrderWithANewCardEndsOnTheConfirmationWithTheCellarOffer() throws Exception {
        // Each test takes its own block of ids in 12000-12999, so carts, merchants and orders
        // never collide between tests.
        long user = signIn(12100, "us", NO_PREMIUM);
        // Cart 12110 holds 3 bottles at 24.99 and 2 at 23.99, a wine subtotal of 74.97 + 47.98 =
        // 122.95.
        putCart(12110, user, "us", "\"CA\"", "USD");

        // With no prefill, the router opens your order first.
        YourOrderActivity yourOrder = start(YourOrderActivity.class, routeTo(12110));
        // Lower-case code on purpose: the coupon is stored under WELCOME10.
        chooseExpressAndCoupon(yourOrder.priceFragment, "welcome10");
        // 122.95 less 10%, express 14.95, California tax 8.25% of the discounted wines
        assertEquals("134.73", RestClient.getInstance().restGoApi.getCart(12110).execute().body().total_amount.toPlainString());
        // The age question must be answered with yes before Next queues the shipping screen.
        ShippingActivity shipping = start(ShippingActivity.class, ageConfirmedNext(yourOrder));

        // Region is left out of the fill helper because it is chosen from a list by its name.
        fill(shipping.addressForm.emailLayout, "ann@example.com");
        fill(shipping.addressForm.nameLayout, "Ann Buyer");
        // A two-digit phone is refused on Next with the length error, and the next step checks
        // that no screen was queued.
        fill(shipping.addressForm.phoneLayout, "12");
        fill(shipping.addressForm.street1Layout, "1600 Main Street");
        fill(shipping.addressForm.cityLayout, "Napa");
        fill(shipping.addressForm.zipLayout, "94558");
        shipping.addressForm.setRegion("California");
        // The form is otherwise complete, so the phone length is the only reason Next starts
        // nothing.
        assertNoneStarted(shipping, R.id.next);
        assertEquals(app.getString(R.string.error_phone_length), shipping.addressForm.phoneLayout.getError().toString());
        // Replacing the field clears the phone as the blocking error, so the next tap queues
        // billing.
        fill(shipping.addressForm.phoneLayout, "555-0100");
        BillingActivity billing = start(BillingActivity.class, clickAndNext(shipping, R.id.next));
        // The region chosen as California reaches the order as the lower-case code ca.
        assertEquals("ca", billing.purchaseOrder.shipping.address.state);

        // This number differs from the accepted one only in its last digit, and billing marks it
        // invalid without queuing a screen.
        typeCard(billing, "4242424242424241");
        assertNoneStarted(billing, R.id.next);
        assertEquals(app.getString(R.string.invalid), ((TextInputLayout) billing.findViewById(R.id.credit_card_til)).getError().toString());
        typeCard(billing, "4242424242424242");
        // Place order repeats the region under its full name in the address block.
        PlaceOrderActivity placeOrder = start(PlaceOrderActivity.class, clickAndNext(billing, R.id.next));
        assertTrue(((TextView) placeOrder.findViewById(R.id.nameAndAddress)).getText().toString().contains("California"));

        // Next only goes on once the place-order progress container is gone, which waitFor polls
        // for.
        waitFor(() -> loaded(placeOrder));
        OrderConfirmationActivity confirmation = start(OrderConfirmationActivity.class, clickAndNext(placeOrder, R.id.next));
        // The user is new, so exactly one order exists; storedOrder asserts that.
        PurchaseOrder stored = storedOrder(user);
        assertEquals(((TextView) confirmation.findViewById(R.id.order_number)).getText().toString(), stored.id);
        assertEquals("4242", stored.billing.last4);
        // Express keeps its price on the stored order, unlike the premium test where shipping
        // drops to 0.00.
        assertEquals("14.95", stored.items_shipping_sum.toPlainString());
        // 3 bottles of the first wine plus 2 of the second.
        assertEquals(5, stored.items_units_sum);
        // Two cellar rows, one per wine in the cart.
        assertCellarOffer(confirmation, 2);
        // With both remember switches on, the next checkout starts from this order's address and card.
        putCart(12120, user, "us", "\"CA\"", "USD");
        // The router skips to place order only because both remember switches were left on during
        // this checkout.
        assertEquals(PlaceOrderActivity.class.getName(), routeTo(12120).getComponent().getClassName());
    }

    @Test
    public void europeanOrderWithTheSavedCardFromThePrefill() throws Exception {
        // A German user; the prefill's state is JSON null because the address has no state.
        long user = signIn(12200, "de", NO_PREMIUM);
        putPrefill(user, "de", "Hauptstrasse 1", "Berlin", "10115", "null");
        // The second putCart PUT sends shipping_state as null for this cart.
        putCart(12210, user, "de", "null", "EUR");
        // The user turned off remembering the address, so the router opens your order.
        RestClient.getInstance().getPreferences().edit().putBoolean("save_address", false).commit();

        // With save_address false the router opens your order, even though the prefill is
        // complete.
        YourOrderActivity yourOrder = start(YourOrderActivity.class, routeTo(12210));
        chooseExpressAndCoupon(yourOrder.priceFragment, "WELCOME10");
        ShippingActivity shipping = start(ShippingActivity.class, ageConfirmedNext(yourOrder));
        // The same address as the saved one, so the saved card stays.
        fill(shipping.addressForm.emailLayout, "ann@example.com");
        fill(shipping.addressForm.nameLayout, "Ann Buyer");
        // Phone long enough this time; city is the field left empty, so Next stops on the
        // required-field error.
        fill(shipping.addressForm.phoneLayout, "030 123456");
        fill(shipping.addressForm.street1Layout, "Hauptstrasse 1");
        fill(shipping.addressForm.zipLayout, "10115");
        assertNoneStarted(shipping, R.id.next);
        assertEquals(app.getString(R.string.error_field_required), shipping.addressForm.cityLayout.getError().toString());
        fill(shipping.addressForm.cityLayout, "Berlin");
        // Kept as a variable because the shipping shadow needs the same intent when billing hands
        // back its result.
        Intent toBilling = clickAndNext(shipping, R.id.next);

        // The saved card shows; the user tries another card, mistypes it and goes back.
        BillingActivity billing = start(BillingActivity.class, toBilling);
        // The saved card from the prefill shows in place of the card entry fields.
        assertEquals("4242", ((EditText) billing.findViewById(R.id.existing_credit_card)).getText().toString());
        // Edit card makes the card fields visible, which the next step waits for before typing.
        billing.findViewById(R.id.edit_card).performClick();
        waitFor(() -> billing.creditCardView.getVisibility() == android.view.View.VISIBLE);
        // A mistyped number keeps Next from queuing place order.
        typeCard(billing, "1234567812345678");
        assertNoneStarted(billing, R.id.next);
        billing.onBackPressed();
        // Back from billing is delivered to shipping by hand as a cancelled result for the intent
        // that started it.
        shadowOf(shipping).receiveResult(toBilling, Activity.RESULT_CANCELED, null);
        // The second billing screen opens with the saved card again, so Next goes straight on
        // without typing.
        BillingActivity again = start(BillingActivity.class, clickAndNext(shipping, R.id.next));
        PlaceOrderActivity placeOrder = start(PlaceOrderActivity.class, clickAndNext(again, R.id.next));

        waitFor(() -> loaded(placeOrder));
        OrderConfirmationActivity confirmation = start(OrderConfirmationActivity.class, clickAndNext(placeOrder, R.id.next));
        PurchaseOrder stored = storedOrder(user);
        assertEquals(((TextView) confirmation.findViewById(R.id.order_number)).getText().toString(), stored.id);
        // The prefill keeps the saved customer id after the order, since the card was not
        // replaced.
        assertEquals("cus_12200", RestClient.getInstance().restGoApi.getPurchaseOrderPrefill().execute().body().billing.stripe_customer_id);
        // 10% of the 122.95 subtotal is 12.295, stored rounded as 12.30.
        assertEquals("12.30", stored.coupon_discount_sum.toPlainString());
        // The EUR express price set in setUp.
        assertEquals("12.00", stored.items_shipping_sum.toPlainString());
        assertCellarOffer(confirmation, 2);
    }

    @Test
    public void premiumTakenInCheckoutBuysTheSubscriptionAndPaysThePremiumTotal() throws Exception {
        long user = signIn(12300, "us", "{\"name\":\"None\",\"can_trial\":true,\"trial_period\":30,\"available_plans\":"
                + "[{\"renewal_period\":\"month\",\"price_with_tax\":4.99,\"currency\":\"USD\"},"
                + "{\"renewal_period\":\"year\",\"price_with_tax\":49.99,\"currency\":\"USD\"}]}");
        // A complete prefill in the user's own country with state ca lets the router skip ahead.
        putPrefill(user, "us", "1600 Main Street", "Napa", "94558", "\"ca\"");
        putCart(12310, user, "us", "\"CA\"", "USD");

        // A returning customer's complete prefill takes the router straight to place order.
        PlaceOrderActivity placeOrder = start(PlaceOrderActivity.class, routeTo(12310));
        // The saved state shows as the State field's name, and not again as a county or province.
        String address = ((TextView) placeOrder.findViewById(R.id.nameAndAddress)).getText().toString();
        // The address text is passed as the assertion message so a failure shows what was
        // rendered.
        assertTrue(address, address.contains("Napa California 94558") && !address.contains("\nca\n"));
        // The premium option appears only after the subscription document with its plans has
        // loaded.
        waitFor(() -> placeOrder.orderPriceFragment.premiumShippingOption.getVisibility() == android.view.View.VISIBLE);
        placeOrder.orderPriceFragment.premiumShippingOption.performClick();
        // Premium drops shipping: 122.95 wines plus 10.14 tax is 133.09, with no plan price added
        // to the order total.
        assertEquals("$133.09", ((TextView) placeOrder.findViewById(R.id.order_total)).getText().toString());

        Intent next = clickAndNext(placeOrder, R.id.next);
        // Next carries an enrolled_premium extra once premium was bought along with the order.
        assertNotNull(next.getSerializableExtra("enrolled_premium"));
        assertEquals("Premium Trial", RestClient.getInstance().restGoApi.getSubscriptions(user).execute().body().getName().toString());
        PurchaseOrder stored = storedOrder(user);
        // Shipping is free under premium and tax stays at 8.25% of 122.95.
        assertEquals("0.00", stored.items_shipping_sum.toPlainString());
        assertEquals("10.14", stored.items_tax_sum.toPlainString());
    }

    @Test
    public void confirmationTurnedAfterTheOrderStillOffersTheCellar() throws Exception {
        long user = signIn(12900, "us", NO_PREMIUM);
        putPrefill(user, "us", "1600 Main Street", "Napa", "94558", "\"ca\"");
        putCart(12910, user, "us", "\"CA\"", "USD");
        PlaceOrderActivity placeOrder = start(PlaceOrderActivity.class, routeTo(12910));
        waitFor(() -> loaded(placeOrder));
        // Only the intent is taken; the screen is built below so it can be recreated.
        Intent confirmed = clickAndNext(placeOrder, R.id.next);
        // Turning the screen builds it again, after its first build took the cart out of CartManager.
        assertCellarOffer(Robolectric.buildActivity(OrderConfirmationActivity.class, confirmed).setup().recreate().get(), 2);
    }


    // --- branches and the server's rules ---

    @Test
    public void routerTakesTheDeepLinkAndLeavesOutAPrefillForAnotherCountry() throws Exception {
        // The user's country is us but the prefill is for de.
        long user = signIn(12400, "us", NO_PREMIUM);
        putPrefill(user, "de", "Hauptstrasse 1", "Berlin", "10115", "null");
        putCart(12410, user, "us", "\"CA\"", "USD");
        // The cart id comes only from the last path segment of the link, with no cart id extra.
        CheckPrefilDataActivity router = Robolectric.buildActivity(CheckPrefilDataActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://soltator.example/checkout/12410"))).setup().get();

        Intent next = awaitNextStarted(router);
        assertEquals(YourOrderActivity.class.getName(), next.getComponent().getClassName());
        // 12410 is read from the link's path into the extra the later screens use.
        assertEquals(12410L, next.getLongExtra("ARG_SHOPPING_CART_ID", 0));
        // The de prefill does not match the us user, so no prefill is passed on.
        assertFalse(next.hasExtra("PURCHASE_ORDER_PREFILL"));
        // The started screen returning closes the router.
        shadowOf(router).receiveResult(next, Activity.RESULT_CANCELED, null);
        // The router stays open under the screen it started and only finishes once that screen
        // returns.
        assertTrue(router.isFinishing());
    }

    @Test
    public void yourOrderChoicesGoIntoTheOrderAndAnUnknownAddressIsShownForConfirmation() throws Exception {
        // The postal code maps to a different city than the one typed below, which is what sends
        // shipping to address validation.
        TestBackend.put(app, "postal_codes/dk/8000", "{\"city\":\"Aarhus C\"}");
        long user = signIn(12500, "dk", NO_PREMIUM);
        // A Danish cart with no shipping state.
        putCart(12510, user, "dk", "null", "DKK");
        YourOrderActivity yourOrder = start(YourOrderActivity.class, routeTo(12510));

        // Position 2 in the vintage list is the contact choice, whose label the price row then
        // shows.
        choose(yourOrder, R.id.vintage_substitutions, VintageSubstitutionsActivity.class, 2);
        assertEquals(app.getString(R.string.vintage_substitution_contact), yourOrder.priceFragment.vintageSubstitutionsValue.getText().toString());
        // Position 2 of the shipping list turns allows_shipping_upgrade on.
        choose(yourOrder, R.id.shipping_substitutions, ShippingOptionsActivity.class, 2);
        // The last delivery instruction is the free text of the user's own.
        choose(yourOrder, R.id.delivery_instructions, DeliveryInstructionsActivity.class, 6);
        // Picking the free-text instruction opens a dialog, which is the latest one shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtComments)).setText("Ring twice");
        // Confirming the dialog stores the typed text as the order's shipping instructions.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The choices travel to shipping inside the PURCHASE_ORDER extra of the queued intent.
        Intent toShipping = ageConfirmedNext(yourOrder);
        PurchaseOrderBody order = (PurchaseOrderBody) toShipping.getSerializableExtra("PURCHASE_ORDER");
        assertEquals(PurchaseOrderBody.VintageSubstitute.Contact, order.allows_vintage_upgrade);
        assertTrue(order.allows_shipping_upgrade);
        assertEquals("Ring twice", order.shipping_instructions);

        ShippingActivity shipping = start(ShippingActivity.class, toShipping);
        fill(shipping.addressForm.emailLayout, "ann@example.com");
        fill(shipping.addressForm.nameLayout, "Ann Buyer");
        // A company filled with a dash goes through without blocking Next.
        fill(shipping.addressForm.companyLayout, "-");
        fill(shipping.addressForm.phoneLayout, "555-0100");
        fill(shipping.addressForm.street1Layout, "Studsgade 12");
        fill(shipping.addressForm.zipLayout, "8000");
        // Atlantis is not the city the backend holds for 8000, so Next opens validation instead of
        // billing.
        fill(shipping.addressForm.cityLayout, "Atlantis");
        Intent check = clickAndNext(shipping, R.id.next);
        VCAddressValidationActivity validation = start(VCAddressValidationActivity.class, check);
        // Validation shows the address as the user typed it, street then postcode and city.
        assertTrue(((TextView) validation.findViewById(R.id.vc_address)).getText().toString().contains("Studsgade 12\n8000 Atlantis"));
        validation.findViewById(R.id.vc_address_confirm).performClick();
        // Confirming sets the validation screen's result code, which is handed to shipping as the
        // result of the same intent.
        shadowOf(shipping).receiveResult(check, shadowOf(validation).getResultCode(), null);
        // After the confirmed address, shipping goes on to billing without another tap.
        assertEquals(BillingActivity.class.getName(), awaitNextStarted(shipping).getComponent().getClassName());
    }

    @Test
    public void aCardThatAsksForThreeDSecureStopsOnBillingWithAnError() throws Exception {
        long user = signIn(12800, "us", NO_PREMIUM);
        putCart(12810, user, "us", "\"CA\"", "USD");
        // Billing reads the cart from CartManager, so the cart is loaded there before the screen
        // starts without the router.
        CartManager.updateCart(RestClient.getInstance().restGoApi.getCart(12810).execute().body());
        PurchaseOrderBody order = new Gson().fromJson("{\"shipping\":{\"name\":\"Ann Buyer\",\"address\":"
                + String.format(ADDRESS, "1600 Main Street", "Napa", "94558", "\"ca\"", "us") + "}}", PurchaseOrderBody.class);
        // The next source comes back with flow redirect, which billing treats as a card needing
        // verification.
        ShadowStripe.flow = "redirect";
        // Started directly with the order and cart id extras the router chain would have supplied.
        BillingActivity billing = start(BillingActivity.class, new Intent(app, BillingActivity.class)
                .putExtra("PURCHASE_ORDER", order).putExtra("ARG_SHOPPING_CART_ID", 12810L));
        typeCard(billing, "4000000000003063");

        // A redirect source stops billing: nothing is queued and an error dialog is shown instead.
        assertNoneStarted(billing, R.id.next);
        // The dialog fragment is found by the tag billing shows it under, and its message argument
        // holds the text.
        NotificationDialogFragment error = (NotificationDialogFragment) billing.getSupportFragmentManager().findFragmentByTag("commonnotificationDialog");
        assertEquals(app.getString(R.string.card_needs_verification), error.getArguments().getString("message"));
    }

    @Test
    public void scanCardOpensTheScannerWhichReturnsToBilling() throws Exception {
        long user = signIn(12850, "us", NO_PREMIUM);
        putCart(12860, user, "us", "\"CA\"", "USD");
        // As in the 3DS test, billing needs the cart in CartManager before it starts.
        CartManager.updateCart(RestClient.getInstance().restGoApi.getCart(12860).execute().body());
        BillingActivity billing = start(BillingActivity.class, new Intent(app, BillingActivity.class)
                .putExtra("PURCHASE_ORDER", new PurchaseOrderBody()).putExtra("ARG_SHOPPING_CART_ID", 12860L));
        // The scan button queues the card scanner's activity, built next from that intent.
        Intent scan = clickAndNext(billing, R.id.scan_card_big_button);
        // No camera here: the scanner opens, finds none and hands the user back without a card.
        Activity scanner = Robolectric.buildActivity(CardIOActivity.class, scan).setup().get();
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent go back to billing as the result of the scan
        // request.
        shadowOf(billing).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // With no card from the scanner, the number field stays empty.
        assertEquals("", billing.creditCardField.getText().toString());
    }

    @Test
    public void checkoutRefusesAStalePriceAnUnpaidOrderAnInvalidCartAndAnExpiredCoupon() throws Exception {
        // can_trial is false, so subscribing gives full Premium rather than a trial.
        long user = signIn(12700, "us", "{\"name\":\"None\",\"can_trial\":false,\"available_plans\":[{\"renewal_period\":\"year\",\"price_with_tax\":49.99,\"currency\":\"USD\"}]}");
        putPrefill(user, "us", "1600 Main Street", "Napa", "94558", "\"ca\"");
        putCart(12710, user, "us", "\"CA\"", "USD");
        // These checks call the REST interface directly to read the server's rules without any
        // screen.
        SoltatorGoRestInterface api = RestClient.getInstance().restGoApi;
        PurchaseOrderBody order = new PurchaseOrderBody();
        // The order uses the saved shipping from the prefill, whose state ca gives the 8.25% tax.
        order.shipping = api.getPurchaseOrderPrefill().execute().body().shipping;
        order.payment = new Payment();

        // The true total is 122.95 + 9.95 merchant shipping + 10.14 tax = 143.04, so 143.03 is one
        // cent off and answered 409.
        order.seen_total = new BigDecimal("143.03");
        assertError(409, "The price has changed, please review your order", api.checkoutCart(12710, order).execute());
        order.seen_total = new BigDecimal("143.04");
        // src_unknown was never recorded under sources, so the charge fails with 402.
        order.payment.stripe_token = "src_unknown";
        assertError(402, "Your card could not be charged", api.checkoutCart(12710, order).execute());
        // The empty state leaves the cart with no shipping state, as invalid_code shows, and
        // spring comes back with its code cleared.
        CartBackend expired = api.updateCart(12710, new PutCartBody("spring", "us", "", false)).execute().body();
        assertEquals("This code has expired", expired.coupon_discount.message);
        assertEquals(null, expired.coupon_discount.code);
        assertEquals("no_shipping_state", expired.invalid_code);
        order.payment.stripe_token = null;
        // With the token cleared, checkout fails on the invalid cart with the cart's own invalid
        // message as its text.
        assertError(422, expired.invalid_message, api.checkoutCart(12710, order).execute());

        // Setting CA again with no coupon prices the cart back to 143.04, the total the order
        // already claims to have seen.
        assertEquals("143.04", api.updateCart(12710, new PutCartBody(null, "us", "CA", false)).execute().body().total_amount.toPlainString());
        // 201 is the created order; the cart is then gone and reads as 404.
        assertEquals(201, api.checkoutCart(12710, order).execute().code());
        assertError(404, "not found: carts/12710", api.getCart(12710).execute());
        SubscriptionBody premium = new SubscriptionBody();
        premium.renewal_period = Term.YEAR;
        // Subscribing with the prefill's customer id.
        premium.stripe_token = "cus_12700";
        assertEquals("Premium", api.subscribePremium(user, premium).execute().body().getName().toString());
        // A second subscribe for the same user is refused with 409.
        assertError(409, "You are already a Premium member", api.subscribePremium(user, premium).execute());

        // A first-time buyer pays premium with a new card and the order with the customer it makes.
        long buyer = signIn(12750, "us", "{\"name\":\"None\",\"available_plans\":[{\"renewal_period\":\"year\"}]}");
        putCart(12760, buyer, "us", "\"CA\"", "USD");
        // A source recorded ahead of time, so subscribing with it can find its card.
        TestBackend.put(app, "sources/src_12750", "{\"card\":{\"brand\":\"Visa\",\"last4\":\"1881\",\"exp_month\":1,\"exp_year\":2031}}");
        premium.stripe_token = "src_12750";
        // The customer id the subscription returns becomes the order's payment token.
        order.payment.stripe_token = api.subscribePremium(buyer, premium).execute().body().getCustomer_id();
        // The buyer is now premium, so shipping drops: 122.95 + 10.14 tax = 133.09.
        order.seen_total = new BigDecimal("133.09");
        // The billing on the order is the card behind that customer, last four 1881 from the
        // recorded source.
        assertEquals("1881", api.checkoutCart(12760, order).execute().body().billing.last4);
    }

    // --- helpers ---

    private static void assertError(int status, String message, retrofit2.Response<?> response) throws Exception {
        // Status first; the body then must be an ErrorResponse, read from errorBody because failed
        // responses have no body.
        assertEquals(status, response.code());
        assertEquals(message, new Gson().fromJson(response.errorBody().string(), ErrorResponse.class).getError().getMessage());
    }

    /** Taps a row of the price fragment and picks the list item at the position in the screen it opens. */
    private static void choose(YourOrderActivity yourOrder, int row, Class<? extends Activity> screen, int position) throws Exception {
        // The row is found in the fragment's view, so only rows of the price fragment can be
        // chosen.
        yourOrder.priceFragment.getView().findViewById(row).performClick();
        // The row queues a screen; start below checks it is the expected class.
        Intent request = awaitNextStarted(yourOrder);
        Activity list = start(screen, request);
        ListView items = list.findViewById(android.R.id.list);
        // position is passed as both the position and the id of the click.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        // The list screen's result and data go back to your order as the result of the request
        // that opened it.
        shadowOf(yourOrder).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Runs the work your order posts while handling the result, before the caller reads its
        // views.
        ShadowLooper.idleMainLooper();
    }

    /** A signed-in user in the shop's country, with the server's subscription document. */
    private long signIn(long user, String country, String subscription) throws Exception {
        // The email is derived from the id and the password is fixed, matching the login call
        // below.
        TestBackend.put(app, "users/" + user, "{\"id\":" + user + ",\"email\":\"u" + user + "@example.com\",\"password\":\"pw\"}");
        // The subscription JSON gets the user's id as its first field by rewriting its first
        // brace.
        TestBackend.put(app, "users/" + user + "/subscriptions", subscription.replaceFirst("\\{", "{\"id\":" + user + ","));
        // Login must succeed before anything that reads the signed-in user.
        assertTrue(AuthRequests.loginWithPassword("u" + user + "@example.com", "pw").isSuccessful());
        // Age not verified makes the age dialog appear, and assume_premium false keeps premium off
        // until bought.
        RestClient.getInstance().getPreferences().edit().putLong("userId", user).putString("pref_key_country", country)
                .putBoolean("pref_key_is_age_verified", false).putBoolean("assume_premium", false).commit();
        // The local database needs the user row for screens that read the user locally.
        SoltatorDatabaseHelper.userDao.insertOrReplace(new User(user));
        return user;
    }

    /** A cart of two wines from one merchant; the second PUT has the server price it. */
    private void putCart(long id, long user, String country, String state, String currency) throws Exception {
        // The item template takes, in order, item id, bottle count, price id, amount, vintage id
        // and vintage name.
        String item = "{\"id\":%d,\"bottle_count\":%d,\"valid\":true,\"price\":{\"id\":%d,\"amount\":%s,\"currency\":\"" + currency
                + "\",\"bottle_type_id\":1},\"vintage\":{\"id\":%d,\"name\":\"%s\"}}";
        // Ids are derived from the cart id: merchant id+1, items id+2 and id+3, prices id+4 and
        // id+5, vintages id+6 and id+7; for cart 12110 the merchant is 12111.
        TestBackend.put(app, "merchants/" + (id + 1), "{\"id\":" + (id + 1) + ",\"name\":\"Cellar Door\",\"country\":\"" + country + "\",\"shipping_amount\":9.95}");
        TestBackend.put(app, "carts/" + id, "{\"id\":" + id + ",\"user_id\":" + user + ",\"merchant_id\":" + (id + 1)
                + ",\"merchant\":{\"id\":" + (id + 1) + ",\"name\":\"Cellar Door\",\"country\":\"" + country + "\"},\"shipping_country\":\"" + country
                + "\",\"shipping_state\":" + state + ",\"currency\":\"" + currency + "\",\"items\":["
                + String.format(item, id + 2, 3, id + 4, "24.99", id + 6, "Oak Cabernet 2014") + ","
                + String.format(item, id + 3, 2, id + 5, "23.99", id + 7, "Ridge Chardonnay 2016") + "]}");
        // Same path put again, with only the shipping fields, after the full cart above.
        TestBackend.put(app, "carts/" + id, "{\"shipping_country\":\"" + country + "\",\"shipping_state\":" + state + "}");
    }

    /** The user's saved shipping and billing, with a Visa the payment network holds for the user. */
    private void putPrefill(long user, String country, String street, String city, String zip, String state) throws Exception {
        // The same address is used for both shipping and billing.
        String address = String.format(ADDRESS, street, city, zip, state, country);
        TestBackend.put(app, "users/" + user + "/prefill", "{\"shipping\":{\"name\":\"Ann Buyer\",\"phone\":\"555-0100\","
                + "\"email\":\"ann@example.com\",\"address\":" + address + "},\"billing\":{\"name\":\"Ann Buyer\",\"brand\":\"Visa\","
                + "\"last4\":\"4242\",\"exp_month\":12,\"exp_year\":2030,\"stripe_customer_id\":\"cus_" + user + "\",\"address\":" + address + "}}");
        // The customer record carries the same card as the prefill's billing, so charging by
        // cus_{user} finds it.
        TestBackend.put(app, "customers/cus_" + user, "{\"brand\":\"Visa\",\"last4\":\"4242\",\"exp_month\":12,\"exp_year\":2030}");
    }

    /** Starts the router for the cart and returns the screen it opens. */
    private Intent routeTo(long cartId) throws Exception {
        // The router is given only the cart id extra, not a link.
        CheckPrefilDataActivity router = Robolectric.buildActivity(CheckPrefilDataActivity.class,
                new Intent(app, CheckPrefilDataActivity.class).putExtra("ARG_SHOPPING_CART_ID", cartId)).setup().get();
        // The screen the router queues depends on the prefill and the remember switches.
        return awaitNextStarted(router);
    }

    private void chooseExpressAndCoupon(OrderPriceFragment price, String code) throws Exception {
        // As a user does, waits until the screen's progress is gone before each choice: the
        // cart's repricing after one sends the coupon it had when it began.
        waitFor(() -> price.expressShippingOption.getVisibility() == android.view.View.VISIBLE && loaded(price.getActivity()));
        price.expressShippingOption.performClick();
        // Waits until the express choice is in CartManager's copy of the cart and the repricing it
        // started has finished.
        waitFor(() -> price.listener != null && CartManager.getCartById(price.cartId).express_shipping && loaded(price.getActivity()));
        price.getView().findViewById(R.id.add_promo_code).performClick();
        ((EditText) price.getView().findViewById(R.id.promo_code)).setText(code);
        price.getView().findViewById(R.id.apply_promo_code).performClick();
        // A coupon_discount on the cart in CartManager shows the code was accepted.
        waitFor(() -> CartManager.getCartById(price.cartId).coupon_discount != null && loaded(price.getActivity()));
        // An applied code hides the entry frame again.
        assertEquals(android.view.View.GONE, price.getView().findViewById(R.id.promo_frame).getVisibility());
    }

    /** Whether the screen's progress is gone, once what it asked the server has come back. */
    private static boolean loaded(Activity screen) {
        // Place order shows its progress in a different container from the other screens.
        return screen.findViewById(screen instanceof PlaceOrderActivity ? R.id.progressBarContainer : R.id.progressBar).getVisibility() == android.view.View.GONE;
    }

    /** Taps Next on your order and confirms the age question. */
    private Intent ageConfirmedNext(YourOrderActivity yourOrder) throws Exception {
        yourOrder.findViewById(R.id.next).performClick();
        // Lets the age dialog show so it is the latest dialog.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes on the age question queues shipping.
        return awaitNextStarted(yourOrder);
    }

    private static void typeCard(BillingActivity billing, String number) {
        // Only the number changes between calls; expiry and CVC are always 12, 2030 and 123.
        billing.creditCardField.setText(number);
        billing.monthField.setText("12");
        billing.yearField.setText("2030");
        billing.cvcField.setText("123");
    }

    private void assertCellarOffer(OrderConfirmationActivity confirmation, int wines) throws Exception {
        // Next on the confirmation asks with a dialog before closing.
        confirmation.findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent close = awaitNextStarted(confirmation);
        assertEquals(CheckPrefilDataActivity.class.getName(), close.getComponent().getClassName());
        // The confirmation closes the flow by starting the router with arg_close true.
        assertTrue(close.getBooleanExtra("arg_close", false));
        // Counts every cellar row, which matches the wine count only because each test starts with
        // an empty database.
        assertEquals(wines, SoltatorDatabaseHelper.userCellarDao.loadAll().size());
    }

    private PurchaseOrder storedOrder(long user) throws Exception {
        // First page of up to ten orders.
        List<PurchaseOrder> orders = RestClient.getInstance().restGoApi.getPurchaseOrders(user, 0, 10).execute().body();
        // Exactly one, since each test's user is new and places one order.
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    private static void fill(TextInputLayout field, String text) {
        // Sets the text of the layout's EditText, so validation errors appear on the layout.
        field.getEditText().setText(text);
    }

    private static Intent clickAndNext(Activity activity, int button) throws Exception {
        // The tap must queue a screen; awaitNextStarted fails after the wait otherwise.
        activity.findViewById(button).performClick();
        return awaitNextStarted(activity);
    }

    private static void assertNoneStarted(Activity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        // Lets posted work run, so a screen queued a little after the tap would still be seen.
        ShadowLooper.idleMainLooper();
        // Passes only if nothing was queued earlier either, since peek sees any unconsumed intent.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        // Checks the intent targets the expected class before building it, so a wrong branch fails
        // here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs work the screen posted during setup before the caller touches it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Intent awaitNextStarted(Activity activity) throws Exception {
        // peek does not consume, so the loop can test for an intent without losing it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // get consumes the intent, so the next call waits for a newer one.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds, each running 25 ms of main looper time and sleeping 25 ms for
        // background replies, about ten seconds in all.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        // Checked once more after the loop so a timeout fails as an assertion.
        assertTrue(condition.call());
    }

    /**
     * The test's own stand-in for the payment network behind the card library's call: it answers
     * with a source of the given flow for the card sent, and records the card under the source.
     */
    @Implements(Stripe.class)
    public static class ShadowStripe {
        /**
         * Static because the library instance is made inside the app; tests set it before the call
         * and setUp resets it to none.
         */
        static String flow = "none";

        @Implementation
        protected void createSource(SourceParams params, SourceCallback callback) throws Exception {
            // The card fields are read from the library's own parameter map for the source.
            Map<?, ?> card = (Map<?, ?>) params.toParamMap().get("card");
            String number = String.valueOf(card.get("number"));
            // The last four digits plus System.nanoTime, so two sources made for one card get
            // different ids.
            String id = "src_" + number.substring(number.length() - 4) + "_" + System.nanoTime();
            // Recorded with brand Visa for every card, and last4, month and year from the params,
            // under sources/{id}.
            TestBackend.put(RuntimeEnvironment.getApplication(), "sources/" + id, "{\"card\":{\"brand\":\"Visa\",\"last4\":\""
                    + number.substring(number.length() - 4) + "\",\"exp_month\":" + card.get("exp_month") + ",\"exp_year\":" + card.get("exp_year") + "}}");
            // The callback gets a card source with the stored id and the flow set by the test,
            // answered at once rather than after a network call.
            callback.onSuccess(Source.fromString("{\"id\":\"" + id + "\",\"object\":\"source\",\"type\":\"card\",\"flow\":\"" + flow + "\"}"));
        }
    }
}
