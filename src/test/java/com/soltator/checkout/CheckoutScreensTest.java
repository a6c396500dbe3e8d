package com.soltator.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.android.soltator.helpers.CartManager;
import com.android.soltator.jsonModels.PurchaseOrderBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import soltator.web.app.TestBackend;

@RunWith(RobolectricTestRunner.class)
/**
 * Checkout screens as a user reaches them. Only the router (CheckPrefilDataActivity) can run here:
 * the other checkout screens need layout pieces (price and legal fragments, address field
 * layouts, the cart summary views) that the generated layouts lack.
 */
public class CheckoutScreensTest {

    private static final String ADDRESS = "{\"street\":\"1 Main St\",\"city\":\"Napa\",\"zip\":\"94558\",\"state\":\"CA\",\"country\":\"%s\"}";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start(app);
    }

    // --- CheckPrefilDataActivity (router) ---

    @Test
    public void deepLinkWithCompletePrefillOpensPlaceOrder() throws Exception {
        putCart(8001, "us");
        putPrefill("us");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://soltator.example/checkout/8001"));
        CheckPrefilDataActivity router = Robolectric.buildActivity(CheckPrefilDataActivity.class, intent).setup().get();

        Intent next = awaitNextStarted(router);
        assertEquals(PlaceOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8001L, next.getLongExtra("ARG_SHOPPING_CART_ID", 0));
        PurchaseOrderBody po = (PurchaseOrderBody) next.getSerializableExtra("PURCHASE_ORDER");
        assertEquals("Ann Buyer", po.payment.name);
        assertEquals("555-0100", po.payment.phone);
        assertNotNull(next.getSerializableExtra("ARG_BILLING_STATE"));
        assertEquals("cus_8001", CartManager.message);
    }

    @Test
    public void prefillForAnotherCountryOpensYourOrderWithoutSavedData() throws Exception {
        putCart(8011, "us");
        putPrefill("de");
        CheckPrefilDataActivity router = Robolectric.buildActivity(CheckPrefilDataActivity.class,
                new Intent(app, CheckPrefilDataActivity.class).putExtra("ARG_SHOPPING_CART_ID", 8011L)).setup().get();

        Intent next = awaitNextStarted(router);
        assertEquals(YourOrderActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("PURCHASE_ORDER_PREFILL"));
        assertFalse(next.hasExtra("ARG_BILLING_STATE"));
        // The started screen returning closes the router.
        shadowOf(router).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertTrue(router.isFinishing());
    }

    // --- helpers ---

    private void putCart(long id, String country) throws Exception {
        TestBackend.put(app, "carts/" + id, "{\"id\":" + id + ",\"shipping_country\":\"" + country
                + "\",\"valid\":true,\"items\":[{\"id\":" + (id + 1) + ",\"bottle_count\":2,\"valid\":true}]}");
    }

    private void putPrefill(String country) throws Exception {
        String address = String.format(ADDRESS, country);
        TestBackend.put(app, "purchase_orders/_user_prefill", "{\"shipping\":{\"name\":\"Ann Buyer\",\"phone\":\"555-0100\","
                + "\"email\":\"ann@example.com\",\"address\":" + address + "},\"billing\":{\"name\":\"Ann Buyer\","
                + "\"brand\":\"Visa\",\"last4\":\"4242\",\"exp_month\":12,\"exp_year\":2030,"
                + "\"stripe_customer_id\":\"cus_8001\",\"address\":" + address + "}}");
    }

    private static Intent awaitNextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                return shadowOf(activity).getNextStartedActivity();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen started by " + activity);
    }
}
