/*
 * A band that lists wishlisted vintages which currently have a vc price, shown in a
 * SimilarWinesBand holder with a wishlist icon. load needs at least two wishlisted rows, fetches
 * their price availabilities, stores every returned entry in one transaction, and keeps the local
 * vintages whose price type is vc. With two or more left, it sorts them (biggest discount first,
 * then cheapest, then most recently wishlisted), keeps at most 50, fills wineAdapter, posts a
 * band-shown event and reports success; otherwise it reports an error.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.VintageListAdapter;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.PriceAvailabilityHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.adapters.MarketBandAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WishlistBand extends SimilarWinesBand {
    /**
     * Replaced by each load and read again by buildVintageMap during the sort.
     */
    private List<UserVintage> wishlistVintages = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // bind is empty, so all holder content comes from createHolder.
        bind((SimilarWinesHolder) viewHolder);
    }

	private static final String TAG = "ab";

    public WishlistBand(final com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter objectAdapter, final Activity activity, final FragmentManager fragmentManager) {
        super(objectAdapter, activity, fragmentManager);
    }

	@Override
    public SimilarWinesHolder createHolder(ViewGroup parent) {
		final SimilarWinesHolder holder = super.createHolder(parent);

		holder.wineList.setAdapter(wineAdapter);
        holder.title.setText(getTitle());

        holder.thumbnail.setImageResource(R.drawable.market_section_wishlisted);
        holder.thumbnail.setVisibility(View.VISIBLE);
        // INVISIBLE hides the rated image but keeps its space in the layout.
        holder.ratedImage.setVisibility(View.INVISIBLE);

        return holder;
	}

	@Override
	public void bind(SimilarWinesHolder holder) {
	}

	@Override
    public final String getTitle() {
        return getContext().getString(R.string.from_your_wish_list);
    }
	
	@Override
	public synchronized void load(MarketSectionListener listener) throws IOException {

        attach(listener);

        final List<Vintage> vintages = new ArrayList<>();

        // Matches any user vintage row with a non-null wishlisted_at.
        wishlistVintages = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                .where(UserVintageDao.Properties.Wishlisted_at.isNotNull())
                .build()
                .list();

        // Fewer than two wishlisted rows report an error before any network request is made.
        if (wishlistVintages.size() < 2) {
            notifyError();
            return;
        }

        List<Long> vintageIds = new ArrayList<>();
        if (wishlistVintages != null) {
            for (final UserVintage userVintage : wishlistVintages) {
                // Rows without a vintage id are left out of the price request.
                if (userVintage.getVintage_id() != null) {
                    vintageIds.add(userVintage.getVintage_id());
                }
            }
        }

        // Fetch price availabilities for the wishlisted vintages
        PriceAvailabilityResponse response = PriceAvailabilityHelper.fetchPriceAvailabilities(vintageIds);

        // Stop loading if there is no response.
        if (response == null || response.vintages == null) {
            notifyError();
            return;
        }

        Map<Long, PriceAvailabilityBackend> priceAvailabilities = response.vintages;

        // Store the price availabilities.
        SoltatorDatabaseHelper.beginTransaction();
        // Committed only if the loop completes; endTransaction runs in finally, so an exception
        // leaves nothing committed.
        try {
            Set<Long> vintageIdSet = priceAvailabilities.keySet();
            for (Long vintageId : vintageIdSet) {
                Vintage vintage = SoltatorDatabaseHelper.vintageDao.load(vintageId);
                if (vintage != null) {
                    PriceAvailabilityBackend pab = priceAvailabilities.get(vintageId);
                    // Every returned availability is stored, but only vintages whose price type is
                    // vc are shown in the band.
                    PriceAvailabilityHelper.storePriceAvailability(vintageId, pab, response.market);

                    if (pab != null && pab.price != null && PriceAvailabilityType.vc.equals(pab.price.type)) {
                        vintages.add(vintage);
                    }
                }
            }
            SoltatorDatabaseHelper.commitTransaction();
        }
        finally {
            SoltatorDatabaseHelper.endTransaction();
        }

        // The minimum of two is checked again after filtering to vc prices.
        if (vintages.size() >= 2) {
            // Sorting
            final Map<Long, UserVintage> vintageMap = buildVintageMap();
            Collections.sort(vintages, new Comparator<Vintage>() {
				@Override
                public int compare(final Vintage lhs, final Vintage rhs) {
                    // Vintages with discounts come before those without. For example, a 25%
                    // discount ranks ahead of a 10% one, and two bottles both at 25% are ordered
                    // by the lower price.
                    if (hasDiscount(lhs) && hasDiscount(rhs)) {
                        // Highest discount first
                        if (discountPercent(lhs) == discountPercent(rhs)) {
                            // Cheapest bottle first if two bottles ended up with equal discount percent.
                            return Float.compare(priceAmount(lhs), priceAmount(rhs));
                        }
                        return Float.compare(discountPercent(rhs), discountPercent(lhs));
                    } else if (hasDiscount(lhs)) {
                        return -1;
                    } else if (hasDiscount(rhs)) {
                        return 1;
                    } else {
                        // lhs and rhs are swapped on purpose, so wishlisted_at sorts descending.
                        final UserVintage userVintageLhs = vintageMap.get(rhs.getId());
                        final UserVintage userVintageRhs = vintageMap.get(lhs.getId());
                        // Undiscounted vintages are ordered by wishlisted_at, newest first; the
                        // lookup uses vintageMap built from wishlistVintages.
                        return userVintageLhs.getWishlisted_at().compareTo(userVintageRhs.getWishlisted_at());
                    }
                }

				private int discountPercent(final Vintage vintage) {
                    final PriceAvailabilityBackend pab = priceAvailabilities.get(vintage.getId());
                    // discounted_from 40 and amount 30 give 10 / 40 * 100 = 25. Rounding to an int
                    // makes, for example, 24.6 and 25.4 count as an equal discount.
                    return Math.round((pab.price.discounted_from - pab.price.amount) / pab.price.discounted_from * 100);
                }

                private float priceAmount(final Vintage vintage) {
                    // A missing price counts as 0, though this is reached only when both vintages
                    // have a discount.
                    return priceAvailabilities.get(vintage.getId()).price != null ?
                           priceAvailabilities.get(vintage.getId()).price.amount :
                           0;
                }
				private boolean hasDiscount(final Vintage vintage) {
                    return priceAvailabilities.get(vintage.getId()).price != null &&
                           priceAvailabilities.get(vintage.getId()).price.discounted_from > 0;
                }
            });

            // Cut long lists to max 50 elements
            if (vintages.size() > 50) {
                // Clearing the subList view trims the list in place to its first 50 entries.
                vintages.subList(50, vintages.size()).clear();
            }

            // The MARKET_ACTION_BAND event code is passed where MarketBand passes its band index.
            setupAdapter(vintages, activity, fragmentManager, AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET);
            wineAdapter.bandName = "From your wishlist";
            wineAdapter.reviewsEnabled = true;
            loadReviews(vintages);

            MainApplication.getInstance2().onSerializableEvent(
                    AnalyticsEvents.EventName.MARKET_SHOW_BAND.code,
                    new java.io.Serializable[]{"Band type", "From your wishlist",
                    "Position of the band", getItemPosition(0),
                    "Layout", getTitle(wineAdapter)});

            notifySuccess();
            return;
        }

        notifyError();
	}

	private Map<Long, UserVintage> buildVintageMap() {
        final Map<Long, UserVintage> vintageMap = new HashMap<>();
        for (final UserVintage userVintage : wishlistVintages) {
            // If two rows share a vintage id, the later one overwrites the earlier.
            vintageMap.put(userVintage.getVintage_id(), userVintage);
        }
        return vintageMap;
    }

    @Override
    protected VintageListAdapter createAdapter() {
        return new MarketBandAdapter(activity, fragmentManager);
    }

	@Override
	public final String getBandType() {
		// The same text is used for the adapter's bandName and the analytics band type.
		return "From your wishlist";
	}
}
