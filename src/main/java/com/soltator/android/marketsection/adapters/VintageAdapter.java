/*
 * Lists vintages as rows showing a bottle image, name, winery, ratings, price area, ranking
 * ribbon, review and user rating. The constructor fixes a one-decimal rating formatter and maps
 * the band type to an analytics location. onCreateViewHolder wires the click listeners once per
 * holder; they look up the vintage by the holder's current adapter position when clicked.
 * onBindViewHolder resets each recycled row and fills it, preferring a stored checkout price over
 * a market price. The bottle image's tag records whether a real bottle shot was loaded, and the
 * row click reads it to decide whether to pass the image view on.
 */
package com.soltator.android.marketsection.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.VintageListAdapter;
import com.android.soltator.activities.WineRowViewHolder;
import com.android.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.android.soltator.databasemanager.vivinomodels.Winery;
import com.android.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.android.soltator.helpers.AnalyticsLocation;
import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.views.TextUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.marketsection.R;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class VintageAdapter extends VintageListAdapter<RecyclerView.ViewHolder> {
    private static final String TAG = "m";

    final Activity activity;
    final int trackingCategory;
    final ScreenSource bandType;
    final FragmentManager fragmentManager;
    /**
     * Read only in onCreateViewHolder, so it sets the ranking ribbon's visibility once per holder
     * rather than on each bind.
     */
    private boolean showBadge;
    /** Whether rows with a plain price show the price hint. */
    boolean showPriceHint;
    /**
     * Formats the ratings average with exactly one fractional digit.
     */
    private NumberFormat priceFormat;
    /**
     * Stays null for a null band type and for any band type the constructor's switch does not
     * list; it is passed to the quantity picker.
     */
    AnalyticsLocation listType;

    public VintageAdapter(Activity activity, int trackingCategory, ScreenSource bandType, boolean showBadge, FragmentManager fragmentManager) {
        super(new ArrayList<>());
        perfectBottles = true;

        // Init
        this.activity = activity;
        this.trackingCategory = trackingCategory;
        this.bandType = bandType;
        this.showBadge = showBadge;
        this.fragmentManager = fragmentManager;

        // Init price formater
        priceFormat = DecimalFormat.getInstance(MainApplication.fallbackLocale);
        // HALF_DOWN with one fractional digit turns 4.25 into "4.2" and 3 into "3.0", using the
        // fallback locale's decimal separator.
        priceFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        priceFormat.setMinimumFractionDigits(1);
        priceFormat.setMaximumFractionDigits(1);

        // List type
        listType = null;
        // Switching on a null enum throws a NullPointerException, so the null check must come
        // before the switch.
        if (bandType != null) {

            switch (bandType) {
                case TOPLIST_VC:
                case TOPLIST_EDITORAIL:
                case TOPLIST_COMPUTATIONAL:
                    listType = AnalyticsLocation.TOP_LISTS;
                    break;
                case MARKET:
                    listType = AnalyticsLocation.MARKET;
                    break;
                case WINE_EXPLORER:
                    listType = AnalyticsLocation.WE_RESULT;
                    break;
                case NEWSFEED:
                    listType = AnalyticsLocation.NEWS_FEED;
                    break;
                case MY_WINES:
                    listType = AnalyticsLocation.MY_WINES;
                    break;
            }
        }
    }

    /**
     * Placeholder drawable
     */
    public static VectorDrawableCompat placeholderDrawable() {
        return VectorDrawableCompat.create(MainApplication.getAppContext().getResources(), R.drawable.bottle_placeholder, null);
    }

    /**
     * Maps a wine type to a generic bottle drawable. A null type, or a type not listed below,
     * leaves bottleRes at 0, which returns the placeholder bottle instead.
     */
    public static int getBottleImageResource(WineType wineType) {
        int bottleRes = 0;

        // Check for null type
        if (wineType != null) {
            switch (wineType) {
                case RED:
                    bottleRes = R.drawable.bottle_generic_1;
                    break;
                case WHITE:
                    bottleRes = R.drawable.bottle_generic_2;
                    break;
                case SPARKLING:
                    bottleRes = R.drawable.bottle_generic_3;
                    break;
                case ROSE:
                    bottleRes = R.drawable.bottle_generic_4;
                    break;
                case FORTIFIED:
                    bottleRes = R.drawable.bottle_generic_24;
                    break;
                case DESSERT:
                    bottleRes = R.drawable.bottle_generic_7;
                    break;
            }
        }

        // Return
        if (bottleRes > 0) {
            return bottleRes;
        } else {
            return R.drawable.bottle_placeholder;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {

        View wineItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.perfect_bottle_item_with_review, viewGroup, false);
        final WineRowViewHolder holder = new WineRowViewHolder(wineItemView);

        // Ranking
        holder.rankingRibbon.setVisibility(showBadge ? View.VISIBLE : View.GONE);

        // Check out click listener
        holder.buyButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View priceTextView) {
                // The position is read at click time rather than captured, so the listener stays
                // correct after the holder is rebound to another row.
                Vintage v = getVintage(holder.getAdapterPosition());
                if (v != null) {
                    // The vintage id is passed for both id parameters, together with the adapter's
                    // vintage filter id and analytics location.
                    BottomSheetDialogFragment fragment = QuantityPickerBottomSheetDialogFragment.newInstance(checkoutPrices.get(v.getId()), v.getId(), v.getId(), vintageFilterId, listType);
                    fragment.show(fragmentManager, fragment.getTag());
                }
            }
        });

        // Item on click listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Vintage vintage = getVintage(holder.getAdapterPosition());
                if (vintage != null) {

                    // Tracking
                    Serializable[] eventValues = new Serializable[8];
                    eventValues[0] = "Band type";
                    eventValues[1] = bandName;
                    eventValues[2] = "Action";
                    eventValues[3] = "Open vintage";
                    eventValues[4] = "Position in band";
                    eventValues[5] = holder.getAdapterPosition();
                    eventValues[6] = "Layout";
                    eventValues[7] = "Perfect Bottles";
                    MainApplication.getInstance2().onSerializableEvent(trackingCategory, eventValues);

                    boolean isDiscounted = false;
                    // The discount flag is worked out only for the market band. It is true when
                    // the market price has a positive discounted-from value, or when the band
                    // carries that specific price-agent name.
                    if (ScreenSource.MARKET.equals(bandType)) {
                        PriceAvailability priceAvailability = vintage.getPriceAvailability();
                        if (priceAvailability != null) {
                            isDiscounted = (priceAvailability.getMarketPrice() != null && priceAvailability.getMarketPrice().getDiscounted_from() > 0)
                                    || ("Found by Soltator price agent".equals(bandName));
                        }
                    }

                    // The tag is set to true or false on every bind in onBindViewHolder. When it
                    // is true the bottle image is passed on as the shared view; otherwise null is
                    // passed.
                    boolean isBottleShot = (boolean) holder.bottleImage.getTag();
                    NavigationHelper.openVintageDetails(activity, vintage.getId(), isBottleShot ? holder.bottleImage : null, bandType, vintageFilterId, null, isDiscounted, isBottleShot);
                }
            }
        });

        // Return
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final WineRowViewHolder resultItemHolder = ((WineRowViewHolder) holder);

        // Vintage
        Vintage vintage = getVintage(position);
        if (vintage != null) {

            // Bottle shot image
            Uri bottleShotUri = VintageHelper.getBottleShotImage(vintage);
            if (bottleShotUri != null) {
                // A real bottle shot loads with the placeholder drawable shown meanwhile, and the
                // tag marks the row as having a bottle shot.
                RequestCreator requestCreator = Picasso.get().load(bottleShotUri);
                requestCreator.fit();
                requestCreator.centerInside().placeholder(placeholderDrawable()).into(resultItemHolder.bottleImage, null);
                resultItemHolder.bottleImage.setTag(true);
            } else {
                // Default generic bottle
                WineType wineType = null;
                // A VintageBackend carries its wine in a field; other vintages use the locally
                // stored wine. Either way, a missing wine leaves the type null, which gives the
                // placeholder bottle.
                if (vintage instanceof VintageBackend) {
                    VintageBackend vintageBackend = (VintageBackend)vintage;
                    if (vintageBackend.wine != null) {
                        wineType = vintageBackend.wine.getType_id();
                    }
                } else if (vintage instanceof Vintage) {
                    if (vintage.getLocal_wine() != null) {
                        wineType = vintage.getLocal_wine().getType_id();
                    }
                }

                @DrawableRes
                int bottleShotRes = getBottleImageResource(wineType);
                // Cancelling any pending load is needed on a recycled holder; otherwise an earlier
                // row's bottle-shot request could finish later and replace the generic bottle.
                Picasso.get().cancelRequest(resultItemHolder.bottleImage);
                resultItemHolder.bottleImage.setImageResource(bottleShotRes);
                resultItemHolder.bottleImage.setTag(false);
            }

            // Set wine name and year
            Wine wine = vintage.getLocal_wine();
            if (wine != null) {
                // The "U.V." and "N.V." year values are left out of the name; otherwise the year
                // is appended, so "X" and "2015" become "X 2015".
                if ("U.V.".equals(vintage.getYear()) || "N.V.".equals(vintage.getYear())) {
                    resultItemHolder.wineName.setText(wine.getName());
                } else {
                    resultItemHolder.wineName.setText(wine.getName() + " " + vintage.getYear());
                }

                // Default winery name = wine name
                resultItemHolder.wineryName.setText(wine.getName());
                // The wine name set just above stays as the winery text when the wine has no local
                // winery.
                Winery winery = wine.getLocal_winery();

                // Winery
                if (winery != null) {
                    resultItemHolder.wineryName.setText(winery.getName());
                }
            }

            // Statistics
            VintageStatistics vintageStatistics = vintage.getLocal_statistics();
            if (vintageStatistics != null) {
                resultItemHolder.avgRatingsText.setVisibility(View.VISIBLE);
                resultItemHolder.ratingBar.setVisibility(View.VISIBLE);
                resultItemHolder.totalRatingText.setVisibility(View.VISIBLE);

                resultItemHolder.avgRatingsText.setText(priceFormat.format(vintageStatistics.getRatings_average()));
                resultItemHolder.ratingBar.setRating(vintageStatistics.getRatings_average());
                // The plural form is picked by the ratings count, and the same count is also
                // passed as the format argument.
                resultItemHolder.totalRatingText.setText(activity.getResources().getQuantityString(R.plurals.ratings_plural, vintageStatistics.getRatings_count(), vintageStatistics.getRatings_count()));
            } else {
                resultItemHolder.avgRatingsText.setVisibility(View.GONE);
                resultItemHolder.ratingBar.setVisibility(View.GONE);
                resultItemHolder.totalRatingText.setVisibility(View.GONE);
            }

            // Reset visibility
            resultItemHolder.buyButtonContainer.setVisibility(View.GONE);
            // Views left in the buy container by a previous bind of this recycled holder are
            // removed before any price is shown.
            resultItemHolder.buyButtonContainer.removeAllViews();

            resultItemHolder.discountRibbon.setVisibility(View.GONE);

            // INVISIBLE keeps the before-price's layout space; it becomes VISIBLE only for a
            // saving above 5%, or GONE when the price hint is shown.
            resultItemHolder.beforePrice.setVisibility(View.INVISIBLE);
            resultItemHolder.beforePrice.setText(null);

            // Shows a 1-based rank: position 0 shows "1".
            resultItemHolder.rankingRibbon.setText(String.valueOf(position + 1));

            // Price availability
            PriceAvailability priceAvailability = vintage.getPriceAvailability();
            boolean hasPrice = false;

            // Checkout price is available
            if (checkoutPrices.indexOfKey(vintage.getId()) >= 0) {
                CheckoutPrice checkoutPrice = checkoutPrices.get(vintage.getId());
                hasPrice = true;

                // Price and discount
                showMarketPrice(resultItemHolder.buyButtonContainer, checkoutPrice.amount, checkoutPrice.currency);
            } else {
                // Price and discount
                if (priceAvailability != null && priceAvailability.getCurrency() != null && priceAvailability.getMarketPrice() != null) {
                    if (PriceAvailabilityType.vc.equals(priceAvailability.getMarketPrice().getType())) {
                        hasPrice = true;
                        showMarketPrice(resultItemHolder.buyButtonContainer, priceAvailability.getMarketPrice().getAmount(), priceAvailability.getCurrency());
                    }
                }
            }

            // Before price
            if (priceAvailability != null && priceAvailability.getCurrency() != null && priceAvailability.getMarketPrice() != null && priceAvailability.getMarketPrice().getDiscounted_from() > 0) {
                TextView discountPercentage = resultItemHolder.discountRibbon;
                TextView beforePrice = resultItemHolder.beforePrice;

                // Calculate
                int savings = Math.round(((priceAvailability.getMarketPrice().getDiscounted_from() - priceAvailability.getMarketPrice().getAmount()) / priceAvailability.getMarketPrice().getDiscounted_from()) * 100);
                if (savings > 5) {
                    discountPercentage.setVisibility(View.VISIBLE);
                    discountPercentage.setText(savings + "%");
                    beforePrice.setVisibility(View.VISIBLE);
                    beforePrice.setPaintFlags(beforePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    beforePrice.setText(TextUtils.avgPriceFormatter(priceAvailability.getMarketPrice().getDiscounted_from(), priceAvailability.getCurrency(), MainApplication.fallbackLocale));
                }
            }

            // Before price flags
            resultItemHolder.beforePrice.setPaintFlags(resultItemHolder.beforePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // No price
            resultItemHolder.noPriceText.setVisibility(View.GONE);
            if (!hasPrice) {
                resultItemHolder.noPriceText.setVisibility(View.VISIBLE);
            }

            // Price hint
            resultItemHolder.priceHint.setVisibility(!showPriceHint || resultItemHolder.noPriceText.getVisibility() == View.VISIBLE || resultItemHolder.beforePrice.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (resultItemHolder.priceHint.getVisibility() == View.VISIBLE) {
                // When the hint shows, the before price changes from INVISIBLE to GONE, giving its
                // layout space up to the hint.
                resultItemHolder.beforePrice.setVisibility(View.GONE);
            }

            // Binds the review
            bindReview(resultItemHolder, vintage);

            // Binds the users rating
            bindUserRating(activity, resultItemHolder, vintage);
        }
    }
}
