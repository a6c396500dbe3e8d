/*
 * Base RecyclerView adapter for lists of vintages. It de-duplicates its list to one vintage per
 * wine, both on construction and on every append, and uses vintage ids as stable item ids.
 * Subclasses call its bind helpers on a SimilarWineViewHolder to fill in price or availability, a
 * featured review, a rating badge and the user's own rating. Each of these depends on optional
 * data the owner sets beforehand: checkout prices, reviews, user ratings and vintage years.
 * Reviews come from reviewsByVintage when it is set, otherwise from a static cache shared by all
 * adapters.
 */
package com.android.soltator.activities;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.restmanager.vivinomodels.ReviewBackend;
import com.android.soltator.views.IndicatorRatingBar;
import com.android.soltator.views.TextUtils;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.views.R;
import com.soltator.android.views.UserAvatarBinder;

import org.greenrobot.essentials.ObjectCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class VintageListAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private static final String TAG = "q";

    /**
     * This is the caller's own list. The constructor keeps the list it is given and removes
     * duplicates from it in place, and addVintages appends to it.
     */
    public List<Vintage> vintages = new ArrayList<>();
    /**
     * Checkout prices keyed by id. This is never null, because the setter ignores a null argument
     * and keeps the current array.
     */
    public LongSparseArray<CheckoutPrice> checkoutPrices = new LongSparseArray<>();
    public Long vintageFilterId;
    public boolean reviewsEnabled;
    protected Long ownerId;
    protected LongSparseArray<String> vintageYears = new LongSparseArray<>();
    protected boolean perfectBottles = false;
    public String bandName;
    public Integer bandPosition;
    /**
     * When non-null, this is bindReview's only review source, even for vintages it lacks. The
     * static cache is consulted only while this is null.
     */
    public LongSparseArray<ReviewBackend> reviewsByVintage;

    protected Map<Long, Float> userRatings;
    protected boolean showRatings;

    /**
     * Shared by every adapter instance. It holds strong references to at most 2000 entries, each
     * kept for one day.
     */
    public static ObjectCache<Long, ReviewBackend> cache = new ObjectCache<>(
            ObjectCache.ReferenceType.STRONG, 2000, TimeUnit.DAYS.toMillis(1));

    /**
     * The list must be non-null, because de-duplication iterates it immediately. Stable ids rely
     * on getItemId returning vintage ids.
     */
    protected VintageListAdapter(List<Vintage> vintages) {
        this.vintages = vintages;
        removeDuplicateVintages();
        setHasStableIds(true);
    }

    public final void setVintageFilterId(Long vintageFilterId) {
        this.vintageFilterId = vintageFilterId;
    }

    public final void setCheckoutPrices(LongSparseArray<CheckoutPrice> checkoutPrices) {
        if (checkoutPrices != null) {
            this.checkoutPrices = checkoutPrices;
        }
    }

    public final void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }


    @Override
    public long getItemId(int position) {
        Vintage vintage = getVintage(position);
        // Positions without a vintage fall back to the base implementation's id.
        return vintage == null ? super.getItemId(position) : vintage.getId();
    }

    public final Vintage getVintage(int position) {
        // Returns null instead of throwing for NO_POSITION, a null list or an index past the end,
        // so callers holding a stale position must check for null.
        if ((position != RecyclerView.NO_POSITION)
                && (vintages != null)
                && (position < vintages.size())) {
            return vintages.get(position);
        }

        return null;
    }

    public final void addVintages(List<Vintage> vintages) {
        // Appends and then de-duplicates the whole list, so a new vintage can displace an existing
        // one of the same wine. The adapter is not notified here.
        if (this.vintages != null && vintages != null) {
            this.vintages.addAll(vintages);
            removeDuplicateVintages();
        }
    }

    @Override
    public final int getItemCount() {
        if (vintages != null) {
            return vintages.size();
        }

        return 0;
    }

    protected void bindPriceAvailability(SimilarWineViewHolder holder, Vintage vintage) {
        // Default binding: shows only the market price, and shows the sold-out label when no
        // market price applies.
        bindPriceAvailability(holder, vintage, false, true);
    }

    protected static void bindPriceAvailability(SimilarWineViewHolder holder, Vintage vintage, boolean useRangeOfPrices, boolean hideBuyBtnOnNull) {
        LinearLayout averagePriceWrapper = holder.averagePriceWrapper;
        LinearLayout averagePriceContainer = holder.averagePriceContainer;
        TextView availabilityLabel = holder.availabilityText;
        LinearLayout buyBtnContainer = holder.buyButtonContainer;

        // All views start hidden because holders are recycled. The branches below then show either
        // one price display or the sold-out label, or nothing.
        averagePriceWrapper.setVisibility(View.GONE);
        averagePriceContainer.setVisibility(View.GONE);
        availabilityLabel.setVisibility(View.GONE);
        buyBtnContainer.setVisibility(View.GONE);

        PriceAvailability priceAvailability = vintage.getPriceAvailability();

        if (priceAvailability == null) {
            // Falls back to the stored row for this vintage id when the model carries no price
            // data.
            priceAvailability = SoltatorDatabaseHelper.priceAvailabilityDao.load(vintage.getId());
        }

        if ((priceAvailability == null) || (priceAvailability.getCurrency() == null)) {
            Log.w(TAG, "Nothing to show");
            return;
        }

        // Order of precedence: a market price of type vc fills the buy button. Otherwise, if
        // ranges are allowed and the median is above 0, the median is shown. Otherwise the
        // sold-out label appears, but only when hideBuyBtnOnNull is set. A median of 0 counts as
        // no price.
        if ((priceAvailability.getMarketPrice() != null)
                && PriceAvailabilityType.vc.equals(
                priceAvailability.getMarketPrice().getType())) {
            showMarketPrice(
                    buyBtnContainer,
                    priceAvailability.getMarketPrice().getAmount(),
                    priceAvailability.getCurrency()
            );
        } else if (useRangeOfPrices
                && (priceAvailability.getMedian() != null)
                && (priceAvailability.getMedian().getAmount() > 0)) {
            showMedianPrice(
                    averagePriceWrapper,
                    averagePriceContainer,
                    priceAvailability.getMedian().getAmount(),
                    priceAvailability.getCurrency());
        } else if (hideBuyBtnOnNull) {
            Log.w(TAG, "Nothing to show - mark as sold out");
            availabilityLabel.setVisibility(View.VISIBLE);
        }
    }

    protected static void showMarketPrice(
            final LinearLayout buyBtnContainer, final float price, final Currency currency) {
        final String pricePerBottle = TextUtils.avgPriceFormatter(
                price,
                currency,
                MainApplication.fallbackLocale);

        // The button is inflated only on first use. Later binds reuse child 0, which must be the
        // TextView from that layout.
        if (buyBtnContainer.getChildCount() == 0) {
            buyBtnContainer.addView(LayoutInflater
                    .from(buyBtnContainer.getContext())
                    .inflate(R.layout.buy_button_33dp, buyBtnContainer, false));
        }

        buyBtnContainer.setVisibility(View.VISIBLE);
        TextView buyBtnText = (TextView) buyBtnContainer.getChildAt(0);
        buyBtnText.setText(pricePerBottle);
        buyBtnText.invalidate();
    }

    protected static void showMedianPrice(
            LinearLayout avgPriceWrapper,
            LinearLayout container,
            final float avgPrice,
            Currency currency) {
        final String avgPriceText = TextUtils.avgPriceFormatter(avgPrice, currency, MainApplication.fallbackLocale);

        // Clearing first makes the count check below always pass, so a new price view is inflated
        // on every bind and views never pile up.
        container.removeAllViews();

        if (container.getChildCount() == 0) {
            container.addView(
                    LayoutInflater.from(container.getContext())
                            .inflate(R.layout.average_price_text_view,
                                    container,
                                    false)
            );
        }

        avgPriceWrapper.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        TextView avgPriceBtn = (TextView) container.getChildAt(0);

        avgPriceBtn.setText(avgPriceText);
    }

    // Keeps one vintage per wine: the one with the higher local rating average,
    // and on (nearly) equal averages the one with more ratings
    private void removeDuplicateVintages() {
        for (ListIterator<Vintage> iterator = vintages.listIterator(); iterator.hasNext(); ) {
            boolean contains = false;
            Vintage v1 = iterator.next();
            for (Vintage v2 : vintages) {

                // Only other vintages of the same wine are compared, so a vintage never competes
                // with itself.
                if (v1.getId() == v2.getId() || v1.getWine_id() != v2.getWine_id())
                    continue;

                // Example: for two vintages of one wine averaging 4.1 and 4.2, the 4.1 one is
                // dropped. With averages 4.10 and 4.105 (closer than 0.01) and counts of 10 and
                // 30, the one with 10 is dropped. A vintage without an average loses to one that
                // has it. If both lack an average, or their counts tie, both stay.
                if (!hasRatingsAverage(v1) && hasRatingsAverage(v2))
                    contains = true;
                else if (!hasRatingsAverage(v1) || !hasRatingsAverage(v2))
                    contains = false;
                else if (v1.getLocal_statistics().getRatings_average() < v2.getLocal_statistics().getRatings_average())
                    contains = true;
                else if (Math.abs(v1.getLocal_statistics().getRatings_average() - v2.getLocal_statistics().getRatings_average()) < 0.01F) {
                    if (!hasRatingsCount(v1) && hasRatingsCount(v2))
                        contains = true;
                    else if (!hasRatingsCount(v1) || !hasRatingsCount(v2))
                        contains = false;
                    else if (v1.getLocal_statistics().getRatings_count() < v2.getLocal_statistics().getRatings_count())
                        contains = true;
                }

                // The outer vintage is removed through the outer iterator at its first loss. The
                // inner loop then stops at once, so it never walks a list that changed under it.
                if (contains) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    private static boolean hasRatingsAverage(Vintage v1) {
        return v1.getLocal_statistics() != null && v1.getLocal_statistics().getRatings_average() != null;
    }

    private static boolean hasRatingsCount(Vintage v1) {
        return v1.getLocal_statistics() != null && v1.getLocal_statistics().getRatings_count() != null;
    }


    protected final void bindReview(SimilarWineViewHolder holder, Vintage vintage) {
        holder.reviewContainer.setVisibility(View.GONE);
        holder.reviewContainerWithNote.setVisibility(View.GONE);
        holder.reviewContainerWithoutNote.setVisibility(View.GONE);

        // Every review view was hidden above, so a recycled row loses its previous review. With
        // reviews disabled, they stay hidden.
        if (!reviewsEnabled) {
            return;
        }

        long vintageId = vintage.getId();
        ReviewBackend reviewBackend = null;

        // Only one source is used: the per-vintage array when set, otherwise the static cache if
        // it holds the id.
        if (reviewsByVintage != null) {
            reviewBackend = reviewsByVintage.get(vintageId);
        } else if (cache != null && cache.containsKey(vintageId)) {
            reviewBackend = cache.get(vintageId);
        }

        // Only reviews rated 3.5 or higher are shown; a 3.4 is skipped and a 3.5 is shown.
        if (reviewBackend == null || reviewBackend.getRating() < 3.5d) {
            return;
        }

        holder.reviewContainer.setVisibility(View.VISIBLE);

        holder.featuredImageWithNote.setVisibility(View.GONE);
        holder.premiumImageWithNote.setVisibility(View.GONE);

        holder.featuredImageWithoutNote.setVisibility(View.GONE);
        holder.premiumImageWithoutNote.setVisibility(View.GONE);

        ImageView userImage, featuredImage, premiumImage;
        TextView userName;
        IndicatorRatingBar starRating;

        // A non-empty note selects the layout that shows the review text. Otherwise the note-less
        // layout shows how long ago the review was created.
        if (!android.text.TextUtils.isEmpty(reviewBackend.getNote())) {
            holder.reviewContainerWithNote.setVisibility(View.VISIBLE);
            holder.reviewText.setText(reviewBackend.getNote());

            userImage = holder.userImageWithNote;
            userName = holder.userNameWithNote;
            starRating = holder.starRatingWithNote;

            featuredImage = holder.featuredImageWithNote;
            premiumImage = holder.premiumImageWithNote;

        } else {
            holder.reviewContainerWithoutNote.setVisibility(View.VISIBLE);

            userImage = holder.userImageWithoutNote;
            userName = holder.userNameWithoutNote;
            starRating = holder.starRatingWithoutNote;

            holder.reviewTime.setText(TextUtils.getLogManagerReviewsDaysPassed(holder.itemView.getContext(), reviewBackend.getCreated_at()));

            featuredImage = holder.featuredImageWithoutNote;
            premiumImage = holder.premiumImageWithoutNote;
        }

        starRating.setRating(reviewBackend.getRating());

        UserAvatarBinder.bindUser(reviewBackend, userName, userImage, featuredImage, premiumImage);

        final ReviewBackend finalReviewBackend = reviewBackend;
        holder.reviewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments alternate between name and value. The position, bandName and
                // bandPosition are read when the row is tapped, so they reflect the values at that
                // moment, and the band fields may be null.
                Serializable[] eventArguments = {
                        "Band type", bandName,
                        "Action", "Tap on review",
                        "Position in band", holder.getAdapterPosition(),
                        "Position of the band", bandPosition,
                        "Layout", perfectBottles ? "Perfect Bottles" : "Labels"};
                MainApplication.getInstance().onSerializableEvent(
                        AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, eventArguments);

                // Opens the comment feed for the activity linked to this review, using that
                // activity's id.
                NavigationHelper.openCommentFeed(holder.itemView.getContext(), finalReviewBackend.activity.id);
            }
        });
    }

    public final void setShowRatings(boolean showRatings) {
        this.showRatings = showRatings;
    }

    protected final void showRatingBadge(SimilarWineViewHolder holder) {
        // This method only ever makes the badge visible; it never hides it on a recycled row.
        if (showRatings) {
            holder.discountExpired.setVisibility(View.VISIBLE);
        }
    }

    public final void putUserVintageYears(List<UserVintage> userVintages) {
        // Maps each vintage id to the year of its local vintage. A repeated id keeps the last
        // year, and earlier entries stay until they are overwritten.
        for (UserVintage userVintage : userVintages) {
            vintageYears.put(userVintage.getVintage_id(), userVintage.getLocal_vintage().getYear());
        }
    }

    public final void setUserRatings(Map<Long, Float> userRatings) {
        this.userRatings = userRatings;
    }


    protected final void bindUserRating(Activity activity, SimilarWineViewHolder holder, Vintage vintage) {
        // Nothing is bound until setUserRatings has supplied a map. An empty map still shows the
        // rated section, with a rating of zero.
        if (userRatings != null) {
            holder.ratedIt.setVisibility(View.VISIBLE);

            if (holder.fancyRatingContainer != null) {
                holder.fancyRatingContainer.setVisibility(View.GONE);
            }

            // The wording depends on whether the recorded year matches this vintage's year. With
            // no recorded year the lookup returns null, so the "rated the" text is used with a
            // null year.
            if (!vintage.getYear().equals(vintageYears.get(vintage.getId())))
                holder.youRated.setText(activity.getString(R.string.you_rated_the, vintageYears.get(vintage.getId())));
            else {
                holder.youRated.setText(activity.getString(R.string.you_rated_it_normal));
            }

            // A vintage the user has not rated shows a rating of 0.
            if (userRatings.containsKey(vintage.getId())) {
                holder.userRatingBar.setRating(userRatings.get(vintage.getId()).floatValue());
            } else {
                holder.userRatingBar.setRating(0f);
            }
        }
    }
}
