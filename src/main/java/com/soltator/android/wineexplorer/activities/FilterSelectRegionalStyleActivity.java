/*
 * Lets the user choose regional wine styles, leaving the listing and search filtering to
 * WineStyleAdapter. Style ids, country codes and wine types chosen elsewhere come from the launch
 * intent and are passed to the adapter along with the single-selection flag. While the activity is
 * started, each posted FilterGroup opens a conflict dialog. Accepting it through onOk clears the
 * selections it overrides, selects the style at the given position and records the overridden
 * fields. The Done item returns the style ids and those fields, and the home button closes without
 * a result.
 */
package com.soltator.android.wineexplorer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.helpers.IntentHelper;
import com.android.soltator.views.ViewUtils;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.adapters.WineStyleAdapter;
import com.soltator.android.wineexplorer.model.FilterGroup;
import com.soltator.android.wineexplorer.filter.WineStyleSelectionAdapter;
import com.soltator.android.wineexplorer.fragments.FilterConflictDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterSelectRegionalStyleActivity extends BaseActivity implements FilterConflictDialogFragment.OnOkListener {
    private static final String TAG = "FilterSelectRegionalStyleActivity";
    private RecyclerView recyclerView;
    private WineStyleAdapter styleAdapter;

    /**
     * These three lists are the same instances passed to the adapter constructor, and onOk clears
     * and extends them in place.
     */
    private ArrayList<Long> selectedStyleIds = new ArrayList<>();
    private ArrayList<String> selectedCountryCodes = new ArrayList<>();
    private ArrayList<WineType> selectedWineTypes = new ArrayList<>();
    private boolean singleSelection;
    /**
     * Collects the fields accepted in conflict dialogs; addAll keeps repeats.
     */
    private ArrayList<IntentHelper.FilterField> blockingFilters = new ArrayList<>(3);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filter_select_regional_styles);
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

        // Each list keeps its empty default unless the intent carries it; the casts rely on the
        // caller storing serializable ArrayLists.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("selected_regional_styles")) {
                selectedStyleIds = (ArrayList<Long>) extras.getSerializable("selected_regional_styles");
            }


            if (getIntent().getExtras().containsKey("selected_country_codes")) {
                selectedCountryCodes = (ArrayList<String>) extras.getSerializable("selected_country_codes");
            }

            if (getIntent().getExtras().containsKey("selected_wine_types")) {
                selectedWineTypes = (ArrayList<WineType>) extras.getSerializable("selected_wine_types");
            }
        }

        styleAdapter = new WineStyleAdapter(this, selectedStyleIds, selectedCountryCodes, selectedWineTypes, singleSelection);
        recyclerView.setAdapter(styleAdapter);

        // Runs the adapter's filter once with a null query, the same call that each search change
        // makes with its text.
        styleAdapter.filterStyles(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            supportFinishAfterTransition();
            return true;
        } else if (R.id.action_done == item.getItemId()) {
            Intent data = new Intent();
            // The blocking filters are sent even when empty, alongside the chosen style ids, with
            // RESULT_OK.
            data.putExtra("blocking_filters", blockingFilters);
            data.putExtra("selected_regional_styles", selectedStyleIds);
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
        searchView.setQueryHint(getString(R.string.search_regional_styles));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                styleAdapter.filterStyles(query);
                return false;
            }
        });

        return true;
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
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Each FilterGroup builds a new conflict dialog from its label, rank and options; the
        // back-stack entry lets Back close the dialog first.
        FilterConflictDialogFragment fragment = FilterConflictDialogFragment.newInstance(group.label, group.rank, group.options);
        if (!fragment.isAdded()) {
            ft.addToBackStack(null);
            fragment.show(ft, FilterConflictDialogFragment.TAG);
        }
    }

    @Override
    public void onOk(IntentHelper.FilterField filterField, int position, List<IntentHelper.FilterField> filterFields) {
        // For example, accepting with the fields COUNTRIES and TYPES empties the chosen countries
        // and wine types but keeps the chosen styles, before the accepted style is added.
        blockingFilters.addAll(filterFields);
        for (IntentHelper.FilterField blockingFilter : filterFields) {
            switch (blockingFilter) {
                case COUNTRIES:
                    selectedCountryCodes.clear();
                    break;
                case STYLES:
                    selectedStyleIds.clear();
                    break;
                case TYPES:
                    selectedWineTypes.clear();
                    break;
            }
        }
        // The position is looked up in the styles list of the adapter's WINE_STYLE_SELECTION
        // binder.
        WineStyle style = ((WineStyleSelectionAdapter) styleAdapter.getDataBinder(WineStyleAdapter.WineStyleViewType.WINE_STYLE_SELECTION)).styles.get(position);
        // The id is added after the clearing loop, so the accepted style stays selected even when
        // STYLES was just cleared.
        selectedStyleIds.add(style.getId());
        // Redraws the whole list so that the cleared and the added selections both show.
        styleAdapter.notifyDataSetChanged();
    }
}
