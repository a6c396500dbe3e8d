/*
 * Lets the user choose countries for a wine filter on two tabs: a popular tab with the 40
 * countries that have the most wines, shown in name order, and a tab with every country. Country
 * codes, style ids and wine types chosen elsewhere arrive through the launch intent, and the
 * styles that match those ids and types give the set of countries that isDisabled leaves enabled.
 * The two CountryFragment pages read the shared filtered lists through
 * filterCountries(CountryType) and report taps and selection queries through the CountryListener
 * methods. Search text rebuilds those lists in place and posts a refresh event. While the activity
 * is started, each posted FilterGroup opens a conflict dialog whose onOk records a country and the
 * filters it overrides, and the Done item or the floating button returns the chosen codes and
 * those filters.
 */
package com.soltator.android.wineexplorer.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Interpolator;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.Country;
import com.android.soltator.databasemanager.vivinomodels.CountryDao;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.android.soltator.helpers.IntentHelper;
import com.android.soltator.views.ViewUtils;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.adapters.CountryAdapter;
import com.soltator.android.wineexplorer.model.FilterGroup;
import com.soltator.android.wineexplorer.fragments.CountryFragment;
import com.soltator.android.wineexplorer.fragments.FilterConflictDialogFragment;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for both country pages and for the conflict dialog, so the selection state
 * that both pages display is held in this activity's fields.
 */
public class FilterSelectCountryActivity extends BaseActivity implements CountryAdapter.CountryListener, FilterConflictDialogFragment.OnOkListener {
    private static final String TAG = "FilterSelectCountryActivity";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Created once in onCreate and handed out by CountryPagerAdapter, so onOk can reach each
     * page's adapter through these references.
     */
    CountryFragment allCountriesFragment;
    CountryFragment popularCountriesFragment;
    /**
     * Up to 40 countries with the highest wine count, re-sorted by name after loading.
     */
    private List<Country> topCountries;
    private List<Country> allCountries;

    /**
     * Codes of countries that have at least one style matching the incoming styles or types. When
     * it is empty or null no country is disabled, and onOk sets it to null to lift the
     * restriction.
     */
    private Set<String> countryCodesFromStyles = new HashSet<>();
    /**
     * Starts empty and is replaced by the intent's list when one is passed, so later toggles edit
     * that list.
     */
    private ArrayList<String> selectedCountryCodes = new ArrayList<>();
    private ArrayList<Long> selectedStyleIds = new ArrayList<>();
    private ArrayList<WineType> selectedWineTypes = new ArrayList<>();

    private FloatingActionButton checkFab;
    private AppBarLayout appBar;

    private final static Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * These two lists are the same instances returned to the fragments, so filterCountries(String)
     * clears and refills them instead of replacing them; the positions passed to onOk index into
     * them.
     */
    private ArrayList<Country> popularCountriesFiltered = new ArrayList<>();
    private ArrayList<Country> allCountriesFiltered = new ArrayList<>();
    /**
     * Collects the filter fields accepted in conflict dialogs; addAll keeps repeats, so one field
     * can appear more than once.
     */
    private ArrayList<IntentHelper.FilterField> blockingFilters = new ArrayList<>(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filter_select_country_activity);
        Toolbar toolbar = findViewById(R.id.tabanim_toolbar);
        toolbar.setTitle(R.string.filter_select_countries);
        ViewUtils.setActionBarTypeface(this, toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar();
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tabs);
        // Both pages are built before the pager adapter exists, so getItem returns these same
        // objects.
        allCountriesFragment = CountryFragment.newInstance(CountryFragment.CountryType.ALL);
        popularCountriesFragment = CountryFragment.newInstance(CountryFragment.CountryType.POPULAR);

        // The unchecked casts rely on the caller storing each extra as a serializable ArrayList of
        // the matching element type.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (getIntent().getExtras().containsKey("selected_country_codes")) {
                selectedCountryCodes = (ArrayList<String>) extras.getSerializable("selected_country_codes");
            }

            if (getIntent().getExtras().containsKey("selected_regional_styles")) {
                selectedStyleIds = (ArrayList<Long>) extras.getSerializable("selected_regional_styles");
            }

            if (getIntent().getExtras().containsKey("selected_wine_types")) {
                selectedWineTypes = (ArrayList<WineType>) extras.getSerializable("selected_wine_types");
            }

            // Picks one of three queries. With both ids and types, a style must match both, so ids
            // 5 and 9 with only red chosen keep whichever of the two is red. With only ids or only
            // types, that one condition applies. With neither, wineStyles stays null and no
            // country is disabled.
            List<WineStyle> wineStyles = null;
            if (!selectedStyleIds.isEmpty() && !selectedWineTypes.isEmpty()) {
                ArrayList<Integer> types = new ArrayList<>();
                for (WineType wineType : selectedWineTypes) {
                    // Each WineType is mapped to its number because the query compares against the
                    // numeric Wine_type_id column.
                    types.add(wineType.number());
                }
                wineStyles = SoltatorDatabaseHelper.wineStyleDao.queryBuilder()
                        .where(WineStyleDao.Properties.Id.in(selectedStyleIds),
                                WineStyleDao.Properties.Wine_type_id.in(types))
                        .build()
                        .list();
            } else if (!selectedStyleIds.isEmpty() && selectedWineTypes.isEmpty()) {
                wineStyles = SoltatorDatabaseHelper.wineStyleDao.queryBuilder()
                        .where(WineStyleDao.Properties.Id.in(selectedStyleIds))
                        .build()
                        .list();
            } else if (selectedStyleIds.isEmpty() && !selectedWineTypes.isEmpty()) {
                ArrayList<Integer> types = new ArrayList<>();
                for (WineType wineType : selectedWineTypes) {
                    types.add(wineType.number());
                }
                wineStyles = SoltatorDatabaseHelper.wineStyleDao.queryBuilder()
                        .where(WineStyleDao.Properties.Wine_type_id.in(types))
                        .build()
                        .list();
            }

            if (wineStyles != null && !wineStyles.isEmpty()) {
                for (WineStyle wineStyle : wineStyles) {
                    // The set drops repeats, so several styles from one country add its code only
                    // once.
                    countryCodesFromStyles.add(wineStyle.getCountry());
                }
            }
        }

        // Ordering by wine count descending with a limit of 40 selects the largest producers
        // before the alphabetical re-sort below.
        topCountries = SoltatorDatabaseHelper.countryDao.queryBuilder()
                .orderDesc(CountryDao.Properties.Wines_count)
                .limit(40)
                .build()
                .list();
        allCountries = SoltatorDatabaseHelper.countryDao.queryBuilder()
                .orderAsc(CountryDao.Properties.Name)
                .build()
                .list();

        // The re-sort uses an English Collator, which compares names by locale rules rather than
        // raw character codes, so the popular tab lists its 40 countries alphabetically like the
        // full list.
        final Collator collator = Collator.getInstance(Locale.ENGLISH);
        if (topCountries != null) {
            Collections.sort(topCountries, (country, country2) -> collator.compare(country.getName(), country2.getName()));
        }

        viewPager.setAdapter(new CountryPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        // Both tabs get the same custom layout; getTabAt(1) expects the pager to have at least two
        // pages.
        tabLayout.getTabAt(0).setCustomView(R.layout.search_tab);
        tabLayout.getTabAt(1).setCustomView(R.layout.search_tab);

        checkFab = findViewById(R.id.checkFab);
        checkFab.setOnClickListener(v -> FilterSelectCountryActivity.this.finishWithResult());

        appBar = findViewById(R.id.appBar);
        // Show the FAB once the toolbar has scrolled away, hide it otherwise
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // The size is read from the theme on every offset change, and the TypedArray is
            // recycled right away to release it.
            TypedArray styled = getTheme().obtainStyledAttributes(new int[] {R.attr.actionBarSize});
            int actionBarSize = (int) styled.getDimension(0, 0);
            styled.recycle();

            if (Math.abs(verticalOffset) >= actionBarSize) {
                // Visibility is restored before scaling up because the hide branch leaves the
                // button GONE.
                checkFab.setVisibility(View.VISIBLE);
                // The listener is set per view, so clearing it keeps the hide branch's listener,
                // which sets GONE when its animation ends, from firing at the end of this show
                // animation.
                ViewCompat.animate(checkFab)
                    .scaleX(1)
                    .scaleY(1)
                    .alpha(1)
                    .setInterpolator(interpolator)
                    .withLayer()
                    .setListener(null)
                    .start();
            } else {
                ViewCompat.animate(checkFab)
                    .scaleX(0)
                    .scaleY(0)
                    .alpha(0)
                    .setInterpolator(interpolator)
                    .withLayer()
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            // Setting GONE after the fade means the hidden button no longer takes
                            // clicks or layout space.
                            view.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    }).start();
            }
        });

        // Fills both filtered lists with every country before the pages ask for them. The cast
        // selects the String overload, because a bare null would be ambiguous with the CountryType
        // overload.
        FilterSelectCountryActivity.this.filterCountries((String) null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closing through home sets no result, so the caller receives RESULT_CANCELED and this
        // selection is dropped.
        if (android.R.id.home == item.getItemId()) {
            supportFinishAfterTransition();
            return true;
        } else if (R.id.action_done == item.getItemId()) {
            finishWithResult();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.filter_search_menu, menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        searchView.setQueryHint(getString(R.string.search_country));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The lists are rebuilt before the refresh event is posted, so subscribers redraw
                // from the new contents.
                FilterSelectCountryActivity.this.filterCountries(query);
                CountryFragment.CountryListRefreshEvent refreshEvent = new CountryFragment.CountryListRefreshEvent();
                EventBus.getDefault().post(refreshEvent);
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });

        return true;
    }

    @Override
    public void onOk(IntentHelper.FilterField filterField, int position, List<IntentHelper.FilterField> filterFields) {
        // Accepting a conflict lifts the style-based restriction: once the set is null, isDisabled
        // returns false for every country.
        countryCodesFromStyles = null;
        // Page 0 is read from the popular list and any other page from the full list; position
        // indexes the filtered list that the page shows.
        if (viewPager.getCurrentItem() == 0) {
            selectedCountryCodes.add(popularCountriesFiltered.get(position).getCode());
        } else {
            selectedCountryCodes.add(allCountriesFiltered.get(position).getCode());
        }
        blockingFilters.addAll(filterFields);
        // Both adapters are refreshed because the country can appear on both pages and the
        // disabled state has changed everywhere.
        allCountriesFragment.adapter.notifyDataSetChanged();
        popularCountriesFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCountrySelected(Country country) {
        // Toggles the code; remove receives the String and drops its first occurrence. The change
        // event then carries the code to subscribers.
        if (selectedCountryCodes.contains(country.getCode())) {
            selectedCountryCodes.remove(country.getCode());
        } else {
            selectedCountryCodes.add(country.getCode());
        }

        CountryFragment.CountryChangedEvent event = new CountryFragment.CountryChangedEvent(country.getCode());
        EventBus.getDefault().post(event);
    }

    @Override
    public boolean isSelected(Country country) {
        // Comparison is by code, so a Country object from either page matches the same selection.
        return selectedCountryCodes.contains(country.getCode());
    }

    @Override
    public boolean isDisabled(Country country) {
        // For example, incoming styles from two countries give a set holding those two codes, so
        // every other country is disabled. An empty set, or null after onOk, disables nothing.
        if (countryCodesFromStyles != null && !countryCodesFromStyles.isEmpty()) {
            return !countryCodesFromStyles.contains(country.getCode());
        }
        return false;
    }

    /**
     * The chosen types block a country that has no style of them, and the chosen styles one that
     * none of them comes from, as in the full filter list.
     */
    @Override
    public List<IntentHelper.FilterField> getBlockingFilters(Country country) {
        // Each call runs up to two count queries on the style table, one for each kind of filter
        // in use.
        List<IntentHelper.FilterField> blocking = new ArrayList<>();
        if (!selectedWineTypes.isEmpty()) {
            ArrayList<Integer> types = new ArrayList<>();
            for (WineType wineType : selectedWineTypes) {
                types.add(wineType.number());
            }
            // If the chosen types have no style in this country, TYPES is marked as blocking; when
            // no types are chosen, the check is skipped.
            if (SoltatorDatabaseHelper.wineStyleDao.queryBuilder().where(WineStyleDao.Properties.Wine_type_id.in(types),
                    WineStyleDao.Properties.Country.eq(country.getCode())).count() == 0) {
                blocking.add(IntentHelper.FilterField.TYPES);
            }
        }
        // The same test for chosen style ids: if none of them is located in this country, STYLES
        // is added.
        if (!selectedStyleIds.isEmpty() && SoltatorDatabaseHelper.wineStyleDao.queryBuilder().where(
                WineStyleDao.Properties.Id.in(selectedStyleIds), WineStyleDao.Properties.Country.eq(country.getCode())).count() == 0) {
            blocking.add(IntentHelper.FilterField.STYLES);
        }
        return blocking;
    }

    @Override
    public ArrayList<Country> filterCountries(CountryFragment.CountryType type) {
        switch (type) {
            case POPULAR: return popularCountriesFiltered;
            case ALL: return allCountriesFiltered;
        }
        return null;
    }

    /**
     * Keeps a country when the filter is null or empty, or when its English-lowercased name
     * contains the English-lowercased filter. For example, "an" keeps France and Germany but drops
     * Italy.
     */
    public void filterCountries(String filter) {
        popularCountriesFiltered.clear();
        if (topCountries != null) {
            for (Country country : topCountries) {
                if (filter != null && !filter.isEmpty() && !country.getName().toLowerCase(Locale.ENGLISH).contains(filter.toLowerCase(Locale.ENGLISH))) {
                    continue;
                }

                popularCountriesFiltered.add(country);
            }
        }

        allCountriesFiltered.clear();
        if (allCountries != null) {
            for (Country country : allCountries) {
                if (filter != null && !filter.isEmpty() && !country.getName().toLowerCase(Locale.ENGLISH).contains(filter.toLowerCase(Locale.ENGLISH))) {
                    continue;
                }

                allCountriesFiltered.add(country);
            }
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means FilterGroup events are handled
        // only between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterGroup group) {
        // Each FilterGroup builds a new conflict dialog from its label, rank and options. Adding
        // the transaction to the back stack lets Back close the dialog before it leaves the
        // activity.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FilterConflictDialogFragment fragment = FilterConflictDialogFragment.newInstance(group.label, group.rank, group.options);
        if (!fragment.isAdded()) {
            ft.addToBackStack(null);
            fragment.show(ft, FilterConflictDialogFragment.TAG);
        }
    }

    private void finishWithResult() {
        // Sends back the chosen codes and the accumulated blocking filters with RESULT_OK.
        Intent data = new Intent();
        data.putStringArrayListExtra("selected_country_codes", selectedCountryCodes);
        data.putExtra("blocking_filters", blockingFilters);
        setResult(RESULT_OK, data);
        supportFinishAfterTransition();
    }
    
    /**
     * Maps each page position to the CountryType with that ordinal, so the page order follows the
     * enum's declaration order and the page count equals the number of enum constants.
     */
    private final class CountryPagerAdapter extends FragmentPagerAdapter {
        public CountryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (CountryFragment.CountryType.values()[position]) {
                case POPULAR:
                    return popularCountriesFragment;
                case ALL:
                    return allCountriesFragment;
                default:
                    // A CountryType without a fragment here makes getItem throw instead of
                    // returning null.
                    throw new IllegalArgumentException("position "+position+" not handled");
            }
        }

        @Override
        public int getCount() {
            return CountryFragment.CountryType.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles use the same position-to-type mapping; a type not handled here gets a null
            // title.
            switch (CountryFragment.CountryType.values()[position]) {
                case POPULAR:
                    return getString(R.string.filter_popular_countries);
                case ALL:
                    return getString(R.string.filter_all_countries);
            }
            return null;
        }
    }
}
