/*
 * Exercises the wine correction flow, the notification settings screen and the premium landing
 * screen under Robolectric, with server documents put on TestBackend and local rows stored through
 * the SoltatorDatabaseHelper DAOs. Most correction tests start from userWineAndAnotherWine, which
 * stores a user's wine and a second wine of the same winery, then reach a screen through
 * fromChangeDialog and hand each started intent to the next screen by hand. Results are checked in
 * both places: reload rereads the local row and serverDocument reads back what the backend holds.
 * Asynchronous loads and saves are awaited with waitFor, while bound and laidOut produce list rows
 * without the screen's own layout.
 */
package com.soltator.android.usercorrections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.WineActionsActivity;
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.othermodels.WineryReviewStatus;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.android.soltator.databasemanager.vivinomodels.Winery;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltator.android.usercorrections.activities.ChangeWineActivity;
import com.android.soltator.winedetails.VintageDetailsActivity;
import com.soltator.android.usercorrections.activities.ChangeWineConfirmationActivity;
import com.soltator.android.usercorrections.activities.ChangeWineryActivity;
import com.soltator.android.usercorrections.activities.EditWineSearchActivity;
import com.soltator.android.usercorrections.activities.EditWineActivity;
import com.soltator.android.usercorrections.adapters.WinerySearchAdapter;
import com.android.soltator.activities.PremiumLandingActivity;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.settings.SettingsActivity;
import com.soltator.android.marketsection.activities.SoltatorPremiumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import soltator.web.app.LauncherActivity;
import soltator.web.app.R;
import soltator.web.app.TestBackend;

/** The wine correction, notification settings and premium landing screens, started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class CorrectionScreensTest {

    /**
     * The application context, set before each test and used for intents, strings and every
     * backend call.
     */
    private Context context;

    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestBackend.start(context);
    }

    @Test
    public void settingsShowTheUsersChannelsAndSaveAChangeOnTheServer() throws Exception {
        signIn(9021);
        // Type 1, Followers, starts with device on and email off; type 2, News, has no
        // deliver_device field.
        TestBackend.put(context, "users/9021/notification_settings/1", "{\"type_id\":1,\"description\":\"Followers\","
                + "\"deliver_device\":true,\"deliver_email\":false}");
        TestBackend.put(context, "users/9021/notification_settings/2", "{\"type_id\":2,\"description\":\"News\","
                + "\"deliver_email\":true}");
        Activity activity = Robolectric.buildActivity(SettingsActivity.class, new Intent(context, SettingsActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The two settings arrive asynchronously, and the progress view is gone by then.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());

        // bound binds row 0 into a fresh holder, so the row need not be laid out.
        View first = bound(list, 0);
        assertEquals("Followers", ((TextView) first.findViewById(R.id.description)).getText().toString());
        assertTrue(((CheckBox) first.findViewById(R.id.deliver_device)).isChecked());
        // News offers no device delivery, so its box is hidden.
        assertEquals(View.GONE, bound(list, 1).findViewById(R.id.deliver_device).getVisibility());

        ((CheckBox) first.findViewById(R.id.deliver_email)).performClick();
        // Ticking email for Followers saves the setting on the server, and device delivery stays
        // true there, so the saved document carries both flags.
        waitFor(() -> serverSetting(9021, 1).contains("\"deliver_email\":true"));
        assertTrue(serverSetting(9021, 1).contains("\"deliver_device\":true"));
    }

    @Test
    public void premiumLandingOffersPremiumToAFreeUserAndMembershipToAMember() {
        // A free membership with no expiry makes the button open SoltatorPremiumActivity with
        // go_premium true.
        membership("Free", 0);
        Activity activity = Robolectric.buildActivity(PremiumLandingActivity.class, new Intent(context, PremiumLandingActivity.class)).setup().get();
        assertTrue(activity.findViewById(R.id.go_premium).performClick());
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoltatorPremiumActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(offer.getBooleanExtra("go_premium", false));

        // A premium membership valid for the next 86400000 ms, one day, makes the same button open
        // the membership settings action without go_premium.
        membership("Premium", System.currentTimeMillis() + 86400000L);
        // The screen is not restarted, so the button reads the membership at the time of the tap.
        assertTrue(activity.findViewById(R.id.go_premium).performClick());
        Intent membership = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoltatorPremiumActivity.settingsAction, membership.getAction());
        assertFalse(membership.hasExtra("go_premium"));
    }

    @Test
    public void confirmingTheChangeMovesTheUsersWineToTheChosenWinesYear() throws Exception {
        // The user's wine is Rosso 2015 (vintage 9103) of winery Castello, with server id 9109.
        UserVintage wine = userWineAndAnotherWine(9100, 9109L);
        // The server holds the user vintage on 9103 and the chosen wine 9104, Reserva.
        TestBackend.put(context, "user_vintages/9109", "{\"id\":9109,\"user_id\":9100,\"vintage_id\":9103}");
        TestBackend.put(context, "wines/9104", "{\"id\":9104,\"name\":\"Reserva\"}");
        // The wine's page, open below the change, as My wines opens it.
        Activity page = Robolectric.buildActivity(VintageDetailsActivity.class,
                new Intent(context, VintageDetailsActivity.class).putExtra("VINTAGE_ID", 9103L)).setup().get();
        // Choosing 9105, Reserva 2018, is confirmed with the user's year: the dialog names Reserva
        // 2015.
        ChangeWineConfirmationActivity activity = confirmation(wine, 9105);
        AlertDialog dialog = (AlertDialog) confirmationDialog(activity).getDialog();
        assertEquals("Castello", ((TextView) dialog.findViewById(R.id.winery_name_textView)).getText().toString());
        assertEquals("Reserva 2015", ((TextView) dialog.findViewById(R.id.wine_name_textView)).getText().toString());

        // Confirming finishes the screen; after the looper runs 500 ms the edit screen has been
        // started, flagged arg_wine_changed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditWineActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("arg_wine_changed", false));

        // Locally the wine now sits on a 2015 vintage of wine 9104, and the server's user vintage
        // points to that vintage's id.
        Vintage moved = reload(wine).getLocal_vintage();
        assertEquals("2015", moved.getYear());
        assertEquals(9104L, moved.getWine_id());
        waitFor(() -> String.valueOf(moved.getId()).equals(serverDocument("user_vintages/9109").get("vintage_id").getAsString()));
        // The server names the vintage that it made, and the page follows the wine there.
        waitFor(() -> "Reserva 2015".equals(reload(wine).getLocal_vintage().getName()));
        // The page opened before the change shows the new name without being restarted.
        waitFor(() -> "Reserva 2015".equals(((TextView) page.findViewById(R.id.wine_name)).getText().toString()));
    }

    @Test
    public void aWineNotYetOnTheServerIsAddedUnderTheChosenWinesHeldVintageOfItsYear() throws Exception {
        UserVintage wine = userWineAndAnotherWine(9200, null);
        // A 2015 vintage 9206 of Reserva is stored locally and on the server, while the chosen
        // 9205 is its 2018 vintage.
        vintage(9206, "2015", 9204);
        TestBackend.put(context, "vintages/9206", "{\"id\":9206,\"year\":\"2015\",\"wine\":{\"id\":9204,\"name\":\"Reserva\"}}");
        ChangeWineConfirmationActivity activity = confirmation(wine, 9205);

        ((AlertDialog) confirmationDialog(activity).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);

        // The wine moves to 9206, the chosen wine's vintage of the user's year 2015.
        assertEquals(Long.valueOf(9206), reload(wine).getVintage_id());
        // The wine had no server id, so the change adds it on the server; an id appearing shows
        // the add answered.
        waitFor(() -> reload(wine).getId() != null);
        // The added document points to 9206 and belongs to user 9200.
        JsonObject added = serverDocument("user_vintages/" + reload(wine).getId());
        assertEquals(9206L, added.get("vintage_id").getAsLong());
        assertEquals(9200L, added.get("user_id").getAsLong());
    }

    @Test
    public void aUsersWineIsCorrectedToAnotherWineryWineAndYearFoundBySearching() throws Exception {
        UserVintage wine = userWineAndAnotherWine(9300, 9309L);
        // The server copy of user vintage 9309 sits on Rosso 2015, vintage 9303.
        TestBackend.put(context, "user_vintages/9309", "{\"id\":9309,\"user_id\":9300,\"vintage_id\":9303,\"created_at\":\"2020-01-01T00:00:00Z\"}");
        TestBackend.put(context, "wineries/9311", "{\"id\":9311,\"name\":\"Banfi 9311\"}");
        // Winery 9311's Brunello is held in 2015 as 9313 and in 2018 as 9314.
        TestBackend.put(context, "vintages/9313", otherWineryVintage(9313, "2015"));
        TestBackend.put(context, "vintages/9314", otherWineryVintage(9314, "2018"));
        Activity change = Robolectric.buildActivity(ChangeWineActivity.class, fromChangeDialog(wine, 0)).setup().get();

        // Another winery, found by its name
        change.findViewById(R.id.change_winery).performClick();
        // The change screen starts the winery search for a result, and the request is kept to
        // deliver that result back.
        ShadowActivity.IntentForResult findWinery = shadowOf(change).getNextStartedActivityForResult();
        Activity wineries = Robolectric.buildActivity(ChangeWineryActivity.class, findWinery.intent).setup().get();
        ((com.lapism.searchview.SearchView) wineries.findViewById(R.id.searchView)).setQuery("Banfi");
        RecyclerView found = wineries.findViewById(R.id.recyclerview);
        // The query Banfi yields two rows, the first being the server's winery 9311.
        waitFor(() -> found.getAdapter().getItemCount() == 2);
        assertEquals("Banfi 9311", boundText(found, 0, R.id.wineryName));
        // The term that found it is offered again from the search history
        assertEquals("Banfi", new WinerySearchAdapter((AppCompatActivity) wineries).historyItems.get(0).text.toString());
        // Tapping the card sets the winery screen's result; receiveResult hands it to the change
        // screen, as the two controllers are not linked.
        bound(found, 0).findViewById(R.id.cardView).performClick();
        shadowOf(change).receiveResult(findWinery.intent, Activity.RESULT_OK, shadowOf(wineries).getResultIntent());
        assertEquals("Banfi 9311", ((TextView) change.findViewById(R.id.winery_name)).getText().toString());

        // Its wine, found by searching
        change.findViewById(R.id.add_wine_button).performClick();
        // The add wine button starts the wine search, built from the intent the change screen
        // started.
        Activity search = Robolectric.buildActivity(EditWineSearchActivity.class, shadowOf(change).getNextStartedActivity()).setup().get();
        ((android.support.v7.widget.SearchView) search.findViewById(R.id.search_view)).setQuery("brunello 2015", true);
        RecyclerView results = ((FragmentActivity) search).getSupportFragmentManager().findFragmentById(R.id.search_results)
                .getView().findViewById(R.id.list);
        // brunello 2015 finds one wine, and tapping it starts the confirmation.
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        laidOut(results, 0).performClick();
        ChangeWineConfirmationActivity confirmation = Robolectric.buildActivity(ChangeWineConfirmationActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // The confirmation adds its dialog asynchronously, so it is awaited before its button is
        // pressed.
        waitFor(() -> confirmationDialog(confirmation) != null);
        ((AlertDialog) confirmationDialog(confirmation).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wine moves to 9313, Brunello 2015, locally and then on the server.
        waitFor(() -> reload(wine).getVintage_id() == 9313L);
        waitFor(() -> serverDocument("user_vintages/9309").get("vintage_id").getAsLong() == 9313L);

        // Its year, picked from the years
        Activity year = Robolectric.buildActivity(EditWineActivity.class, fromChangeDialog(wine, 1)).setup().get();
        RecyclerView years = year.findViewById(R.id.recycler_view);
        // The year list starts at row 2 with the current year and drops one year per row, so 2018
        // lies (current year − 2018) rows further down.
        int row = Calendar.getInstance().get(Calendar.YEAR) - 2018 + 2;
        assertEquals("2018", boundText(years, row, R.id.year));
        // laidOut lays the list out tall enough for that row to exist, so the tap reaches a real
        // view.
        laidOut(years, row).findViewById(R.id.year).performClick();
        // Choosing 2018 moves the wine to 9314.
        waitFor(() -> reload(wine).getVintage_id() == 9314L);
        assertEquals("2018", reload(wine).getLocal_vintage().getYear());
        waitFor(() -> serverDocument("user_vintages/9309").get("vintage_id").getAsLong() == 9314L);
    }

    @Test
    public void aWineryWithFiveTypesListsTheLastTwoUnderMore() throws Exception {
        UserVintage wine = userWineAndAnotherWine(9450, null);
        // Winery 9451 already makes two red wines; four more, one of each of four other types,
        // give it five types.
        WineType[] others = {WineType.WHITE, WineType.SPARKLING, WineType.ROSE, WineType.DESSERT};
        for (int i = 0; i < others.length; i++) {
            wine(9460 + i, "Other " + i, 9451);
            Wine typed = SoltatorDatabaseHelper.wineDao.load(9460L + i);
            typed.setType_id(others[i]);
            // wine() stores each as red, so it is retyped here before its 2016 vintage is added.
            typed.update();
            vintage(9470 + i, "2016", 9460 + i);
        }
        Activity change = Robolectric.buildActivity(ChangeWineActivity.class, fromChangeDialog(wine, 0)).setup().get();
        ViewPager pages = change.findViewById(R.id.viewpager);
        // Page 3 is titled More and its list holds two wines.
        pages.setCurrentItem(3);
        // Idling lets the pager settle on page 3 before its adapter is read.
        ShadowLooper.idleMainLooper();

        assertEquals(context.getString(R.string.more), pages.getAdapter().getPageTitle(3).toString());
        RecyclerView more = ((Fragment) pages.getAdapter().instantiateItem(pages, 3)).getView().findViewById(R.id.list);
        assertEquals(2, more.getAdapter().getItemCount());
    }

    @Test
    public void aWineryWineIsChosenForAUserWineWhoseWineIsNotStored() throws Exception {
        UserVintage wine = userWineAndAnotherWine(9480, null);
        // Rosso, 9482, is deleted and the session cache cleared, so the user's wine refers to a
        // wine not stored locally.
        SoltatorDatabaseHelper.wineDao.deleteByKey(9482L);
        SoltatorDatabaseHelper.daoSession.clear();
        // As the light winery screen opens it once a winery is picked.
        Intent intent = new Intent(context, ChangeWineActivity.class).putExtra("arg_user_vintage_id", wine.getLocal_id())
                .putExtra("arg_winery_id", 9481L);
        Activity change = Robolectric.buildActivity(ChangeWineActivity.class, intent).setup().get();
        ViewPager pages = change.findViewById(R.id.viewpager);
        // With Rosso gone, the first row of page 0 leads to Reserva.
        RecyclerView list = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView().findViewById(R.id.list);

        laidOut(list, 0).performClick();
        Intent chosen = shadowOf(change).getNextStartedActivity();
        assertEquals(ChangeWineConfirmationActivity.class.getName(), chosen.getComponent().getClassName());
        // The confirmation is asked for 9485, Reserva's 2018 vintage.
        assertEquals(9485L, chosen.getLongExtra("arg_new_vintage_id", 0));
    }

    @Test
    public void aSearchWithoutMatchShowsTheNoMatchText() throws Exception {
        UserVintage wine = userWineAndAnotherWine(9400, null);
        // A wine not yet identified, as a label photo stores it, is searched from its change dialog
        wine.setVintage_id(null);
        wine.update();
        Intent searching = fromChangeDialog(wine, 0);
        // Without a vintage, choice 0 of the change dialog starts the search instead of the change
        // wine screen.
        assertEquals(EditWineSearchActivity.class.getName(), searching.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(EditWineSearchActivity.class, searching).setup().get();
        ((android.support.v7.widget.SearchView) search.findViewById(R.id.search_view)).setQuery("zzqx 9400", true);
        TextView noMatch = ((FragmentActivity) search).getSupportFragmentManager().findFragmentById(R.id.search_results)
                .getView().findViewById(R.id.no_wine_match_TextView);
        // The no-match text shows once the search has returned; it begins with the standard
        // message and repeats the query.
        waitFor(() -> noMatch.getVisibility() == View.VISIBLE);
        assertTrue(noMatch.getText().toString().startsWith(context.getString(R.string.no_wines_found_matching_in_all_soltator)));
        assertTrue(noMatch.getText().toString().contains("zzqx 9400"));
    }

    @Test
    public void aSearchTermWithABracketIsBoldedInTheFoundWinesName() throws Exception {
        UserVintage wine = userWineAndAnotherWine(9500, null);
        wine.setVintage_id(null);
        wine.update();
        // The found wine's name contains the bracketed words (Riserva 9512).
        TestBackend.put(context, "vintages/9513", "{\"id\":9513,\"year\":\"2016\",\"wine\":{\"id\":9512,"
                + "\"name\":\"Rosso (Riserva 9512)\",\"winery\":{\"id\":9511,\"name\":\"Banfi 9511\"}}}");
        Activity search = Robolectric.buildActivity(EditWineSearchActivity.class, fromChangeDialog(wine, 0)).setup().get();
        ((android.support.v7.widget.SearchView) search.findViewById(R.id.search_view)).setQuery("(riserva 9512", true);
        RecyclerView results = ((FragmentActivity) search).getSupportFragmentManager().findFragmentById(R.id.search_results)
                .getView().findViewById(R.id.list);
        // The query finds that one wine.
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        Spanned name = (Spanned) ((TextView) bound(results, 0).findViewById(R.id.winename_textView)).getText();
        assertEquals("Rosso (Riserva 9512)", name.toString());
        // The first bold span covers "(Riserva": the query's leading bracket is matched as a plain
        // character, ignoring case.
        StyleSpan bold = name.getSpans(0, name.length(), StyleSpan.class)[0];
        assertEquals("(Riserva", name.subSequence(name.getSpanStart(bold), name.getSpanEnd(bold)).toString());
    }

    /** What the change dialog, opened from the actions sheet of the user's wine, starts for the choice. */
    private Intent fromChangeDialog(UserVintage wine, int choice) {
        // VINTAGE_ID falls back to 0 for a wine without a vintage; LOCAL_USER_VINTAGE_ID names the
        // local row.
        FragmentActivity actions = (FragmentActivity) Robolectric.buildActivity(WineActionsActivity.class,
                new Intent(context, WineActionsActivity.class).putExtra("VINTAGE_ID", wine.getVintage_id() != null ? wine.getVintage_id() : 0L)
                        .putExtra("LOCAL_USER_VINTAGE_ID", wine.getLocal_id().longValue())).setup().get();
        // Idling lets the actions sheet, tagged bottomSheet, be added before it is looked up.
        ShadowLooper.idleMainLooper();
        actions.getSupportFragmentManager().findFragmentByTag("bottomSheet").getView().findViewById(R.id.change_wine).performClick();
        // A second idle shows ChangeWineOrYearDialog; as the tests use it, choice 0 leads to the
        // wine and 1 to the year.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ((DialogFragment) actions.getSupportFragmentManager().findFragmentByTag("ChangeWineOrYearDialog"))
                .getDialog()).getListView().performItemClick(null, choice, choice);
        return shadowOf(actions).getNextStartedActivity();
    }

    /** A vintage of the year of Brunello (9312), made by the winery 9311 that the user's winery is not. */
    private static String otherWineryVintage(long id, String year) {
        return "{\"id\":" + id + ",\"year\":\"" + year + "\",\"wine\":{\"id\":9312,\"name\":\"Brunello\",\"type_id\":1,"
                + "\"winery\":{\"id\":9311,\"name\":\"Banfi 9311\"}}}";
    }

    /**
     * A signed-in user (base) with a 2015 vintage (base+3) of a wine (base+2) of the winery base+1,
     * which also makes Reserva (base+4), held in 2018 (base+5).
     */
    private UserVintage userWineAndAnotherWine(long base, Long serverId) {
        // Base 9100 gives user 9100, winery 9101, Rosso 9102, vintage 9103 in 2015, Reserva 9104
        // and vintage 9105 in 2018.
        signIn(base);
        Winery winery = new Winery(base + 1);
        winery.setName("Castello");
        winery.setReview_status(WineryReviewStatus.Completed);
        SoltatorDatabaseHelper.wineryDao.insert(winery);
        wine(base + 2, "Rosso", base + 1);
        vintage(base + 3, "2015", base + 2);
        wine(base + 4, "Reserva", base + 1);
        vintage(base + 5, "2018", base + 4);
        UserVintage userVintage = new UserVintage();
        // A null serverId stands for a wine not yet on the server; the local id is set on insert
        // and used by every later lookup.
        userVintage.setId(serverId);
        userVintage.setVintage_id(base + 3);
        userVintage.setCreated_at(new Date());
        SoltatorDatabaseHelper.userVintageDao.insert(userVintage);
        return userVintage;
    }

    private static void wine(long id, String name, long wineryId) {
        Wine wine = new Wine();
        wine.setId(id);
        wine.setName(name);
        wine.setWinery_id(wineryId);
        // Every wine starts red; callers retype where needed.
        wine.setType_id(WineType.RED);
        SoltatorDatabaseHelper.wineDao.insert(wine);
    }

    private static void vintage(long id, String year, long wineId) {
        Vintage vintage = new Vintage();
        vintage.setId(id);
        vintage.setYear(year);
        vintage.setWine_id(wineId);
        SoltatorDatabaseHelper.vintageDao.insert(vintage);
    }

    /** The confirmation as the change wine screen starts it for a chosen wine. */
    private ChangeWineConfirmationActivity confirmation(UserVintage wine, long newVintageId) throws Exception {
        Intent intent = new Intent(context, ChangeWineConfirmationActivity.class)
                .putExtra("arg_user_vintage_id", wine.getLocal_id())
                .putExtra("arg_new_vintage_id", newVintageId);
        ChangeWineConfirmationActivity activity = Robolectric.buildActivity(ChangeWineConfirmationActivity.class, intent).setup().get();
        // The screen adds its dialog fragment asynchronously, so the helper waits until it is
        // there.
        waitFor(() -> confirmationDialog(activity) != null);
        return activity;
    }

    private static DialogFragment confirmationDialog(ChangeWineConfirmationActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static UserVintage reload(UserVintage wine) {
        // Clearing the DAO session drops cached entities, so load reads the stored row instead of
        // the instance the test holds.
        SoltatorDatabaseHelper.daoSession.clear();
        return SoltatorDatabaseHelper.userVintageDao.load(wine.getLocal_id());
    }

    /** The document the server holds at a path (an empty PUT merges nothing and answers it). */
    private JsonObject serverDocument(String path) {
        try {
            // The IOException becomes an AssertionError so this can run inside BooleanSupplier
            // lambdas, which cannot throw checked exceptions.
            return new JsonParser().parse(TestBackend.put(context, path, "{}")).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void membership(String name, long validUntil) {
        // Committed at once, so the next tap reads the new membership.
        MainApplication.getWineListPreferences().edit().putString("pref_key_membership", name)
                .putLong("pref_key_valid_until", validUntil).commit();
    }

    private void signIn(long userId) {
        // Signs in on the backend and stores the user row; no region preferences are set here.
        TestBackend.signIn(userId);
        SoltatorDatabaseHelper.userDao.insertOrReplace(new User(userId));
    }

    /** The setting as the server holds it. */
    private String serverSetting(long userId, int typeId) {
        return serverDocument("users/" + userId + "/notification_settings/" + typeId).toString();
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

    private static View bound(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A fresh holder for the position's view type is bound directly, so the row exists even
        // when the list never laid it out; it is not attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The row at the position of the list laid out in full, as a tap reaches it. */
    private static View laidOut(RecyclerView list, int position) {
        // Exact specs of 1000 by 20000 pixels leave room for many rows; findViewByPosition returns
        // null for a row that still does not fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String boundText(RecyclerView parent, int position, int id) {
        return ((TextView) bound(parent, position).findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of idling and a 50 ms sleep, about 10 seconds; the final check
        // asserts the condition, so a timeout fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
