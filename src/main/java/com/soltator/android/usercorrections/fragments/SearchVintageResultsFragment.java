/*
 * Shows paged vintage search results for the user vintage being corrected. Typed queries arrive as
 * CorrectionKey events on the main thread and pass through a DebouncedAction into search. search
 * stores the query and loads page 0; the endless scroll listener requests later pages through
 * onLoadMore. A remote config flag picks the back end for the view's lifetime: WineSearchClient,
 * or a REST call whose results are stored in the local vintage table first. Both paths replace the
 * adapter's items on page 0, append items on later pages, report counts to the scroll listener,
 * and show a no-results message when page 0 is empty and the user vintage has no label scan.
 */
package com.soltator.android.usercorrections.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.locale.DebouncedAction;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;
import com.soltator.android.usercorrections.R;
import com.soltator.android.usercorrections.adapters.VintageSearchAdapter;
import com.soltator.android.usercorrections.data.VintageCorrection;
import com.soltator.android.usercorrections.model.CorrectionKey;
import com.soltator.android.usercorrections.search.WineSearchClient;
import com.soltator.android.views.EndlessScrollListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchVintageResultsFragment extends VintageBoxFragment implements EndlessScrollListener.OnLoadMoreListener {

    /**
     * Paging state for the list; its page size is set to 10 only on the WineSearchClient path,
     * while the REST path always asks for 20 rows per page.
     */
    EndlessScrollListener searchHelper;
    TextView noResultsView;
    RecyclerView recyclerView;
    UserVintage userVintage;
    View progressContainer;
    private DebouncedAction debouncer;
    private String query;
    private boolean useAlgolia;
    /**
     * The REST request in flight, or null when none is running; callbacks compare against it by
     * identity so that replaced or cancelled calls are ignored.
     */
    private Call<List<VintageBackend>> pendingCall;

    /**
     * A column count of 1 makes the base class use a linear layout. Only the user vintage's local
     * id is stored; the object is reloaded from the database in onCreateView.
     */
    public static SearchVintageResultsFragment newInstance(UserVintage userVintage) {
        SearchVintageResultsFragment fragment = new SearchVintageResultsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, 1);
        args.putLong(ARG_USER_VINTAGE_ID, userVintage.getLocal_id());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Key events are received only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Read once per view creation; the comparison with 1L chooses WineSearchClient, and any
        // other value chooses the REST API.
        useAlgolia = FirebaseHelper.getConfigLong(RemoteConfigKey.search_algolia) == 1L;

        adapter = new VintageSearchAdapter((AppCompatActivity) getActivity(), false);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Passing savedInstanceState restores the paging state that onSaveInstanceState stored
        // through saveState.
        searchHelper = new EndlessScrollListener(this, savedInstanceState);
        if (useAlgolia) {
            searchHelper.pageSize = 10;
        }
        recyclerView.addOnScrollListener(searchHelper);
        recyclerView.setAdapter(adapter);

        noResultsView = (TextView) view.findViewById(R.id.no_wine_match_TextView);
        progressContainer = view.findViewById(R.id.progressBarContainer);

        // Every debounced value ends in search, which restarts paging at page 0.
        debouncer = new DebouncedAction(200L, this::search);

        // Depends on newInstance having put ARG_USER_VINTAGE_ID into the arguments.
        userVintage = SoltatorDatabaseHelper.userVintageDao.load(getArguments().getLong(ARG_USER_VINTAGE_ID));
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CorrectionKey key) {
        // Hides the no-results message on every key event, even when no search follows.
        noResultsView.setVisibility(View.GONE);

        // Without WineSearchClient, plain typing triggers nothing; only keys flagged as selected
        // start a REST search.
        if (useAlgolia || key.selected) {
            debouncer.debounce(key.text.trim(), key.selected);
        }
    }

    private WineSearchClient presenter;

    /**
     * Creates one WineSearchClient lazily and reuses it. The method is synchronized, so concurrent
     * first callers get the same instance.
     */
    private synchronized WineSearchClient getPresenter() {
        if (presenter == null) {
            presenter = new WineSearchClient(new WineSearchClient.SearchListener() {
                @Override
                public boolean isCancelled() {
                    // Once the fragment is no longer added, the client is told the search is
                    // cancelled.
                    return !isAdded();
                }

                @Override
                public void onSuccess(
                        List<WineSearchClient.WineHit> data,
                        String query,
                        long page) {
                    // A VintageDetailLoader bound to this fragment is handed over as the
                    // ResultCallback for the built items.
                    final List<VintageCorrection> items = WineSearchClient.toWineItems(
                            data, query, new VintageDetailLoader(SearchVintageResultsFragment.this));

                    // Page 0 replaces the list and scrolls to the top; any other page appends.
                    recyclerView.post(() -> {
                        // executes on main thread
                        if (page == 0) {
                            ((VintageSearchAdapter) adapter).setItemsWithQuery(items, query, userVintage.getLabelScan() != null);
                            recyclerView.scrollToPosition(0);
                        } else {
                            adapter.appendItems(items);
                        }
                    });

                    // The item count is reported directly, outside the posted block.
                    searchHelper.onItemsReceived(items.size());

                    // Example: with the query "a<b", the text shows the message line in dark grey,
                    // then "a<b" in light grey; htmlEncode keeps the query from being read as
                    // markup.
                    if (page == 0 && data.isEmpty() && userVintage.getLabelScan() == null) {
                        noResultsView.setVisibility(View.VISIBLE);
                        String initialString = "<font color=#1e1e1e>" + getResources().getString(R.string.no_wines_found_matching_in_all_soltator) + "</font>" + "<br>" + "<font color=#a8a5a3>" + TextUtils.htmlEncode(query) + "</font>";
                        noResultsView.setText(Html.fromHtml(initialString));
                    }
                }

                @Override
                public void onError(Throwable err) {
                    // executes on main thread
                    recyclerView.post(() -> ((VintageSearchAdapter) adapter).setLoadingVisible(false));
                }

            });
        }
        return presenter;
    }

    /**
     * The client is cancelled only when it was in use, because getPresenter would otherwise create
     * one just to cancel it. Cancelling the REST call and nulling the field makes its callback
     * fail the identity check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useAlgolia) {
            getPresenter().cancel();
        }
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
    }

    /**
     * Always starts from page 0 for the new query.
     */
    public final void search(String query) {
        this.query = query;
        onLoadMore(0);
    }

    @Override
    public final void onLoadMore(long offset) {
        // A null or empty query loads nothing.
        if (TextUtils.isEmpty(query)) return;

        if (offset == 0) {
            // A new query resets the paging state; later pages instead show the adapter's loading
            // row.
            searchHelper.reset();
        } else {
            recyclerView.post(() -> {
                // executes on main thread
                ((VintageSearchAdapter) adapter).setLoadingVisible(true);
            });
        }

        if (useAlgolia) {
            // WineSearchClient receives the page index and the page size of 10 directly.
            getPresenter().search(offset, searchHelper.getPageSize(), query);
        } else {
            // Only one REST request runs at a time. A new query arriving while one is in flight
            // cancels it; a further page requested meanwhile is dropped, not queued.
            if (pendingCall != null) {
                if (offset != 0) return;
                pendingCall.cancel();
                ((VintageSearchAdapter) adapter).setLoadingVisible(false);
            }
            // The offset is multiplied as a long and then cast to int; the page size is fixed at
            // 20.
            pendingCall = RestClient.getInstance().restGoApi.findVintages(
                    query, (int) (offset * 20L), 20);

            final Callback<List<VintageBackend>> callback = new Callback<List<VintageBackend>>() {
                @Override
                public void onResponse(
                        Call<List<VintageBackend>> call,
                        Response<List<VintageBackend>> response) {

                    // A response from a call that was replaced or cancelled is dropped here.
                    if (call != pendingCall) return;

                    if (response.isSuccessful()) {

                        // Vintages already stored locally are used as stored; unknown ones are
                        // saved first and the backend object itself is added.
                        final List<Vintage> vintages = new ArrayList<>();
                        List<VintageBackend> vintageBackends = response.body();

                        if (vintageBackends != null) {

                            // All lookups and saves run in one transaction. endTransaction sits in
                            // finally, so an exception skips setTransactionSuccessful and the work
                            // is rolled back.
                            SoltatorDatabaseHelper.vintageDao.getDatabase().beginTransaction();
                            try {
                                for (VintageBackend vintageBackend : vintageBackends) {
                                    Vintage vintage = SoltatorDatabaseHelper.vintageDao.load(vintageBackend.getId());
                                    if (vintage == null) {
                                        VintageHelper.saveVintage(vintageBackend);
                                        vintages.add(vintageBackend);
                                    } else {
                                        vintages.add(vintage);
                                    }
                                }
                                SoltatorDatabaseHelper.vintageDao.getDatabase().setTransactionSuccessful();
                            } finally {
                                SoltatorDatabaseHelper.vintageDao.getDatabase().endTransaction();
                            }

                        }

                        // A fresh copy of the user vintage supplies the label-scan flag for the
                        // adapter; the empty-result check below uses the field instead.
                        final UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(getArguments().getLong(ARG_USER_VINTAGE_ID));

                        if (offset == 0) {
                            ((VintageSearchAdapter) adapter).setItemsWithQuery(WineSearchClient.toVintageItems(vintages), query, userVintage.getLabelScan() != null);
                            recyclerView.scrollToPosition(0);
                        } else {
                            adapter.appendItems(WineSearchClient.toVintageItems(vintages));
                        }
                        // Reports how many vintages this page returned to the scroll listener.
                        searchHelper.onItemsReceived(vintages.size());

                        if (offset == 0 && vintages.isEmpty() && SearchVintageResultsFragment.this.userVintage.getLabelScan() == null) {
                            noResultsView.setVisibility(View.VISIBLE);
                            String initialString = "<font color=#1e1e1e>" + getResources().getString(R.string.no_wines_found_matching_in_all_soltator) + "</font>" + "<br>" + "<font color=#a8a5a3>" + TextUtils.htmlEncode(query) + "</font>";
                            noResultsView.setText(Html.fromHtml(initialString));
                        }
                    } else {
                        ((VintageSearchAdapter) adapter).setLoadingVisible(false);
                    }
                    pendingCall = null;
                }

                @Override
                public void onFailure(Call<List<VintageBackend>> call, Throwable t) {
                    if (call != pendingCall) return;
                    // Clearing after a failure of the current call allows the next request to
                    // start.
                    pendingCall = null;
                    ((VintageSearchAdapter) adapter).setLoadingVisible(false);
                }
            };

            // Retrofit runs the request in the background and, on Android, delivers the callback
            // on the main thread.
            pendingCall.enqueue(callback);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The counterpart of the restore done by the EndlessScrollListener constructor in
        // onCreateView.
        searchHelper.saveState(outState);
    }
}
