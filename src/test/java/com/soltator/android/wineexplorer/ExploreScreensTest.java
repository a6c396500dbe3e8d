/*
 * Drives the explorer's screens in Robolectric against a TestBackend. Each test seeds vintages as
 * JSON under paths like "vintages/<id>" and fills local tables through the SoltatorDatabaseHelper
 * DAOs. It then builds an activity, clicks rows found by position or text, captures the intent
 * that screen starts or returns, and builds the next activity from that intent, so a flow from
 * launcher to tab to filters to results is replayed screen by screen. Lists fill after setup
 * returns, so rows are read only after laying the RecyclerView out at a fixed size and polling
 * with waitFor, which idles the main looper between checks.
 */
package com.soltator.android.wineexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.android.soltator.activities.ExploreResultsActivity;
import com.android.soltator.activities.SortAndFilterActivity;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.Country;
import com.android.soltator.databasemanager.vivinomodels.Food;
import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.helpers.IntentHelper;
import com.android.soltator.jobqueue.JobRunner;
import com.android.soltator.jobqueue.PriceRangeSyncJob;
import com.android.soltator.jobqueue.events.PriceRangeJob;
import com.soltator.android.wineexplorer.activities.FilterSelectCountryActivity;
import com.soltator.android.wineexplorer.activities.MoreFiltersActivity;
import com.soltator.android.wineexplorer.fragments.FilterConflictDialogFragment;
import com.soltator.android.wineexplorer.activities.RecentSearchesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import soltator.web.app.ExploreTabActivity;
import soltator.web.app.LauncherActivity;
import soltator.web.app.TestBackend;

/**
 * The explorer's screens as a user runs them: the explore results, the recent searches and the
 * country picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreScreensTest {

    /**
     * Application context, set before each test and used both to address the backend and to look
     * up the expected strings.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Started before every test, so the put calls in each test reach a running backend.
        TestBackend.start(context);
    }

    @Test
    public void exploreResultsShowTheEmptyStateWhenNothingMatches() throws Exception {
        // A single id, 6999, in the first filter list and every other filter null; this test puts
        // no vintage, so the search has nothing to match.
        Intent intent = IntentHelper.createExploreIntent(new ArrayList<>(Arrays.asList(6999L)), null, null, null,
                null, null, null, null, null, null, null, null);

        Activity activity = Robolectric.buildActivity(ExploreResultsActivity.class, intent).setup().get();
        // The empty view turning visible marks the end of loading; only after that does a zero
        // item count say anything.
        waitFor(() -> activity.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void theExploreTabFromTheLauncherFindsTheWinesOfATappedTypeAndShowsAllRecentSearches() throws Exception {
        // Two vintages of different types and countries; tapping the fortified card must find only
        // the Tawny.
        TestBackend.put(context, "vintages/6411", vintage(6411, "Tawny 6411", WineType.FORTIFIED, "pt", 4, 2010));
        TestBackend.put(context, "vintages/6412", vintage(6412, "Chablis 6412", WineType.WHITE, "fr", 12, 2019));
        // A stored search dated now gives the tab's recent-searches section a row to show.
        SoltatorDatabaseHelper.wineExplorerSearchDao.insert(search(6101, new Date()));
        // The tab is built from the intent the launcher's explore button really starts, not from a
        // hand-made one.
        Activity tab = Robolectric.buildActivity(ExploreTabActivity.class, fromLauncher(R.string.section_explore)).setup().get();
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        // Row 1 holds the type cards; findViewByPosition returns null until that row exists, so
        // this waits for the tab to fill.
        waitFor(() -> row(list, 1) != null);

        // Recent searches: the stored one, then "show all"
        row(list, 4).performClick();
        // getNextStartedActivity also takes this intent off the queue, so the fortified click
        // below yields the next one.
        assertEquals(RecentSearchesActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

        // The presets are priced anew once the price range arrives
        TestBackend.put(context, "vintages/explore/_price_range", "{\"currency\":\"USD\",\"defaults\":{\"minimum\":12,"
                + "\"maximum\":34},\"price_range\":{\"minimum\":5,\"maximum\":200}}");
        // Runs the price range job with its event class; idling the looper afterwards applies
        // whatever it posted to the main thread before the preset is read.
        new JobRunner().run(new PriceRangeSyncJob(), PriceRangeJob.class);
        ShadowLooper.idleMainLooper();
        // Row 5 holds a nested list of presets; its first one must show the defaults 12 and 34
        // from the JSON, with the USD currency shown as a dollar sign.
        assertEquals("$12 - $34", text(row(row(list, 5).findViewById(R.id.recycler_view), 0), R.id.price));

        RecyclerView cards = row(list, 1).findViewById(R.id.recycler_view);
        // The card at position 5 is checked by its short label before the tap, so a reordered card
        // list fails here rather than later.
        View fortified = row(cards, 5);
        assertEquals(context.getString(R.string.wine_type_fortified_short), text(fortified, R.id.text_view));
        fortified.performClick();
        Intent explore = shadowOf(tab).getNextStartedActivity();
        assertEquals(Arrays.asList(WineType.FORTIFIED), explore.getSerializableExtra("types"));
        // Opening the captured intent must list exactly one result, the Tawny, and not the white
        // Chablis.
        assertEquals(Arrays.asList("Tawny 6411"), resultNames(explore, 1));
        // The recent search is stored with the prices that it ran with.
        SoltatorDatabaseHelper.wineExplorerSearchDao.detachAll();
        List<WineExplorerSearch> stored = SoltatorDatabaseHelper.wineExplorerSearchDao.loadAll();
        // The last row loaded is taken as the search the fortified tap just stored; detachAll
        // above keeps loadAll from handing back cached entities.
        WineExplorerSearch recent = stored.get(stored.size() - 1);
        // A delta of 0 demands exact equality; a missing extra reads as 0.
        assertEquals(explore.getFloatExtra("price_min", 0), recent.getPrice_range_minimum(), 0);
        assertEquals(explore.getFloatExtra("price_max", 0), recent.getPrice_range_maximum(), 0);
    }

    @Test
    public void moreFiltersFindTheChosenTypeCountryFoodAndYearOnceTheCountryConflictDropsTheStyle() throws Exception {
        // Last year, so the vintages carry a year the filter screen offers as a row.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // Defaults of 10 to 40 enclose the fixed price of 25 that every vintage gets.
        TestBackend.put(context, "vintages/explore/_price_range", "{\"currency\":\"USD\",\"defaults\":{\"minimum\":10,"
                + "\"maximum\":40},\"price_range\":{\"minimum\":5,\"maximum\":200}}");
        // Only 6421 passes all four filters: 6422 is five years older, 6423 is white, 6424 is from
        // the US and 6425 pairs with food 2, Lamb.
        TestBackend.put(context, "vintages/6421", vintage(6421, "Bordeaux 6421", WineType.RED, "fr", 1, year));
        TestBackend.put(context, "vintages/6422", vintage(6422, "Bordeaux 6422", WineType.RED, "fr", 1, year - 5));
        TestBackend.put(context, "vintages/6423", vintage(6423, "Sancerre 6423", WineType.WHITE, "fr", 1, year));
        TestBackend.put(context, "vintages/6424", vintage(6424, "Zinfandel 6424", WineType.RED, "us", 1, year));
        TestBackend.put(context, "vintages/6425", vintage(6425, "Bordeaux 6425", WineType.RED, "fr", 2, year));
        seedCountries();
        // The US and its Californian Zinfandel style provide the style that France later conflicts
        // with.
        SoltatorDatabaseHelper.countryDao.insertOrReplace(new Country(6305L, "us", "United States", 400, null));
        SoltatorDatabaseHelper.wineStyleDao.insertOrReplace(style(32, "Californian Zinfandel", "us"));
        SoltatorDatabaseHelper.wineStyleDao.insertOrReplace(style(19, "Bordeaux Red", "fr"));
        SoltatorDatabaseHelper.foodDao.insertOrReplace(new Food(1L, "Beef", null));
        SoltatorDatabaseHelper.foodDao.insertOrReplace(new Food(2L, "Lamb", null));
        // The runner is finished only once the filter screen is set up, and the looper is idled
        // before that screen's rows are read.
        JobRunner jobs = new JobRunner();
        Activity tab = Robolectric.buildActivity(ExploreTabActivity.class, fromLauncher(R.string.section_explore)).setup().get();
        RecyclerView tabList = tab.findViewById(R.id.recycler_view);
        waitFor(() -> row(tabList, 1) != null);
        // The more-filters button sits inside row 1 of the tab's list.
        row(tabList, 1).findViewById(R.id.more_filters).performClick();
        Activity more = Robolectric.buildActivity(MoreFiltersActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        jobs.finish();
        ShadowLooper.idleMainLooper();
        RecyclerView filters = more.findViewById(R.id.recycler_view);

        // Row 0 of the filter list holds a nested list of wine types.
        RecyclerView types = row(filters, 0).findViewById(R.id.recycler_view_wine_type);
        rowWithText(types, context.getString(R.string.wine_type_red)).performClick();
        rowWithText(filters, "Californian Zinfandel").performClick();

        // The country picker: France makes no Californian Zinfandel, but red wines
        rowsWithText(filters, context.getString(R.string.show_all)).get(3).performClick();
        ShadowActivity.IntentForResult picking = shadowOf(more).getNextStartedActivityForResult();
        FragmentActivity picker = (FragmentActivity) Robolectric.buildActivity(FilterSelectCountryActivity.class, picking.intent).setup().get();
        ShadowLooper.idleMainLooper();
        rowWithText(countryList(picker), "France").performClick();
        ShadowLooper.idleMainLooper();
        // The conflict dialog is found by its fragment tag; its message must name regional styles.
        AlertDialog conflict = (AlertDialog) ((DialogFragment) picker.getSupportFragmentManager()
                .findFragmentByTag(FilterConflictDialogFragment.TAG)).getDialog();
        assertTrue(text(conflict.getWindow().getDecorView(), android.R.id.message).contains(context.getString(R.string.regional_styles)));
        // Confirming keeps France and drops the Zinfandel style, which is why the styles extra is
        // null below.
        conflict.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        picker.findViewById(R.id.checkFab).performClick();
        // The picker and the filter screen are built separately, so nothing carries the result
        // between them; the picker's result intent is delivered by hand.
        shadowOf(more).receiveResult(picking.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        rowWithText(filters, "Beef").performClick();
        // The year row is found by its text, last year's number.
        rowWithText(filters, String.valueOf(year)).performClick();
        more.findViewById(R.id.find_wines).performClick();
        Intent explore = shadowOf(more).getNextStartedActivity();
        assertEquals(Arrays.asList(WineType.RED), explore.getSerializableExtra("types"));
        assertEquals(Arrays.asList("fr"), explore.getSerializableExtra("countries"));
        assertNull(explore.getSerializableExtra("styles"));
        // Red, French, Beef and last year leave only 6421.
        assertEquals(Arrays.asList("Bordeaux 6421"), resultNames(explore, 1));
    }

    @Test
    public void theResultsAreSortedAsChosenAndRefinedInTheFilterListThatTheyFill() throws Exception {
        // Two years ago; the Porto vintages use the year before it, so the year filter later
        // separates them.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
        TestBackend.put(context, "vintages/6431", vintage(6431, "Douro 6431", WineType.RED, "pt", 1, year));
        // The replace swaps the fixed price of 25 for 18; ":25}" occurs only in the price object
        // of the vintage JSON.
        TestBackend.put(context, "vintages/6432", vintage(6432, "Douro 6432", WineType.RED, "pt", 1, year - 3).replace(":25}", ":18}"));
        TestBackend.put(context, "vintages/6433", vintage(6433, "Vinho 6433", WineType.WHITE, "pt", 1, year));
        // 21 more, the cheapest last, on the second page.
        for (int id = 6440; id <= 6460; id++) {
            // 21 vintages, ids 6440 to 6460; 6460 costs 9 and the rest 30, giving 23 red
            // Portuguese wines in all with the two Douro ones.
            TestBackend.put(context, "vintages/" + id, vintage(id, "Porto " + id, WineType.RED, "pt", 1, year - 1).replace(":25}", id == 6460 ? ":9}" : ":30}"));
        }
        Intent explore = IntentHelper.createExploreIntent(null, new ArrayList<>(Arrays.asList(WineType.RED)),
                new ArrayList<>(Arrays.asList("pt")), null, null, null, null, null, null, null, null, null);
        Activity results = Robolectric.buildActivity(ExploreResultsActivity.class, explore).setup().get();
        RecyclerView list = results.findViewById(R.id.recycler_view);
        // The first page holds 20 rows, so the three remaining red wines, including the cheapest,
        // are not loaded yet.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("Douro 6431", text(row(list, 0), R.id.name));
        // Douro 6431 comes first in the initial order at the fixed price of $25.
        assertEquals("$25", text(row(list, 0), R.id.price));

        // The sort screen is opened for a result, and its result intent is delivered by hand as
        // with the country picker.
        shadowOf(results).clickMenuItem(R.id.action_sort);
        ShadowActivity.IntentForResult sorting = shadowOf(results).getNextStartedActivityForResult();
        Activity sort = Robolectric.buildActivity(SortAndFilterActivity.class, sorting.intent).setup().get();
        rowWithText(sort.findViewById(R.id.recycler_view), context.getString(R.string.sort_lowest_price)).performClick();
        sort.findViewById(R.id.apply_button).performClick();
        shadowOf(results).receiveResult(sorting.intent, Activity.RESULT_OK, shadowOf(sort).getResultIntent());
        // Every matching wine is sorted, not only the first page.
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        // Porto 6460 at 9 comes before Douro 6432 at 18, and 6460 lay on the second page, so the
        // sort must cover all 23 rows.
        assertEquals("Porto 6460", text(row(list, 0), R.id.name));
        assertEquals("Douro 6432", text(row(list, 1), R.id.name));

        // The filter menu opens the filter screen with the current filters; Red must already be
        // checked there.
        shadowOf(results).clickMenuItem(R.id.action_filter);
        Activity more = Robolectric.buildActivity(MoreFiltersActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
        RecyclerView filters = more.findViewById(R.id.recycler_view);
        RecyclerView types = row(filters, 0).findViewById(R.id.recycler_view_wine_type);
        assertTrue(((CheckedTextView) rowWithText(types, context.getString(R.string.wine_type_red))
                .findViewById(R.id.text_view_wine_type)).isChecked());
        // Only 6431 is red and from this year; 6432 is three years older and the Porto wines one
        // year older.
        rowWithText(filters, String.valueOf(year)).performClick();
        more.findViewById(R.id.find_wines).performClick();

        Intent refined = shadowOf(more).getNextStartedActivity();
        // Portugal is carried over from the results into the refined search.
        assertEquals(Arrays.asList("pt"), refined.getSerializableExtra("countries"));
        assertEquals(Arrays.asList("Douro 6431"), resultNames(refined, 1));
    }

    @Test
    public void recentSearchesListTheStoredSearchesNewestFirstAndATapSearchesAgain() throws Exception {
        SoltatorDatabaseHelper.wineStyleDao.insertOrReplace(style(6101, "Style 6101"));
        SoltatorDatabaseHelper.wineStyleDao.insertOrReplace(style(6102, "Style 6102"));
        // The two dates are 1e12 and 1.5e12 ms, so the search for 6102 is the newer one and must
        // be listed first.
        SoltatorDatabaseHelper.wineExplorerSearchDao.insert(search(6101, new Date(1000000000000L)));
        SoltatorDatabaseHelper.wineExplorerSearchDao.insert(search(6102, new Date(1500000000000L)));

        Activity activity = Robolectric.buildActivity(RecentSearchesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        assertEquals("Style 6102", text(row(list, 0), R.id.style));
        assertEquals("Style 6101", text(row(list, 1), R.id.style));

        row(list, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExploreResultsActivity.class.getName(), opened.getComponent().getClassName());
        // A tap reopens the explore results with the stored style ids as the styles extra.
        assertEquals(Arrays.asList(6102L), opened.getSerializableExtra("styles"));
    }

    @Test
    public void countryPickerReturnsTheToggledSelection() throws Exception {
        seedCountries();
        // Spain is preselected and no style is chosen, so no selection can conflict.
        Activity activity = startCountryPicker(new ArrayList<>(Arrays.asList("es")), new ArrayList<Long>());
        RecyclerView popular = countryList(activity);
        // France is expected at row 0 and Spain, already selected, at row 2 with its selection
        // mark shown.
        assertEquals("France", text(row(popular, 0), R.id.name));
        assertEquals(View.VISIBLE, row(popular, 2).findViewById(R.id.selection).getVisibility());
        assertNotNull(((ImageView) row(popular, 2).findViewById(R.id.selection)).getDrawable());

        row(popular, 0).performClick();
        // Tapping toggles each row: France turns on and Spain turns off.
        row(popular, 2).performClick();
        assertEquals(View.VISIBLE, row(popular, 0).findViewById(R.id.selection).getVisibility());
        assertEquals(View.GONE, row(popular, 2).findViewById(R.id.selection).getVisibility());
        activity.findViewById(R.id.checkFab).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Arrays.asList("fr"), result.getStringArrayListExtra("selected_country_codes"));
        // No style or type was chosen, so the picker reports an empty list of blocking filters.
        assertEquals(Arrays.asList(), result.getSerializableExtra("blocking_filters"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aConflictingCountryConfirmedInASearchedListIsTheOneAdded() throws Exception {
        seedCountries();
        SoltatorDatabaseHelper.countryDao.insertOrReplace(new Country(6305L, "us", "United States", 400, null));
        SoltatorDatabaseHelper.wineStyleDao.insertOrReplace(style(32, "Californian Zinfandel", "us"));
        // Style 32 is the US style, so picking any other country conflicts with it.
        FragmentActivity picker = (FragmentActivity) startCountryPicker(new ArrayList<String>(), new ArrayList<>(Arrays.asList(32L)));
        Toolbar toolbar = picker.findViewById(R.id.tabanim_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("ita", false);
        ShadowLooper.idleMainLooper();

        // The query "ita" leaves Italy as the only row, so row 0 is the conflicting country.
        row(countryList(picker), 0).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ((DialogFragment) picker.getSupportFragmentManager().findFragmentByTag(FilterConflictDialogFragment.TAG))
                .getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        picker.findViewById(R.id.checkFab).performClick();

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("it"), result.getStringArrayListExtra("selected_country_codes"));
        // Confirming adds "it" and reports STYLES as the filter the country blocks.
        assertEquals(Arrays.asList(IntentHelper.FilterField.STYLES), result.getSerializableExtra("blocking_filters"));
    }

    @Test
    public void countryPickerSearchKeepsTheNamesContainingTheQueryInAnyCase() throws Exception {
        seedCountries();
        SoltatorDatabaseHelper.countryDao.insertOrReplace(new Country(6304L, "za", "South Africa", 50, null));
        Activity activity = startCountryPicker(new ArrayList<String>(), new ArrayList<Long>());
        Toolbar toolbar = activity.findViewById(R.id.tabanim_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();

        // Upper-case "FR" must match "France" and the "fr" inside "South Africa", but neither
        // Italy nor Spain.
        search.setQuery("FR", false);
        ShadowLooper.idleMainLooper();

        RecyclerView popular = countryList(activity);
        assertEquals(2, popular.getAdapter().getItemCount());
        assertEquals("France", text(row(popular, 0), R.id.name));
        assertEquals("South Africa", text(row(popular, 1), R.id.name));
    }

    /** A vintage of a wine of the type, from the country, pairing with the food, priced in the default range. */
    private static String vintage(long id, String name, WineType type, String country, long food, int year) {
        // Every vintage costs USD 25 and reuses its own id for the wine and the region; the year
        // goes in as a string and the foods list holds one id.
        return "{\"id\":" + id + ",\"year\":\"" + year + "\",\"name\":\"" + name + "\",\"prices_average\":{\"currency\":\"USD\",\"amount\":25},"
                + "\"wine\":{\"id\":" + id + ",\"type_id\":" + type.number() + ",\"foods\":[" + food + "],"
                + "\"region\":{\"id\":" + id + ",\"country\":\"" + country + "\"}}}";
    }

    /** The names of the results that the explore intent shows, once the expected count arrived. */
    private static List<String> resultNames(Intent explore, int count) throws Exception {
        Activity results = Robolectric.buildActivity(ExploreResultsActivity.class, explore).setup().get();
        RecyclerView list = results.findViewById(R.id.recycler_view);
        // Waits for exactly count rows; more or fewer rows fail the final assertion in waitFor.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(text(row(list, i), R.id.name));
        }
        return names;
    }

    /** The intent that the launcher's section button starts. */
    private static Intent fromLauncher(int section) {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewGroup sections = launcher.findViewById(R.id.sections);
        for (int i = 0; i < sections.getChildCount(); i++) {
            View child = sections.getChildAt(i);
            // Each button whose text equals the section string is clicked; the intent the launcher
            // starts last is returned.
            if (child instanceof Button && launcher.getString(section).contentEquals(((Button) child).getText())) {
                child.performClick();
            }
        }
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static void seedCountries() {
        // Three countries with codes fr, it and es, listed in the picker as France, Italy and
        // Spain.
        SoltatorDatabaseHelper.countryDao.insertOrReplace(new Country(6301L, "fr", "France", 300, null));
        SoltatorDatabaseHelper.countryDao.insertOrReplace(new Country(6302L, "it", "Italy", 200, null));
        SoltatorDatabaseHelper.countryDao.insertOrReplace(new Country(6303L, "es", "Spain", 100, null));
    }

    /** Opens the picker as the filter sections do, with the current countries, styles and types. */
    private static Activity startCountryPicker(ArrayList<String> countries, ArrayList<Long> styles) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterSelectCountryActivity.class);
        // The same extra keys the picker reads back; the wine types list is always empty here.
        intent.putExtra("selected_country_codes", countries);
        intent.putExtra("selected_regional_styles", styles);
        intent.putExtra("selected_wine_types", new ArrayList<WineType>());
        Activity activity = Robolectric.buildActivity(FilterSelectCountryActivity.class, intent).setup().get();
        // Idling runs what the picker posted during setup, so its lists are filled before the test
        // reads them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The list of the picker's first tab, the popular countries. */
    private static RecyclerView countryList(Activity activity) {
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The popular list is read from the first page only, so the pager must still show it.
        assertEquals(0, pager.getCurrentItem());
        // "android:switcher:<pager id>:0" is the tag FragmentPagerAdapter gives its first page's
        // fragment.
        Fragment popular = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        return popular.getView().findViewById(R.id.recycler_view);
    }

    /** A red style of the country. */
    private static WineStyle style(long id, String name, String country) {
        WineStyle style = style(id, name);
        style.setCountry(country);
        // The country and red type are what the picker checks a country against to find a
        // conflict.
        style.setWine_type_id(WineType.RED);
        return style;
    }

    /** The first row of the list, laid out in full, that shows the text. */
    private static View rowWithText(RecyclerView list, String text) {
        List<View> rows = rowsWithText(list, text);
        // The searched text is the assertion message, so a missing row is named in the failure.
        assertTrue(text, !rows.isEmpty());
        return rows.get(0);
    }

    private static List<View> rowsWithText(RecyclerView list, String text) {
        // A vertical layout manager is added when the list has none, as in row.
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        }
        // A height of 40000, far above row's 5000, lays out every row of a long filter list so
        // rows near its end can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 40000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches any text containing the query, ignoring case, so each hit
            // is compared exactly below.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (text.contentEquals(((TextView) view).getText())) {
                    rows.add(list.getChildAt(i));
                    // A row is added once, however many of its views match.
                    break;
                }
            }
        }
        return rows;
    }

    private static WineStyle style(long id, String name) {
        WineStyle style = new WineStyle(id);
        style.setName(name);
        return style;
    }

    private static WineExplorerSearch search(long styleId, Date createdAt) {
        WineExplorerSearch search = new WineExplorerSearch();
        // A search stores one style id and its creation date; every other field is left unset.
        search.setWine_style_ids(new ArrayList<>(Arrays.asList(styleId)));
        search.setCreated_at(createdAt);
        return search;
    }

    /**
     * The row the list shows at a position, laid out afresh. The generated layouts lack the lists'
     * layout managers, so a vertical one stands in for them.
     */
    private static View row(RecyclerView list, int position) {
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        // A fixed 1000 by 5000 layout; findViewByPosition returns null for a position not laid
        // out, which the waits in the tests rely on.
        list.layout(0, 0, 1000, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        // The view with that id is taken to be a TextView; its text is returned as a String.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds, idling the main looper and then sleeping 50 ms, about ten seconds in
        // all.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so a timeout fails the test.
        assertTrue(condition.call());
    }
}
