/*
 * Lists the signed-in user's stored wines, filtered by the search text and sorted by rating or
 * name, and then refreshes them from the server. onCreate shows the stored rows at once and starts
 * load on a separate thread. load saves each fetched wine and collects its review, then posts back
 * to the UI thread, which merges the reviews and rebuilds the list. The sort choice travels to
 * SortAndFilterActivity and comes back through onActivityResult. Every refreshFilterResults call
 * reads the database again and installs a fresh adapter.
 */
package com.android.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.UserVintageHelper;
import com.android.soltator.restmanager.vivinomodels.ReviewBackend;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.retrofit.RestClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;
import soltator.web.app.R;

/**
 * The signed-in user's wines, fetched from the server and stored, searched by name and sorted by
 * rating or name. A wine opens its page; the user's review of it, when shown, opens its comments.
 */
public class UserWineListActivity extends BaseWineListActivity {

    /**
     * Matches the sort screen's result in onActivityResult to the request made in
     * openSortAndFilter.
     */
    private static final int REQUEST_SORT_AND_FILTER = 1;

    /**
     * Reviews keyed by vintage id. Only the UI thread writes to it, and each new adapter gets this
     * same object, so entries are never removed.
     */
    private final LongSparseArray<ReviewBackend> reviews = new LongSparseArray<>();
    /**
     * Holds the display text of the chosen sort, not a key. refreshFilterResults compares it with
     * the sort_name string, and any other value sorts by rating.
     */
    private String sortOption;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MainApplication.getCurrentUserId() == 0) {
            // Nobody is signed in, so there are no wines of theirs.
            supportFinishAfterTransition();
            // Returning here skips the layout and the network load, since there is no user to
            // list.
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_user_wine_list);
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes every edit on, along with whether the field is now empty.
                onSearchTextChanged(s.toString(), s.length() == 0);
            }
        });
        bindSortButton(findViewById(R.id.sort_button));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must be set before the first refresh, so the initial list is sorted by rating.
        sortOption = getString(R.string.sort_highest_rated);
        // Shows the wines already stored before the network answers.
        refreshFilterResults();
        // The request in load is a blocking execute(), so it must stay off the main thread.
        new Thread(this::load).start();
    }

    /** Stores the user's wines from the server, keeping their reviews to show. */
    private void load() {
        // Collected in a local array so that the shared reviews field is only changed on the UI
        // thread.
        final LongSparseArray<ReviewBackend> loaded = new LongSparseArray<>();
        try {
            Response<List<UserVintageBackend>> response = RestClient.getInstance().restGoApi.getUserVintages(0, 100).execute();
            if (response.isSuccessful() && response.body() != null) {
                for (UserVintageBackend userVintage : response.body()) {
                    // A review is kept only when its wine has a vintage id to key it by. A later
                    // wine with the same id replaces the earlier review.
                    if (userVintage.review != null && userVintage.getVintage_id() != null) {
                        loaded.put(userVintage.getVintage_id(), userVintage.review);
                    }
                    // Every fetched wine is stored, with or without a review, so that
                    // refreshFilterResults finds it in the database.
                    UserVintageHelper.saveUserVintage(userVintage);
                }
            }
        } catch (IOException e) {
            // The stored wines stay listed.
        }
        // Runs after a failed request too. Then loaded is empty and the list is simply rebuilt
        // from storage.
        runOnUiThread(() -> {
            for (int i = 0; i < loaded.size(); i++) {
                reviews.put(loaded.keyAt(i), loaded.valueAt(i));
            }
            refreshFilterResults();
        });
    }

    @Override
    public void openSortAndFilter() {
        // Offers a single SORT category with the two choices, and preselects the current one.
        HashMap<SortAndFilterActivity.FilterCategory, ArrayList<String>> options = new HashMap<>();
        ArrayList<String> sortOptions = new ArrayList<>();
        sortOptions.add(getString(R.string.sort_highest_rated));
        sortOptions.add(getString(R.string.sort_name));
        options.put(SortAndFilterActivity.FilterCategory.SORT, sortOptions);
        HashMap<SortAndFilterActivity.FilterCategory, ArrayList<String>> selection = new HashMap<>();
        // Copied into an ArrayList because the map's value type requires one, and singletonList
        // does not return that type.
        selection.put(SortAndFilterActivity.FilterCategory.SORT, new ArrayList<>(Collections.singletonList(sortOption)));
        startActivityForResult(new Intent(this, SortAndFilterActivity.class).putExtra("options", options).putExtra("selection", selection),
                REQUEST_SORT_AND_FILTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SORT_AND_FILTER && resultCode == RESULT_OK && data != null) {
            List<?> sort = (List<?>) ((HashMap<?, ?>) data.getSerializableExtra("selection")).get(SortAndFilterActivity.FilterCategory.SORT);
            if (sort != null && !sort.isEmpty()) {
                // Only the first selected entry counts. A missing or empty list keeps the previous
                // sort.
                sortOption = (String) sort.get(0);
            }
        }
        // Runs for every result, including cancelled ones and other request codes.
        refreshFilterResults();
    }

    @Override
    public void refreshFilterResults() {
        // A null query becomes "", which every name contains, so all wines match.
        String query = searchQuery == null ? "" : searchQuery.toLowerCase(Locale.getDefault());
        List<Vintage> vintages = new ArrayList<>();
        for (UserVintage userVintage : SoltatorDatabaseHelper.userVintageDao.loadAll()) {
            Vintage vintage = userVintage.getVintage_id() != null ? userVintage.getLocal_vintage() : null;
            // Skips wines with no stored vintage or no name, and vintages already added. For
            // example, two user wines pointing at the same vintage give one row. Matching is a
            // lowercase substring test.
            if (vintage != null && !vintages.contains(vintage) && vintage.getName() != null
                    && vintage.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                vintages.add(vintage);
            }
        }
        final boolean byName = getString(R.string.sort_name).equals(sortOption);
        Collections.sort(vintages, new Comparator<Vintage>() {
            @Override
            public int compare(Vintage first, Vintage second) {
                // Name order ignores case; the filter above guarantees every name is non-null.
                // Rating order swaps the arguments to sort from highest to lowest: ratings 4.2 and
                // 3.8 give Float.compare(3.8, 4.2) = -1, so 4.2 comes first.
                return byName ? first.getName().compareToIgnoreCase(second.getName()) : Float.compare(rating(second), rating(first));
            }
        });
        SimilarWinesAdapter adapter = new SimilarWinesAdapter(new ArrayList<>(vintages), ScreenSource.MY_WINES, getSupportFragmentManager());
        // The adapter keeps one vintage per wine; the user's own list keeps every year the user holds.
        adapter.vintages = vintages;
        adapter.activity = this;
        adapter.reviewsEnabled = true;
        // The adapter reads the same object, so reviews merged later appear once the list is
        // refreshed.
        adapter.reviewsByVintage = reviews;
        recyclerView.setAdapter(adapter);
    }

    /**
     * A vintage with no statistics or no average counts as 0 and sorts last in rating order.
     */
    private static float rating(Vintage vintage) {
        return vintage.getLocal_statistics() != null && vintage.getLocal_statistics().getRatings_average() != null
                ? vintage.getLocal_statistics().getRatings_average() : 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate closes the screen with its transition.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
