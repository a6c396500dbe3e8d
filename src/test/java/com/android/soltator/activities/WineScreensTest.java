package com.android.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;
import com.android.soltator.databasemanager.vivinomodels.PremiumSubscription;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.profile.WishlistFragment;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.TextUtils;
import com.soltator.android.marketsection.activities.FetchVintageInfoActivity;
import com.soltator.android.marketsection.activities.SoltatorPremiumActivity;
import com.soltator.android.marketsection.activities.SoltatorPremiumConfirmationActivity;
import com.soltator.checkout.DeliveryInstructionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Currency;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import soltator.web.app.LauncherActivity;
import soltator.web.app.R;
import soltator.web.app.TestBackend;

/** The wishlist, wine actions, wine fetch, premium and delivery instructions screens, started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class WineScreensTest {

    private Context context;

    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestBackend.start(context);
    }

    @Test
    public void wishlistShowsTheSignedInUsersWinesFromTheServer() throws Exception {
        signIn(7001);
        TestBackend.put(context, "users/7001/wishlist/7011", "{\"id\":7011,\"vintage\":{\"id\":7012,\"year\":\"2015\","
                + "\"wine\":{\"id\":7013,\"name\":\"Barolo\",\"winery\":{\"id\":7014,\"name\":\"Conterno\"}}}}");
        TestBackend.put(context, "users/7001/wishlist/7015", "{\"id\":7015,\"vintage\":{\"id\":7016,\"year\":\"2018\","
                + "\"wine\":{\"id\":7017,\"name\":\"Chianti\"}}}");

        WishListedWinesActivity activity = Robolectric.buildActivity(WishListedWinesActivity.class,
                fromLauncher(R.string.section_wishlist)).setup().get();
        WishlistFragment fragment = (WishlistFragment) activity.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> fragment.adapter.getItemCount() == 2);

        assertEquals("Conterno\nBarolo 2015", boundText(fragment.adapter, (RecyclerView) fragment.getView(), 0));
        assertEquals("Chianti 2018", boundText(fragment.adapter, (RecyclerView) fragment.getView(), 1));
    }

    @Test
    public void wishlistWithoutAUserFinishes() {
        Activity activity = Robolectric.buildActivity(WishListedWinesActivity.class,
                new Intent(context, WishListedWinesActivity.class)).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wineActionsReturnsTheUserVintageWhoseTimeWasSet() {
        WineActionsActivity activity = Robolectric.buildActivity(WineActionsActivity.class, wineActionsIntent()).setup().get();
        assertTrue(sheet(activity).getDialog().isShowing());

        activity.onTimeChanged(7021L);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(7021L, shadowOf(activity).getResultIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0));
    }

    @Test
    public void cancellingTheWineActionsSheetFinishesCancelled() {
        WineActionsActivity activity = Robolectric.buildActivity(WineActionsActivity.class, wineActionsIntent()).setup().get();

        sheet(activity).getDialog().cancel();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void fetchedVintageIsStoredAndItsPageOpened() throws Exception {
        TestBackend.put(context, "vintages/7031", "{\"id\":7031,\"year\":\"2016\",\"name\":\"Barolo 2016\","
                + "\"wine\":{\"id\":7032,\"name\":\"Barolo\"}}");

        Intent page = openedVintagePage(7031);

        assertEquals(7031L, page.getLongExtra("VINTAGE_ID", 0));
        assertEquals(ScreenSource.MARKET, page.getSerializableExtra("FROM_SCREEN"));
        assertTrue(page.getBooleanExtra("IS_BOTTLE_SHOT", false));
        assertEquals("2016", SoltatorDatabaseHelper.vintageDao.load(7031L).getYear());
        assertEquals(7032L, SoltatorDatabaseHelper.vintageDao.load(7031L).getWine_id());
    }

    @Test
    public void aVintageTheServerLacksStillOpensItsPageStoringNothing() throws Exception {
        Intent page = openedVintagePage(7039);

        assertEquals(7039L, page.getLongExtra("VINTAGE_ID", 0));
        assertNull(SoltatorDatabaseHelper.vintageDao.load(7039L));
    }

    @Test
    public void goPremiumShowsTheTrialAndOpensItsConfirmation() throws Exception {
        SoltatorPremiumActivity activity = premiumWithTrialOffer(7041, "go_premium");
        Button goPremium = activity.findViewById(R.id.go_premium);
        String price = TextUtils.avgPriceFormatter(49.99, Currency.getInstance("USD"), MainApplication.fallbackLocale);
        assertEquals(context.getString(R.string.soltator_premium_trial_cancel, price),
                ((TextView) activity.findViewById(R.id.premium_cost_text)).getText().toString());
        assertEquals(context.getString(R.string.soltator_premium_go_premium_trial, "30"), goPremium.getText().toString());

        assertTrue(goPremium.performClick());

        Intent confirmation = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.soltator.android.marketsection.activities.SoltatorPremiumConfirmationActivity",
                confirmation.getComponent().getClassName());
        assertTrue(confirmation.getBooleanExtra("trial", false));
        assertEquals(30, confirmation.getSerializableExtra("trial_duration"));
        SoltatorPremiumConfirmationActivity shown = Robolectric.buildActivity(SoltatorPremiumConfirmationActivity.class, confirmation).setup().get();
        assertEquals(context.getString(R.string.soltator_premium_next_trial, "30"),
                ((TextView) shown.findViewById(R.id.description)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(RestClient.getInstance().getPreferences().getBoolean("assume_premium", false));
    }

    @Test
    public void goPremiumInCheckoutOnlyReturnsOk() throws Exception {
        SoltatorPremiumActivity activity = premiumWithTrialOffer(7043, "in_checkout");

        assertTrue(activity.findViewById(R.id.go_premium).performClick());

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingPremiumFromSettingsStopsItsRenewal() throws Exception {
        signIn(7045);
        PremiumSubscription local = new PremiumSubscription();
        local.setId(7045L);
        local.setName(SubscriptionName.Premium);
        local.setAuto_renewable(true);
        SoltatorDatabaseHelper.premiumSubscriptionDao.insert(local);
        TestBackend.put(context, "users/7045/subscriptions", "{\"id\":7045,\"name\":\"Premium\",\"auto_renewable\":true,"
                + "\"valid_until\":\"2027-03-01T12:00:00Z\",\"available_plans\":[]}");
        Intent intent = new Intent(context, SoltatorPremiumActivity.class).setAction(SoltatorPremiumActivity.settingsAction);
        SoltatorPremiumActivity activity = Robolectric.buildActivity(SoltatorPremiumActivity.class, intent).setup().get();
        View cancel = activity.findViewById(R.id.cancel_premium);
        TextView renewNotice = activity.findViewById(R.id.renew_notice);
        waitFor(() -> cancel.getVisibility() == View.VISIBLE && renewNotice.getText().length() > 0);
        assertEquals(context.getString(R.string.your_membership_will_auto_renew,
                TextUtils.formatDate(SoltatorDatabaseHelper.premiumSubscriptionDao.load(7045L).getValid_until())),
                renewNotice.getText().toString());

        assertTrue(cancel.performClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(activity::isFinishing);
        SoltatorDatabaseHelper.premiumSubscriptionDao.detachAll();
        assertFalse(SoltatorDatabaseHelper.premiumSubscriptionDao.load(7045L).getAuto_renewable());
    }

    @Test
    public void deliveryInstructionsMarkTheCurrentOneAndReturnTheChosenOne() {
        Intent intent = new Intent(context, DeliveryInstructionsActivity.class).putExtra("delivery_instructions", 1);
        Activity activity = Robolectric.buildActivity(DeliveryInstructionsActivity.class, intent).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // Position 0 is the header.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.checkmark).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.checkmark).getVisibility());
        assertEquals(context.getString(R.string.delivery_instructions_call),
                ((TextView) row(list, 4).findViewById(R.id.title)).getText().toString());

        assertTrue(list.performItemClick(row(list, 4), 4, list.getAdapter().getItemId(4)));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("delivery_instructions", -1));
    }

    private void signIn(long userId) {
        RestClient.getInstance().getPreferences().edit().putLong("userId", userId).commit();
        SoltatorDatabaseHelper.userDao.insertOrReplace(new User(userId));
    }

    /** The intent the launcher's section button starts for the signed-in user. */
    private Intent fromLauncher(int section) {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewGroup sections = launcher.findViewById(R.id.sections);
        String label = context.getString(section);
        for (int i = 0; i < sections.getChildCount(); i++) {
            View child = sections.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                child.performClick();
            }
        }
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static String boundText(RecyclerView.Adapter adapter, RecyclerView parent, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView).getText().toString();
    }

    private Intent wineActionsIntent() {
        return new Intent(context, WineActionsActivity.class)
                .putExtra("LOCAL_USER_VINTAGE_ID", 7021L)
                .putExtra("VINTAGE_ID", 7022L);
    }

    private static DialogFragment sheet(WineActionsActivity activity) {
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bottomSheet");
        assertNotNull(sheet);
        return sheet;
    }

    /** Starts the screen as a market offer does and returns the wine page it opens. */
    private Intent openedVintagePage(long vintageId) throws Exception {
        Intent intent = new Intent(context, FetchVintageInfoActivity.class)
                .putExtra("VINTAGE_ID", vintageId)
                .putExtra("FROM_SCREEN", ScreenSource.MARKET);
        Activity activity = Robolectric.buildActivity(FetchVintageInfoActivity.class, intent).setup().get();
        waitFor(activity::isFinishing);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.soltator.winedetails.VintageDetailsActivity", page.getComponent().getClassName());
        return page;
    }

    /** A free user offered a 30-day trial of a yearly plan, on the screen started with the given extra. */
    private SoltatorPremiumActivity premiumWithTrialOffer(long userId, String extra) throws Exception {
        signIn(userId);
        TestBackend.put(context, "users/" + userId + "/subscriptions", "{\"id\":" + userId + ",\"name\":\"Free\",\"can_trial\":true,"
                + "\"trial_period\":30,\"auto_renewable\":false,\"available_plans\":["
                + "{\"id\":" + (userId * 10) + ",\"renewal_period\":\"month\",\"price_with_tax\":5.99,\"currency\":\"USD\"},"
                + "{\"id\":" + (userId * 10 + 1) + ",\"renewal_period\":\"year\",\"price_with_tax\":49.99,\"currency\":\"USD\"}]}");
        Intent intent = new Intent(context, SoltatorPremiumActivity.class).putExtra(extra, true);
        SoltatorPremiumActivity activity = Robolectric.buildActivity(SoltatorPremiumActivity.class, intent).setup().get();
        Button goPremium = activity.findViewById(R.id.go_premium);
        waitFor(() -> goPremium.getVisibility() == View.VISIBLE
                && goPremium.getText().toString().equals(context.getString(R.string.soltator_premium_go_premium_trial, "30")));
        return activity;
    }

    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
