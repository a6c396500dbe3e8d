/*
 * Fills a market band with vintages similar to the wine the user scanned most recently without
 * rating it. load picks that entry from the local database, runs SimilarVintagesJob for its
 * vintage and hands the matches to the shared vintage adapter with reviews enabled. createHolder
 * later reads the same lastVintage for the header thumbnail and builds the title through getTitle.
 * getTitle, getBandType, load and bind can be overridden; LastRatedWineBand replaces the choice of
 * vintage and the title but keeps the holder and scroll handling here.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.VintageListAdapter;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jobqueue.SimilarVintagesJob;
import com.android.soltator.jsonModels.VintageHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.adapters.MarketVintageAdapter;
import com.soltator.android.marketsection.events.ScrollEvent;
import com.soltator.android.views.ImageTransforms;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Band with similar wines to last one you scanned.
 */
public class SimilarWinesBand extends BaseBand {
    private static String TAG = "t";
    /**
     * The last vintage that the user has scanned.
     */
    UserVintage lastVintage;
    /**
     * The current scrool state.
     */
    private int scrollState = 0;

    /**
     * ViewHolder for this band.
     */
    public static final class SimilarWinesHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title;
        public RecyclerView wineList;
        public ImageView ratedImage;

        /**
         * Constructor for the holder.
         * @param rootView The view to start searching from.
         */
        public SimilarWinesHolder(final View rootView) {
            super(rootView);
            thumbnail = (ImageView) rootView.findViewById(R.id.thumbnail_image);
            title = (TextView) rootView.findViewById(R.id.similar_wine_title);
            wineList = (RecyclerView) rootView.findViewById(R.id.similar_wines);
            ratedImage = (ImageView) itemView.findViewById(com.soltator.android.views.R.id.market_rated_image);
        }
    }

    /**
     * Constructor.
     * @param parentAdapter The parent adapter object.
     * @param activity      The hosting activity for this band.
     * @param manager       The fragment manager for fragment transactions.
     */
    public SimilarWinesBand(final com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter parentAdapter,
                            final Activity activity, final FragmentManager manager) {
        super(parentAdapter);
        this.activity = activity;
        fragmentManager = manager;
    }

    /**
     * This method creates a holder similar wines band.
     * @param parent The parent holder which holds the path to the view hierarchy.
     * @return the new holder
     */
    public SimilarWinesHolder createHolder(final ViewGroup parent) {
        final SimilarWinesHolder holder = new SimilarWinesHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.market_similar_wines, parent, false));

        // The adapter is attached as it is when the holder is built, so the holder shows what the
        // last completed load set up.
        holder.wineList.setAdapter(wineAdapter);
        // getTitle is overridable, so a subclass title is used here.
        holder.title.setText(getTitle());

        // Without a last vintage or a wine image, no thumbnail is loaded and no click handler is
        // set.
        if (lastVintage != null && lastVintage.getWineImage() != null) {

            final Uri imageUri = VintageHelper.getVariationImage(lastVintage.getWineImage());
            // A null variation URI leaves the thumbnail empty but still makes it clickable.
            if (imageUri != null) {
                RequestCreator request = Picasso.get().load(imageUri)
                        .placeholder(R.drawable.thumbnail_placeholder);
                request.fit();
                request.transform(ImageTransforms.roundedCorners)
                        .into(holder.thumbnail, null);
            }

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    // The listener reads lastVintage when clicked, so a later load changes which
                    // vintage opens.
                    NavigationHelper.openVintageDetails(activity, lastVintage, holder.thumbnail, ScreenSource.MARKET);
                }
            });
        }

        holder.wineList.setNestedScrollingEnabled(false);
        holder.wineList.setHasFixedSize(true);
        holder.wineList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                // The listener can fire before an adapter exists; nothing is counted then.
                if (SimilarWinesBand.this.wineAdapter == null) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layout = (LinearLayoutManager) holder.wineList.getLayoutManager();
                    int currentItemPosition = layout.findLastVisibleItemPosition();
                    // With 8 items, coming to rest with position 7 as the last visible one counts
                    // as reaching the end.
                    if (currentItemPosition == (SimilarWinesBand.this.wineAdapter.getItemCount() - 1)) {
                        // Scrolled to the end of the list.
                        if (SimilarWinesBand.this.scrollState == 0) {
                            // The first end arrival posts ScrollEvent(false) and the second posts
                            // ScrollEvent(true); later arrivals post nothing until the counter is
                            // reset.
                            EventBus.getDefault().post(new ScrollEvent(false));
                            SimilarWinesBand.this.scrollState++;
                        } else if (SimilarWinesBand.this.scrollState == 1) {
                            EventBus.getDefault().post(new ScrollEvent(true));
                            SimilarWinesBand.this.scrollState++;
                        }
                    } else {
                        // Not at the end; start counting again.
                        SimilarWinesBand.this.scrollState = 0;
                    }
                }
            }
        });

        return holder;
    }

    /**
     * This method creates the title for the holder.
     * @return a string with the title.
     */
    protected String getTitle() {
        return activity.getString(R.string.similar_to_the_last_one_you_scanned);
    }

    /**
     * The activity context for this band.
     */
    protected final Context getContext() {
        return activity;
    }

    @Override
    public synchronized void load(final MarketSectionListener listener) throws IOException {
        attach(listener);

        QueryBuilder<UserVintage> ratingQuery = SoltatorDatabaseHelper.userVintageDao.queryBuilder();
        // Candidates are entries from the last 15 days (1,296,000,000 ms) that have no review id
        // but do have a label id, so rated entries and ones without a label are excluded.
        ratingQuery.where(UserVintageDao.Properties.Created_at.gt(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(15)),
                UserVintageDao.Properties.Review_id.isNull(),
                UserVintageDao.Properties.Label_id.isNotNull());
        ratingQuery.orderDesc(UserVintageDao.Properties.Id);
        lastVintage = ratingQuery.limit(1).build().unique();

        // An entry with a null review id can still have a local review attached, which also rules
        // it out, as does a missing vintage id.
        if (lastVintage == null || lastVintage.getVintage_id() == null || lastVintage.getLocal_review() != null) {
            notifyError();
            return;
        }

        final SimilarVintagesJob job = new SimilarVintagesJob(lastVintage.getVintage_id());

        try {
            // The job is run directly on the calling thread; an IOException is ignored and the
            // outcome is judged from matchedVintages alone.
            job.onRun();
        } catch (IOException e) {
            // Ignored.
        }

        final List<Vintage> similarWines = job.matchedVintages;

        if (!similarWines.isEmpty()) {
            // Remember to load reviews.
            setupAdapter(similarWines, activity, fragmentManager, AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET);
            // Reviews are enabled on the adapter that setupAdapter filled, then requested for the
            // same vintages.
            wineAdapter.reviewsEnabled = true;
            loadReviews(similarWines);

            // getBandType supplies the band type, so a subclass override changes the reported
            // value as well as the adapter's label.
            MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_SHOW_BAND.code, new Serializable[]{
                    "Band type", getBandType(),
                    "Position of the band", getItemPosition(0),
                    "Layout", getTitle(wineAdapter)
            });

            notifySuccess();
        } else {
            notifyError();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RecyclerView.ViewHolder newViewHolder(final ViewGroup parent) {
        return createHolder(parent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast relies on newViewHolder returning a SimilarWinesHolder, which the createHolder
        // here does.
        bind((SimilarWinesHolder) holder);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected VintageListAdapter createAdapter() {
        // The adapter is labelled with getBandType, so each subclass's adapter carries its own
        // band type.
        return new MarketVintageAdapter(activity, getBandType(), AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET, fragmentManager);
    }

    /**
     * Method for binding the common part of the view holder.
     * @param holder The view holder to bind.
     */
    public void bind(final SimilarWinesHolder holder) {

    }

    /**
     * Band type sent with the analytics events.
     */
    public String getBandType() {
        return "Similar wines to last scanned";
    }

}
