/*
 * Shows personal vintage recommendations for the current user when a remote config flag allows it.
 * load requests recommendations within the market price range, stores the returned vintages in one
 * transaction and feeds them to the shared vintage adapter. It then starts price availability and
 * review loading for those vintages. newViewHolder reuses the promos layout, attaches that adapter
 * and fills the header with a personalised title and the user's avatar. A scroll listener counts
 * how often the list comes to rest at its last item and posts a ScrollEvent on the first and
 * second time.
 */
package com.soltator.android.marketsection.bands;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.VintageListAdapter;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.PriceAvailabilityHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.transform.BorderedCircleTransformation;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.android.soltator.retrofit.RestClient;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.adapters.MarketVintageAdapter;
import com.soltator.android.marketsection.events.ScrollEvent;
import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendationsBand extends BaseBand {
    /**
     * Class identifier.
     */
    static String TAG = "s";
    /**
     * One circular border transformation shared by every instance and applied to the user's
     * avatar.
     */
    private static Transformation imageCache = new BorderedCircleTransformation(5);
    /**
     * Counts end-of-list arrivals for the scroll listener: 0 before the first, 1 after the first,
     * 2 after the second; it resets to 0 when the list stops anywhere else.
     */
    int scrollState = 0;

    /**
     * Constructor.
     * @param parentAdapter The parent adapter object.
     * @param activity      The hosting fragment activity for this band.
     * @param manager       The fragment manager for fragment transactions.
     */
    public RecommendationsBand(final com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter parentAdapter,
                               final FragmentActivity activity, final FragmentManager manager) {
        super(parentAdapter);
        this.activity = activity;
        fragmentManager = manager;
    }

    @Override
    public final synchronized void load(final MarketSectionListener listener) throws IOException {
        attach(listener);

        // Only the exact value 1 enables the band; 0 or any other value reports an error before
        // any request.
        if (FirebaseHelper.getConfigLong(RemoteConfigKey.market_ml_recommendations) != 1) {
            notifyError();
            return;
        }

        final PriceRange priceRange = MarketBand.getPriceRange();

        final retrofit2.Response bestResult = RestClient.getInstance()
                .restGoApi
                .getUserRecommendations(MainApplication.getCurrentUserId(),
                        (priceRange != null) ? Float.valueOf(priceRange.defaults.minimum) : null,
                        (priceRange != null) ? Float.valueOf(priceRange.defaults.maximum) : null, 20).execute();

        if (bestResult.isSuccessful()) {
            //save the results
            final List baseVintages = (List) bestResult.body();

            // An empty list reports an error instead of showing an empty band.
            if (!baseVintages.isEmpty()) {
                final List<Vintage> vintageList;

                SoltatorDatabaseHelper.beginTransaction();
                try {
                    // Saving happens inside the transaction, and the returned Vintage list is what
                    // the adapter and the id list below work with.
                    vintageList = VintageHelper.saveVintages(baseVintages);
                    SoltatorDatabaseHelper.commitTransaction();
                } finally {
                    SoltatorDatabaseHelper.endTransaction();
                }

                setupAdapter(vintageList, activity,
                        fragmentManager, AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET);

                // Ids are collected in adapter order so price availabilities are requested for
                // exactly the vintages being shown.
                final List<Long> vintageIdList = new ArrayList<>(vintageList.size());
                for (final Vintage vintage : vintageList) {
                    vintageIdList.add(vintage.getId());
                }
                PriceAvailabilityHelper.fetchPriceAvailabilities(vintageIdList);

                // The flag is set on the adapter that setupAdapter just filled, then reviews are
                // loaded for the same vintages.
                wineAdapter.reviewsEnabled = true;
                loadReviews(vintageList);

                MarketSectionEvents.postEventOfType(
                        AnalyticsEvents.EventName.MARKET_SHOW_BAND,
                        new Serializable[]{
                                "Band type", "Recommended for you - ML",
                                "Position of the band", getItemPosition(0),
                                "Layout", getTitle(wineAdapter)
                        });

                notifySuccess();
            } else {
                // Fire error.
                notifyError();
            }
        } else {
            notifyError();
        }
    }

    @Override
    protected final VintageListAdapter createAdapter() {
        return new MarketVintageAdapter(activity, "Recommended for you - ML", AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET, fragmentManager);
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(final ViewGroup parent) {
        final PromosBand.PromosViewHolder promosHolder = new PromosBand.PromosViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.market_promos, parent, false));

        promosHolder.winesList.setAdapter(wineAdapter);
        promosHolder.winesList.setNestedScrollingEnabled(false);
        promosHolder.winesList.setHasFixedSize(true);
        promosHolder.winesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                // The listener may fire before a load has created the adapter; with no adapter
                // there is no end position to compare.
                if (RecommendationsBand.this.wineAdapter == null) {
                    return;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layout = (LinearLayoutManager) promosHolder.winesList.getLayoutManager();
                    int currentItemPosition = layout.findLastVisibleItemPosition();
                    // Reaching the last item while idle counts as an arrival; with 10 items that
                    // is position 9.
                    if (currentItemPosition == (RecommendationsBand.this.wineAdapter.getItemCount() - 1)) {
                        // Scrolled to the end of the list.
                        if (RecommendationsBand.this.scrollState == 0) {
                            // The first arrival posts ScrollEvent(false) and the second posts
                            // ScrollEvent(true); further arrivals post nothing until the list
                            // stops somewhere else and the count resets.
                            EventBus.getDefault().post(new ScrollEvent(false));
                            RecommendationsBand.this.scrollState++;

                        } else if (RecommendationsBand.this.scrollState == 1) {
                            EventBus.getDefault().post(new ScrollEvent(true));
                            RecommendationsBand.this.scrollState++;
                        }
                    } else {
                        // Not at the end; start counting again.
                        RecommendationsBand.this.scrollState = 0;
                    }
                }
            }
        });

        promosHolder.title.setText(activity.getString(R.string.recommended_for_you_title));
        promosHolder.subtitle.setText(activity.getString(R.string.recommended_for_you_subtitle));

        // The fallback image is set first so the header has a picture when there is no user or no
        // image id, and the same drawable is shown if loading fails.
        promosHolder.expertPicture.setImageResource(R.drawable.market_recommendations_fallback);

        final String name = MainApplication.getWineListPreferences().getString("pref_key_first_name", "");

        // With a stored first name the plain title is replaced by the personalised one.
        if (!TextUtils.isEmpty(name)) {
            promosHolder.title.setText(activity.getString(R.string.recommended_for_you_user_title, name));
        }

        final User user = MainApplication.getCurrentUser();

        if (user != null) {
            String uriString = user.getImage_id();
            if (uriString != null) {
                // Image ids without "http" get a scheme. One with no colon, such as a value
                // starting with "//", gets "http:" in front. One that already has a colon gets
                // only "http" prepended, so "s:" becomes "https:".
                if (!uriString.contains("http")) {
                    if (!uriString.contains(":")) {
                        uriString = "http:" + uriString;
                    } else {
                        uriString = "http" + uriString;
                    }
                }

                RequestCreator request = Picasso.get().load(uriString);
                // fit scales the image to the view's measured size, then centerCrop fills it
                // before the circular border is drawn.
                request.fit();
                request.centerCrop()
                        .error(R.drawable.market_recommendations_fallback)
                        .transform(imageCache)
                        .into(promosHolder.expertPicture, null);
            }
        }

        return promosHolder;
    }

    @Override
    public final void bindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

    }
}
