/*
 * Hosts the explore screen: a RecyclerView driven by a sectioned FilterAdapter, plus a floating
 * filter-tab bar that appears once the secondary filter row scrolls off the top. On creation the
 * fragment registers on the EventBus and for preference changes, and it queues a price range sync
 * job. Later, PriceRangeJob events refresh the sections that depend on prices. onResume loads the
 * two newest stored searches into a recent-search section, with a header and a show-all entry.
 * Static helpers format a stored search's wine types, price and rating, and relaunch a stored
 * search. onDestroy undoes both registrations.
 */
package com.soltator.android.wineexplorer.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.callbacks.ViewCallback;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearchDao;
import com.android.soltator.helpers.IntentHelper;
import com.android.soltator.jobqueue.PriceRangeSyncJob;
import com.android.soltator.jobqueue.events.PriceRangeJob;
import com.android.soltator.searchprefs.WineExplorerSearchPrefs;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.winedetails.WineTypeLabels;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.activities.RecentSearchesActivity;
import com.soltator.android.wineexplorer.adapters.FilterAdapter;
import com.soltator.android.wineexplorer.adapters.RecentSearchNameFormatter;
import com.soltator.android.wineexplorer.filter.FilterTabsAdapter;
import com.soltator.android.wineexplorer.filter.HeaderAdapter;
import com.soltator.android.wineexplorer.filter.RecentSearchAdapter;
import com.android.soltator.filter.ShowAllAdapter;
import com.soltator.android.wineexplorer.view.WineExplorerFilterView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment contains the Explore RecyclerView.
 */
public class WineExplorerFragment extends Fragment implements ViewCallback {

    private static final String TAG = "WineExplorerFragment";
    private RecyclerView recyclerView;
    private FilterAdapter exploreAdapter;

    private SearchPreferenceListener preferenceListener;

    /**
     * Presenter for the floating filterTabsView. It stays null until a RefreshEvent arrives.
     */
    FilterTabsAdapter.TabHolder filterTabsPresenter;
    private View filterTabsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and released in onDestroy, so events arrive for as long as the
        // fragment exists, even while it is stopped.
        EventBus.getDefault().register(this);

        setHasOptionsMenu(true);

        preferenceListener = new SearchPreferenceListener();
        MainApplication.getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);

        // addJobInBackground queues the sync without blocking onCreate.
        MainApplication.getJobManager().addJobInBackground(new PriceRangeSyncJob());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wine_explorer_fragment, container, false);

        filterTabsView = rootView.findViewById(R.id.filter_tabs);
        // Starts hidden. After this, only the scroll listener sets its visibility.
        filterTabsView.setVisibility(View.GONE);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager llm = recyclerView.getLayoutManager();
                if (llm instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) llm;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                    // The item at adapter position 1 is treated as the secondary filter container.
                    // The lookup returns null when that item is not laid out.
                    View secondaryFilterContainer = linearLayoutManager.findViewByPosition(1);
                    // The bar appears only when the list has scrolled past the first item and the
                    // secondary row's top has reached the top edge; otherwise it is hidden.
                    if (firstVisibleItemPosition > 0 && secondaryFilterContainer != null && secondaryFilterContainer.getTop() <= 0) {
                        filterTabsView.setVisibility(View.VISIBLE);

                        // The threshold is the more-filter height plus the minimum keep-visible
                        // height. While the row's bottom is above the threshold, the bar shifts up
                        // by the difference, so it slides out with the row; for example, a
                        // threshold of 100 and a bottom of 40 give setY(-60).
                        if (secondaryFilterContainer.getBottom() < (int) getResources().getDimension(R.dimen.more_filter_height) + (int) getResources().getDimension(R.dimen.minimum_height_to_keep_filter_tabs_visible)) {
                            filterTabsView.setY(secondaryFilterContainer.getBottom() - ((int) getResources().getDimension(R.dimen.more_filter_height) + (int) getResources().getDimension(R.dimen.minimum_height_to_keep_filter_tabs_visible)));
                        } else {
                            filterTabsView.setY(0);
                        }
                    } else {
                        filterTabsView.setVisibility(View.GONE);
                    }

                } else {
                    // With any other layout manager the bar is never shown.
                    filterTabsView.setVisibility(View.GONE);
                }
            }
        });

        exploreAdapter = new FilterAdapter(getActivity());

        recyclerView.setAdapter(exploreAdapter);

        return rootView;
    }

    /**
     * Rebuilds an explore intent from the stored search's fields, passing null for three of the
     * arguments. The stored currency travels as a separate extra.
     */
    public static void startSearch(Context context, WineExplorerSearch search) {
        Intent intent = IntentHelper.createExploreIntent(search.getWine_style_ids(), search.getWine_types(), search.getCountry_codes(), search.getGrape_ids(), search.getFood_pairing_ids(), null, search.getAverage_rating(), search.getWine_years(), search.getPrice_range_minimum(), search.getPrice_range_maximum(), null, null);
        intent.putExtra("recent_history_currency", search.getCurrency());
        context.startActivity(intent);
    }

    public static void setWineTypesText(View parent, TextView textView, WineExplorerSearch search) {
        ArrayList<WineType> wineTypes = search.getWine_types();

        // A null or empty list means no type filter, shown as the all-types label.
        if (wineTypes == null || wineTypes.isEmpty()) {
            textView.setText(parent.getContext().getString(R.string.all_wine_types));
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (WineType wineType : wineTypes) {
                stringBuilder.append(WineTypeLabels.getLocalizedTypeName(
                        wineType, parent.getContext()));
                stringBuilder.append(", ");
            }

            String onlyString = stringBuilder.toString();

            // Every label is followed by ", ", so the last two characters are cut; for example,
            // "Red, White, " becomes "Red, White".
            textView.setText(onlyString.substring(0, onlyString.length() - 2));
        }
    }

    public static void setPriceText(TextView textView, WineExplorerSearch item, Currency storedCurrency) {
        // Starts hidden and is shown only when a full price range or a rating exists, so a search
        // with neither leaves the view gone.
        textView.setVisibility(View.GONE);

        StringBuilder priceText = new StringBuilder();

        Float price_range_min = item.getPrice_range_minimum();
        Float price_range_max = item.getPrice_range_maximum();
        Float average_rating = item.getAverage_rating();

        // Both bounds are required; a search with only one bound shows no price.
        if (price_range_min != null && price_range_max != null) {
            String countryCode = RestClient.getInstance().getPreferences().getString("pref_key_country", "us");

            Currency currency = storedCurrency;

            // When the search stored no usable currency, falls back to the currency of the country
            // preference, which defaults to "us".
            if (currency == null || TextUtils.isEmpty(currency.getCurrencyCode())) {
                currency = Currency.getInstance(new Locale("", countryCode));
            }

            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(MainApplication.fallbackLocale);
            
            if (currency != null) {
                currencyFormat.setCurrency(currency);
            }

            // Negative bounds are clamped to 0 before formatting.
            float price_range_start = Math.max(0, price_range_min);
            float price_range_end = Math.max(0, price_range_max);

            priceText.append(WineExplorerFilterView.formatPrice(price_range_start, currency, MainApplication.fallbackLocale, WineExplorerSearchPrefs
                    .getPriceRange(false)));

            priceText.append(" - ");

            priceText.append(WineExplorerFilterView.formatPrice(price_range_end, currency, MainApplication.fallbackLocale, WineExplorerSearchPrefs
                    .getPriceRange(false)));
        }

        // The rating is appended as, for example, "3.5+", after a comma when a price came first,
        // giving "min - max, 3.5+".
        if (average_rating != null) {
            if (priceText.length() > 0) {
                priceText.append(", ");
            }

            priceText.append(item.getAverage_rating());
            priceText.append("+");
        }

        if (((price_range_min != null && price_range_max != null) || average_rating != null)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(priceText.toString());
        }
    }

    /**
     * recentSearchSection exists only after onResume has found stored searches, hence the null
     * check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PriceRangeJob event) {
        // Refresh recent Search adapter
        if (exploreAdapter.recentSearchSection != null) {
            exploreAdapter.recentSearchSection.notifyBinderDataSetChanged();
        }
        // The presets are priced from the range too
        exploreAdapter.popularSearchSection.refresh();
    }

    /**
     * Rebuilds the presenter for the floating bar on each refresh, binds it to the basic filter
     * section's inner RecyclerView, and resets it to the first tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterTabsAdapter.RefreshEvent event) {
        filterTabsPresenter = new FilterTabsAdapter.TabHolder(getActivity(), filterTabsView, exploreAdapter.basicFilterSection.recyclerView);
        filterTabsPresenter.selectTab(getActivity(), 0, false);
    }

    /**
     * Keeps the floating bar and the in-list tab row on the same tab. A null presenter or tab
     * holder is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterTabsAdapter.TabSelectedEvent event) {
        if (filterTabsPresenter != null) {
            filterTabsPresenter.selectTab(getActivity(), event.tabIndex, false);
        }

        if (exploreAdapter.basicFilterSection.tabHolder != null) {
            exploreAdapter.basicFilterSection.tabHolder.selectTab(getActivity(), event.tabIndex, false);
        }
    }

    @Override
    public void onDestroy() {
        // isRegistered guards the unregister, because the preference listener can also register
        // the fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (preferenceListener != null) {
            MainApplication.getPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        FilterAdapter adapter = exploreAdapter;
        // Newest first by creation time, limited to two rows.
        List<WineExplorerSearch> recentSearches = SoltatorDatabaseHelper.wineExplorerSearchDao.queryBuilder()
                .orderDesc(WineExplorerSearchDao.Properties.Created_at).limit(2).build().list();
        // With no stored searches nothing is added or removed, so sections added on an earlier
        // resume stay in place.
        if (recentSearches != null && !recentSearches.isEmpty()) {
            // Show the stored searches under their own header
            HeaderAdapter headerAdapter = adapter.headerSection;
            Integer title = R.string.recent_searches;
            // The check keeps repeated onResume calls from adding the header title twice.
            if (!headerAdapter.titles.contains(title)) {
                headerAdapter.titles.add(title);
            }
            // Section binders are created once and reused, so later resumes only replace the
            // search list.
            if (adapter.recentSearchSection == null) {
                adapter.recentSearchSection = new RecentSearchAdapter(adapter, new RecentSearchNameFormatter(adapter));
                adapter.putBinder(FilterAdapter.SectionType.RECENT_SEARCH, adapter.recentSearchSection);
            }
            RecentSearchAdapter recentSearchAdapter = adapter.recentSearchSection;
            // Clearing before addAll makes the section show exactly the latest query result.
            recentSearchAdapter.searches.clear();
            recentSearchAdapter.searches.addAll(recentSearches);
            recentSearchAdapter.notifyBinderDataSetChanged();
            if (adapter.showAllSection == null) {
                adapter.showAllSection = new ShowAllAdapter(adapter);
                // Opens the full list of recent searches.
                adapter.showAllSection.clickListener = v -> startActivity(new Intent(getActivity(), RecentSearchesActivity.class));
                adapter.putBinder(FilterAdapter.SectionType.SHOW_ALL, adapter.showAllSection);
            }
        }
        super.onResume();
    }

    @Override
    public void onHide() {

    }

    @Override
    public void refreshCartIcon() {

    }

    /**
     * Reacts only to the country preference key; every other key is ignored.
     */
    final class SearchPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("pref_key_country".equals(key)) {
                // Country changed: refresh the selected filter tab
                if (!EventBus.getDefault().isRegistered(WineExplorerFragment.this)) {
                    // Re-registers on the EventBus if needed, for example after onDestroy
                    // unregistered it.
                    EventBus.getDefault().register(WineExplorerFragment.this);
                }

                // Reselects the current tab index on both tab rows. The in-list row also uses the
                // floating presenter's selected tab.
                if (filterTabsPresenter != null) {
                    filterTabsPresenter.selectTab(getActivity(), filterTabsPresenter.selectedTab, false);
                }

                if (exploreAdapter.basicFilterSection.tabHolder != null) {
                    exploreAdapter.basicFilterSection.tabHolder.selectTab(getActivity(), filterTabsPresenter.selectedTab, false);
                }
            }
        }
    }
}
