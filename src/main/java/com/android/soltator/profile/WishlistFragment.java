/*
 * Shows a user's wishlist as a list of plain text rows built in code, with no layout file.
 * newInstance stores the user id and SEO name in the arguments. onCreateView builds the
 * RecyclerView and adapter, then starts one asynchronous fetch whose callback replaces items and
 * refreshes the adapter. Tapping a row stores its vintage and opens the vintage page.
 */
package com.android.soltator.profile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;
import com.android.soltator.retrofit.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** One user's wishlisted wines, fetched by user id or, without one, by SEO name. */
public class WishlistFragment extends Fragment {

    /**
     * Argument keys; load reads the values back under the same keys.
     */
    private static final String ARG_USER_ID = "arg_user_id";
    private static final String ARG_USER_SEO = "arg_user_seo";

    /**
     * Set in onCreateView before load runs. The response callback still checks it for null before
     * notifying.
     */
    public RecyclerView.Adapter adapter;

    /**
     * Backing list of the adapter. It is replaced as a whole on each successful response, inside
     * Retrofit's enqueue callback.
     */
    private final List<UserVintageUnifiedBackend> items = new ArrayList<>();

    /**
     * Pass a userId of 0 to have the user looked up by userSeo instead.
     */
    public static Fragment newInstance(long userId, String userSeo) {
        WishlistFragment fragment = new WishlistFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID, userId);
        args.putString(ARG_USER_SEO, userSeo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is built in code and fills its parent in both directions.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new WishlistAdapter();
        recyclerView.setAdapter(adapter);
        // Each new view starts a new fetch, so a recreated view reloads the list.
        load();
        return recyclerView;
    }

    private void load() {
        Bundle args = getArguments();
        // Without arguments, or with neither a nonzero id nor a non-empty SEO name, no request is
        // made and the list stays empty.
        if (args == null) {
            return;
        }
        long userId = args.getLong(ARG_USER_ID, 0);
        String userSeo = args.getString(ARG_USER_SEO);
        // A nonzero id wins. Id 42 with SEO "wine-lover" requests "42"; id 0 with the same SEO
        // requests "wine-lover".
        String user = userId != 0 ? String.valueOf(userId) : userSeo;
        if (TextUtils.isEmpty(user)) {
            return;
        }
        RestClient.getInstance().restGoApi.getWishlistForUser(user, null, null)
                .enqueue(new Callback<List<UserVintageUnifiedBackend>>() {
                    @Override
                    public void onResponse(Call<List<UserVintageUnifiedBackend>> call,
                                           Response<List<UserVintageUnifiedBackend>> response) {
                        // isAdded skips replies that arrive after the fragment is detached. A
                        // failed or empty reply keeps the current items.
                        if (response.isSuccessful() && response.body() != null && isAdded()) {
                            items.clear();
                            items.addAll(response.body());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Failures are ignored, leaving the list as it was.
                    @Override
                    public void onFailure(Call<List<UserVintageUnifiedBackend>> call, Throwable t) {
                    }
                });
    }

    private final class WishlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // 16dp converted to pixels: at a density of 2.0 the padding is 32 px on each side.
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            UserVintageUnifiedBackend item = items.get(position);
            // Builds the text as winery, newline, wine name, then a space and the year. A null
            // part is left out, so winery "W", wine "N" and year 2015 give "W\nN 2015".
            StringBuilder text = new StringBuilder();
            if (item.getWineryName() != null) {
                text.append(item.getWineryName()).append('\n');
            }
            if (item.getWineName() != null) {
                text.append(item.getWineName());
            }
            if (item.getVintageYear() != null) {
                text.append(' ').append(item.getVintageYear());
            }
            ((TextView) holder.itemView).setText(text);
            // A tap opens the wine's page, its vintage stored first as the page reads it.
            holder.itemView.setOnClickListener(v -> {
                // Rows without a vintage show their text but do nothing when tapped.
                if (item.vintage != null) {
                    VintageHelper.saveVintage(item.vintage);
                    NavigationHelper.openVintageDetails(getActivity(), item.vintage.getId(), null, ScreenSource.MY_WINES);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
