/*
 * Shows a searchable list of vintage years, newest first, lets the user toggle years on and off,
 * and returns the chosen years to the caller. onCreate builds the full year list and seeds the
 * selection from the "selected_vintage_years" extra. It then binds an IntegerAdapter whose
 * listener toggles years in selectedYears and reports which are in it. The search box narrows the
 * adapter's values to years containing the typed digits, and the done action returns selectedYears
 * under the same key with RESULT_OK.
 */
package com.soltator.android.wineexplorer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;

import com.android.soltator.views.ViewUtils;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.adapters.IntegerAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class FilterSelectVintageActivity extends BaseActivity
{
   private static final String TAG = "FilterSelectVintageActivity";
   private RecyclerView recyclerView;
   private IntegerAdapter adapter;
   
   /**
    * Full, unfiltered year list; each search starts from it, so clearing the query restores every
    * year.
    */
   private ArrayList<Integer> allYears;
   /**
    * Shared by the adapter listener and the done action; starts empty and is replaced by the
    * caller's list when the extra is present.
    */
   private ArrayList<Integer> selectedYears = new ArrayList<>();
   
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
      
      recyclerView = findViewById(R.id.recycler_view);
      recyclerView.setNestedScrollingEnabled(false);
      
      allYears = buildVintageYears();
      if (allYears != null) {
         
         if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            if (this.getIntent().getExtras().containsKey("selected_vintage_years")) {
               selectedYears = this.getIntent().getIntegerArrayListExtra("selected_vintage_years");
            }
         }
         
         //set up the recyclerview
         adapter = new IntegerAdapter(allYears, new IntegerAdapter.IntegerListener() {
   
            @Override
            public void onValueSelected(Integer selectedValue) {
               // selectedValue is an Integer, so remove uses the Object overload and drops that
               // year rather than the element at that index.
               if (selectedYears.contains(selectedValue)) {
                  selectedYears.remove(selectedValue);
               } else {
                  selectedYears.add(selectedValue);               
               }
            }
   
            @Override
            public boolean isValueSelected(Integer value) {
               return selectedYears.contains(value);
            }
         });
         recyclerView.setAdapter(adapter);
      }
   }
   
   /**
    * Counts down from the current calendar year to 1790 inclusive, so the list holds (current year
    * − 1790 + 1) entries, newest first.
    */
   public static ArrayList<Integer> buildVintageYears()
   {
      ArrayList<Integer> returnVintages = new ArrayList<>();
      
      // Store the current year in a integer
      int current_year = Calendar.getInstance().get(Calendar.YEAR);
      
      //add years from the current year back to 1790
      for (int i = current_year; i >= 1790; --i)
      {
         returnVintages.add(i);
      }
      
      return returnVintages;
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Finishing without setResult gives the caller the default RESULT_CANCELED, so its previous
      // years stay as they were.
      if (android.R.id.home == item.getItemId()) {
         supportFinishAfterTransition();
         return true;
      } else if (R.id.action_done == item.getItemId()) {
         // Returns the whole selection, including years picked before the list was filtered.
         Intent result = new Intent();
         result.putIntegerArrayListExtra("selected_vintage_years", selectedYears);
         setResult(RESULT_OK, result);
         supportFinishAfterTransition();
         return true;
      }
      return super.onOptionsItemSelected(item);
   }
   
   @Override
   public boolean onCreateOptionsMenu (Menu menu) {
      getMenuInflater().inflate(R.menu.filter_search_menu, menu);
   
      MenuItem searchItem = menu.findItem(R.id.search);
      final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
      searchView.setQueryHint(getString(R.string.search_vintage));
   
      // Numeric input only, since matching compares against the digits of each year.
      searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
      searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      
         @Override
         public boolean onQueryTextChange(String newText)
         {
            final IntegerAdapter adapter = FilterSelectVintageActivity.this.adapter;
            ArrayList<Integer> filtered = null;
            //check if new text is empty
            if (newText == null || newText.isEmpty()) {
               filtered = allYears;
            } else {
               filtered = new ArrayList<>();
               for (Integer value : allYears) {
                  if (value.toString().contains(newText)) {
                     filtered.add(value);
                  }
               }
            }
            // Selection lives in selectedYears, not in values, so years hidden by the filter stay
            // selected.
            adapter.values = filtered;
            
            adapter.notifyDataSetChanged();
            return false;
         }
      
         @Override
         public boolean onQueryTextSubmit(String query){
            return false;
         }
      
      });
      
      return true;
   }
}
