/*
 * Feeds a RecyclerView with up to four rows in a fixed order: a header, the user's standing in the
 * wine's style, critic reviews and similar wines. bind is the only method that changes the data.
 * It stores the vintage and user vintage, looks up the user's style record and, when there is no
 * vintage, a label scan, then rebuilds the list of row types and redraws. Each entry of that list
 * is a view type, so getItemViewType reads it back and onCreateViewHolder builds the matching
 * holder. Critic and similar-wine holders get their data in their constructors; onBindViewHolder
 * fills the header and style holders from the adapter's fields.
 */
package com.android.soltator.winedetails;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.buyingoptions.WineStyleHolder;
import com.android.soltator.cache.VintageRowBinder;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.Place;
import com.android.soltator.databasemanager.vivinomodels.Price;
import com.android.soltator.databasemanager.vivinomodels.Review;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.jobqueue.events.VintageComparisonJob;
import com.android.soltator.jsonModels.LabelScanHelper;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.views.TextUtils;
import com.android.vivino.vintageactions.VintageActionBinder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/**
 * The rows of the wine page: the wine with the user's own data on it and its buttons, the user's
 * standing in the wine's style, the critic reviews and the similar wines. The rows are built anew
 * from the page's current data whenever it changes.
 */
public class WineDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types, also stored as the entries of rows; onAttachedToRecyclerView walks from HEADER
     * to SIMILAR by incrementing, so the four values must stay consecutive.
     */
    private static final int HEADER = 0;
    private static final int STYLE = 1;
    private static final int CRITICS = 2;
    private static final int SIMILAR = 3;

    private final VintageDetailsActivity activity;
    /**
     * Row types in display order, so position i shows a row of type rows.get(i); only bind
     * rewrites this list.
     */
    private final List<Integer> rows = new ArrayList<>();
    Vintage vintage;
    UserVintage userVintage;
    /** The label photo of a wine not yet identified. */
    LabelScan labelScan;
    UserWineStyle userWineStyle;
    /**
     * bind does not set this field; its value at the moment bind runs decides whether the SIMILAR
     * row is listed, and onCreateViewHolder hands it to the similar-wines holder.
     */
    VintageComparisonJob similarWines;

    WineDetailsAdapter(VintageDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * A vintage whose year is unknown ("U.V." or 9999).
     */
    public static boolean isUnknownVintage(Vintage vintage) {
        // Calling equals on a boxed 9999 gives false for a null year instead of failing on
        // unboxing.
        return Integer.valueOf(9999).equals(VintageHelper.getVintageYear(vintage));
    }

    /**
     * The steps run in order: labelScan depends on vintage, the row list depends on userWineStyle,
     * labelScan and similarWines, and notifyDataSetChanged comes last so the view sees the
     * finished list.
     */
    void bind(Vintage vintage, UserVintage userVintage) {
        this.vintage = vintage;
        this.userVintage = userVintage;
        // With no vintage or no local wine, styleId stays null and the database is not queried.
        Long styleId = vintage != null && vintage.getLocal_wine() != null ? vintage.getLocal_wine().getStyle_id() : null;
        // Matches on both the style and the current user; limit(1) keeps unique() to at most one
        // record, and no match yields null, which leaves out the STYLE row.
        userWineStyle = styleId == null ? null : SoltatorDatabaseHelper.userWineStyleDao.queryBuilder()
                .where(UserWineStyleDao.Properties.Style_id.eq(styleId),
                        UserWineStyleDao.Properties.User_id.eq(MainApplication.getCurrentUserId()))
                .limit(1).build().unique();
        // A scan is looked for only when vintage is null: the user vintage's own scan first, else
        // the scan stored under the activity's localLabelId, else null. For example, with no
        // vintage, no user vintage and localLabelId 42, the scan with id 42 is loaded.
        labelScan = vintage != null ? null : userVintage != null && userVintage.getLabelScan() != null ? userVintage.getLabelScan()
                : activity.localLabelId != null ? SoltatorDatabaseHelper.labelScanDao.load(activity.localLabelId) : null;
        // Cleared first so that binding again replaces the rows rather than appending to them.
        rows.clear();
        // With vintage, user vintage and scan all null, the list can end up empty and nothing is
        // shown.
        if (vintage != null || userVintage != null || labelScan != null) {
            rows.add(HEADER);
        }
        // A style the user has rated zero times gets no row, even when its record exists.
        if (userWineStyle != null && userWineStyle.getRatings_count() > 0) {
            rows.add(STYLE);
        }
        // Either source is enough; onCreateViewHolder picks which one the row shows.
        if (hasDealCritics() || (vintage != null && !vintage.getWineCriticReviewList().isEmpty())) {
            rows.add(CRITICS);
        }
        if (similarWines != null) {
            rows.add(SIMILAR);
        }
        notifyDataSetChanged();
    }

    /**
     * True only when checkoutPrice, its deal and the deal's review list are all non-null and the
     * list has at least one entry.
     */
    private boolean hasDealCritics() {
        return activity.checkoutPrice != null && activity.checkoutPrice.deal != null
                && activity.checkoutPrice.deal.critic_reviews != null && !activity.checkoutPrice.deal.critic_reviews.isEmpty();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The critic and similar wine rows take their data when they are made, so no row is reused.
        for (int type = HEADER; type <= SIMILAR; type++) {
            recyclerView.getRecycledViewPool().setMaxRecycledViews(type, 0);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case STYLE:
                return new WineStyleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_style_item, parent, false));
            case CRITICS:
                // Deal reviews win when present; otherwise the vintage's own review list is used.
                return hasDealCritics() ? new CriticReviewViewHolder(parent, activity, activity.checkoutPrice)
                        : new CriticReviewViewHolder(activity, parent, vintage.getWineCriticReviewList());
            case SIMILAR:
                return new SimilarWinesToBuyViewHolder(parent, activity, similarWines);
            default:
                // Any type not matched above, in practice HEADER, gets the header layout.
                return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_details_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Critic and similar-wine holders match neither branch and need no binding here, since
        // they took their data when created.
        if (holder instanceof HeaderHolder) {
            bindHeader((HeaderHolder) holder);
        } else if (holder instanceof WineStyleHolder) {
            WineStyleHolder styleHolder = (WineStyleHolder) holder;
            styleHolder.bind(userWineStyle);
            styleHolder.name.setText(userWineStyle.getWineStyle() != null ? userWineStyle.getWineStyle().getName() : null);
            styleHolder.averageRating.setText(rating(userWineStyle.getRatings_average()));
            // The count is used twice: to pick the plural form and as the format argument, e.g. 3
            // selects the form for 3 and fills in "3".
            styleHolder.yourAverageRating.setText(activity.getResources().getQuantityString(R.plurals.your_ratings_of_this_style,
                    userWineStyle.getRatings_count(), userWineStyle.getRatings_count()));
        }
    }

    /**
     * Every text goes through show, so a missing value hides its view instead of leaving an empty
     * line.
     */
    private void bindHeader(HeaderHolder holder) {
        holder.wineryName.setText(vintage != null ? VintageHelper.getWineryName(vintage) : null);
        holder.wineName.setText(vintage != null ? vintage.getName() : null);
        // The photo and the state of its scan, as the rows of a list tell it
        holder.labelPhoto.setVisibility(labelScan != null ? View.VISIBLE : View.GONE);
        if (labelScan != null) {
            // fit() with centerInside() scales the photo to the view's bounds without cropping it.
            Picasso.get().load(LabelScanHelper.getImageUrl(labelScan)).fit().centerInside().into(holder.labelPhoto);
        }
        // matchStatusMessage gives a message whose title is the string resource for the scan's
        // match status.
        show(holder.matchStatus, labelScan != null ? activity.getString(VintageRowBinder.matchStatusMessage(
                labelScan.getMatch_status(), labelScan).title) : null);
        VintageStatistics statistics = vintage != null ? vintage.getLocal_statistics() : null;
        // Needs both the average and the count; e.g. an average of 3.84 and a count of 120 pass
        // "3.8" and 120 to the wine_rating string.
        show(holder.rating, statistics != null && statistics.getRatings_average() != null && statistics.getRatings_count() != null
                ? activity.getString(R.string.wine_rating, rating(statistics.getRatings_average()), statistics.getRatings_count()) : null);

        Review review = userVintage != null ? userVintage.getLocal_review() : null;
        show(holder.yourRating, review != null ? activity.getString(R.string.your_rating, rating(review.getRating())) : null);
        show(holder.reviewText, review != null ? review.getNote() : null);
        // Shown only when the user vintage has a wishlisted time.
        holder.wishlisted.setVisibility(userVintage != null && userVintage.getWishlisted_at() != null ? View.VISIBLE : View.GONE);
        DrinkingWindow window = userVintage != null ? userVintage.getDrinkingWindow() : null;
        show(holder.drinkingWindow, window != null ? activity.getString(R.string.drink_from_to, window.getStart_year(), window.getEnd_year()) : null);
        show(holder.personalNote, userVintage != null ? userVintage.getPersonal_note() : null);
        Price price = userVintage != null ? userVintage.getLocal_price() : null;
        // A price without a currency is hidden; the amount is formatted with its currency in the
        // fallback locale.
        show(holder.price, price != null && price.getCurrency() != null ? activity.getString(R.string.price_paid,
                TextUtils.avgPriceFormatter(price.getAmount(), price.getCurrency(), MainApplication.fallbackLocale)) : null);
        Place place = userVintage != null ? userVintage.getPlace() : null;
        show(holder.place, place != null ? activity.getString(R.string.bought_at, place.getName()) : null);
        // Without a user vintage the count is 0, and only a positive count shows the line.
        int bottles = userVintage != null ? userVintage.getCellar_count() : 0;
        show(holder.cellarCount, bottles > 0 ? activity.getResources().getQuantityString(R.plurals.bottles_in_your_cellar, bottles, bottles) : null);

        // The buy button shows for a vintage sold with checkout and opens the quantity picker.
        holder.buyButton.setTag(R.id.vintage_id, vintage);
        // A new binder is made on each header bind, after the button has been tagged with the
        // vintage.
        new VintageActionBinder(activity, activity.getSupportFragmentManager()).bindVintage(holder.buyButton, null, true, activity.fromScreen);
        // Visible only when a vintage is bound, so the click below is offered only then.
        holder.buyingOptions.setVisibility(vintage != null ? View.VISIBLE : View.GONE);
        // The lambda reads the vintage field at click time, so it uses whatever bind stored last.
        holder.buyingOptions.setOnClickListener(v -> NavigationHelper.openBuyingOptions(activity, vintage.getId()));
        // Passes the user vintage as it is at click time, which may be null.
        holder.wineActions.setOnClickListener(v -> activity.openWineActions(userVintage));
    }

    private static String rating(float rating) {
        // Always one decimal, rounded half up, in the fallback locale so the decimal mark does not
        // depend on the device's default; e.g. 4f gives "4.0" and 3.46f gives "3.5".
        return String.format(MainApplication.fallbackLocale, "%.1f", rating);
    }

    /**
     * Hides the view for null or empty text; the text is set either way.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        // Fully qualified because the imported TextUtils is a different class.
        view.setVisibility(android.text.TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Field initializers run after super(itemView), so itemView is already set when each view is
     * looked up, once per holder.
     */
    static final class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView wineryName = (TextView) itemView.findViewById(R.id.winery_name);
        final TextView wineName = (TextView) itemView.findViewById(R.id.wine_name);
        final ImageView labelPhoto = (ImageView) itemView.findViewById(R.id.label_photo);
        final TextView matchStatus = (TextView) itemView.findViewById(R.id.match_status);
        final TextView rating = (TextView) itemView.findViewById(R.id.rating);
        final TextView yourRating = (TextView) itemView.findViewById(R.id.your_rating);
        final TextView reviewText = (TextView) itemView.findViewById(R.id.review_text);
        final View wishlisted = itemView.findViewById(R.id.wishlisted);
        final TextView drinkingWindow = (TextView) itemView.findViewById(R.id.drinking_window);
        final TextView personalNote = (TextView) itemView.findViewById(R.id.personal_note);
        final TextView price = (TextView) itemView.findViewById(R.id.price);
        final TextView place = (TextView) itemView.findViewById(R.id.place);
        final TextView cellarCount = (TextView) itemView.findViewById(R.id.cellar_count);
        final View buyButton = itemView.findViewById(R.id.buy_button);
        final View buyingOptions = itemView.findViewById(R.id.buying_options);
        final View wineActions = itemView.findViewById(R.id.wine_actions);

        HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
