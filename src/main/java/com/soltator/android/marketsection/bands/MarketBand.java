/*
 * Base for market bands that show one wine style's vintages under a landscape header image. A
 * subclass passes style ids to loadStyleWines, which tries them in random order. For each style it
 * runs ExploreMatchesJob, narrowed by a price range taken from the user's recent reviews or
 * matched label scans when one exists, and it stops at the first style that returns vintages. That
 * pass fills styleName, likedStyleName, vintages and wineAdapter, then notifies success or error.
 * newViewHolder reads those fields to build the header and the nested wine list. The landscape
 * image pool is static and shared by every band instance.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.VintageListAdapter;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.android.soltator.databasemanager.vivinomodels.Review;
import com.android.soltator.databasemanager.vivinomodels.ReviewDao;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.WineStyleRelatedDao;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jobqueue.ExploreMatchesJob;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.android.soltator.restmanager.vivinomodels.Range;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.adapters.WineStyleBandAdapter;
import com.soltator.android.marketsection.events.ScrollEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public abstract class MarketBand extends BaseBand {

    /**
     * Used as the log tag when the related-style query in loadStyleWines fails.
     */
    static String __CLS_NAME__ = "a";

    /**
     * Drawable ids not yet handed out, shared across all bands so that consecutive bands get
     * different landscapes until the pool of five runs out.
     */
    private static ArrayList<Integer> landscapeImages;
    /**
     * Drawn once in the constructor, so a band keeps the same header image every time a holder is
     * created.
     */
    private final int imageResource;
    private final int index;
    /**
     * Name of the user's top-rated related style, shown in the sub-heading only when hasLikedStyle
     * returns true.
     */
    private   String likedStyleName;
    protected List<Vintage>        vintages;
    protected String               styleName;
    protected LongSparseArray<CheckoutPrice> prices;
    protected MarketSectionListener marketSection = null;

    MarketBand(final com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter objectAdapter, final Activity activity, final FragmentManager fragmentManager, final int index) {
        super(objectAdapter);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.imageResource = nextLandscapeImage();
        this.index = index;
    }

    /**
     * Draws a random image without replacement. When a draw empties the pool, the pool is refilled
     * and the image just drawn is removed again, so the next call cannot repeat it. For example,
     * if only landscape_3 remained, it is returned and the refilled pool holds the other four.
     */
    public int nextLandscapeImage() {
        loadLandscapeImages();
        final int index = new Random().nextInt(landscapeImages.size());
        final int image = landscapeImages.get(index);
        landscapeImages.remove(index);

        // Reset if depleted.
        if (landscapeImages.isEmpty()) {
            loadLandscapeImages();
            landscapeImages.remove(Integer.valueOf(image));
        }

        return image;
    }

    /**
     * Creates the pool lazily and refills it with the five drawables only when it is empty, so
     * calling this before every draw leaves a partly used pool untouched.
     */
    private static void loadLandscapeImages() {
        if (landscapeImages == null) {
            landscapeImages = new ArrayList<>();
        }

        if (landscapeImages.isEmpty()) {
            landscapeImages.add(R.drawable.landscape_1);
            landscapeImages.add(R.drawable.landscape_2);
            landscapeImages.add(R.drawable.landscape_3);
            landscapeImages.add(R.drawable.landscape_4);
            landscapeImages.add(R.drawable.landscape_5);
        }
    }

    /**
     * Add and push style wines to the adapter
     * @param styles to pick from
     */
    protected final void loadStyleWines(final List<Long> styles) {
        // A null or empty list reports an error at once, without running any query.
        if (styles == null || styles.isEmpty()) {
            notifyError();
            return;
        }

        // Checked after the loop so that a single error is reported when every style fails. The
        // shuffle below reorders the caller's list in place, so the list must be modifiable.
        boolean styleLoaded = false;

        // Shuffled so the styles are tried in random order.
        Collections.shuffle(styles);

        // Computed once and applied to the job of every style tried.
        PriceRange priceRange = getPriceRange();

        for (final long id : styles) {

            // unique() gives null when the style has no local row; the style is still queried for
            // matches, but with a null styleName and styleId.
            final WineStyle wineStyle = SoltatorDatabaseHelper.wineStyleDao.queryBuilder()
                    .where(WineStyleDao.Properties.Id.eq(id))
                    .build()
                    .unique();


            Long topRatedId = null;
            // Reset for each style so that a name from an earlier, failed style is not shown for
            // this one.
            styleName = null;
            Long styleId = null;
            if (wineStyle != null) {
                styleId = id;
                styleName = wineStyle.getName();
            }

            ExploreMatchesJob job = new ExploreMatchesJob(id);
            job.resetPaging();

            // Add price range if one was found.
            if (priceRange != null) {
                job.setPriceRangeDefaults(priceRange);
            }

            try {
                // onRun is called directly, so the fetch runs on the calling thread; an
                // IOException moves on to the next style.
                job.onRun();

                // Only a null result skips the style; an empty list still counts as loaded.
                if (job.vintages != null) {
                    vintages   = job.vintages;

                    // Find the user's top rated style among the styles related to this one.
                    final Cursor cursor = SoltatorDatabaseHelper.rawQuery("SELECT USER_WINE_STYLE.* FROM USER_WINE_STYLE WHERE "
                            + UserWineStyleDao.Properties.User_id.columnName + " = " + MainApplication.getCurrentUserId() + " AND "
                            + UserWineStyleDao.Properties.Ratings_count.columnName + " > 3 AND "
                            + UserWineStyleDao.Properties.Style_id.columnName + " IN (SELECT WINE_STYLE_RELATED."
                            + WineStyleRelatedDao.Properties.Related_id.columnName + " FROM WINE_STYLE_RELATED WHERE "
                            + WineStyleRelatedDao.Properties.Style_id.columnName + " = " + id + ") ORDER BY "
                            + UserWineStyleDao.Properties.Ratings_average.columnName + " DESC LIMIT 1");
                    // The query keeps only the user's styles with more than three ratings among
                    // the styles related to this one, and the highest ratings average wins. Any
                    // failure here is logged and the band still loads, just without a liked-style
                    // name or a tracked top id.
                    try {
                        cursor.moveToFirst();
                        final List<UserWineStyle> userWineStyles = SoltatorDatabaseHelper.userWineStyleDao.loadAllDeepFromCursor(cursor);
                        if (!userWineStyles.isEmpty()) {
                            final UserWineStyle topRatedWine = userWineStyles.get(0);
                            if (topRatedWine != null) {
                                likedStyleName = topRatedWine.getWineStyle().getName();
                                topRatedId = topRatedWine.getStyle_id();
                            }
                        }
                    }
                    catch (Exception e) {
                        Log.e(__CLS_NAME__, "Exception: " + e);
                    }
                    finally {
                        try {
                            // Closed in finally whether or not reading succeeded; a failure to
                            // close is ignored.
                            cursor.close();
                        }
                        catch (Exception e) {
                            // Ignore failures when closing the cursor.
                        }
                    }
                }
                else {
                    continue;
                }

                styleLoaded = true;

                // The adapter is set up only once a style succeeds. The band name and filter id
                // come from the subclass getters, and the owner id comes from this style.
                setupAdapter(vintages, activity, fragmentManager, this.index, getListSource());
                wineAdapter.bandName = getStyleName();
                wineAdapter.setVintageFilterId(getStyleId());
                loadReviews(vintages);

                wineAdapter.reviewsEnabled = true;
                // styleId stays null when the style has no local WineStyle row.
                wineAdapter.setOwnerId(styleId);

                // Set the checkout prices.
                wineAdapter.setCheckoutPrices(prices);
                // topRatedId is null when no related style qualified or the query failed.
                trackBandShown(topRatedId);
                // After success the loop breaks, so later styles are never queried.
                notifySuccess();


                // Just stop as soon as we have loaded a wine style and corresponding vintages.
                break;
            }
            catch (IOException e) {
                // A network failure for one style falls through to the next one.
                continue;
            }
        }
        if (!styleLoaded) {
            notifyError();
        }
    }

    /**
     * Find a price range that suits the user based on the wines he reviewed and his latest matched label scans.
     * Defaults to null if it cannot find anything.
     * @return final price range, of fuzzy nature
     */
    public static PriceRange getPriceRange() {
        // Uses only the current user's five most recent reviews.
        final List<Review> reviews = SoltatorDatabaseHelper.reviewDao
                .queryBuilder()
                .where(ReviewDao.Properties.UserId.eq(MainApplication.getCurrentUserId()))
                .orderDesc(ReviewDao.Properties.Created_at)
                .limit(5)
                .build()
                .list();

        // Collect the ids of the reviews so we get the bound user vintages.
        List<Long> reviewIds = new ArrayList<>();
        // Local ids are collected because UserVintage links to reviews by Review_id.
        if (reviews != null && !reviews.isEmpty()) {
            for (final Review review : reviews) {
                reviewIds.add(review.getLocal_id());
            }
        }

        final List<UserVintage> userVintages = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                .where(UserVintageDao.Properties.Review_id.in(reviewIds))
                .build()
                .list();

        // Check on the given set of user vintages.
        final PriceRange priceRange = medianPriceRange(userVintages);

        // If its found, return the price range.
        if (priceRange != null) {
            return priceRange;
        }

        // If not, check on the latest matched label scans instead.

        org.greenrobot.greendao.query.QueryBuilder<UserVintage> queryBuilder = SoltatorDatabaseHelper.userVintageDao.queryBuilder();
        // Fallback: the five user vintages with the highest id whose label scan is Matched.
        queryBuilder.join(UserVintageDao.Properties.Label_id, LabelScan.class, LabelScanDao.Properties.Id)
                .where(LabelScanDao.Properties.Match_status.eq(MatchStatus.Matched));
        queryBuilder.orderDesc(UserVintageDao.Properties.Id);
        queryBuilder.limit(5);

        final List<UserVintage> bottles = queryBuilder.build().list();

        // May still return null, in which case loadStyleWines runs jobs without a price range.
        return medianPriceRange(bottles);
    }

    /**
     * Returns the median of the positive median prices of the given user vintages, widened to half
     * and one and a half times its value. Entries without a local vintage, price availability or
     * positive median amount are skipped, and the result is null when none remain.
     */
    private static PriceRange medianPriceRange(final List<UserVintage> userVintages) {
        if (userVintages == null || userVintages.isEmpty()) {
            return null;
        }

        List<Float> medians = new ArrayList<>();
        for (final UserVintage userVintage : userVintages) {
            final Vintage vintage = userVintage.getLocal_vintage();

            // Don't care unless all data is available.
            if (vintage == null || vintage.getPriceAvailability() == null ||
                vintage.getPriceAvailability().getMedian() == null ||
                !(vintage.getPriceAvailability().getMedian().getAmount() > 0)) {
                continue;
            }

            medians.add(vintage.getPriceAvailability().getMedian().getAmount());
        }

        if (!medians.isEmpty()) {
            Collections.sort(medians);

            float median;
            // For an even count the two middle values are averaged: [10, 20, 30, 40] gives index 2
            // and (30 + 20) / 2 = 25.
            if (medians.size() % 2 == 0) {
                int index = medians.size() / 2;
                median = (medians.get(index) + medians.get(index - 1)) / 2;
            }
            else {
                // For an odd count this picks the middle element: a size of 3 gives index 2 and
                // get(1).
                int index = medians.size() / 2 + 1;
                median = medians.get(index - 1);
            }

            // Return a price range spanning +-50% of the median.
            final PriceRange priceRange = new PriceRange();
            priceRange.defaults = new Range();
            // The int casts truncate: a median of 15.5 gives a minimum of 7 and a maximum of 23,
            // while a median of 20 gives 10 and 30.
            priceRange.defaults.minimum = (int) (median - median * .5f);
            priceRange.defaults.maximum = (int) (median + median * .5f);
            return priceRange;
        }

        return null;
    }

    /**
     * Sends the band type, the top related style id (null when none), the band's adapter position
     * and the layout title.
     */
    protected void trackBandShown(final Long topId) {

        // Track band show.
        MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.MARKET_SHOW_BAND,
                "Band type", getStyleName(),
                "Style_id", topId,
                "Position of the band", getItemPosition(0),
                "Layout", getTitle(wineAdapter));
    }

    @Override
    protected final VintageListAdapter createAdapter() {
        // The same index given to setupAdapter is passed here.
        return new WineStyleBandAdapter(activity, fragmentManager, getListSource(), this.index);
    }
    /**
     * Holder for the band's header and its list of wines.
     */
    static final class BandViewHolder extends RecyclerView.ViewHolder {

        ImageView    image;
        TextView     heading;
        TextView     subHeading;

        RecyclerView wines;

        /**
         * The view ids are looked up in the market_best_of_style layout inflated by newViewHolder.
         */
        public BandViewHolder(final View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            heading = (TextView) itemView.findViewById(R.id.heading);
            subHeading = (TextView) itemView.findViewById(R.id.sub_heading);
            wines = (RecyclerView) itemView.findViewById(R.id.wines);
        }
    }

    /**
     * Everything is bound when the holder is created.
     */
    @Override
    public final void bindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // nothing to do here
    }

    /**
     * Creates the band holder with its header and wine list.
     */
    @Override
    public final RecyclerView.ViewHolder newViewHolder(final ViewGroup parent) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contentView = inflater.inflate(R.layout.market_best_of_style, parent, false);

        BandViewHolder holder = new BandViewHolder(contentView);
        // The image drawn in the constructor is used, so re-created holders show the same
        // landscape.
        holder.image.setImageResource(imageResource);
        holder.wines.setAdapter(wineAdapter);
        holder.wines.setNestedScrollingEnabled(false);
        holder.wines.setHasFixedSize(true);

        // Format the style name here.
        holder.heading.setText(formatHeading(styleName));

        // hasLikedStyle is false unless a subclass overrides it. If it is true but likedStyleName
        // is empty, the sub-heading is shown with the layout's own text.
        if (hasLikedStyle()) {
            holder.subHeading.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(likedStyleName)) {
                holder.subHeading.setText(activity.getString(R.string.because_you_like_wine, likedStyleName));
            }
        }
        else {
            holder.subHeading.setVisibility(View.GONE);
        }

        // Two idle stops at the last item post ScrollEvent(false) and then ScrollEvent(true).
        // Nothing more is posted until the list stops somewhere short of the end, which resets the
        // stage.
        holder.wines.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (wineAdapter != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast requires the wine list to use a LinearLayoutManager; any other
                    // manager throws ClassCastException.
                    int position = ((LinearLayoutManager)holder.wines.getLayoutManager()).findLastVisibleItemPosition();
                    if (position == wineAdapter.getItemCount() - 1) {
                        // Reached the end of the list.
                        if (scrollStage == 0) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ScrollEvent(false));
                            scrollStage = 1;
                        }
                        else if (scrollStage == 1) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ScrollEvent(true));
                            scrollStage = 2;
                        }
                    }
                    else {
                        scrollStage = 0;
                    }
                }
            }
        });

        return holder;
    }

    /**
     * Receives styleName, which is null if no style loaded or the style has no local row.
     */
    public abstract String formatHeading(final String styleName);
    /**
     * 0 means nothing has been posted, 1 means the first end event was sent, and 2 means both were
     * sent; the field is shared by every holder this band creates.
     */
    int scrollStage = 0;

    /**
     * Name of the band, also tracked as its band type.
     */
    public abstract String getStyleName();

    /**
     * Get the associated list source.
     * @return the associated list source.
     */
    public abstract ScreenSource getListSource();

    /**
     * Get the current style id.
     * @return null or a wine style id.
     */
    public abstract Long getStyleId();

    /**
     * Subclasses return true to show the "because you like" sub-heading.
     */
    public boolean hasLikedStyle() {
        return false;
    }
}
