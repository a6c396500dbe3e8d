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
import com.soltator.android.marketsection.activities.AllMerchantsActivity;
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
        MainApplication.getPreferences().edit().putString("pref_key_country", "x5").commit();
        Merchant local = new Merchant();
        local.setId(8520L);
        local.setName("Old Cellar");
        local.setCountry("x5");
        local.setStatus(3);
        local.setCreated(new Date(1000));
        SoltatorDatabaseHelper.merchantDao.insert(local);
        putMerchant(8521, "Wine Chat", "x5", "Natural wines");
        putMerchant(8522, "Far Away", "x6", "Other country");

        Activity activity = Robolectric.buildActivity(AllMerchantsActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
        View row = list.getChildAt(1);
        assertEquals("Wine Chat", text(row, R.id.merchant_name));
        assertEquals("Natural wines", text(row, R.id.description));

        // The generated layout lacks the image's transition name, which the click's shared-element
        // animation requires; the real layout gives one.
        row.findViewById(R.id.image).setTransitionName("merchant_image");
        row.performClick();
        Intent storefront = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.soltator.activities.StorefrontActivity", storefront.getComponent().getClassName());
        assertEquals(8521L, storefront.getLongExtra("merchant_id", 0));

        SearchView search = find(activity.getWindow().getDecorView(), SearchView.class);
        search.setQuery("CHAT", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Wine Chat", text(list.getChildAt(0), R.id.merchant_name));
        search.setQuery("nothing", false);
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void shopLandingShowsCardsAndOpensPopularSearch() throws Exception {
        Activity activity = Robolectric.buildActivity(VCLandingActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertTrue(MainApplication.getWineListPreferences().getBoolean("pref_vc_landing_visited", false));
        // The shop card, three middle cards, how it works and the popular searches row.
        assertEquals(6, list.getAdapter().getItemCount());
        View checkout = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(activity.getString(R.string.easy_checkout), text(checkout, R.id.title));
        // The payment stand-in answers not ready, so the plain checkout description shows.
        assertEquals(activity.getString(R.string.easy_checkout_description), text(checkout, R.id.description));

        list.scrollToPosition(5);
        waitFor(() -> list.findViewHolderForAdapterPosition(5) != null);
        final RecyclerView searches = find(list.findViewHolderForAdapterPosition(5).itemView, RecyclerView.class);
        waitFor(() -> searches.getChildCount() > 0);
        assertEquals(5, searches.getAdapter().getItemCount());
        searches.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.soltator.activities.ExploreResultsActivity", opened.getComponent().getClassName());
    }

    private static void putMerchant(long id, String name, String country, String description) throws Exception {
        TestBackend.put(RuntimeEnvironment.getApplication(), "merchants/" + id, "{\"id\":" + id + ",\"name\":\"" + name
                + "\",\"country\":\"" + country + "\",\"status\":3,\"description\":\"" + description + "\"}");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view of the type below root (root excluded). */
    private static <T extends View> T find(View root, Class<T> type) {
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
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
