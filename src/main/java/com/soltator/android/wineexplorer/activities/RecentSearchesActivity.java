/*
 * Lists stored explorer searches newest first and turns the ids inside them into readable names.
 * Every onResume cancels any running load and starts an AsyncTask. On the first run for this
 * activity instance, the task builds id-to-name maps for styles, foods, grapes and countries; each
 * run then queries all searches. onPostExecute creates the SearchHistoryAdapter once and
 * afterwards swaps its list, and the adapter calls the four format methods, which read those maps.
 */
package com.soltator.android.wineexplorer.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Country;
import com.android.soltator.databasemanager.vivinomodels.Food;
import com.android.soltator.databasemanager.vivinomodels.Grape;
import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearchDao;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.views.ViewUtils;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.adapters.SearchHistoryAdapter;

import java.util.HashMap;
import java.util.List;

public class RecentSearchesActivity extends BaseActivity implements SearchHistoryAdapter.SearchValueFormatter
{
   private static final String TAG = "RecentSearchesActivity";
   
   private RecyclerView recyclerView;
   private SearchHistoryAdapter adapter;
   /**
    * At most one load is kept: it is cancelled on each resume and on destroy, and a cancelled
    * AsyncTask does not deliver onPostExecute, so an older load cannot overwrite a newer result.
    */
   private AsyncTask<Void, Void, List<WineExplorerSearch>> searchTask;
   
   /**
    * Filled lazily by the background load, null until the first load builds them, and reused by
    * later resumes.
    */
   private HashMap<Long, String> styleNames;
   private HashMap<Long, String> foodNames;
   private HashMap<Long, String> grapeNames;
   private HashMap<String, String> countryNames;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      setContentView(R.layout.search_history_activity);
      
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
         ViewUtils.setActionBarTypeface(this);
      }
      
      recyclerView = findViewById(R.id.recycler_view);
   }
   
   @Override
   protected void onResume() {
      //run a task to load data
      //cancel the previous task if there is one
      if (searchTask != null) {
         searchTask.cancel(true);
         searchTask = null;
      }
      
      searchTask = new AsyncTask<Void, Void, List<WineExplorerSearch>>() {
         @Override
         protected void onPostExecute(List<WineExplorerSearch> searches) {
            // A null result, or an empty one before any adapter exists, leaves the view as it is.
            if (searches == null || (searches.isEmpty() && adapter == null))
               return;
            else {
               // Once an adapter exists, an empty list is applied too, so the list empties when no
               // searches remain.
               if (adapter == null) {
                  adapter = new SearchHistoryAdapter(searches, RecentSearchesActivity.this);
                  recyclerView.setAdapter(adapter);
               } else {
                  adapter.searches = searches;
                  adapter.notifyDataSetChanged();
               }
            }
         }
         
         @Override
         protected List<WineExplorerSearch> doInBackground(Void[] params) {
            //load
            if (styleNames == null) {
               styleNames = new HashMap<Long, String>();
               List<WineStyle> styles = SoltatorDatabaseHelper.wineStyleDao.loadAll();
               // A null result from loadAll leaves the map empty instead of failing.
               if (styles != null)
                  for (WineStyle style : styles)
                     styleNames.put(style.getId(), style.getName());
            }
            if (foodNames == null) {
               foodNames = new HashMap<Long, String>();
               List<Food> foods = SoltatorDatabaseHelper.foodDao.loadAll();
               if (foods != null)
                  for (Food food : foods)
                     foodNames.put(food.getId(), food.getName());
            }
            if (grapeNames == null) {
               grapeNames = new HashMap<Long, String>();
               List<Grape> grapes = SoltatorDatabaseHelper.grapeDao.loadAll();
               if (grapes != null)
                  for (Grape grape : grapes)
                     grapeNames.put(grape.getId(), grape.getName());
            }
            if (countryNames == null) {
               countryNames = new HashMap<String, String>();
               List<Country> countries = SoltatorDatabaseHelper.countryDao.loadAll();
               if (countries != null)
                  for (Country country : countries)
                     countryNames.put(country.getCode(), country.getName());
            }
            // Returns every stored search ordered by Created_at descending, so the newest is
            // first.
            return SoltatorDatabaseHelper.wineExplorerSearchDao.queryBuilder()
                                    .orderDesc(WineExplorerSearchDao.Properties.Created_at).build().list();
         }
      }.execute();
      super.onResume();
   }
   
   @Override
   protected void onDestroy() {
      if (searchTask != null) {
         searchTask.cancel(true);
         searchTask = null;
      }
      super.onDestroy();
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (android.R.id.home == item.getItemId()) {
         supportFinishAfterTransition();
         return true;
      }
      return super.onOptionsItemSelected(item);
   }
   
   /**
    * Each formatter returns the stored name for a known id and an empty string for an unknown id
    * or before the maps are built.
    */
   @Override public final String formatWineStyle(Long styleId)
   {
      if (styleNames != null && styleNames.containsKey(styleId)) {
         return styleNames.get(styleId);
      }
      return "";
   }
   
   @Override public final String formatFoodPairing(Long foodId)
   {
      if (foodNames != null && foodNames.containsKey(foodId)) {
         return foodNames.get(foodId);
      }
      return "";
   }
   
   @Override public final String formatGrape(Long grapeId)
   {
      if (grapeNames != null && grapeNames.containsKey(grapeId)) {
         return grapeNames.get(grapeId);
      }
      return "";
   }
   
   @Override public final String formatCountryCode(String countryCode)
   {
      if (countryNames != null && countryNames.containsKey(countryCode)) {
         return countryNames.get(countryCode);
      }
      return "";
   }
}
