package com.soltator.android.wineexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.soltator.activities.ExploreResultsActivity;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.Country;
import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.helpers.IntentHelper;
import com.soltator.android.wineexplorer.activities.FilterSelectCountryActivity;
import com.soltator.android.wineexplorer.activities.RecentSearchesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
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

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestBackend.start(context);
    }

    @Test
    public void exploreResultsShowTheEmptyStateWhenNothingMatches() throws Exception {
        Intent intent = IntentHelper.createExploreIntent(new ArrayList<>(Arrays.asList(6999L)), null, null, null,
                null, null, null, null, null, null, null, null);

        Activity activity = Robolectric.buildActivity(ExploreResultsActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void theExploreTabFromTheLauncherFindsTheWinesOfATappedTypeAndShowsAllRecentSearches() throws Exception {
        TestBackend.put(context, "vintages/6411", vintage(6411, "Tawny 6411", WineType.FORTIFIED, "pt", 4, 2010));
        TestBackend.put(context, "vintages/6412", vintage(6412, "Chablis 6412", WineType.WHITE, "fr", 12, 2019));
        SoltatorDatabaseHelper.wineExplorerSearchDao.insert(search(6101, new Date()));
        Activity tab = Robolectric.buildActivity(ExploreTabActivity.class, fromLauncher(R.string.section_explore)).setup().get();
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        waitFor(() -> row(list, 1) != null);

        // Recent searches: the stored one, then "show all"
        row(list, 4).performClick();
        assertEquals(RecentSearchesActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

        RecyclerView cards = row(list, 1).findViewById(R.id.recycler_view);
        View fortified = row(cards, 5);
        assertEquals(context.getString(R.string.wine_type_fortified_short), text(fortified, R.id.text_view));
        fortified.performClick();
        Intent explore = shadowOf(tab).getNextStartedActivity();
        assertEquals(Arrays.asList(WineType.FORTIFIED), explore.getSerializableExtra("types"));
        assertEquals(Arrays.asList("Tawny 6411"), resultNames(explore, 1));
    }

    @Test
    public void recentSearchesListTheStoredSearchesNewestFirstAndATapSearchesAgain() throws Exception {
        SoltatorDatabaseHelper.wineStyleDao.insertOrReplace(style(6101, "Style 6101"));
        SoltatorDatabaseHelper.wineStyleDao.insertOrReplace(style(6102, "Style 6102"));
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
        assertEquals(Arrays.asList(6102L), opened.getSerializableExtra("styles"));
    }

    @Test
    public void countryPickerReturnsTheToggledSelection() throws Exception {
        seedCountries();
        Activity activity = startCountryPicker(new ArrayList<>(Arrays.asList("es")), new ArrayList<Long>());
        RecyclerView popular = countryList(activity);
        assertEquals("France", text(row(popular, 0), R.id.name));
        assertEquals(View.VISIBLE, row(popular, 2).findViewById(R.id.selection).getVisibility());

        row(popular, 0).performClick();
        row(popular, 2).performClick();
        assertEquals(View.VISIBLE, row(popular, 0).findViewById(R.id.selection).getVisibility());
        assertEquals(View.GONE, row(popular, 2).findViewById(R.id.selection).getVisibility());
        activity.findViewById(R.id.checkFab).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Arrays.asList("fr"), result.getStringArrayListExtra("selected_country_codes"));
        assertEquals(Arrays.asList(), result.getSerializableExtra("blocking_filters"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countryPickerSearchKeepsTheNamesContainingTheQueryInAnyCase() throws Exception {
        seedCountries();
        SoltatorDatabaseHelper.countryDao.insertOrReplace(new Country(6304L, "za", "South Africa", 50, null));
        Activity activity = startCountryPicker(new ArrayList<String>(), new ArrayList<Long>());
        Toolbar toolbar = activity.findViewById(R.id.tabanim_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();

        search.setQuery("FR", false);
        ShadowLooper.idleMainLooper();

        RecyclerView popular = countryList(activity);
        assertEquals(2, popular.getAdapter().getItemCount());
        assertEquals("France", text(row(popular, 0), R.id.name));
        assertEquals("South Africa", text(row(popular, 1), R.id.name));
    }

    /** A vintage of a wine of the type, from the country, pairing with the food, priced in the default range. */
    private static String vintage(long id, String name, WineType type, String country, long food, int year) {
        return "{\"id\":" + id + ",\"year\":\"" + year + "\",\"name\":\"" + name + "\",\"prices_average\":{\"amount\":25},"
                + "\"wine\":{\"id\":" + id + ",\"type_id\":" + type.number() + ",\"foods\":[" + food + "],"
                + "\"region\":{\"id\":" + id + ",\"country\":\"" + country + "\"}}}";
    }

    /** The names of the results that the explore intent shows, once the expected count arrived. */
    private static List<String> resultNames(Intent explore, int count) throws Exception {
        Activity results = Robolectric.buildActivity(ExploreResultsActivity.class, explore).setup().get();
        RecyclerView list = results.findViewById(R.id.recycler_view);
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
            if (child instanceof Button && launcher.getString(section).contentEquals(((Button) child).getText())) {
                child.performClick();
            }
        }
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static void seedCountries() {
        SoltatorDatabaseHelper.countryDao.insertOrReplace(new Country(6301L, "fr", "France", 300, null));
        SoltatorDatabaseHelper.countryDao.insertOrReplace(new Country(6302L, "it", "Italy", 200, null));
        SoltatorDatabaseHelper.countryDao.insertOrReplace(new Country(6303L, "es", "Spain", 100, null));
    }

    /** Opens the picker as the filter sections do, with the current countries, styles and types. */
    private static Activity startCountryPicker(ArrayList<String> countries, ArrayList<Long> styles) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterSelectCountryActivity.class);
        intent.putExtra("selected_country_codes", countries);
        intent.putExtra("selected_regional_styles", styles);
        intent.putExtra("selected_wine_types", new ArrayList<WineType>());
        Activity activity = Robolectric.buildActivity(FilterSelectCountryActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The list of the picker's first tab, the popular countries. */
    private static RecyclerView countryList(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        Fragment popular = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        return popular.getView().findViewById(R.id.recycler_view);
    }

    private static WineStyle style(long id, String name) {
        WineStyle style = new WineStyle(id);
        style.setName(name);
        return style;
    }

    private static WineExplorerSearch search(long styleId, Date createdAt) {
        WineExplorerSearch search = new WineExplorerSearch();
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
        list.layout(0, 0, 1000, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
