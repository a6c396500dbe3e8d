/*
 * Drives the order history, order details, storefront and cart screens through Robolectric, with
 * the server's answers put on TestBackend beforehand at the paths each screen fetches. Each test
 * signs a user in or stores a merchant, puts orders, vintages and prices on the backend, and
 * starts screens with start so tearDown can close them. It then waits with waitFor for the
 * asynchronous loads before asserting on views, started intents and the carts CartManager holds.
 * addBottles and pick work the quantity picker, while row, item and wines scroll a RecyclerView
 * position by position to reach a laid-out row.
 */
package com.soltator.android.marketsection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.NumberPicker;

import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.jobqueue.events.IndexJob;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.android.marketsection.activities.CartsOverviewActivity;
import com.soltator.android.marketsection.activities.ShoppingCartActivity;
import org.robolectric.shadows.ShadowDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.activities.StorefrontActivity;
import com.android.soltator.databasemanager.vivinomodels.Merchant;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.soltator.android.marketsection.activities.OrderHistoryActivity;
import com.soltator.android.marketsection.activities.OrderHistoryDetailsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import soltator.web.app.TestBackend;

/** The order history and storefront screens as a user runs them, against the replacement backend (ids 9500-9999). */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    /**
     * The application context shared by the backend, the intents and the string lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every controller built by start or openCartSheet, kept so tearDown can close each screen
     * after the test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        // Closed screens no longer hear the app's events.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Runs before each test so the backend is up before any helper below signs a user in or puts
     * data on it.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start(context);
    }

    @Test
    public void orderHistoryListsServerOrdersAndOpensTheMerchantsStorefront() throws Exception {
        // User 9500 owns both orders, and putOrder files them under that user's purchase order
        // list, which the history screen shows.
        signIn(9500L);
        putOrder(9500L, "9501", 9511L, "Order Shop One");
        putOrder(9500L, "9502", 9512L, "Order Shop Two");

        Activity activity = start(OrderHistoryActivity.class, new Intent(context, OrderHistoryActivity.class));
        // The adapter counts two only once the server's answer has arrived, and the child check
        // waits for layout so getChildAt(0) below is not null.
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.order_history_recycler_view);
            return list != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0;
        });
        RecyclerView list = activity.findViewById(R.id.order_history_recycler_view);
        TextView merchant = list.getChildAt(0).findViewById(R.id.merchant_name_text_view);
        assertEquals("Order Shop One", merchant.getText().toString());

        // performClick returns true only when a click listener ran, so this proves the merchant
        // name is tappable.
        assertTrue(merchant.performClick());
        // getNextStartedActivity removes the intent the click started; its merchant_id must be the
        // first order's merchant 9511.
        Intent storefront = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.soltator.activities.StorefrontActivity", storefront.getComponent().getClassName());
        assertEquals(9511L, storefront.getLongExtra("merchant_id", 0));
    }

    @Test
    public void orderHistoryWithoutOrdersShowsItsEmptyState() throws Exception {
        // User 9750 has nothing filed on the backend, so the list is empty and the screen shows
        // its info text instead of finishing.
        signIn(9750L);
        AppCompatActivity activity = start(OrderHistoryActivity.class, null);
        waitFor(() -> activity.findViewById(R.id.info_text_view) != null);
        assertEquals(context.getString(R.string.order_history_empty), ((TextView) activity.findViewById(R.id.info_text_view)).getText().toString());
        assertTrue(!activity.isFinishing());
        // The go-to link of the empty state sends the user to the market.
        activity.findViewById(R.id.go_to_text_view).performClick();
        assertEquals("com.soltator.android.marketsection.activities.MarketActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderDetailsShowsTheServerOrderAndItsWines() throws Exception {
        signIn(9500L);
        // Template for one order item, filled with item id, vintage id, wine id and wine name;
        // both wines share winery 9540.
        String item = "{\"id\":%d,\"unit_count\":1,\"vintage\":{\"id\":%d,\"wine\":{\"id\":%d,\"name\":\"%s\","
                + "\"winery\":{\"id\":9540,\"name\":\"Order Winery\"}}}}";
        // The details screen reads the order at purchase_orders/<id>, so the order is filed there,
        // not under the user's list.
        TestBackend.put(context, "purchase_orders/9503", "{\"id\":\"9503\",\"user_id\":9500,\"currency_code\":\"USD\","
                + "\"items_total_sum\":30,\"merchant\":{\"id\":9513,\"name\":\"Detail Shop\"},\"items\":["
                + String.format(item, 9531, 9521, 9551, "First Wine") + "," + String.format(item, 9532, 9522, 9552, "Second Wine") + "]}");

        Intent intent = new Intent(context, OrderHistoryDetailsActivity.class).putExtra(OrderHistoryDetailsActivity.purchaseIdExtra, "9503");
        AppCompatActivity activity = start(OrderHistoryDetailsActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.order_history_items_recycler_view);
        // More than two children means the list has laid out past the count row and the first
        // wine.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_history_details_container).getVisibility());
        assertEquals(context.getString(R.string.order_id, "9503"), activity.getSupportActionBar().getTitle().toString());
        // The count row, the two wines and the merchant row: an order without shipping has no shipping row.
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 0 carries the plural for two wines, row 1 shows the shared winery, and for row 2
        // only the start of the shown name is checked.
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
        // The storefront reads this stored row through the merchant_id extra; no merchant is put
        // on the backend.
        SoltatorDatabaseHelper.merchantDao.insertOrReplace(merchant);

        Intent intent = new Intent(context, StorefrontActivity.class).putExtra("merchant_id", 9560L);
        AppCompatActivity activity = start(StorefrontActivity.class, intent);
        // The progress container is hidden once the storefront has loaded, so the card row exists
        // from then on.
        waitFor(() -> activity.findViewById(com.soltator.android.views.R.id.progressBarContainer).getVisibility() == View.GONE);
        assertEquals("Storefront Shop", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View card = list.getChildAt(0);
        assertEquals("Storefront Shop", ((TextView) card.findViewById(R.id.merchant_name)).getText().toString());
        // The stored country code "se" is shown as the country's name.
        assertEquals("Sweden", ((TextView) card.findViewById(R.id.location_text)).getText().toString());
        assertEquals("Ships in two days", ((TextView) card.findViewById(R.id.delivery_info)).getText().toString());
    }

    @Test
    public void ordersCancelOneAndReorderAnother() throws Exception {
        signIn(9700L);
        // Vintage 9731 is sold by merchant 9711 at 40, so a reorder can price it into a cart
        // there.
        putVintage(9731, "Reorder Cabernet", 9711, 40);
        // Order template filled with order id and status; each order holds three bottles of
        // vintage 9731 from merchant 9711.
        String order = "{\"id\":\"%s\",\"user_id\":9700,\"status\":\"%s\",\"shipped_at\":\"2024-02-01T00:00:00Z\",\"delivered_at\":\"2024-02-05T00:00:00Z\","
                + "\"currency_code\":\"USD\",\"items_total_sum\":120,\"merchant\":{\"id\":9711,\"name\":\"Cart Shop\"},"
                + "\"items\":[{\"id\":9741,\"unit_count\":3,\"vintage\":{\"id\":9731,\"wine\":{\"id\":9831,\"name\":\"Reorder Cabernet\"}}}]}";
        // Each order goes to its own path and to the user's list path, so both the list and the
        // single-order calls find it; 9701 is New and 9702 Shipped.
        for (String[] held : new String[][]{{"9701", "New"}, {"9702", "Shipped"}}) {
            TestBackend.put(context, "purchase_orders/" + held[0], String.format(order, held[0], held[1]));
            TestBackend.put(context, "users/9700/purchase_orders/" + held[0], String.format(order, held[0], held[1]));
        }
        AppCompatActivity activity = start(OrderHistoryActivity.class, null);
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.order_history_recycler_view);
            // Waiting on two laid-out children rather than the adapter count lets the clicks below
            // reach real rows.
            return list != null && list.getChildCount() == 2;
        });
        RecyclerView list = activity.findViewById(R.id.order_history_recycler_view);
        // The first row's action asks for confirmation in a dialog; idling the main looper lets it
        // show before the latest dialog is read.
        list.getChildAt(0).findViewById(R.id.action_button).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The status text changes only once the cancel has gone through, so the test waits for it.
        waitFor(() -> "Cancelled".equals(((TextView) list.getChildAt(0).findViewById(R.id.order_status_text_view)).getText().toString()));

        // The delivered order's wines go into a cart at the same merchant, and the cart opens.
        list.getChildAt(1).findViewById(R.id.action_button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent cart = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
        // The cart named by ARG_SHOPPING_CART_ID holds the order's three bottles at merchant 9711.
        CartBackend filled = CartManager.getCartById(cart.getLongExtra("ARG_SHOPPING_CART_ID", 0));
        assertEquals(9711L, filled.merchant_id);
        assertEquals(3, filled.total_bottle_count.intValue());
    }

    @Test
    public void cartsOverviewListsTheCartsAndACartOpensAfterARestart() throws Exception {
        signIn(9800L);
        putVintage(9831, "Overview Merlot", 9811, 25);
        // A bare FragmentActivity hosts the picker; the intent it starts carries the id of the
        // cart the four bottles went into.
        long cartId = addBottles(start(FragmentActivity.class, null), 9831, 4).getLongExtra("ARG_SHOPPING_CART_ID", 0);

        Activity overview = start(CartsOverviewActivity.class, null);
        RecyclerView carts = overview.findViewById(R.id.recycler_view);
        // putVintage names merchant 9811 "Shop 9811", which is how its overview row is recognized.
        Predicate<View> shop = view -> "Shop 9811".equals(((TextView) view.findViewById(R.id.merchant_name_text_view)).getText().toString());
        // row scrolls position by position until that merchant's row is laid out.
        waitFor(() -> row(carts, shop) != null);
        // The storefront that the cart's merchant opens finds it stored.
        assertEquals("Shop 9811", SoltatorDatabaseHelper.merchantDao.load(9811L).getName());
        // Four bottles select the plural form for 4.
        assertEquals(context.getResources().getQuantityString(R.plurals.shopping_carts_overview_bottles_plural, 4, 4),
                ((TextView) row(carts, shop).findViewById(R.id.bottles_text_view)).getText().toString());
        row(carts, shop).findViewById(R.id.go_to_cart_button).performClick();
        // The go-to-cart button starts the cart screen on the same cart id the picker reported.
        Intent opened = shadowOf(overview).getNextStartedActivity();
        assertEquals(cartId, opened.getLongExtra("ARG_SHOPPING_CART_ID", 0));

        // After a restart the app holds no carts in memory: the sheet fetches the cart.
        CartManager.removeCartById(cartId);
        // With the cart gone from CartManager, the Merlot row can only appear once the sheet has
        // loaded the cart from its id alone.
        AppCompatActivity sheet = start(ShoppingCartActivity.class, opened);
        RecyclerView rows = sheet.findViewById(R.id.recycler_view);
        waitFor(() -> item(rows, "Overview Merlot") != null);
    }

    @Test
    public void cartSheetClosesWhenItsCartIsGoneOnReturn() throws Exception {
        // openCartSheet leaves a resumed sheet on a two-bottle cart of user 9850.
        ActivityController<ShoppingCartActivity> sheet = openCartSheet(9850L, 9851L);
        // Checked out on another screen while the sheet waited behind it.
        CartManager.removeCartById(sheet.get().getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0));
        // A pause and resume stands for returning to the sheet; the resume alone must notice the
        // missing cart and finish.
        sheet.pause().resume();
        assertTrue(sheet.get().isFinishing());
    }

    @Test
    public void cartSheetClosesWhenAnIndexEventFindsItsCartGone() throws Exception {
        ActivityController<ShoppingCartActivity> sheet = openCartSheet(9900L, 9901L);
        CartManager.removeCartById(sheet.get().getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0));
        // The sheet is finishing as soon as the post returns, so it handles IndexJob during the
        // post.
        EventBus.getDefault().post(new IndexJob());
        assertTrue(sheet.get().isFinishing());
        // The finishing sheet is also paused and resumed; any exception there fails the test.
        sheet.pause().resume();
    }

    @Test
    public void cartSheetRebuiltWithoutItsCartClosesQuietly() throws Exception {
        ActivityController<ShoppingCartActivity> sheet = openCartSheet(9950L, 9951L);
        // After a restart the app holds no carts, and the sheet is rebuilt from its saved state.
        CartManager.removeCartById(sheet.get().getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0));
        // recreate replaces the sheet with one built from its saved state, and that new instance
        // must already be finishing.
        assertTrue(sheet.recreate().get().isFinishing());
    }

    /** Puts bottles of a new wine into the user's cart and opens the cart sheet on it. */
    private ActivityController<ShoppingCartActivity> openCartSheet(long userId, long vintageId) throws Exception {
        signIn(userId);
        // The merchant is vintageId + 10 at price 25, e.g. vintage 9851 is sold by merchant 9861.
        putVintage(vintageId, "Sheet Wine " + vintageId, vintageId + 10, 25);
        Intent opened = addBottles(start(FragmentActivity.class, null), vintageId, 2);
        // Built here rather than with start because callers need the controller to pause, resume
        // or recreate the sheet; it still goes into started for tearDown.
        ActivityController<ShoppingCartActivity> sheet = Robolectric.buildActivity(ShoppingCartActivity.class, opened).setup();
        started.add(sheet);
        RecyclerView rows = sheet.get().findViewById(R.id.recycler_view);
        // The wine is named "Sheet Wine " plus its id, which item matches by prefix.
        waitFor(() -> item(rows, "Sheet Wine") != null);
        return sheet;
    }

    @Test
    public void storefrontBandsSearchTheMerchantsWinesByTypeAndDiscount() throws Exception {
        // Vintage template filled with vintage id, wine id, a shelf index for the name and the
        // wine's type id.
        String vintage = "{\"id\":%d,\"year\":2018,\"wine\":{\"id\":%d,\"name\":\"Shelf %d\",\"type_id\":%d},"
                + "\"statistics\":{\"ratings_average\":4.0,\"ratings_count\":20}}";
        // Price template filled with price id and discount_from_price; each vintage sells at 20
        // from merchant 9660.
        String prices = "{\"merchants_with_prices\":[{\"merchant\":{\"id\":9660,\"name\":\"Shelf Shop\"},"
                + "\"prices\":[{\"id\":%d,\"amount\":20,\"discount_from_price\":%d,\"currency\":\"USD\",\"bottle_type_id\":1}]}]}";
        // Three reds on sale, a red at its usual price and a white.
        int[][] shelf = {{1, 25}, {1, 25}, {1, 25}, {1, 0}, {2, 0}};
        // Each shelf row is {type id, discount}: vintages 9661 to 9663 are type 1 with discount
        // 25, 9664 is type 1 at 0 and 9665 is type 2.
        for (int i = 0; i < shelf.length; i++) {
            TestBackend.put(context, "vintages/" + (9661 + i), String.format(vintage, 9661 + i, 9671 + i, i, shelf[i][0]));
            TestBackend.put(context, "vintages/" + (9661 + i) + "/checkout_prices", String.format(prices, 9681 + i, shelf[i][1]));
        }
        Merchant merchant = new Merchant();
        merchant.setId(9660L);
        merchant.setName("Shelf Shop");
        // The storefront for 9660 reads this stored merchant.
        SoltatorDatabaseHelper.merchantDao.insertOrReplace(merchant);

        AppCompatActivity activity = start(StorefrontActivity.class, new Intent(context, StorefrontActivity.class).putExtra("merchant_id", 9660L));
        waitFor(() -> activity.findViewById(com.soltator.android.views.R.id.progressBarContainer).getVisibility() == View.GONE);
        RecyclerView bands = activity.findViewById(R.id.recycler_view);
        // wines finds a band by its title text; the sale band uses other view ids for its title
        // and list than the red and white bands.
        assertEquals(3, wines(bands, R.id.similar_wine_title, context.getString(R.string.on_sale_right_now), R.id.similar_wines));
        // All four type 1 vintages count as reds, on sale or not, and the single type 2 vintage is
        // the one white.
        assertEquals(4, wines(bands, R.id.heading, context.getString(R.string.best_reds_for_you), R.id.wines));
        assertEquals(1, wines(bands, R.id.heading, context.getString(R.string.best_whites_for_you), R.id.wines));
    }

    @Test
    public void addToCartThenChangeRemoveAndMoveToWishlist() throws Exception {
        signIn(9600L);
        putVintage(9631, "Cart Pinot", 9611, 45);
        putVintage(9632, "Cart Syrah", 9611, 30);
        FragmentActivity host = start(FragmentActivity.class, null);
        // Both vintages are sold by merchant 9611, so both adds land in one cart.
        addBottles(host, 9631, 3);
        Intent opened = addBottles(host, 9632, 2);
        // ARG_BOTTLE_ADDED_TO_CART reports the bottles of the last add only, here 2.
        assertEquals(2, opened.getIntExtra("ARG_BOTTLE_ADDED_TO_CART", 0));
        long cartId = opened.getLongExtra("ARG_SHOPPING_CART_ID", 0);
        // Both wines went into the one cart of their merchant, priced from the server's prices.
        assertEquals(5, CartManager.getCartById(cartId).total_bottle_count.intValue());
        // 3 bottles at 45 plus 2 at 30 give 135 + 60 = 195.
        assertEquals(195, CartManager.getCartById(cartId).subtotal_amount.intValue());

        AppCompatActivity sheet = start(ShoppingCartActivity.class, opened);
        RecyclerView rows = sheet.findViewById(R.id.recycler_view);
        waitFor(() -> item(rows, "Cart Pinot") != null);
        sheet.findViewById(R.id.show_hide_wines).performClick();
        // Tapping the bottle count opens the picker on the sheet; 6 replaces Pinot's 3, so the
        // total becomes 6 + 2 = 8.
        item(rows, "Cart Pinot").findViewById(R.id.bottle_count).performClick();
        pick(sheet, 6);
        waitFor(() -> CartManager.getCartById(cartId).total_bottle_count == 8);
        // The sheet's last band opens the merchant's storefront.
        row(rows, view -> view.findViewById(R.id.browse_more_from_this_merchant) != null).findViewById(R.id.browse_more_from_this_merchant).performClick();
        // The storefront intent carries the cart's merchant 9611.
        assertEquals(9611L, shadowOf(sheet).getNextStartedActivity().getLongExtra("merchant_id", 0));

        // A wine already on the wishlist is not offered to be moved there.
        UserVintage listed = new UserVintage();
        listed.setVintage_id(9631L);
        listed.setWishlisted_at(new java.util.Date());
        listed.setCreated_at(listed.getWishlisted_at());
        // The row holds only the vintage and the wishlist date, which is enough for the remove
        // dialog to treat Pinot as wishlisted.
        SoltatorDatabaseHelper.userVintageDao.insert(listed);
        // Removing opens a dialog; after idling it shows, and its negative button, the move to the
        // wishlist, is hidden.
        item(rows, "Cart Pinot").findViewById(R.id.remove).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button removes Pinot, leaving Syrah as the cart's one item.
        waitFor(() -> CartManager.getCartById(cartId).items.size() == 1);

        // The sheet's rows catch up too: Syrah still listed, Pinot gone.
        waitFor(() -> item(rows, "Cart Syrah") != null && item(rows, "Cart Pinot") == null);
        // For Syrah the negative button moves the wine to the wishlist: the cart empties and a
        // wishlisted row for 9632 appears locally.
        item(rows, "Cart Syrah").findViewById(R.id.remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> CartManager.getCartById(cartId).items.isEmpty());
        waitFor(() -> SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                .where(UserVintageDao.Properties.Vintage_id.eq(9632L), UserVintageDao.Properties.Wishlisted_at.isNotNull()).count() == 1);
    }

    /** Buys bottles of the vintage with the quantity picker, as a wine's buy button opens it; answers the cart screen it opens. */
    private Intent addBottles(FragmentActivity host, long vintageId, int count) throws Exception {
        QuantityPickerBottomSheetDialogFragment.newInstance(null, vintageId, vintageId, null, null).show(host.getSupportFragmentManager(), "picker");
        pick(host, count);
        // peek leaves the intent queued and get then removes it, so a later call on the same host
        // waits for the next cart screen instead of finding this one.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Chooses the bottle count in the open quantity picker once its price shows, and adds. */
    private static void pick(FragmentActivity activity, int count) throws Exception {
        // A one-element array because the lambda cannot assign a local; the loop keeps the last
        // matching picker.
        Fragment[] picker = new Fragment[1];
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // A picker counts only once its view exists and its add button is enabled.
                if (fragment instanceof QuantityPickerBottomSheetDialogFragment && fragment.getView() != null
                        && fragment.getView().findViewById(R.id.quantity_picker_add_to_cart).isEnabled()) {
                    picker[0] = fragment;
                }
            }
            return picker[0] != null;
        });
        ((NumberPicker) picker[0].getView().findViewById(R.id.quantity_picker_count)).setValue(count - 1);
        // The value set just before is the count less one, so 3 bottles set the picker to 2; the
        // tap then adds them.
        picker[0].getView().findViewById(R.id.quantity_picker_add_to_cart).performClick();
    }

    /** The cart sheet's row of the wine, scrolled into place, or null. */
    private static View item(RecyclerView rows, String wine) {
        // Requiring a remove button keeps other rows with a wine name from matching, and the
        // prefix lets "Sheet Wine" find "Sheet Wine 9851".
        return row(rows, view -> view.findViewById(R.id.remove) != null && view.findViewById(R.id.wine_name) != null
                && ((TextView) view.findViewById(R.id.wine_name)).getText().toString().startsWith(wine));
    }

    /** The first row of the list that matches, scrolled into place, or null. */
    private static View row(RecyclerView rows, Predicate<View> which) {
        // The item count is read on each pass, so a list that grows while scrolling is searched to
        // its new end.
        for (int p = 0; p < rows.getAdapter().getItemCount(); p++) {
            // Scrolling and idling the looper for 50 ms lets the list lay out the rows around p
            // before its children are tested.
            rows.scrollToPosition(p);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Any laid-out child may match, not only the one at p, so the first visible match
                // wins.
                if (which.test(rows.getChildAt(i))) {
                    return rows.getChildAt(i);
                }
            }
        }
        // Null once every position was visited without a match, and at once for an empty adapter.
        return null;
    }

    /** The number of wines in the band whose title view (by id) reads the text. */
    private static int wines(RecyclerView bands, int titleId, String title, int winesId) {
        View band = row(bands, view -> view.findViewById(titleId) != null
                && title.equals(((TextView) view.findViewById(titleId)).getText().toString()));
        // A missing band counts as 0 wines, so it fails the caller's equality check instead of
        // throwing.
        return band == null ? 0 : ((RecyclerView) band.findViewById(winesId)).getAdapter().getItemCount();
    }

    /** A vintage the merchant sells at the price. */
    private void putVintage(long id, String name, long merchantId, int price) throws Exception {
        // The wine id is id + 100, the winery id + 200 and the price id + 300, e.g. vintage 9631
        // gets wine 9731.
        TestBackend.put(context, "vintages/" + id, "{\"id\":" + id + ",\"year\":2016,\"wine\":{\"id\":" + (id + 100) + ",\"name\":\""
                + name + "\",\"type_id\":1,\"winery\":{\"id\":" + (id + 200) + ",\"name\":\"Cart Winery\"}}}");
        // The merchant is named "Shop " plus its id, which the overview test matches as "Shop
        // 9811".
        TestBackend.put(context, "vintages/" + id + "/checkout_prices", "{\"merchants_with_prices\":[{\"merchant\":{\"id\":" + merchantId
                + ",\"name\":\"Shop " + merchantId + "\",\"country\":\"us\"},\"prices\":[{\"id\":" + (id + 300) + ",\"amount\":" + price
                + ",\"currency\":\"USD\",\"bottle_type_id\":1}]}]}");
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume so it shows; the controller is
        // kept for tearDown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private void signIn(long userId) {
        TestBackend.signIn(userId);
        // commit writes country us and state ca before returning, so they are in place before any
        // screen starts.
        RestClient.getInstance().getPreferences().edit().putString("pref_key_country", "us").putString("pref_key_state", "ca").commit();
        SoltatorDatabaseHelper.userDao.insertOrReplace(new User(userId));
    }

    private void putOrder(long userId, String orderId, long merchantId, String merchantName) throws Exception {
        // Filed under the user's purchase order list with no items and a total of 42.5; the
        // history rows show the merchant name.
        TestBackend.put(context, "users/" + userId + "/purchase_orders/" + orderId,
                "{\"id\":\"" + orderId + "\",\"user_id\":" + userId + ",\"currency_code\":\"USD\",\"items_total_sum\":42.5,"
                        + "\"items\":[],\"merchant\":{\"id\":" + merchantId + ",\"name\":\"" + merchantName + "\"}}");
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of idling the main looper and sleeping 50 ms, about 10 seconds, ending
        // early once the condition holds.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The condition is checked once more, so a timeout fails the test with an assertion error.
        assertTrue(condition.call());
    }
}
