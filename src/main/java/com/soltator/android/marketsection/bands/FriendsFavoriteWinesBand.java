/*
 * Builds a market band of wines that the user's mutual friends rated 4 or higher and that have a
 * market price, each shown with one friend's review. load makes blocking Retrofit calls on the
 * calling thread. It reads whom the user follows, then collects reviewed vintages from the rating
 * activity of up to five non-featured mutual friends into two sparse arrays keyed by vintage id:
 * one holds the vintage, the other its reviews. A price lookup then prunes both arrays, the
 * remaining vintages are saved through VintageHelper, and with more than three left the adapter
 * gets one chosen review per vintage before the listener is told of success.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.VintageListAdapter;
import com.android.soltator.databasemanager.othermodels.ActivityObjectType;
import com.android.soltator.databasemanager.othermodels.ActivityVerb;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.PriceAvailabilityHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.ActivityItem;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.android.soltator.restmanager.vivinomodels.ReviewBackend;
import com.android.soltator.restmanager.vivinomodels.UserBackend;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.adapters.TrackedVintageBandAdapter;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FriendsFavoriteWinesBand extends BaseBand {
    private static final String TAG = "h";

    /**
     * Creates the band that shows wines rated highly by the user's friends
     */
    public FriendsFavoriteWinesBand(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter parentAdapter,
            Activity activity,
            FragmentManager fragmentManager) {
        // The activity and fragment manager kept here are used later by setupAdapter,
        // createAdapter and newViewHolder.
        super(parentAdapter);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final synchronized void load(MarketSectionListener listener) throws IOException {
        attach(listener);
        // The band is shown only when the remote config value is exactly 1; any other value goes
        // straight to notifyError without a network call.
        if (FirebaseHelper.getConfigLong(RemoteConfigKey.market_friends_favorites) == 1) {
            List<Long> unpricedVintageIds = new ArrayList<>();
            LongSparseArray<VintageBackend> unpricedVintages = new LongSparseArray<>();
            LongSparseArray<List<ReviewBackend>> reviewsByVintage = new LongSparseArray<>();
            // Page 0 with a page size of 200, so at most 200 followed users are looked at; execute
            // blocks and may throw the IOException that load declares.
            Response<List<UserBackend>> response = RestClient.getInstance().restGoApi.getFollowing(MainApplication.getCurrentUserId(), 0, 200, true).execute();
            if (response != null && response.isSuccessful()) {
                List<UserBackend> users = response.body();
                if (users != null && !users.isEmpty()) {
                    // Counts mutual friends already processed, starting at 1, so the check below
                    // stops the loop after the fifth one.
                    int i = 1;
                    for (UserBackend user : users) {
                        // A null featured flag skips the user just like a featured one, because
                        // only an explicit false gets through.
                        if (user.getIs_featured() != null && !user.getIs_featured()){
                            // Only friendships that run both ways count; a null relationship skips
                            // the user.
                            if (user.relationship != null && user.relationship.getIs_followed_by_me() && user.relationship.getIs_following_me()) {
                                // Take ratings from this user's activity
                                Response<List<ActivityItem>> activityResponse = RestClient.getInstance()
                                        .restGoApi
                                        .getRatingActivities(Long.toString(user.getId()), 0, 50, null).execute();
                                if (activityResponse != null && activityResponse.isSuccessful()) {
                                    List<ActivityItem> activities = activityResponse.body();
                                    if (activities != null && !activities.isEmpty()) {
                                        for (ActivityItem activity : activities) {
                                            // Keeps only "reviewed" activities on a user vintage
                                            // whose payload really is a UserVintageBackend, so the
                                            // cast below cannot fail.
                                            if (activity != null && ActivityVerb.reviewed.equals(activity.verb) && ActivityObjectType.user_vintage.equals(activity.object_type)
                                                    && activity.getObject() instanceof UserVintageBackend) {
                                                UserVintageBackend userVintage = (UserVintageBackend) activity.getObject();
                                                // Ratings of 4 and up qualify; a vintage reviewed by
                                                // two friends is added to the id list twice, while
                                                // the sparse array keeps one entry per id.
                                                if (userVintage.vintage != null && userVintage.review != null && userVintage.review.getRating() >= 4f) {
                                                    unpricedVintageIds.add(userVintage.vintage.getId());
                                                    unpricedVintages.put(userVintage.vintage.getId(), userVintage.vintage);
                                                    if (reviewsByVintage.get(userVintage.vintage.getId()) == null) {
                                                        reviewsByVintage.put(userVintage.vintage.getId(),
                                                                new ArrayList<ReviewBackend>());
                                                    }
                                                    // The review carries its friend and activity along
                                                    // into reviewsByVintage, so each stored review knows
                                                    // who wrote it.
                                                    userVintage.review.user = user;
                                                    userVintage.review.activity = activity;
                                                    reviewsByVintage.get(userVintage.vintage.getId()).add(userVintage.review);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Counted even when the activity request failed or returned
                                // nothing, so a friend with no ratings still uses up one of the
                                // five slots.
                                i++;
                            }
                        }
                        // Checked after every user, but i changes only on mutual friends: after
                        // the fifth one i is 6 and the loop ends.
                        if (i > 5) {
                            break;
                        }
                    }
                    // The id list may hold duplicates, and it is empty when no friend qualified.
                    PriceAvailabilityResponse priceAvailabilityResponse = PriceAvailabilityHelper.fetchPriceAvailabilities(unpricedVintageIds);
                    
                    if (priceAvailabilityResponse != null && priceAvailabilityResponse.vintages != null && !priceAvailabilityResponse.vintages.isEmpty()) {
                        int j = 1;
                        // Walks the key set of the price response's vintages map, so which
                        // vintages are kept follows that map's iteration order.
                        for (Long key : priceAvailabilityResponse.vintages.keySet()) {
                            PriceAvailabilityBackend priceAvailability = priceAvailabilityResponse.vintages.get(key);
                            // j starts at 1 and rises only for kept entries, so at most nine
                            // priced vintages survive; the tenth priced one and all later ones are
                            // removed, as are entries with a null or non-positive market price.
                            // Vintages that the response does not list are not touched here.
                            if (j >= 10 || priceAvailability == null || !(PriceAvailabilityHelper.getMarketPriceAmountBackend(priceAvailability) > 0)) {
                                unpricedVintages.remove(key);
                                reviewsByVintage.remove(key);
                            } else {
                                j++;
                            }
                        }
                    }
                }
            }
            // LongSparseArray keeps its keys sorted, so the vintages come out in ascending id
            // order, not in the order friends rated them.
            List<Vintage> vintages = new ArrayList<>();
            int initialCapacity = unpricedVintages.size();
            if (initialCapacity > 0) {
                for (int i = 0; i < initialCapacity; i++) {
                    VintageBackend vintage = unpricedVintages.get(unpricedVintages.keyAt(i));
                    vintages.add(VintageHelper.saveVintage(vintage));
                }
            }
            // Three or fewer vintages is treated as a failure and the band is not shown.
            if (vintages.size() > 3) {
                // Pick one review per vintage, only when more than 3 vintages were found
                LongSparseArray<ReviewBackend> reviewsByVintageId = new LongSparseArray<>();
                for (int i = 0; i < reviewsByVintage.size(); i++) {
                    long vintageId = reviewsByVintage.keyAt(i);
                    List<ReviewBackend> reviews = reviewsByVintage.get(vintageId);
                    if (reviews != null && !reviews.isEmpty()) {
                        // Take the longest comment
                        ReviewBackend longestComment = reviews.get(0);
                        ReviewBackend highestRating = reviews.get(0);
                        for (ReviewBackend review : reviews) {
                            // A review takes over only if it has a note and is longer than the
                            // current one; an empty current note is beaten by any non-empty note.
                            if (!TextUtils.isEmpty(review.getNote()) && (TextUtils.isEmpty(longestComment.getNote()) || review.getNote().length() > longestComment.getNote().length())) {
                                longestComment = review;
                            }
                            // Strictly greater, so on equal ratings the earliest review stays.
                            if (review.getRating() > highestRating.getRating()) {
                                highestRating = review;
                            }
                        }
                        // Uses the longest note when any review has one, else the highest rating.
                        // Example: A (no note, 4.5), B ("Nice", 4.0), C ("Lovely", 4.0) picks C,
                        // the longer note; with no notes at all A is picked for its 4.5.
                        if (!TextUtils.isEmpty(longestComment.getNote()) || longestComment.getRating() > highestRating.getRating()) {
                            reviewsByVintageId.put(vintageId, longestComment);
                        } else {
                            reviewsByVintageId.put(vintageId, highestRating);
                        }
                    }
                }
                // The same analytics code and screen source are given to createAdapter, so both
                // paths report the band the same way.
                setupAdapter(vintages, activity, fragmentManager, AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET);
                // The chosen reviews are set on wineAdapter only after setupAdapter has been
                // called with the vintage list.
                wineAdapter.reviewsByVintage = reviewsByVintageId;
                wineAdapter.reviewsEnabled = true;
                // Logs the band type, its position in the parent list and the adapter's title as
                // the layout.
                MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.MARKET_SHOW_BAND,
                        "Band type", "Friends Favourites",
                        "Position of the band", getItemPosition(0),
                        "Layout", getTitle(wineAdapter));
                notifySuccess();
            } else {
                notifyError();
            }
        } else {
            notifyError();
        }
    }

    /**
     * Builds the band's list adapter, labelled "Friends Favourites" for tracking, with the
     * activity and fragment manager given to the constructor.
     */
    @Override
    protected final VintageListAdapter createAdapter() {
        return new TrackedVintageBandAdapter(activity, "Friends Favourites", AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET, fragmentManager);
    }

    /**
     * ViewHolder used to cache the views of this band
     */
    final static class FriendsViewHolder
            extends RecyclerView.ViewHolder {

        /**
         * Fixed to the friends drawable in the constructor, so it is the same for every holder.
         */
        final ImageView thumbnail;
        final TextView title;
        final RecyclerView wineList;
        final ImageView ratedImage;

        /**
         * Caches the view
         * 
         * @param view The root view of this band's layout
         */
        FriendsViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail_image);
            // The icon is set once here rather than on bind, because bindViewHolder does nothing.
            thumbnail.setImageResource(R.drawable.market_section_friends);
            title = (TextView) view.findViewById(R.id.similar_wine_title);
            wineList = (RecyclerView) view.findViewById(R.id.similar_wines);
            // The id comes from the views module's R class, not this module's, and is looked up on
            // itemView, which is the same view passed in.
            ratedImage = (ImageView) itemView.findViewById(com.soltator.android.views.R.id.market_rated_image);
        }
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        // Reuses the market_similar_wines layout; the holder is not attached to parent here, the
        // RecyclerView does that itself.
        FriendsViewHolder viewHolder = new FriendsViewHolder(LayoutInflater.from(parent.getContext())
                                                                    .inflate(
                                                                            R.layout.market_similar_wines,
                                                                            parent, false));
        // bindViewHolder is empty, so all content is wired here when the holder is created.
        viewHolder.wineList.setAdapter(wineAdapter);
        viewHolder.title.setText(activity.getString(R.string.your_friends_favorites));
        // Lets the outer market list handle scrolling instead of the inner wine list.
        viewHolder.wineList.setNestedScrollingEnabled(false);
        // Tells the RecyclerView that changes to the adapter's contents do not change its own
        // size, so it can skip a relayout.
        viewHolder.wineList.setHasFixedSize(true);
        return viewHolder;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
