package com.soltator.android.marketsection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.activities.StorefrontActivity;
import com.android.soltator.databasemanager.vivinomodels.Merchant;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.marketsection.activities.OrderHistoryActivity;
import com.soltator.android.marketsection.activities.OrderHistoryDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import soltator.web.app.TestBackend;

/** The order history and storefront screens as a user runs them, against the replacement backend (ids 9500-9999). */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestBackend.start(context);
    }

    @Test
    public void orderHistoryListsServerOrdersAndOpensTheMerchantsStorefront() throws Exception {
        signIn(9500L);
        putOrder(9500L, "9501", 9511L, "Order Shop One");
        putOrder(9500L, "9502", 9512L, "Order Shop Two");

        Activity activity = Robolectric.buildActivity(OrderHistoryActivity.class, new Intent(context, OrderHistoryActivity.class)).setup().get();
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.order_history_recycler_view);
            return list != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0;
        });
        RecyclerView list = activity.findViewById(R.id.order_history_recycler_view);
        TextView merchant = list.getChildAt(0).findViewById(R.id.merchant_name_text_view);
        assertEquals("Order Shop One", merchant.getText().toString());

        assertTrue(merchant.performClick());
        Intent storefront = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.soltator.activities.StorefrontActivity", storefront.getComponent().getClassName());
        assertEquals(9511L, storefront.getLongExtra("merchant_id", 0));
    }

    @Test
    public void orderDetailsShowsTheServerOrderAndItsWines() throws Exception {
        signIn(9500L);
        String item = "{\"id\":%d,\"unit_count\":1,\"vintage\":{\"id\":%d,\"wine\":{\"id\":%d,\"name\":\"%s\","
                + "\"winery\":{\"id\":9540,\"name\":\"Order Winery\"}}}}";
        TestBackend.put(context, "purchase_orders/9503", "{\"id\":\"9503\",\"user_id\":9500,\"currency_code\":\"USD\","
                + "\"items_total_sum\":30,\"merchant\":{\"id\":9513,\"name\":\"Detail Shop\"},\"items\":["
                + String.format(item, 9531, 9521, 9551, "First Wine") + "," + String.format(item, 9532, 9522, 9552, "Second Wine") + "]}");

        Intent intent = new Intent(context, OrderHistoryDetailsActivity.class).putExtra(OrderHistoryDetailsActivity.purchaseIdExtra, "9503");
        AppCompatActivity activity = Robolectric.buildActivity(OrderHistoryDetailsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.order_history_items_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_history_details_container).getVisibility());
        assertEquals(context.getString(R.string.order_id, "9503"), activity.getSupportActionBar().getTitle().toString());
        // The count row, the two wines, the shipping row and the merchant row.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(context.getResources().getQuantityString(R.plurals.wines_count, 2, 2),
                ((TextView) list.getChildAt(0).findViewById(R.id.order_history_wine_count)).getText().toString());
        assertEquals("Order Winery", ((TextView) list.getChildAt(1).findViewById(R.id.winery_name)).getText().toString());
        assertTrue(((TextView) list.getChildAt(2).findViewById(R.id.wine_name)).getText().toString().startsWith("Second Wine"));
    }

    @Test
    public void storefrontShowsTheStoredMerchantsCard() throws Exception {
        // As its caller (VcItemHolder.openStorefront) does, the merchant is stored before it opens.
        Merchant merchant = new Merchant();
        merchant.setId(9560L);
        merchant.setName("Storefront Shop");
        merchant.setCountry("se");
        merchant.setDescription("Ships in two days");
        SoltatorDatabaseHelper.merchantDao.insertOrReplace(merchant);

        Intent intent = new Intent(context, StorefrontActivity.class).putExtra("merchant_id", 9560L);
        AppCompatActivity activity = Robolectric.buildActivity(StorefrontActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(com.soltator.android.views.R.id.progressBarContainer).getVisibility() == View.GONE);
        assertEquals("Storefront Shop", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View card = list.getChildAt(0);
        assertEquals("Storefront Shop", ((TextView) card.findViewById(R.id.merchant_name)).getText().toString());
        assertEquals("Sweden", ((TextView) card.findViewById(R.id.location_text)).getText().toString());
        assertEquals("Ships in two days", ((TextView) card.findViewById(R.id.delivery_info)).getText().toString());
    }

    private void signIn(long userId) {
        RestClient.getInstance().getPreferences().edit().putLong("userId", userId).commit();
        SoltatorDatabaseHelper.userDao.insertOrReplace(new User(userId));
    }

    private void putOrder(long userId, String orderId, long merchantId, String merchantName) throws Exception {
        TestBackend.put(context, "users/" + userId + "/purchase_orders/" + orderId,
                "{\"id\":\"" + orderId + "\",\"user_id\":" + userId + ",\"currency_code\":\"USD\",\"items_total_sum\":42.5,"
                        + "\"items\":[],\"merchant\":{\"id\":" + merchantId + ",\"name\":\"" + merchantName + "\"}}");
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
