/*
 * Shows the user's notifications as a paged list. Each page is fetched from the server on a
 * background thread, stored through the notification DAO and appended on the main thread. onCreate
 * adds a scroll listener that asks for the next page near the end of the list, and loadPage keys
 * each request on the id of the last shown notification. fetching and hasMore are read and written
 * only on the main thread; they keep at most one fetch running and stop paging after a short page.
 * The nested adapter shows an optional support-count row, then the notifications, then a loading
 * row.
 */
package com.android.soltator.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserNotification;
import com.android.soltator.restmanager.vivinomodels.UserNotificationBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.support.SupportHelper;
import com.android.soltator.views.TextUtils;
import com.soltator.android.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import soltator.web.app.R;

/**
 * The user's notifications, read page by page from the server and stored locally, headed by the
 * number of unread support messages when there are any.
 */
public class NotificationsActivity extends BaseActivity {

    /**
     * Sent as the page limit; a page with at least this many entries is taken to mean more may
     * follow.
     */
    private static final int PAGE_SIZE = 20;
    /** Rows left below the last visible one when the next page is asked for. */
    private static final int LOAD_AHEAD = 5;

    /**
     * Holds the shown list and the support count; loadPage, addNotifications and refreshEmptyState
     * all read or change its fields directly.
     */
    final NotificationsAdapter adapter = new NotificationsAdapter();

    /** Posts to the main thread in order with runOnUiThread from other threads. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * May be null when the layout has no view with this id; refreshEmptyState checks for that.
     */
    private View emptyView;
    /** True while a page is being fetched. */
    private boolean fetching;
    /** False once the server returned a short page. */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The settings button is optional in the layout, so it gets a listener only when found.
        emptyView = findViewById(R.id.empty);
        View settingsButton = findViewById(R.id.settings);
        if (settingsButton != null) {
            settingsButton.setOnClickListener(new NotificationsSettingsClickListener(this));
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only downward scrolls count. With 20 rows and no header or loading row, the next
                // page is asked for once position 15 is visible; loadPage ignores the repeats that
                // arrive while a fetch runs.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - LOAD_AHEAD) {
                    loadPage(false);
                }
            }
        });
        // The first load replaces whatever the adapter holds and always asks from 0, even after
        // hasMore turned false.
        loadPage(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the support count is asked for again each time;
        // the listener gets this activity.
        SupportHelper.requestUnreadCount(new NotificationsCountListener(this));
    }

    /**
     * Fetches the newest page (first) or the page after the last shown notification, stores it
     * and adds it to the list. Does nothing while a fetch runs or when no more pages exist.
     */
    private void loadPage(final boolean first) {
        // A first load ignores hasMore but still waits for a running fetch, so two fetches never
        // overlap.
        if (fetching || (!first && !hasMore)) {
            return;
        }
        fetching = true;
        // Posted rather than run directly. It therefore runs after onCreate returns, and it is
        // queued ahead of anything the worker thread posts later.
        mainHandler.post(new NotificationsRefreshRunnable(this));
        final long userId = RestClient.getInstance().getUserId();
        // Paging is keyed on ids, not offsets: if the last shown notification has id 120, the
        // request starts from 120. An empty list or a first load starts from 0.
        final long startFrom = first || adapter.notifications.isEmpty() ? 0
                : adapter.notifications.get(adapter.notifications.size() - 1).getId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<UserNotificationBackend> page = null;
                try {
                    Response<List<UserNotificationBackend>> response = RestClient.getInstance().restGoApi
                            .getUserNotifications(userId, startFrom, PAGE_SIZE).execute();
                    if (response.isSuccessful()) {
                        page = response.body();
                    }
                } catch (Exception e) {
                    // No answer: the list stays as it is.
                }
                // A failed call, an unsuccessful response or a null body leaves page null, so
                // nothing is stored and the list is left unchanged.
                if (page != null) {
                    for (UserNotificationBackend notification : page) {
                        // Each notification is written to the local store, then detached from the
                        // DAO before the main thread gets the list.
                        SoltatorDatabaseHelper.userNotificationDao.insertOrReplace(notification);
                        SoltatorDatabaseHelper.userNotificationDao.detach(notification);
                    }
                }
                final List<UserNotificationBackend> loaded = page;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared even when the page failed, so the next qualifying scroll retries
                        // the same page.
                        fetching = false;
                        if (loaded != null) {
                            // A page of 7 stops paging. A page of exactly 20 leads to one more
                            // fetch, and only a shorter reply stops it. A failed fetch leaves
                            // hasMore as it was.
                            hasMore = loaded.size() >= PAGE_SIZE;
                            // Passes the current support count back in, so loading a page never
                            // changes the header row.
                            addNotifications(adapter.supportUnreadCount, loaded, first);
                        }
                    }
                });
                // Posted after the list update from the same thread, so it runs only once the new
                // page is in the adapter.
                runOnUiThread(new NotificationsTaskRunnable(NotificationsActivity.this));
            }
        }).start();
    }

    /**
     * Sets the unread support message count and adds the notifications (none when null), first
     * dropping the ones shown when replace is set.
     */
    void addNotifications(int supportUnreadCount, List<? extends UserNotification> notifications, boolean replace) {
        // The count is set before the rows change, so the header row appears or disappears in the
        // same refresh.
        adapter.supportUnreadCount = supportUnreadCount;
        if (replace) {
            adapter.notifications.clear();
        }
        if (notifications != null) {
            adapter.notifications.addAll(notifications);
        }
        // A full refresh is needed because the header row can come or go and shift every position.
        adapter.notifyDataSetChanged();
        refreshEmptyState();
    }

    /** Shows the empty view when nothing is loading and there is nothing to show. */
    void refreshEmptyState() {
        if (emptyView == null) {
            return;
        }
        // Example: no notifications and a count of 0 show the empty view only once the loading row
        // is off; a count of 2 alone keeps it hidden.
        boolean empty = !adapter.loadingIndicator.loading && adapter.notifications.isEmpty()
                && adapter.supportUnreadCount <= 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Rows: the support message count (when above 0), the notifications, then a loading row. */
    final class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The support-count row and the notification rows share TextViewHolder, while the loading
         * row gets its own holder.
         */
        private static final int TYPE_SUPPORT = 0;
        private static final int TYPE_NOTIFICATION = 1;
        private static final int TYPE_LOADING = 2;

        final List<UserNotification> notifications = new ArrayList<>();
        final LoadingIndicator loadingIndicator = new LoadingIndicator();
        /**
         * Zero or less means no header row.
         */
        int supportUnreadCount;

        /** The loading row at the end of the list. */
        final class LoadingIndicator {
            private boolean loading;

            /**
             * Refreshes the list only on an actual change, which adds or removes the last row.
             */
            void setLoading(boolean loading) {
                if (this.loading != loading) {
                    this.loading = loading;
                    notifyDataSetChanged();
                }
            }
        }

        private int headerCount() {
            return supportUnreadCount > 0 ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // Example: a count of 3, 20 notifications and loading give 22 rows: 0 is the header, 1
            // to 20 are notifications, 21 is the loading row.
            return headerCount() + notifications.size() + (loadingIndicator.loading ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_SUPPORT;
            }
            // Positions past the header and the notifications map to the loading row, which exists
            // only while loading is set.
            return position - headerCount() < notifications.size() ? TYPE_NOTIFICATION : TYPE_LOADING;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_LOADING) {
                // Every other type, header included, gets a TextViewHolder, which the casts in
                // onBindViewHolder rely on.
                return new LoadingViewHolder(inflater.inflate(R.layout.notifications_loading_item, parent, false));
            }
            return new TextViewHolder(inflater.inflate(R.layout.notifications_text_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            // The loading row needs no binding; its holder has nothing set here.
            if (viewType == TYPE_SUPPORT) {
                ((TextViewHolder) holder).text.setText(getResources().getQuantityString(
                        R.plurals.notifications_support_unread, supportUnreadCount, supportUnreadCount));
                ((TextViewHolder) holder).date.setVisibility(View.GONE);
            } else if (viewType == TYPE_NOTIFICATION) {
                // The header count is subtracted to get the list index. The date is made visible
                // again below because a recycled holder may come from a header row that hid it.
                UserNotification notification = notifications.get(position - headerCount());
                ((TextViewHolder) holder).text.setText(notification.getMessage());
                ((TextViewHolder) holder).date.setText(notification.getCreated_at() != null
                        ? TextUtils.formatDate(notification.getCreated_at()) : null);
                ((TextViewHolder) holder).date.setVisibility(View.VISIBLE);
            }
        }
    }

    private static final class TextViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView date;

        TextViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            date = (TextView) itemView.findViewById(R.id.date);
        }
    }

    private static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        final ProgressBar progress;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
        }
    }
}
