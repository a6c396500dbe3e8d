/*
 * Searches wineries by name through the REST API and shows them in a RecyclerView whose
 * WineryResultsAdapter is built for the user vintage named in the intent. Each query change of
 * three or more characters cancels the running AsyncTask and starts a new one. That task saves the
 * backend results to the local database and reloads them as local entities. Queries that find
 * wineries are added to a search history kept in shared preferences, which also fills the
 * suggestion adapter. The searchTask field is shared between the UI thread and the background
 * thread so that a newer search replaces an older one.
 */
package com.soltator.android.usercorrections.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Winery;
import com.android.soltator.jsonModels.DaoHelper;
import com.android.soltator.restmanager.vivinomodels.WineryBackend;
import com.android.soltator.retrofit.RestClient;
import com.lapism.searchview.SearchItem;
import com.lapism.searchview.SearchView;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.usercorrections.R;
import com.soltator.android.usercorrections.adapters.WineryResultsAdapter;
import com.soltator.android.usercorrections.adapters.WinerySearchAdapter;

import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChangeWineryActivity extends BaseActivity
{
    View          loadingProgress;
    RecyclerView  recyclerView;
    SearchView    searchView;
    /**
     * Holds the search that is currently running. It is replaced on each new query and cleared by
     * the task itself, but only while it is still the current one.
     */
    AsyncTask<Void, Void, List<Winery>> searchTask;
    WinerySearchAdapter suggestionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_winery);
        searchView = (SearchView) findViewById(R.id.searchView);

        loadingProgress = findViewById(R.id.list_loadingProgress);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        long userVintageId = getIntent().getLongExtra("arg_user_vintage_id", 0L);
        UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(userVintageId);
        // The loaded vintage goes straight to the results adapter, which owns what happens when a
        // winery row is chosen.
        recyclerView.setAdapter(new WineryResultsAdapter(this, userVintage));

        suggestionAdapter = new WinerySearchAdapter(this);
        searchView.setAdapter(suggestionAdapter);

        // Tapping the input field shows the suggestion list again, for example after a search has
        // hidden it.
        searchView.findViewById(R.id.editText_input).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                searchView.showSuggestions();
            }
        });

        // Tapping a suggestion copies that row's text into the search field.
        suggestionAdapter.itemClickListener = new com.lapism.searchview.SearchAdapter.OnItemClickListener()
        {
            @Override
            public final void onItemClick(View view)
            {
                CharSequence text = ((TextView)view.findViewById(R.id.textView_item_text)).getText();
                searchView.setQuery(text.toString());
            }
        };

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public final boolean onQueryTextSubmit(String query)
            {
                // Returning false on submit leaves searching driven only by text changes.
                return false;
            }

            @Override
            public final boolean onQueryTextChange(String query)
            {
                // only search once at least three characters were entered
                if (!TextUtils.isEmpty(query) && query.length() >= 3)
                {
                    // Suggestions are hidden so the results list below is visible while the search
                    // runs.
                    if (searchView.isShowingSuggestions())
                    {
                        searchView.hideSuggestions();
                    }

                    if (searchTask != null)
                    {
                        // cancel(true) may interrupt the running request. A cancelled AsyncTask
                        // does not receive onPostExecute, so its stale results never reach the
                        // list.
                        searchTask.cancel(true);
                        searchTask = null;
                    }

                    loadingProgress.setVisibility(View.VISIBLE);
                    // Clearing the listener removes the fade-out listener left by an earlier task.
                    // Otherwise its onAnimationEnd could set the progress view to GONE just after
                    // it fades back in.
                    loadingProgress.animate().setListener(null).alpha(1);
                    searchTask = new AsyncTask<Void, Void, List<Winery>>()
                    {
                        @Override
                        protected final List<Winery> doInBackground(Void... params)
                        {
                            return this.fetchWineries();
                        }

                        @Override
                        protected final void onPostExecute(List winerySearchResults)
                        {
                            List<Winery> wineries = (List<Winery>)winerySearchResults;
                            loadingProgress.animate().alpha(0).setListener(new AnimatorListenerAdapter()
                            {
                                @Override
                                public final void onAnimationEnd(Animator animation)
                                {
                                    loadingProgress.setVisibility(View.GONE);
                                }
                            });

                            // Only searches that return wineries are remembered. A failed request
                            // (null) or an empty result adds no history entry.
                            if (wineries != null && !wineries.isEmpty())
                            {
                                // remember the term in the stored search history
                                if (!suggestionAdapter.searchTerms.contains(query))
                                {
                                    suggestionAdapter.searchTerms.add(query);
                                    // The whole set is stored under "wineries_search_terms".
                                    // Suggestions are then rebuilt from the full set in its
                                    // iteration order, each with the history icon.
                                    RestClient.getInstance().getSharedPreferences().edit().putStringSet("wineries_search_terms", suggestionAdapter.searchTerms).apply();
                                    suggestionAdapter.historyItems.clear();
                                    for (String term : suggestionAdapter.searchTerms)
                                    {
                                        suggestionAdapter.historyItems.add(new SearchItem(R.drawable.search_ic_history_black_24dp, term));
                                    }
                                    suggestionAdapter.notifyDataSetChanged();
                                }
                            }

                            // The adapter receives the query captured when this task was created,
                            // together with its results. A null result becomes an empty list, so a
                            // failed request clears the previous results instead of leaving them
                            // on screen.
                            WineryResultsAdapter adapter = (WineryResultsAdapter) recyclerView.getAdapter();
                            adapter.query = query;
                            if (wineries == null) wineries = Collections.emptyList();
                            adapter.wineries = wineries;
                            adapter.notifyDataSetChanged();
                        }

                        private List<Winery> fetchWineries()
                        {
                            try
                            {
                                // The call runs synchronously on the background thread. Any
                                // non-successful HTTP response falls through to the final return
                                // null.
                                final Response<List<WineryBackend>> response = RestClient.getInstance().restGoApi.searchWineries(query).execute();
                                if (response.isSuccessful())
                                {
                                    List<Winery> localWineries = new ArrayList<Winery>();
                                    final List<WineryBackend> wineries = response.body();
                                    if (wineries != null && !wineries.isEmpty())
                                    {
                                        // All wineries are saved in one transaction and committed
                                        // only if every save completes. endTransaction in the
                                        // finally block always closes the transaction, even when a
                                        // save throws.
                                        SoltatorDatabaseHelper.beginTransaction();
                                        try
                                        {
                                            for (WineryBackend winery : wineries)
                                            {
                                                DaoHelper.saveWinery(winery);
                                            }
                                            SoltatorDatabaseHelper.commitTransaction();
                                        }
                                        finally
                                        {
                                            SoltatorDatabaseHelper.endTransaction();
                                        }

                                        // Each winery is reloaded from wineryDao by its backend
                                        // id, so the list holds local entities in the order the
                                        // server returned them.
                                        for (WineryBackend winery : wineries)
                                        {
                                            localWineries.add(SoltatorDatabaseHelper.wineryDao.load(winery.getId()));
                                        }
                                    }

                                    // A successful response with an empty or null body gives an
                                    // empty list rather than null.
                                    return localWineries;
                                }
                            }
                            catch (IOException e)
                            {
                                return null;
                            }
                            finally
                            {
                                // Runs on the background thread and clears the field only if no
                                // newer search has replaced this task.
                                if (searchTask == this) searchTask = null;
                            }

                            return null;
                        }
                    };
                    // Returning true marks the text change as handled by a search. Shorter or
                    // empty queries return false and leave the current results unchanged.
                    searchTask.execute();
                    return true;
                }
                else
                {
                    return false;
                }
            }
        });

        searchView.setOnMenuClickListener(new SearchView.OnMenuClickListener()
        {
            @Override
            public final void onMenuClick()
            {
                // The menu icon closes the screen, and this path sets no result.
                ChangeWineryActivity.this.supportFinishAfterTransition();
            }
        });

        // Opens the search view as soon as the screen is created.
        searchView.open(false);
    }
}
