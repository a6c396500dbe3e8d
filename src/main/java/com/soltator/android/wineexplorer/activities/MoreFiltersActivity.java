/*
 * Edits the full set of wine explorer filters and then opens the explore results with them.
 * onCreate starts from the search saved in preferences, overlays values from the launching intent
 * and binds a WineExplorerFilterAdapter over that search. Child pickers report back through
 * onActivityResult by request code. EventBus events, received only between onStart and onStop,
 * refresh styles, derive wine types, show conflict dialogs and apply price ranges; a conflict is
 * settled by clearing the blocking filters before the new choice is written. Find wines copies the
 * basic filter view into the search, stores it and launches the explore intent.
 */
package com.soltator.android.wineexplorer.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.Country;
import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.android.soltator.helpers.IntentHelper;
import com.android.soltator.jobqueue.PriceRangeSyncJob;
import com.android.soltator.jobqueue.events.PriceRangeJob;
import com.android.soltator.searchprefs.WineExplorerSearchPrefs;
import com.android.soltator.views.ViewUtils;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.wineexplorer.ExplorerAnalytics;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.adapters.WineExplorerFilterAdapter;
import com.soltator.android.wineexplorer.adapters.WineTypeAdapter;
import com.soltator.android.wineexplorer.model.FilterGroup;
import com.soltator.android.wineexplorer.model.SearchFilterStub;
import com.soltator.android.wineexplorer.model.WineFilterStub;
import com.soltator.android.wineexplorer.fragments.FilterConflictDialogFragment;
import com.soltator.android.wineexplorer.filter2.WineTypeSelection;
import com.soltator.android.wineexplorer.view.WineExplorerFilterView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreFiltersActivity extends BaseActivity implements FilterConflictDialogFragment.OnOkListener
{
   private static final String TAG = "MoreFiltersActivity";
   
   private RecyclerView recyclerView;
   private WineExplorerFilterAdapter adapter;
   /**
    * Set only by a web filter launch that carries "main_filter"; otherwise null, and passed as is
    * to the adapter and the explore intent.
    */
   private IntentHelper.FilterCategory mainFilter;
   
   /**
    * The search being edited: picker results, conflict choices and price updates all write into
    * it, and reset replaces it with a default search.
    */
   protected WineExplorerSearch search;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      setContentView(R.layout.more_filters_activity);
      ExplorerAnalytics.trackEvent(ExplorerAnalytics.ExplorerEvent.FULL_FILTERS_LIST_SCREEN_SHOW);
   
      search = loadSavedSearch();
      
      Intent parent = getIntent();
      
      //if parent exists, load conditions
      if (parent != null && parent.getExtras() != null) {
         // A web filter launch replaces every field: an absent extra resets its field to an empty
         // list or null, so no saved value survives there. Any other launch overrides only the
         // price bounds.
         if ("soltator.web.app.filter".equals(parent.getAction())) {
            if (parent.hasExtra("styles"))
               search.setWine_style_ids((ArrayList<Long>) parent.getSerializableExtra("styles"));
            else
               search.setWine_style_ids(new ArrayList<Long>());
            
            if (parent.hasExtra("types")) {
               // The web filter sends type numbers; the search holds WineType values.
               ArrayList<WineType> types = new ArrayList<WineType>();
               for (Integer type : (ArrayList<Integer>) parent.getSerializableExtra("types"))
                  types.add(WineType.get(type));
               search.setWine_types(types);
            } else
               search.setWine_types(new ArrayList<WineType>());
            
            if (parent.hasExtra("countries"))
               search.setCountry_codes((ArrayList<String>) parent.getSerializableExtra("countries"));
            else
               search.setCountry_codes(new ArrayList<String>());
            
            if (parent.hasExtra("grapes"))
               search.setGrape_ids((ArrayList<Long>) parent.getSerializableExtra("grapes"));
            else
               search.setGrape_ids(new ArrayList<Long>());
            
            if (parent.hasExtra("foods"))
               search.setFood_pairing_ids((ArrayList<Long>) parent.getSerializableExtra("foods"));
            else
               search.setFood_pairing_ids(new ArrayList<Long>());
            
            if (parent.hasExtra("min_rating"))
               search.setAverage_rating(parent.getFloatExtra("min_rating", 0f));
            else
               search.setAverage_rating(null);
            
            if (parent.hasExtra("wine_years"))
               search.setWine_years((ArrayList<Integer>) parent.getSerializableExtra("wine_years"));
            else
               search.setWine_years(new ArrayList<Integer>());
            
            // hasExtra is checked first, so the 0f and Float.MAX_VALUE defaults of getFloatExtra
            // apply only if the extra holds a non-float value.
            if (parent.hasExtra("price_min"))
               search.setPrice_range_minimum(parent.getFloatExtra("price_min", 0f));
            else
               search.setPrice_range_minimum(null);
            
            if (parent.hasExtra("price_max"))
               search.setPrice_range_maximum(parent.getFloatExtra("price_max", Float.MAX_VALUE));
            else
               search.setPrice_range_maximum(null);
   
            if (parent.hasExtra("main_filter")) {
               mainFilter = (IntentHelper.FilterCategory) parent.getSerializableExtra("main_filter");
            }
         } else {
            if (parent.hasExtra("price_min"))
               search.setPrice_range_minimum(parent.getFloatExtra("price_min", 0f));
            else
               search.setPrice_range_minimum(null);
            
            if (parent.hasExtra("price_max"))
               search.setPrice_range_maximum(parent.getFloatExtra("price_max", Float.MAX_VALUE));
            else
               search.setPrice_range_maximum(null);
         }
      }
      
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
      }
      ViewUtils.setActionBarTypeface(this);
      
      recyclerView = findViewById(R.id.recycler_view);
      recyclerView.setNestedScrollingEnabled(false);
      
      //load data into adapter for recyclerview
      adapter = new WineExplorerFilterAdapter(search, mainFilter);
      // Later picker results call the adapter's load methods so that only the affected section is
      // reloaded.
      recyclerView.setAdapter(adapter);
      
      findViewById(R.id.find_wines).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The view's types and prices must reach the search before it is stored and before the
            // fields below are read for analytics and the intent.
            applyFilterSelections();
            
            // Passes the finished search to WineExplorerSearchPrefs.saveSearchToDatabase; the
            // preferences copy was already written by applyFilterSelections.
            clearSavedSearch();
      
            // Analytics takes a number, so a null minimum rating is reported as 0; the explore
            // intent below still receives the null.
            ExplorerAnalytics.trackSearch(ExplorerAnalytics.ExplorerEvent.FULL_FILTERS_LIST_BUTTON_FIND_WINES, search.getWine_types(), search.getPrice_range_minimum(),
               search.getPrice_range_maximum(), search.getAverage_rating() != null ? search.getAverage_rating(): 0,
               search.getWine_style_ids(), search.getGrape_ids(), search.getCountry_codes(),
               search.getFood_pairing_ids(), search.getWine_years());
            
            Intent intent = IntentHelper.createExploreIntent(search.getWine_style_ids(), search.getWine_types(), search.getCountry_codes(),
               search.getGrape_ids(), search.getFood_pairing_ids(), null, search.getAverage_rating(),
               search.getWine_years(), search.getPrice_range_minimum(), search.getPrice_range_maximum(), null, null, mainFilter);
            startActivity(intent);
            // This screen is finished after the results start, so back from the results does not
            // return here.
            supportFinishAfterTransition();
         }
      });
      
      // Queued in the background and not awaited; price range changes are applied when a
      // PriceRangeJob event arrives.
      PriceRangeSyncJob priceRangeSyncJob = new PriceRangeSyncJob();
      MainApplication.getJobManager().addJobInBackground(priceRangeSyncJob);
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (android.R.id.home == item.getItemId()) {
         ExplorerAnalytics.trackEvent(ExplorerAnalytics.ExplorerEvent.FULL_FILTERS_LIST_BUTTON_CANCEL);
         // Cancel finishes without saving, so nothing edited on this screen reaches preferences
         // through this path.
         finish();
         return true;
      } else if (R.id.action_reset == item.getItemId()) {
         ExplorerAnalytics.trackEvent(ExplorerAnalytics.ExplorerEvent.FULL_FILTERS_LIST_BUTTON_RESET);
         // Reset swaps in a default search and a new adapter built with the one-argument
         // constructor, without mainFilter; nothing is saved until find wines is tapped.
         search = WineExplorerSearchPrefs.createDefaultSearch();
         adapter = new WineExplorerFilterAdapter(search);
         recyclerView.setAdapter(adapter);
         return true;
      }
      return super.onOptionsItemSelected(item);
   }
   
   @Override
   public boolean onCreateOptionsMenu (Menu menu) {
      getMenuInflater().inflate(R.menu.more_filters_menu, menu);
      return true;
   }
   
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
   
      if (resultCode == RESULT_OK) {
         Bundle results = data.getExtras();
         if (results == null) {
            Log.w(TAG, "No data to process");
            return;
         }
         //handle blocking filters first
         if (results.containsKey("blocking_filters")) {
            clearBlockingFilters((ArrayList<IntentHelper.FilterField>) results.getSerializable("blocking_filters"));
         }
         // Request codes map to pickers: 1 grapes, 2 countries, 3 vintages, 4 regional styles, 5
         // food pairings; each reads its own result key and reloads only its section.
         switch (requestCode) {
            case 1:
               if (results.containsKey("grapes_list")) {
                  long[] ids = results.getLongArray("grapes_list");
                  // Grapes come as a long[] and are copied into the existing list in place; the
                  // other cases replace the list on the search.
                  search.getGrape_ids().clear();
                  for (long id : ids) search.getGrape_ids().add(id);
                  adapter.loadGrapes();
               }
               break;
            case 2:
               if (results.containsKey("selected_country_codes")) {
                  ArrayList<String> selectedCountryCodes = results.getStringArrayList("selected_country_codes");
                  search.setCountry_codes(selectedCountryCodes);
                  adapter.loadCountries();
               }
               break;
            case 3:
               // Key and values match what FilterSelectVintageActivity's done action returns.
               if (results.containsKey("selected_vintage_years")) {
                  ArrayList<Integer> vintageYears = results.getIntegerArrayList("selected_vintage_years");
                  search.setWine_years(vintageYears);
                  adapter.loadVintages();
               }
               break;
            case 4:
               if (results.containsKey("selected_regional_styles")) {
                  ArrayList<Long> regionalStyleIds = (ArrayList<Long>) results.getSerializable("selected_regional_styles");
                  search.setWine_style_ids(regionalStyleIds);
                  adapter.loadWineStyles();
                  //reload the wine types of the selected styles
                  loadWineTypes();
               }
               break;
            case 5:
               if (results.containsKey("selected_food_ids")) {
                  ArrayList<Long> pairingIds = (ArrayList<Long>) results.getSerializable("selected_food_ids");
                  
                  search.setFood_pairing_ids(pairingIds);
                  adapter.loadFoodPairings();
               }
               break;
         }
      }
   }
   
   /**
    * Copies the basic filter view's wine types and price bounds into the adapter's search, then
    * writes the activity's search field to preferences.
    */
   final void applyFilterSelections()
   {
      adapter.search.setWine_types(adapter.basicFilterSection.filterView.getSelectedWineTypes());
      adapter.search.setPrice_range_minimum(adapter.basicFilterSection.filterView.getMinPrice());
      adapter.search.setPrice_range_maximum(adapter.basicFilterSection.filterView.getMaxPrice());
      saveSearch(search);
   }
   
   @Override
   public void onStart() {
      super.onStart();
      // Registered only while started, so the events below do not reach this screen after onStop;
      // onCreate has already built the adapter they use.
      EventBus.getDefault().register(this);
   }
   
   @Override
   public void onStop() {
      EventBus.getDefault().unregister(this);
      super.onStop();
   }
   
   @Subscribe( threadMode = ThreadMode.MAIN )
   public void onEventMainThread(WineFilterStub event)
   {
      // A style change reloads the style section and redraws every row.
      adapter.loadWineStyles();
      adapter.notifyDataSetChanged();
   }
   
   @Subscribe( threadMode = ThreadMode.MAIN )
   public void onEventMainThread(SearchFilterStub event)
   {
      // Other search filter changes derive the selected wine types again from the selected styles.
      loadWineTypes();
   }
   
   @Subscribe( threadMode = ThreadMode.MAIN )
   public void onEventMainThread(FilterGroup event)
   {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      // Each conflict event opens a dialog with the group's label, rank and options; this activity
      // is its OnOkListener, through onOk below.
      FilterConflictDialogFragment dialog = FilterConflictDialogFragment.newInstance(event.label, event.rank, event.options);
      
      if (!dialog.isAdded()) {
         // Putting the transaction on the back stack lets back dismiss the dialog by popping it.
         ft.addToBackStack(null);
         dialog.show(ft, FilterConflictDialogFragment.TAG);
      }
   }
   
   /**
    * Collects the distinct wine type ids of all selected styles and passes them to the basic
    * filter view, e.g. three styles with type ids 1, 1 and 2 give [1, 2].
    */
   private void loadWineTypes()
   {
      List<Integer> wineTypeIds = new ArrayList<>();
      Cursor cursor = SoltatorDatabaseHelper.rawQueryArgs("select distinct " + WineStyleDao.Properties.Wine_type_id.columnName + " from WINE_STYLE where " +
                                                           WineStyleDao.Properties.Id.columnName + " in (" + ExplorerAnalytics.joinValues(search.getWine_style_ids()) + ")", null);
   
      // moveToFirst returns false when there are no rows, so an empty list is passed on; the
      // finally block closes the cursor even if reading fails.
      try {
         if (cursor.moveToFirst())
         {
            do
            {
               wineTypeIds.add(cursor.getInt(cursor.getColumnIndex(WineStyleDao.Properties.Wine_type_id.columnName)));
            } while (cursor.moveToNext());
         }
      } finally {
         cursor.close();
      }
      adapter.basicFilterSection.filterView.setSelectedIds(wineTypeIds);
   }
   
   @Override
   public final void onOk(IntentHelper.FilterField filterField, int position, List<IntentHelper.FilterField> removedConflicts)
   {
      clearBlockingFilters(removedConflicts);
      switch (filterField) {
         case TYPES:
         {
            WineTypeAdapter wineTypeAdapter = adapter.basicFilterSection.filterView.wineTypeAdapter;
            // Here position indexes the wine type adapter's items, while for styles and countries
            // it indexes the filter adapter's rows.
            wineTypeAdapter.items.get(position).selected = true;
            wineTypeAdapter.notifyDataSetChanged();
            break;
         }
         case STYLES:
            WineStyle style = (WineStyle) adapter.getItem(position);
            if (style != null)
               search.getWine_style_ids().add(style.getId());
            break;
         case COUNTRIES:
            Object object = adapter.getItem(position);
            // Only a Country row can supply a code; any other row at that position is logged and
            // skipped.
            if (object instanceof Country) {
               Country country = (Country) object;
               search.getCountry_codes().add(country.getCode());
            } else {
               Log.w(TAG, "Item has unexpected type");
            }
            break;
      }
   
      adapter.notifyDataSetChanged();
   }
   
   /**
    * For each listed field, types are deselected in the view, styles are emptied in the search
    * along with the view's selected type ids, and countries are emptied in the search; an empty
    * list changes nothing.
    */
   private void clearBlockingFilters(List<IntentHelper.FilterField> removedConflicts)
   {
      //clear selections
      for (IntentHelper.FilterField field : removedConflicts) {
         switch (field) {
            case TYPES:
            {
               WineExplorerFilterView filterView = adapter.basicFilterSection.filterView;
               Iterator<WineTypeSelection> iterator = filterView.wineTypeAdapter.items.iterator();
               while (iterator.hasNext()) {
                  iterator.next().selected = false;
               }
               filterView.wineTypeAdapter.notifyDataSetChanged();
               break;
            }
            case STYLES:
               adapter.search.setWine_style_ids(new ArrayList<Long>());
               adapter.basicFilterSection.filterView.setSelectedIds(new ArrayList<Integer>());
               break;
            case COUNTRIES:
               adapter.search.setCountry_codes(new ArrayList<String>());
               break;
         }
      }
   }
   
   @Subscribe( threadMode = ThreadMode.MAIN )
   public void onEventMainThread(PriceRangeJob event)
   {
      // Only an enabled event applies, and only the price bounds are taken from the saved search,
      // so the user's other unsaved choices are kept.
      if (event.enabled) {
         WineExplorerSearch searchPrice = loadSavedSearch();
   
         // Skipped when any part of the filter view chain is null; otherwise the view gets the new
         // price range and is refreshed from search.
         if (adapter != null && adapter.basicFilterSection != null && adapter.basicFilterSection.filterView != null) {
            //copy over price ranges
            search.setPrice_range_minimum(searchPrice.getPrice_range_minimum());
            search.setPrice_range_maximum(searchPrice.getPrice_range_maximum());
            adapter.basicFilterSection.filterView.priceRange = WineExplorerSearchPrefs.getPriceRange(false);
            adapter.basicFilterSection.filterView.updateFromSearch(search, true);
         }
      }
   }
   
   public WineExplorerSearch loadSavedSearch()
   {
      return WineExplorerSearchPrefs.getWineExplorerSearch();
   }
   
   public void saveSearch(WineExplorerSearch search)
   {
      WineExplorerSearchPrefs.setWineExplorerSearch(search);
   }
   
   /**
    * Passes the current search field, not a parameter, to saveSearchToDatabase.
    */
   public void clearSavedSearch()
   {
      WineExplorerSearchPrefs.saveSearchToDatabase(search);
   }
}
