/*
 * Shows a list of QuickCompare rows as one of two cards in a RecyclerView. A compare whose label
 * scan has a vintage gets a full wine card with title, region, winery, price, ratings, food
 * pairings and expert scores; any other compare gets a status card for a scan that is uploading,
 * matching or has failed. getItemViewType picks the card by refreshing the label scan and checking
 * its vintage, and onCreateViewHolder, onBindViewHolder and openItem all switch on that same 0 or
 * 1 value. Binding reads the local database and builds overflow menus whose actions delete rows,
 * insert user vintages, post EventBus events or queue background jobs. The caller sets items, and
 * the adapter only ever removes from it.
 */
package com.android.vivino.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.CompareWinesActivity;
import com.android.soltator.buyingoptions.WineCardHolder;
import com.android.soltator.buyingoptions.WineMatchHolder;
import com.android.soltator.analytics.AnalyticsTracker;
import com.android.soltator.cache.ActivityNavigator;
import com.android.soltator.cache.VintageRowBinder;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.othermodels.UploadStatus;
import com.android.soltator.databasemanager.vivinomodels.ExpertReview;
import com.android.soltator.databasemanager.vivinomodels.ExpertReviewDao;
import com.android.soltator.databasemanager.vivinomodels.Food;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.QuickCompare;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.databasemanager.vivinomodels.WineImage;
import com.android.soltator.dialogfragments.ChangeWineOrYearDialogFragment;
import com.android.soltator.dialogfragments.NotificationDialogFragment;
import com.android.soltator.helpers.AppUtils;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jobqueue.EditLabelJob;
import com.android.soltator.jobqueue.events.QuickCompareJob;
import com.android.soltator.jobqueue.events.VintageIdJob;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.views.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.usercorrections.activities.EditWineSearchActivity;
import com.soltator.android.views.ImageTransforms;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import soltator.web.app.R;

/**
 * View type 0 is the matched wine card and view type 1 is the status card. The context passed in
 * is cast to CompareWinesActivity in openItem, to Activity when opening details, and to
 * AppCompatActivity for the edit dialogs, so it has to be an activity of that kind.
 */
public class CompareWinesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for strings, resources, popup menus, new ImageViews and starting activities, and cast
     * to activity types where the code needs them.
     */
    final Context context;
    /**
     * Taken from the context's layout inflater service and used only to inflate the expert review
     * chips inside the wine card.
     */
    private LayoutInflater inflater;
    /**
     * Log tag, used only by the warning in loadThumbnail.
     */
    static final String TAG = "b";
    /**
     * Formats the average rating with exactly one decimal and an optional integer part. For
     * example, 3.86 becomes "3.9" and 4.0 becomes "4.0".
     */
    private DecimalFormat ratingFormat;

    /**
     * Public and set from outside. getItemCount treats null as an empty list, but
     * findPositionByLabelId and getCompareAt read it directly and expect it to be set. Removal
     * menu actions change it in place, together with notifyItemRemoved.
     */
    public List<QuickCompare> items;

    /**
     * Only stores the context and prepares the inflater and rating format. There are no rows until
     * items is assigned.
     */
    public CompareWinesAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.ratingFormat = new DecimalFormat("#.0");
    }

    /**
     * Decides the card type from live data: the label scan is reloaded first, so a scan that got a
     * vintage since the last bind switches to the wine card. Any exception from refresh is
     * swallowed and the values already in memory are used. This runs on every bind and again
     * inside openItem, so each call touches the database.
     */
    @Override
    public int getItemViewType(int position) {
        QuickCompare compare = getCompareAt(position);
        if (compare.getLabelScan() != null) {
            try {
                compare.getLabelScan()
                       .refresh();
            } catch (Exception ignored) {
            }
        }
        if (compare.getLabelScan() != null && compare.getLabelScan()
                                                     .getVintage() != null) {
            // A label scan with a vintage means the wine was matched; that row gets the full wine
            // card.
            return 0;
        } else {
            // Covers both a compare without a label scan and a scan without a vintage, such as one
            // still uploading, still analysing or failed.
            return 1;
        }
    }

    /**
     * The viewType values come from getItemViewType. 0 inflates compare_wine_item into a
     * WineCardHolder, and 1 inflates compare_wine_item_empty into a WineMatchHolder. The layouts
     * are inflated with attachToRoot false so the RecyclerView can attach them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext())
                                          .inflate(R.layout.compare_wine_item, parent, false);
                return new WineCardHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext())
                                     .inflate(R.layout.compare_wine_item_empty, parent, false);
                return new WineMatchHolder(view);
        }
        // Reached only for a viewType other than 0 or 1, which getItemViewType does not produce.
        return null;
    }

    // Return the size of your dataset (invoked by the layout manager)

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before items is
        // assigned.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Linear search that returns the index of the first compare whose label id equals labelId, or
     * -1 if none does. Null label ids are skipped before the Long is unboxed. For example, label
     * ids [null, 5, 9] searched for 9 give 2, and searched for 7 give -1.
     */
    public final int findPositionByLabelId(long labelId) {
        int listPos = 0;
        for (QuickCompare item : items) {
            if (item.getLabel_id() != null && item.getLabel_id() == labelId) {
                return listPos;
            }
            listPos++;
        }

        return -1;
    }

    /**
     * Plain index into items, so a position outside 0..size-1 throws from the list.
     */
    public final QuickCompare getCompareAt(int position) {
        return items.get(position);
    }

    /**
     * Expects compare.getLabelScan() to be non-null, because it dereferences it right away; the
     * status card checks this before calling. The label scan's own image is preferred. Only if
     * that image, or its variation URI, is missing does the method fall back to the matched
     * vintage's wine image.
     */
    private static void loadThumbnail(QuickCompare compare, ImageView view) {

        Uri thumbnailUri = null;
        WineImage wineImage = compare.getLabelScan()
                                     .getWineImage();
        // getVariationImage is called once to test and again to read, so it is assumed to return
        // the same URI both times.
        if (wineImage != null && VintageHelper.getVariationImage(wineImage) != null) {
            thumbnailUri = VintageHelper.getVariationImage(wineImage);
        }
        else if (compare.getLabelScan()
                        .getVintage() != null && compare.getLabelScan()
                                                        .getVintage()
                                                        .getWineImage() != null) {
            thumbnailUri = VintageHelper.getVariationImage(compare.getLabelScan()
                                                                  .getVintage()
                                                                  .getWineImage());
        }

        if (thumbnailUri != null) {
            // Picasso shows the placeholder while loading, fits the bitmap to the view's measured
            // size and rounds the corners. The load is fired with a null callback, so success and
            // failure are not reported back.
            RequestCreator request = Picasso.get()
                                            .load(thumbnailUri)
                                            .placeholder(R.drawable.thumbnail_placeholder);
            request.fit();
            request.transform(ImageTransforms.roundedCorners)
                   .into(view, null);
        }
        else {
            // With no URI from either source, the ImageView is not touched and only a warning is
            // logged.
            Log.w(TAG, "No label !!");
        }
    }

    /**
     * Opens the screen for the clicked row. The compare and its label scan are reloaded first, so
     * the view type and ids used here match the database rather than the last bind. The imageView
     * is passed through to ActivityNavigator in both branches. The context is cast to
     * CompareWinesActivity so the chosen compare can be stored in selectedCompare before leaving.
     */
    final void openItem(ImageView imageView, int position) {
        final QuickCompare compare = getCompareAt(position);
        CompareWinesActivity activity = (CompareWinesActivity) context;

        //Need to be sure to get last data
        compare.refresh();
        if (compare.getLabelScan() != null) {
            try {
                compare.getLabelScan()
                       .refresh();
            } catch (Exception ignored) {
            }
        }

        // Calls getItemViewType again after the refresh above. A scan that was matched after this
        // row was bound therefore opens the matched details, even if the row still shows the
        // status card.
        switch (getItemViewType(position)) {
            case 0:
                // Already matched items.
                activity.selectedCompare = compare;
                // Opens the user vintage details for the matched scan, using the label scan's
                // vintage id and its own id. The literal 7, the two false flags and
                // ScreenSource.SCAN_CM are passed through unchanged.
                ActivityNavigator.openUserVintageDetails((Activity) context, compare.getUserVintage(),
                        compare.getLabelScan()
                               .getVintage_id(),
                        compare.getLabelScan()
                               .getId(), imageView, false, 7, false, ScreenSource.SCAN_CM);
                break;
            case 1:
                // No match or Not Wine items.
                if (compare.getLabelScan() != null &&
                        ((compare.getLabelScan()
                                 .getMatch_status() != null &&
                                compare.getLabelScan()
                                       .getMatch_status() != MatchStatus.Created) ||
                                compare.getLabelScan()
                                       .getUpload_status() != null)) {

                    // Reached only when a label scan exists and either its match status is set to
                    // something other than Created or its upload status is set. For example, a
                    // scan with match status Created and no upload status opens nothing, and
                    // selectedCompare is left as it was.
                    activity.selectedCompare = compare;
                    //Scan label was not matched yet.
                    UserVintage userVintage = compare.getUserVintage();
                    // Falls back to a database lookup by the label scan's user vintage id when the
                    // compare holds no user vintage. A found row is attached to the compare and
                    // saved, so later clicks skip the query.
                    if (userVintage == null && compare.getLabelScan()
                                                      .getUser_vintage_id() != null) {
                        userVintage = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                                                                         .where(UserVintageDao.Properties.Id
                                                                                 .eq(compare.getLabelScan()
                                                                                           .getUser_vintage_id()))
                                                                         .build()
                                                                         .unique();

                        //Update the compare if we found the user vintage
                        if (userVintage != null) {
                            compare.setUserVintage(userVintage);
                            compare.update();
                        }
                    }
                    // Opens the scanned-wine options even when no user vintage was found, in which
                    // case null is passed.
                    ActivityNavigator.openScannedWineWithOptions(activity, compare.getLabelScan(),
                            userVintage,
                            imageView,
                            7,
                            false);
                }
                break;
        }
    }

    // Replace the contents of a view (invoked by the layout manager)

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int innerPosition) {
        // The view type is computed again here. The holder was created for the type at create
        // time, and the cast in each case assumes the two still agree.
        switch (getItemViewType(innerPosition)) {
            case 0:
                final WineCardHolder wineCardHolder = (WineCardHolder) holder;
                final QuickCompare compare = getCompareAt(innerPosition);
                // The click listener is given the bind-time position, unlike the remove actions
                // below, which read the holder's layout position when clicked.
                wineCardHolder.card.setOnClickListener(new DetailClickListener(this, wineCardHolder, innerPosition));

                // True when at least one user vintage for this vintage id has a wishlisted time,
                // whatever its other fields hold. The heart is made INVISIBLE rather than GONE, so
                // it still takes up its space in the layout.
                boolean userRated = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                                                                       .where(UserVintageDao.Properties.Wishlisted_at
                                                                                    .isNotNull(), UserVintageDao.Properties
                                                .Vintage_id
                                                .eq(compare.getLabelScan()
                                                          .getVintage_id()))
                                                                       .count() > 0L;
                wineCardHolder.wishListedImage.setVisibility(userRated ? View.VISIBLE : View.INVISIBLE);

                // Stays empty unless every link from compare to label scan, vintage, local wine
                // and a non-empty name is present.
                String wineTitle = "";
                if (compare != null && compare.getLabelScan() != null && compare.getLabelScan()
                                                                                .getVintage() != null
                        && compare.getLabelScan()
                                  .getVintage()
                                  .getLocal_wine() != null && !TextUtils.isEmpty(compare.getLabelScan()
                                                                                        .getVintage()
                                                                                        .getLocal_wine()
                                                                                        .getName())) {
                    wineTitle = compare.getLabelScan()
                                       .getVintage()
                                       .getLocal_wine()
                                       .getName();
                }

                // Year handling: "U.V." (any case) leaves the title as the bare name. "N.V." puts
                // the n_v string into wine_and_vintage. Any other year, or an empty string when
                // the year is null, goes in as the second argument. For example, name "Reserva"
                // and year "2015" give wine_and_vintage formatted with "Reserva" and "2015".
                if (!"U.V.".equalsIgnoreCase(compare.getLabelScan()
                                                    .getVintage()
                                                    .getYear())) {
                    if ("N.V.".equalsIgnoreCase(compare.getLabelScan()
                                                       .getVintage()
                                                       .getYear())) {
                        wineTitle = String.format(context.getString(R.string.wine_and_vintage), wineTitle,
                                context.getString(R.string.n_v));
                    }
                    else {
                        wineTitle = String.format(context.getString(R.string.wine_and_vintage), wineTitle,
                                compare.getLabelScan()
                                       .getVintage()
                                       .getYear() == null ? "" : compare.getLabelScan()
                                                                        .getVintage()
                                                                        .getYear());
                    }
                }

                wineCardHolder.wineName.setText(wineTitle);
                // Both values come from the vintage. The country code drives the flag drawable
                // drawn to the left of the region text and also the country name appended below.
                String countryCode = VintageHelper.getCountryCode(compare.getLabelScan()
                                                                         .getVintage());
                String regionName = VintageHelper.getRegionName(compare.getLabelScan()
                                                                       .getVintage());

                wineCardHolder.regionCountry.setCompoundDrawablesWithIntrinsicBounds(ViewUtils
                        .getCountryFlagDrawable
                                (context, countryCode), null, null, null);

                // Builds "Region, Country", with the comma only when both parts are present. The
                // country name is the display name of the code in MainApplication.fallbackLocale.
                // For example, "Rioja" and "ES" with an English fallback give "Rioja, Spain", and
                // "ES" alone gives "Spain".
                StringBuilder regionCountryStringBuilder = new StringBuilder(50);
                if (!TextUtils.isEmpty(regionName)) {
                    regionCountryStringBuilder.append(regionName);
                }
                if (!TextUtils.isEmpty(countryCode)) {
                    if (regionCountryStringBuilder.length() > 0) {
                        regionCountryStringBuilder.append(", ");
                    }
                    Locale dCountry = new Locale("", countryCode);
                    regionCountryStringBuilder.append(dCountry.getDisplayCountry(MainApplication.fallbackLocale));
                }
                if (regionCountryStringBuilder.length() > 0) {
                    wineCardHolder.regionCountry.setText(regionCountryStringBuilder.toString());
                    wineCardHolder.regionCountry.setVisibility(View.VISIBLE);
                }
                else {
                    // With no region and no country code the row is removed from the layout, but
                    // the flag drawable set above stays on the view.
                    wineCardHolder.regionCountry.setVisibility(View.GONE);
                }

                // The winery stays empty unless the vintage has a local wine with a local winery.
                // The text is set either way, which overwrites what a recycled card showed before.
                String wineryName = "";
                if (compare.getLabelScan()
                           .getVintage()
                           .getLocal_wine() != null && compare.getLabelScan()
                                                              .getVintage()
                                                              .getLocal_wine()
                                                              .getLocal_winery() != null) {
                    wineryName = compare.getLabelScan()
                                        .getVintage()
                                        .getLocal_wine()
                                        .getLocal_winery()
                                        .getName();
                }

                wineCardHolder.wineryName.setText(wineryName);

                // Shows the median price formatted with the price's currency and the fallback
                // locale. This needs a vintage id, price availability and a median; otherwise null
                // is set, which clears the text.
                wineCardHolder.avgPrice.setText(compare.getLabelScan()
                                                       .getVintage_id() != null &&
                        compare.getLabelScan()
                               .getVintage()
                               .getPriceAvailability() != null && compare.getLabelScan()
                                                                         .getVintage()
                                                                         .getPriceAvailability()
                                                                         .getMedian() != null ?
                        com.android.soltator.views.TextUtils.avgPriceFormatter(compare.getLabelScan()
                                                           .getVintage()
                                                           .getPriceAvailability()
                                                           .getMedian()
                                                           .getAmount(), compare.getLabelScan()
                                                                                .getVintage()
                                                                                .getPriceAvailability()
                                                                                .getCurrency(), MainApplication.fallbackLocale) : null);

                //Load ratings
                if (compare.getLabelScan()
                           .getVintage() != null && compare.getLabelScan()
                                                           .getVintage()
                                                           .getLocal_statistics() != null &&
                        compare.getLabelScan()
                               .getVintage()
                               .getLocal_statistics()
                               .getRatings_average() != null &&
                        compare.getLabelScan()
                               .getVintage()
                               .getLocal_statistics()
                               .getRatings_average() > 0f) {

                    // Reached only when the vintage's local statistics hold an average above zero.
                    // The average is both formatted as text (for example 3.86 as "3.9") and given
                    // unrounded to the rating bar.
                    wineCardHolder.rateText.setText(ratingFormat.format(compare.getLabelScan()
                                                                               .getVintage()
                                                                               .getLocal_statistics()
                                                                               .getRatings_average()));
                    wineCardHolder.rateText.setVisibility(View.VISIBLE);

                    wineCardHolder.ratingBar.setRating(compare.getLabelScan()
                                                              .getVintage()
                                                              .getLocal_statistics()
                                                              .getRatings_average());
                    wineCardHolder.ratingBar.setVisibility(View.VISIBLE);

                    // The count's int value picks the plural form, and the count itself fills the
                    // format argument. For example, a count of 1 picks the singular form of
                    // ratings_plural.
                    wineCardHolder.ratingCount.setText(context.getResources()
                                                              .getQuantityString(R.plurals.ratings_plural,
                                                                      compare.getLabelScan()
                                                                             .getVintage()
                                                                             .getLocal_statistics()
                                                                             .getRatings_count()
                                                                             .intValue(),
                                                                      compare.getLabelScan()
                                                                             .getVintage()
                                                                             .getLocal_statistics()
                                                                             .getRatings_count()));
                    wineCardHolder.ratingCount.setVisibility(View.VISIBLE);
                }
                else {
                    // All three rating views are hidden together when there is no positive
                    // average, so a recycled card never shows stale stars.
                    wineCardHolder.rateText.setVisibility(View.GONE);
                    wineCardHolder.ratingBar.setVisibility(View.GONE);
                    wineCardHolder.ratingCount.setVisibility(View.GONE);
                }

                // The vintage is known to exist here, so the fallback to the vintage's wine image
                // is available.
                loadThumbnail(compare, wineCardHolder.wineImage);

                if (compare.getLabelScan() == null || compare.getLabelScan()
                                                             .getVintage() == null || compare.getLabelScan()
                                                                                             .getVintage()
                                                                                             .getLocal_wine() == null ||
                        compare.getLabelScan()
                               .getVintage()
                               .getLocal_wine()
                               .getFoodList() == null ||
                        compare.getLabelScan()
                               .getVintage()
                               .getLocal_wine()
                               .getFoodList()
                               .isEmpty()) {
                    //Not food or wine

                    //Hide header
                    wineCardHolder.foodDivider.setVisibility(View.GONE);
                    // The food section is hidden when any link down to the food list is missing or
                    // the list is empty.
                    wineCardHolder.foodItems.setVisibility(View.GONE);
                    wineCardHolder.foodTitle.setVisibility(View.GONE);
                }
                else {
                    // Show header
                    wineCardHolder.foodDivider.setVisibility(View.VISIBLE);
                    wineCardHolder.foodItems.setVisibility(View.VISIBLE);
                    wineCardHolder.foodTitle.setVisibility(View.VISIBLE);
                    // The holder is recycled, so icons from the previous binding are cleared
                    // first; without this, food icons would pile up on every rebind.
                    wineCardHolder.foodItems.removeAllViews();
                    for (Food food : compare.getLabelScan()
                                            .getVintage()
                                            .getLocal_wine()
                                            .getFoodList()) {
                        // Each food id is mapped to a medium drawable and shown in its own
                        // wrap-content ImageView, in list order.
                        int drawableRes = ViewUtils.getFoodDrawableMedium(food.getId());
                        ImageView imageView = new ImageView(context);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup
                                .LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageResource(drawableRes);
                        wineCardHolder.foodItems.addView(imageView);
                    }
                }

                // Gets at most three expert reviews for this vintage id, ordered by points from
                // highest to lowest, so the strongest scores appear first.
                List<ExpertReview> expertReviews = SoltatorDatabaseHelper.expertReviewDao.queryBuilder()
                                                                                       .where(ExpertReviewDao	.Properties
                                                                                                .VintageId.eq(compare
                                                                                                .getLabelScan()
                                                                                                .getVintage_id()))
                                                                                       .orderDesc(ExpertReviewDao	.Properties
                                                                                                .Points)
                                                                                       .limit(3)
                                                                                       .build()
                                                                                       .list();
                if (!expertReviews.isEmpty()) {
                    wineCardHolder.expertDivider.setVisibility(View.VISIBLE);
                    wineCardHolder.expertItems.setVisibility(View.VISIBLE);
                    wineCardHolder.expertTitle.setVisibility(View.VISIBLE);
                    // Cleared for the same reason as the food icons, because recycled cards would
                    // otherwise keep earlier chips.
                    wineCardHolder.expertItems.removeAllViews();
                    for (ExpertReview expertReview : expertReviews) {
                        // The chip is inflated with the container as parent but not attached, so
                        // it can be given its own layout params before addView.
                        LinearLayout expertRev = (LinearLayout) inflater.inflate(R.layout.expert_reviewer_item,
                                wineCardHolder.expertItems,
                                false);

                        TextView initials = (TextView) expertRev.findViewById(R.id.expertInitials);
                        TextView points = (TextView) expertRev.findViewById(R.id.expertPoints);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Converts 8 dp to pixels for this display, then truncates to int. For
                        // example, density 2.0 gives 16 px and density 1.5 gives 12 px between
                        // chips.
                        int marginRight = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources()
                                                                       .getDisplayMetrics());
                        layoutParams.rightMargin = marginRight;
                        expertRev.setLayoutParams(layoutParams);

                        // Each chip shows the reviewer's initials and the points as plain digits.
                        initials.setText(expertReview.getExpertReviewer()
                                                     .getInitials());
                        points.setText(String.valueOf(expertReview.getPoints()));
                        wineCardHolder.expertItems.addView(expertRev);
                    }
                }
                else {
                    //Hide header
                    wineCardHolder.expertDivider.setVisibility(View.GONE);
                    wineCardHolder.expertItems.setVisibility(View.GONE);
                    wineCardHolder.expertTitle.setVisibility(View.GONE);
                }
                final View overflowButton = wineCardHolder.overflowButton;
                overflowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu is built fresh on every tap and anchored to the overflow
                        // button. compare is the instance captured at bind time.
                        final PopupMenu popup = new PopupMenu(context, overflowButton);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.compare_actions, popup.getMenu());

                        // The statuses are read when the menu opens rather than at bind time, so a
                        // scan that failed after binding still offers retry.
                        MatchStatus matchStatus = compare.getLabelScan()
                                                         .getMatch_status();
                        UploadStatus uploadStatus = compare.getLabelScan()
                                                           .getUpload_status();


                        // A scan with no match, a failed match or a failed upload offers retry and
                        // hides add and edit. Menu items not mentioned keep the visibility set in
                        // compare_actions.
                        if (MatchStatus.None == matchStatus
                                || MatchStatus.Failed == matchStatus
                                || UploadStatus.Failed == uploadStatus) {
                            popup.getMenu().findItem(R.id.action_retry)
                                   .setVisible(true);
                            popup.getMenu().findItem(R.id.action_add)
                                   .setVisible(false);
                            popup.getMenu().findItem(R.id.action_edit)
                                   .setVisible(false);
                        }

                        // This runs after the block above and always decides action_add. Add shows
                        // only when neither the compare nor its label scan has a user vintage id,
                        // even for a failed scan.
                        if (compare.getUser_vintage_id() == null && compare.getLabelScan()
                                                                           .getUser_vintage_id() == null) {
                            popup.getMenu().findItem(R.id.action_add)
                                   .setVisible(true);
                        }
                        else {
                            popup.getMenu().findItem(R.id.action_add)
                                   .setVisible(false);
                        }

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                switch (item.getItemId()) {
                                    case R.id.action_remove:
                                        AnalyticsTracker.trackAction(AnalyticsEvents.EventName
                                                .COMPARE_CAMERA_FLOW_COMPARE_REMOVE);
                                        // The position is read from the holder when the menu item
                                        // is clicked, not taken from bind time, because earlier
                                        // removals shift rows. NO_POSITION means the holder has no
                                        // layout position, and then nothing is removed. The row is
                                        // deleted from the database, then from items, and only
                                        // then is notifyItemRemoved called, so the list and the
                                        // adapter agree when the RecyclerView asks for the new
                                        // count.
                                        int position = wineCardHolder.getLayoutPosition();
                                        if (position != RecyclerView.NO_POSITION) {
                                            final QuickCompare compareObj = getCompareAt(position);
                                            compareObj.delete();
                                            items.remove(position);
                                            notifyItemRemoved(position);
                                        }

                                        return true;
                                    // Reposts the whole quick compare as an event on the default
                                    // EventBus; the subscriber that handles it decides what is
                                    // redone.
                                    case R.id.action_retry:
                                        EventBus.getDefault()
                                                .post(new QuickCompareJob(compare));
                                        return true;
                                    case R.id.action_edit:
                                        AnalyticsTracker.trackAction(AnalyticsEvents.EventName
                                                .COMPARE_CAMERA_FLOW_COMPARE_EDIT);
                                        // Both branches first remove any fragment already under
                                        // the same tag and add the transaction to the back stack,
                                        // and show(ft, tag) then adds the dialog and commits.
                                        // Online, the user can change wine or year for this
                                        // compare id.
                                        if (AppUtils.isConnected()) {
                                            String dialogTag = "ChangeWineOrYearDialog";
                                            FragmentTransaction ft =
                                                    ((AppCompatActivity)context).getSupportFragmentManager()
                                                                         .beginTransaction();
                                            Fragment prev = ((AppCompatActivity)context).getSupportFragmentManager()
                                                                         .findFragmentByTag(dialogTag);
                                            if (prev != null) {
                                                ft.remove(prev);
                                            }
                                            ft.addToBackStack(null);

                                            ChangeWineOrYearDialogFragment.newInstance(compare.getId()).show(ft,
                                                    dialogTag);
                                        }
                                        else {
                                            // Offline, the same tag is used for a notification
                                            // dialog with the error title and the paused label
                                            // heading text. The trailing 0 is passed through
                                            // unchanged.
                                            String dialogTag = "ChangeWineOrYearDialog";
                                            FragmentTransaction ft =
                                                    ((AppCompatActivity) context).getSupportFragmentManager()
                                                                                 .beginTransaction();
                                            Fragment prev = ((AppCompatActivity) context).getSupportFragmentManager()
                                                                                         .findFragmentByTag(dialogTag);
                                            if (prev != null) {
                                                ft.remove(prev);
                                            }
                                            ft.addToBackStack(null);
                                            DialogFragment dialogFragment =
                                                    NotificationDialogFragment.newInstance(context.getString(R.string
                                                                    .error),
                                                    context.getString(R.string.paused_label_heading),
                                                            0);
                                            dialogFragment.show(ft,
                                                    dialogTag);
                                        }
                                        return true;
                                    case R.id.action_add:
                                        AnalyticsTracker.trackAction(AnalyticsEvents.EventName
                                                .COMPARE_CAMERA_FLOW_COMPARE_ADD);
                                        // The new user vintage takes the scan's image, the scan
                                        // itself and its vintage id. It is inserted before it is
                                        // set on the compare and the compare is updated, so the
                                        // compare points at a stored row. The add item then hides
                                        // on the next menu, because the compare now has a user
                                        // vintage.
                                        UserVintage userVintage = new UserVintage();
                                        userVintage.setCreated_at(new Date());
                                        userVintage.setWineImage(compare.getLabelScan()
                                                                        .getWineImage());
                                        userVintage.setLabelScan(compare.getLabelScan());
                                        userVintage.setVintage_id(compare.getLabelScan()
                                                                        .getVintage_id());
                                        SoltatorDatabaseHelper.userVintageDao.insert(userVintage);

                                        //Update the compare with the new user vintage
                                        compare.setUserVintage(userVintage);
                                        compare.update();

                                        // Queues an EditLabelJob for the new user vintage on the
                                        // app's job manager, off the main thread. The true and
                                        // false flags are passed through unchanged.
                                        MainApplication.getJobManager()
                                                .addJobInBackground(new EditLabelJob(userVintage, true, false));
                                        return true;
                                    default:
                                        // Returning false leaves any other menu id unhandled.
                                        return false;
                                }
                            }
                        });
                        popup.show();
                    }
                });
                break;
            case 1:
                // The status card is bound from the compare at this position. matchCompare is
                // captured for the menu actions below.
                final WineMatchHolder wineMatchHolder = (WineMatchHolder) holder;
                final QuickCompare matchCompare = getCompareAt(innerPosition);
                // As on the wine card, the click listener gets the bind-time position.
                wineMatchHolder.card.setOnClickListener(new VintageClickListener(this, wineMatchHolder,
                        innerPosition));
                // Checked here because loadThumbnail dereferences the label scan without a check.
                if (matchCompare.getLabelScan() != null) {
                    loadThumbnail(matchCompare, wineMatchHolder.wineImage);
                }
                LabelScan labelScan = matchCompare.getLabelScan();
                // A failed upload wins over any match status. Otherwise VintageRowBinder turns the
                // match status into a message title. With no status at all the card reads as
                // uploading, which also covers a compare with no label scan.
                if (labelScan != null && UploadStatus.Failed.equals(labelScan.getUpload_status())) {
                    wineMatchHolder.matchStatus.setText(R.string.oops_error);
                }
                else if (labelScan != null && labelScan.getMatch_status() != null) {
                    VintageRowBinder.StatusMessage messageStatus = VintageRowBinder.matchStatusMessage(matchCompare
                            .getLabelScan()
                            .getMatch_status(), matchCompare.getLabelScan());
                    wineMatchHolder.matchStatus.setText(messageStatus.title);
                }
                else {
                    wineMatchHolder.matchStatus.setText(R.string.uploading_photo_string);
                }

                final View matchOverflowButton = wineMatchHolder.overflowButton;
                matchOverflowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final PopupMenu popup = new PopupMenu(context, matchOverflowButton);

                        // Read at click time. Both statuses choose which of the three menu
                        // resources is inflated.
                        final MatchStatus matchStatus = matchCompare.getLabelScan()
                                .getMatch_status();

                        final UploadStatus uploadStatus = matchCompare.getLabelScan()
                                .getUpload_status();

                        // After a completed upload, NotWine, Unusable, UnusableDark,
                        // UnusableBlurry, Analyzing and InProgress use the in-progress menu.
                        // Failed uses the failed menu, and every other status uses the
                        // unidentified menu.
                        if (uploadStatus == UploadStatus.Completed && matchStatus != null) {
                            switch (matchStatus) {
                                case NotWine:
                                case UnusableDark:
                                case Unusable:
                                case UnusableBlurry:
                                case Analyzing:
                                case InProgress:
                                    popup.getMenuInflater().inflate(R.menu.compare_inprogress_actions, popup.getMenu());
                                    break;
                                case Failed:
                                    popup.getMenuInflater().inflate(R.menu.compare_failed_actions, popup.getMenu());
                                    break;
                                default:
                                    popup.getMenuInflater().inflate(R.menu.compare_unidentified_actions, popup.getMenu());
                                    break;
                            }
                        }
                        else {
                            // Without a completed upload and match status, a failed upload or
                            // failed match shows the failed menu, unless the match status is
                            // RetryFailedUpload. For example, upload Failed with RetryFailedUpload
                            // gives the in-progress menu.
                            if (matchStatus != MatchStatus.RetryFailedUpload && (uploadStatus == UploadStatus.Failed ||
                                    matchStatus == MatchStatus.Failed)) {
                                popup.getMenuInflater().inflate(R.menu.compare_failed_actions, popup.getMenu());
                            }
                            else {
                                popup.getMenuInflater().inflate(R.menu.compare_inprogress_actions, popup.getMenu());
                            }
                        }
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_remove:
                                        AnalyticsTracker.trackAction(AnalyticsEvents.EventName
                                                .COMPARE_CAMERA_FLOW_COMPARE_REMOVE);
                                        // Same removal order as on the matched card: the position
                                        // is taken at click time, NO_POSITION is skipped, and the row is
                                        // deleted, removed from items, then notified.
                                        int position = wineMatchHolder.getLayoutPosition();
                                        if (position != RecyclerView.NO_POSITION) {
                                            final QuickCompare compareObj = getCompareAt(position);
                                            compareObj.delete();
                                            items.remove(position);
                                            notifyItemRemoved(position);
                                        }

                                        return true;
                                    case R.id.action_edit:
                                        AnalyticsTracker.trackAction(AnalyticsEvents.EventName
                                                .COMPARE_CAMERA_FLOW_COMPARE_EDIT);
                                        // The user names the unidentified wine through the
                                        // corrections search, for the compare's user vintage,
                                        // which is made here when there is none yet.
                                        UserVintage editedVintage = matchCompare.getUserVintage();
                                        // Only a missing user vintage is created. It is inserted
                                        // before being attached, and the compare is saved, so the
                                        // local id sent below belongs to a stored row.
                                        if (editedVintage == null) {
                                            editedVintage = new UserVintage();
                                            editedVintage.setCreated_at(new Date());
                                            editedVintage.setWineImage(matchCompare.getLabelScan()
                                                                               .getWineImage());
                                            editedVintage.setLabelScan(matchCompare.getLabelScan());
                                            SoltatorDatabaseHelper.userVintageDao.insert(editedVintage);
                                            matchCompare.setUserVintage(editedVintage);
                                            matchCompare.update();
                                        }
                                        // EditWineSearchActivity receives the user vintage's local
                                        // id under "arg_user_vintage_id".
                                        context.startActivity(new Intent(context, EditWineSearchActivity.class)
                                                .putExtra("arg_user_vintage_id", editedVintage.getLocal_id()));
                                        return true;
                                    case R.id.action_retake:
                                        AnalyticsTracker.trackAction(AnalyticsEvents.EventName
                                                .COMPARE_CAMERA_FLOW_COMPARE_RETRY);
                                        // A failed match or failed upload repeats the whole quick
                                        // compare through the EventBus. Every other state keeps
                                        // the upload and asks only for a new match.
                                        if (MatchStatus.Failed == matchStatus
                                                || UploadStatus.Failed == uploadStatus) {

                                            //Quick compare failed, we retry quick compare
                                            EventBus.getDefault()
                                                    .post(new QuickCompareJob(matchCompare));
                                        }
                                        else {
                                            //Quick compare did not fail, we retry match only.

                                            //Find user vintage !
                                            UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                                                    .where(UserVintageDao.Properties.Local_label_id
                                                            .eq(matchCompare.getLabel_id()))
                                                    .build()
                                                    .unique();

                                            // The user vintage is looked up by its local label id
                                            // equal to the compare's label id. When none exists,
                                            // one is created from the label scan, inserted,
                                            // attached to the compare and saved.
                                            if (userVintage == null) {
                                                // Create one if not found !
                                                userVintage = new UserVintage();
                                                userVintage.setCreated_at(new Date());
                                                userVintage.setLabelScan(matchCompare.getLabelScan());
                                                SoltatorDatabaseHelper.userVintageDao.insert(userVintage);

                                                //Update the compare with the new user vintage
                                                matchCompare.setUserVintage(userVintage);
                                                matchCompare.update();
                                            }

                                            // The label is re-edited in the background through the
                                            // job manager, with both flags true. The vintage id
                                            // lookup event is then posted with the same user
                                            // vintage's local id.
                                            MainApplication.getJobManager()
                                                    .addJobInBackground(new EditLabelJob(matchCompare.getLabelScan(), userVintage,
                                                            true, true));
                                            EventBus.getDefault()
                                                    .post(new VintageIdJob(userVintage.getLocal_id()));
                                        }
                                        // Rebinds the card at its current layout position, so the
                                        // status text and the menu shown next reflect any status
                                        // change.
                                        notifyItemChanged(wineMatchHolder.getLayoutPosition());
                                        return true;

                                    default:
                                        return false;
                                }
                            }
                        });
                        popup.show();
                    }
                });
                // Together with the break above, this keeps each row bound only by its own view
                // type's code.
                break;
        }
    }

}
