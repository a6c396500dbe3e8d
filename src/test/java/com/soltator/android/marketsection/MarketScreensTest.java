/*
 * Runs the market screens under Robolectric against TestBackend, which @Before restarts and each
 * test seeds by path with JSON bodies, by local database rows, and by preference values such as
 * the country. Tests build activities, click views and follow the intents they start by reading
 * shadowOf(activity).getNextStartedActivity(), which hands out each recorded intent in turn. Loads
 * finish on other threads, so assertions wait through waitFor, which idles the main looper and
 * sleeps until a condition holds. band scrolls the market's band list to find the row that holds a
 * given view.
 */
package com.soltator.android.marketsection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Merchant;
import com.android.soltator.activities.PremiumLandingActivity;
import com.android.soltator.activities.PromosLandingActivity;
import com.android.soltator.helpers.PremiumUtils;
import com.soltator.android.marketsection.activities.AllMerchantsActivity;
import com.soltator.android.marketsection.activities.MarketActivity;
import com.soltator.android.marketsection.activities.SoltatorPremiumActivity;
import com.soltator.android.marketsection.activities.SoltatorPremiumConfirmationActivity;
import com.soltator.vclandingpage.VCLandingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.concurrent.Callable;

import soltator.web.app.LauncherActivity;
import soltator.web.app.TestBackend;

/** The market screens as a user runs them, against the replacement backend (ids 8500-8999). */
@RunWith(RobolectricTestRunner.class)
public class MarketScreensTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void allMerchantsListsLocalAndServerMerchantsAndOpensStorefront() throws Exception {
        // Only merchants in the country x5 should be listed: the local row and merchant 8521, not
        // merchant 8522 in x6, giving the two rows awaited below.
        MainApplication.getPreferences().edit().putString("pref_key_country", "x5").commit();
        Merchant local = new Merchant();
        local.setId(8520L);
        local.setName("Old Cellar");
        local.setCountry("x5");
        // The same status that putMerchant gives server merchants.
        local.setStatus(3);
        local.setCreated(new Date(1000));
        SoltatorDatabaseHelper.merchantDao.insert(local);
        putMerchant(8521, "Wine Chat", "x5", "Natural wines");
        putMerchant(8522, "Far Away", "x6", "Other country");

        Activity activity = Robolectric.buildActivity(AllMerchantsActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The item count alone is not enough; the rows must also be laid out as children before
        // they can be read or clicked.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
        // The server merchant is the second row, after the local one.
        View row = list.getChildAt(1);
        assertEquals("Wine Chat", text(row, R.id.merchant_name));
        assertEquals("Natural wines", text(row, R.id.description));

        // The generated layout lacks the image's transition name, which the click's shared-element
        // animation requires; the real layout gives one.
        row.findViewById(R.id.image).setTransitionName("merchant_image");
        row.performClick();
        // The click should open the storefront with the merchant's id as the merchant_id extra.
        Intent storefront = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.soltator.activities.StorefrontActivity", storefront.getComponent().getClassName());
        assertEquals(8521L, storefront.getLongExtra("merchant_id", 0));

        // The search view is found by type under the decor view.
        SearchView search = find(activity.getWindow().getDecorView(), SearchView.class);
        // Upper-case CHAT still matches Wine Chat, so the filter ignores case.
        search.setQuery("CHAT", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Wine Chat", text(list.getChildAt(0), R.id.merchant_name));
        search.setQuery("nothing", false);
        // A query that matches nothing drops the count to zero and should make the empty view
        // visible again.
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void shopLandingShowsCardsAndOpensPopularSearch() throws Exception {
        Activity activity = Robolectric.buildActivity(VCLandingActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Opening the landing screen records that it was visited.
        assertTrue(MainApplication.getWineListPreferences().getBoolean("pref_vc_landing_visited", false));
        // The shop card, three middle cards, how it works and the popular searches row.
        assertEquals(6, list.getAdapter().getItemCount());
        // Position 2 is the first of the three middle cards.
        View checkout = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(activity.getString(R.string.easy_checkout), text(checkout, R.id.title));
        // The payment stand-in answers not ready, so the plain checkout description shows.
        assertEquals(activity.getString(R.string.easy_checkout_description), text(checkout, R.id.description));

        // The shop's card and the how-it-works card lead into the market home.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.browse_market).performClick();
        // The shop card's browse button opens the market home.
        assertEquals(MarketActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Position 4, the how-it-works card, may not be bound yet, so the list is scrolled and the
        // test waits for its holder.
        list.scrollToPosition(4);
        waitFor(() -> list.findViewHolderForAdapterPosition(4) != null);
        // performClick returns true only when a click listener is set, which is what this checks.
        assertTrue(list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.browse_market).performClick());

        list.scrollToPosition(5);
        waitFor(() -> list.findViewHolderForAdapterPosition(5) != null);
        // The popular searches row holds its own RecyclerView, found by type inside the row.
        final RecyclerView searches = find(list.findViewHolderForAdapterPosition(5).itemView, RecyclerView.class);
        waitFor(() -> searches.getChildCount() > 0);
        assertEquals(5, searches.getAdapter().getItemCount());
        searches.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.soltator.activities.ExploreResultsActivity", opened.getComponent().getClassName());
    }


    @Test
    public void marketHomeShowsItsBandsAndOpensMerchantsPromosAndWines() throws Exception {
        // The user's address supplies the country and state that sign-in stores and the market
        // reads.
        TestBackend.put(context(), "users/8600", "{\"id\":8600,\"email\":\"market@example.com\",\"password\":\"wine\","
                + "\"address\":{\"country\":\"us\",\"state\":\"ca\"}}");
        TestBackend.put(context(), "users/8600/subscriptions", "{\"id\":8601,\"name\":\"None\",\"can_trial\":true,\"trial_period\":30}");
        // Six merchants 8611 to 8616 in the country us; the merchant band is later expected to
        // show five of them.
        for (int i = 1; i <= 6; i++) {
            putMerchant(8610 + i, "Market Shop " + i, "us", "Shop " + i);
        }
        // Vintages 8631 and 8632 are sold by merchants 8611 and 8612; 8631 is also the checkout
        // vintage of every promo.
        putVintage(8631, "Promo Pinot", 8611, 36);
        putVintage(8632, "Top Cabernet", 8612, 55);
        // Promo template: %s is the title and %d the price, with a fixed retail price, the state
        // CA and a checkout vintage.
        String promo = "{\"offer\":{\"title\":\"%s\",\"megaphone_valid_from\":\"2020-01-01T00:00:00Z\",\"ends_at\":\"2099-01-01T00:00:00Z\","
                + "\"price\":{\"price\":%d,\"retail_price\":48,\"currency_code\":\"USD\"}},\"states\":[\"CA\"],"
                + "\"product\":{\"url\":\"http://shop.example/p\",\"image\":{\"standard\":\"http://img.example/p.png\"}},"
                + "\"soltator_checkout\":{\"vintage_id\":8631}}";
        TestBackend.put(context(), "countries/us/promos/8621", String.format(promo, "Pinot deal", 36));
        TestBackend.put(context(), "countries/us/promos/8622", String.format(promo, "Syrah deal", 30));
        // An offer that has ended is not shown.
        TestBackend.put(context(), "countries/us/promos/8623", String.format(promo, "Old deal", 20).replace("2099", "2021"));
        // Top-list template: the first %d is the id, the second the number in the name and the
        // third the level; each list has one ranked item.
        String list = "{\"id\":%d,\"name\":\"Top %d\",\"type\":\"computational\",\"country\":\"us\",\"level\":%d,"
                + "\"items\":[{\"rank\":1,\"vintage\":" + TestBackend.put(context(), "vintages/8632", "{}") + "}]}";
        TestBackend.put(context(), "top_lists/8641", String.format(list, 8641, 1, 1));
        TestBackend.put(context(), "top_lists/8642", String.format(list, 8642, 2, 2));
        // The coupon code is what the coupon band is later expected to contain.
        TestBackend.put(context(), "realtime/vc_promo_coupon/us", "{\"coupon_discount\":10,\"coupon_code\":\"WELCOME10\"}");
        // The message text is what the promo banner band is later expected to show.
        TestBackend.put(context(), "realtime/market_bazooka/us/1", "{\"id\":1,\"valid_from\":\"2020-01-01T00:00:00Z\",\"valid_until\":\"2099-01-01T00:00:00Z\","
                + "\"message_text_html\":\"Spring sale\",\"image_url\":\"http://img.example/a.png\",\"background_image_url\":\"http://img.example/b.png\"}");

        // Signed in on the launcher, the user's country and state are known to the market.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ((TextView) launcher.findViewById(R.id.email)).setText("market@example.com");
        ((TextView) launcher.findViewById(R.id.password)).setText("wine");
        // Sign-in is asynchronous; the wait holds until the stored state equals the address's
        // state and a current user is set.
        launcher.findViewById(R.id.sign_in).performClick();
        waitFor(() -> "ca".equals(MainApplication.getWineListPreferences().getString("pref_key_state", null))
                && MainApplication.getCurrentUser() != null);
        launcher.findViewById(R.id.section_market).performClick();
        // The market is built from the intent that the launcher's market button started, as the
        // launcher would open it.
        Activity activity = Robolectric.buildActivity(MarketActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        RecyclerView bands = activity.findViewById(R.id.recycler_view);
        // The progress container is hidden once the market's bands have loaded.
        waitFor(() -> activity.findViewById(com.soltator.android.views.R.id.progressBarContainer).getVisibility() == View.GONE);
        // Intro, promo banner, super cards, premium banner, offer, promos, coupon, merchants, top
        // lists, guide, popular searches and the closing card.
        assertEquals(12, bands.getAdapter().getItemCount());
        // band scrolls until a row holding the id is found, then the text is read inside that row.
        assertEquals("Spring sale", text(band(bands, R.id.message), R.id.message));
        assertTrue(text(band(bands, R.id.clippy), R.id.clippy).contains("WELCOME10"));

        // Two rows are awaited because the ended offer is left out.
        RecyclerView promos = band(bands, R.id.promos_title).findViewById(R.id.wines);
        waitFor(() -> promos.getChildCount() == 2);
        // The first row is the Syrah offer, as the landing screen built from its intent shows.
        promos.getChildAt(0).performClick();
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromosLandingActivity.class.getName(), landing.getComponent().getClassName());
        Activity promoScreen = Robolectric.buildActivity(PromosLandingActivity.class, landing).setup().get();
        assertEquals("Syrah deal", text(promoScreen.getWindow().getDecorView(), R.id.promo_title));

        // The show_me button opens the explore tab.
        band(bands, R.id.show_me).findViewById(R.id.show_me).performClick();
        assertEquals("soltator.web.app.ExploreTabActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        band(bands, R.id.show_all_merchants).findViewById(R.id.show_all_merchants).performClick();
        assertEquals(AllMerchantsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The merchant band lists five of the six seeded merchants.
        RecyclerView merchants = band(bands, R.id.show_all_merchants).findViewById(R.id.recycler_view);
        assertEquals(5, merchants.getAdapter().getItemCount());

        // Wine and merchant rows open their screens with a shared-element transition, after
        // which the list stays put: they come last.
        RecyclerView topList = band(bands, R.id.levels).findViewById(R.id.wines);
        // Each top list has one wine, so one row is awaited.
        waitFor(() -> topList.getChildCount() == 1);
        topList.getChildAt(0).performClick();
        Intent wine = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.soltator.winedetails.VintageDetailsActivity", wine.getComponent().getClassName());
        // The wine screen receives the vintage id as the VINTAGE_ID extra.
        assertEquals(8632L, wine.getLongExtra("VINTAGE_ID", 0));
        merchants.getChildAt(0).performClick();
        Intent storefront = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.soltator.activities.StorefrontActivity", storefront.getComponent().getClassName());
    }

    @Test
    public void shopTopListKeepsItsWinesWhileTheMarketListLoadsAgain() throws Exception {
        // signIn stores the country us, which the next line replaces with x7 so the shop top list
        // below is the one in the user's country.
        signIn(8650L);
        MainApplication.getPreferences().edit().putString("pref_key_country", "x7").commit();
        putVintage(8651, "Shop Riesling", 8611, 20);
        // The list has type vc and an image with no variations.
        TestBackend.put(context(), "top_lists/8652", "{\"id\":8652,\"name\":\"Shop picks\",\"type\":\"vc\",\"country\":\"x7\","
                + "\"image\":{\"variations\":{}},\"items\":[{\"rank\":1,\"vintage\":" + TestBackend.put(context(), "vintages/8651", "{}") + "}]}");
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        waitFor(() -> activity.findViewById(com.soltator.android.views.R.id.progressBarContainer).getVisibility() == View.GONE);
        assertEquals("Shop picks", text(band(activity.findViewById(R.id.recycler_view), R.id.wines), R.id.title));

        // The list is shown again, so every band loads again; while the database holds that load
        // up, the row still shows the wines it had.
        android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
        // The market fragment sits in the content view; detaching and then attaching it makes
        // every band load again.
        android.support.v4.app.Fragment market = fm.findFragmentById(android.R.id.content);
        fm.beginTransaction().detach(market).commitNow();
        // An open database transaction on the test thread holds up the reload's database reads.
        SoltatorDatabaseHelper.beginTransaction();
        try {
            fm.beginTransaction().attach(market).commitNow();
            // Gives the reload time to start before the row is checked while the reload is held
            // up.
            Thread.sleep(500);
            RecyclerView wines = band(activity.findViewById(R.id.recycler_view), R.id.wines).findViewById(R.id.wines);
            // An adapter-less list would count as zero; the row is expected to keep the one wine
            // it had.
            assertEquals(1, wines.getAdapter() == null ? 0 : wines.getAdapter().getItemCount());
        } finally {
            // Ending the transaction in finally lets the held-up load finish even if the assertion
            // fails.
            SoltatorDatabaseHelper.endTransaction();
        }
        waitFor(() -> activity.findViewById(com.soltator.android.views.R.id.progressBarContainer).getVisibility() == View.GONE);
    }

    @Test
    public void collapsedIntroWithoutAFirstNameLeavesOutMessagesThatNameTheUser() throws Exception {
        java.io.File messages = java.io.File.createTempFile("messages", ".json");
        // The one message for nz contains user.first_name, so it names the user.
        java.nio.file.Files.write(messages.toPath(), "{\"realtime/market_messages/nz\":{\"messages\":[\"Welcome back,user.first_name\"]}}".getBytes());
        TestBackend.load(messages);
        // The intro is set to collapsed mode, and no user is signed in to supply a first name.
        MainApplication.getWineListPreferences().edit().putString("pref_key_country", "nz")
                .putBoolean("market_intro_show_collapsed_mode", true).commit();
        Activity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        waitFor(() -> activity.findViewById(com.soltator.android.views.R.id.progressBarContainer).getVisibility() == View.GONE);
        RecyclerView intro = band(activity.findViewById(R.id.recycler_view), R.id.market_intro_header).findViewById(R.id.recycler_view);
        // An empty intro list shows that the only message was dropped.
        assertEquals(0, intro.getAdapter().getItemCount());
    }

    @Test
    public void premiumPlainVisitOffersGoingPremiumToAFreeUserOnly() throws Exception {
        // Shared tail of both subscription bodies: no trial and one yearly plan; it also closes
        // the JSON object.
        String plans = ",\"can_trial\":false,\"available_plans\":[{\"id\":8691,\"renewal_period\":\"year\",\"price_with_tax\":49.99,\"currency\":\"USD\"}]}";
        signIn(8690L);
        TestBackend.put(context(), "users/8690/subscriptions", "{\"id\":8690,\"name\":\"Free\"" + plans);
        // A Free subscription shows go_premium and hides cancel_premium.
        Activity free = Robolectric.buildActivity(SoltatorPremiumActivity.class).setup().get();
        waitFor(() -> free.findViewById(R.id.go_premium).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, free.findViewById(R.id.cancel_premium).getVisibility());
        assertTrue(free.findViewById(R.id.go_premium).performClick());
        // Going premium opens the confirmation screen.
        assertEquals(SoltatorPremiumConfirmationActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());

        signIn(8692L);
        // A Premium subscription that stays valid shows its cost and hides go_premium.
        TestBackend.put(context(), "users/8692/subscriptions", "{\"id\":8692,\"name\":\"Premium\",\"valid_until\":\"2099-01-01T00:00:00Z\"" + plans);
        Activity member = Robolectric.buildActivity(SoltatorPremiumActivity.class).setup().get();
        waitFor(() -> member.findViewById(R.id.premium_cost_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, member.findViewById(R.id.go_premium).getVisibility());
    }

    @Test
    public void premiumLandingTakesAMemberToTheMembershipWhichTheMemberCancels() throws Exception {
        signIn(8695L);
        TestBackend.put(context(), "users/8695/subscriptions", "{\"id\":8695,\"name\":\"Premium\",\"auto_renewable\":true,"
                + "\"valid_until\":\"2099-01-01T00:00:00Z\",\"available_plans\":[]}");
        Activity landing = Robolectric.buildActivity(PremiumLandingActivity.class).setup().get();
        // The landing button leads to the membership screen only once the user is known to be
        // premium.
        waitFor(PremiumUtils::isPremiumUser);
        landing.findViewById(R.id.go_premium).performClick();
        Intent membership = shadowOf(landing).getNextStartedActivity();
        // For a member, the started intent carries the settings action.
        assertEquals(SoltatorPremiumActivity.settingsAction, membership.getAction());

        // The membership screen is built from that intent, which makes it show cancel_premium.
        Activity status = Robolectric.buildActivity(SoltatorPremiumActivity.class, membership).setup().get();
        waitFor(() -> status.findViewById(R.id.cancel_premium).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, status.findViewById(R.id.go_premium).getVisibility());
        // Cancelling asks for confirmation in a dialog; its positive button confirms.
        status.findViewById(R.id.cancel_premium).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // After the cancel completes the screen finishes, and the stored subscription no longer
        // renews automatically.
        waitFor(status::isFinishing);
        assertTrue(!SoltatorDatabaseHelper.premiumSubscriptionDao.load(8695L).getAuto_renewable());
    }

    /** The band row holding a view with this id, scrolled into place. */
    private static View band(RecyclerView bands, int id) throws Exception {
        // Each position is scrolled to in turn because only bound rows exist as children to
        // search.
        for (int i = 0; i < bands.getAdapter().getItemCount(); i++) {
            bands.scrollToPosition(i);
            // Idling the looper for a short time lets the scroll bind and lay out the rows.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (int c = 0; c < bands.getChildCount(); c++) {
                // findViewById also matches the row itself, and the row returned is the direct
                // child of the band list, not the matching view.
                if (bands.getChildAt(c).findViewById(id) != null) {
                    return bands.getChildAt(c);
                }
            }
        }
        // Thrown when no position holds the id, so a missing band fails the test.
        throw new AssertionError("no band with " + id);
    }

    /** A vintage sold by the merchant at the price, with enough ratings for the market. */
    private static void putVintage(long id, String name, long merchantId, int price) throws Exception {
        // The wine and winery ids are derived from the vintage id by adding 100 and 200; vintage
        // 8631, for example, gets wine 8731 and winery 8831.
        TestBackend.put(context(), "vintages/" + id, "{\"id\":" + id + ",\"year\":2016,\"wine\":{\"id\":" + (id + 100) + ",\"name\":\""
                + name + "\",\"type_id\":1,\"winery\":{\"id\":" + (id + 200) + ",\"name\":\"Market Winery\"}},"
                + "\"statistics\":{\"ratings_average\":4.2,\"ratings_count\":120}}");
        // The checkout prices tie the vintage to the merchant with one USD price, whose id is the
        // vintage id plus 300.
        TestBackend.put(context(), "vintages/" + id + "/checkout_prices", "{\"merchants_with_prices\":[{\"merchant\":{\"id\":" + merchantId
                + ",\"name\":\"Market Shop\",\"country\":\"us\"},\"prices\":[{\"id\":" + (id + 300) + ",\"amount\":" + price
                + ",\"currency\":\"USD\",\"bottle_type_id\":1}]}]}");
    }

    private static void signIn(long userId) {
        // Each call signs in the given user, stores the country us and the state ca, and saves a
        // local User row with that id, replacing any row already there.
        TestBackend.signIn(userId);
        MainApplication.getWineListPreferences().edit().putString("pref_key_country", "us").putString("pref_key_state", "ca").commit();
        SoltatorDatabaseHelper.userDao.insertOrReplace(new com.android.soltator.databasemanager.vivinomodels.User(userId));
    }

    private static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static void putMerchant(long id, String name, String country, String description) throws Exception {
        // Status 3 and the country decide whether the merchant is listed; the description is what
        // the merchant row shows.
        TestBackend.put(RuntimeEnvironment.getApplication(), "merchants/" + id, "{\"id\":" + id + ",\"name\":\"" + name
                + "\",\"country\":\"" + country + "\",\"status\":3,\"description\":\"" + description + "\"}");
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view of the type below root (root excluded). */
    private static <T extends View> T find(View root, Class<T> type) {
        // Searches depth-first, checking each child before that child's descendants, and returns
        // null when nothing below root matches.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds with 50 ms of sleep each, so roughly ten seconds plus the looper time,
        // before giving up.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The condition is checked once more, so a timeout fails the test here instead of passing
        // silently.
        assertTrue(condition.call());
    }
}
