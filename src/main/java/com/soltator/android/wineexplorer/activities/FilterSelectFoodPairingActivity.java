/*
 * Lists every food, ordered by id, for a food-pairing filter and narrows the list with a search
 * box. The single-selection flag from the intent chooses between two modes. In one, a tap saves a
 * default search holding that food and the default price range, then opens the explore screen at
 * once. In the other, a tap toggles the food's id in selectedFoodIds, and the Done item returns
 * those ids. The home button closes without a result.
 */
package com.soltator.android.wineexplorer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Food;
import com.android.soltator.databasemanager.vivinomodels.FoodDao;
import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.android.soltator.helpers.IntentHelper;
import com.android.soltator.searchprefs.WineExplorerSearchPrefs;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.android.soltator.views.ViewUtils;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.wineexplorer.ExplorerAnalytics;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.adapters.FoodAdapter;
import com.soltator.android.wineexplorer.filter.FoodFilterAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterSelectFoodPairingActivity extends BaseActivity {
    private static final String TAG = "FilterSelectFoodPairingActivity";
    private RecyclerView recyclerView;
    private FoodAdapter foodAdapter;

    /**
     * Replaced by the intent's list when one is passed; the adapter's isFoodSelected reads this
     * field on each call.
     */
    private ArrayList<Long> selectedFoodIds = new ArrayList<>();
    private boolean singleSelection;
    private List<Food> allFoods;
    /**
     * Filled in place by filterFoods; onQueryTextChange hands this same list back to the adapter
     * after each rebuild.
     */
    private ArrayList<Food> filteredFoods = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filter_select_vintage_activity);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
        ViewUtils.setActionBarTypeface(this);
        // The default is false when the extra is missing, which selects multi-selection.
        singleSelection = getIntent().getBooleanExtra("BUNDLE_KEY_SINGLE_SELECTION", false);
        recyclerView = this.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        
        // Ordering by id fixes the list order, and searching only removes entries, so the relative
        // order stays the same.
        allFoods = SoltatorDatabaseHelper.foodDao.queryBuilder()
                .orderAsc(FoodDao.Properties.Id)
                .build()
                .list();


        // If the query returns null, no selection is read and no adapter is attached.
        if (allFoods != null) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("selected_food_ids")) {
                    selectedFoodIds = (ArrayList<Long>) getIntent().getSerializableExtra("selected_food_ids");
                }
            }

            // A null query keeps every food, so the list starts complete.
            filterFoods(null);

            foodAdapter = new FoodAdapter(filteredFoods, new FoodFilterAdapter.FoodFilterListener() {
                        @Override
                        public void onFoodSelected(Food food) {
                            if (singleSelection) {
                                // The search starts from createDefaultSearch and then gets only
                                // this food and, when a range is known, the default price bounds.
                                WineExplorerSearch preference = WineExplorerSearchPrefs.createDefaultSearch();
                                ArrayList<Long> foodIds = new ArrayList<>(1);
                                foodIds.add(food.getId());

                                Float rangeMin = null;
                                Float rangeMax = null;
                                // When a price range exists, its default bounds go both into the
                                // saved search and into the explore intent; otherwise both bounds
                                // stay null in the intent.
                                PriceRange range = WineExplorerSearchPrefs.getPriceRange(false);
                                if (range != null) {
                                    rangeMin = (float) range.defaults.minimum;
                                    rangeMax = (float) range.defaults.maximum;
                                    preference.setPrice_range_minimum(rangeMin);
                                    preference.setPrice_range_maximum(rangeMax);
                                }
                                preference.setFood_pairing_ids(foodIds);

                                // The search is saved before the explore screen starts, and the
                                // analytics event records the category label together with the
                                // chosen food id.
                                WineExplorerSearchPrefs.saveSearchToDatabase(preference);
                                ExplorerAnalytics.trackEvent(ExplorerAnalytics.ExplorerEvent.EXPLORE_BUTTON_FIND_WINES, new Serializable[]{"Food pairing", foodIds.get(0)});
                                startActivity(IntentHelper.createExploreIntent(null, null, null, null,
                                        foodIds, null, null, null,
                                        rangeMin, rangeMax,
                                        null, null, IntentHelper.FilterCategory.FOOD));
                                // Returning here leaves selectedFoodIds unchanged and does not
                                // finish this activity.
                                return;
                            }

                            // Toggles the id: it is removed if present and added otherwise.
                            if (selectedFoodIds.contains(food.getId())) {
                                selectedFoodIds.remove(food.getId());
                            } else {
                                selectedFoodIds.add(food.getId());
                            }
                        }

                        @Override
                        public boolean isFoodSelected(Food food) {
                            return selectedFoodIds.contains(food.getId());
                        }
                    });
            recyclerView.setAdapter(foodAdapter);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closing through home sets no result, so the caller receives RESULT_CANCELED.
        if (android.R.id.home == item.getItemId()) {
            supportFinishAfterTransition();
            return true;
        } else if (R.id.action_done == item.getItemId()) {
            // Done returns the ids with RESULT_OK, even when none are selected.
            Intent data = new Intent();
            data.putExtra("selected_food_ids", selectedFoodIds);
            setResult(RESULT_OK, data);
            supportFinishAfterTransition();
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
        searchView.setQueryHint(getString(R.string.search_food_pairing));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The list is rebuilt in place, assigned to the adapter again, and the whole
                // adapter is redrawn.
                FilterSelectFoodPairingActivity.this.filterFoods(query);
                foodAdapter.foods = filteredFoods;
                foodAdapter.notifyDataSetChanged();
                return false;
            }
        });

        return true;
    }

    private void filterFoods(String query) {
        filteredFoods.clear();
        if (allFoods != null) {
            for (Food food : allFoods) {
                // A case-insensitive substring match in English lowercase; for example, "ch" keeps
                // any name that contains "ch" or "Ch" anywhere.
                if (query != null && !query.isEmpty() && !food.getName().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH))) {
                    continue;
                }

                filteredFoods.add(food);
            }
        }
    }
}
