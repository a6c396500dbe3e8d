/*
 * Builds a market band that shows up to three recommendation cards in a horizontal pager, with a
 * row of dots under it. load tries each card type once, in random order. Each builder queries the
 * database or makes a blocking network call for a candidate vintage. It keeps the candidate only
 * if the vintage has a positive market price, then appends a SuperCard and records the vintage id.
 * The band is reported as soon as two cards exist, and a third card is posted to the UI thread
 * later. Both adapters read one shared list, and each card's selected flag links the swipe
 * position, the highlighted dot and the analytics event.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.UserVintageQueries;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.othermodels.VintageRankingItem;
import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.android.soltator.databasemanager.vivinomodels.Region;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.VintageDao;
import com.android.soltator.databasemanager.vivinomodels.VintageRanking;
import com.android.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.android.soltator.databasemanager.vivinomodels.VintageStatisticsDao;
import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.Winery;
import com.android.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.android.soltator.helpers.AnalyticsLocation;
import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.helpers.PriceAvailabilityHelper;
import com.android.soltator.helpers.PriceViewHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.helpers.UsStateNames;
import com.android.soltator.jobqueue.ExploreMatchesJob;
import com.android.soltator.jsonModels.DealResponse;
import com.android.soltator.jsonModels.OfferUnified;
import com.android.soltator.jsonModels.Promo;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.android.soltator.restmanager.jsonModels.TopListItem;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.android.soltator.restmanager.vivinomodels.ReviewBackend;
import com.android.soltator.restmanager.vivinomodels.TopListBackend;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.retrofit.TopListInclude;
import com.android.soltator.views.IndicatorRatingBar;
import com.android.soltator.views.SpannableTextView;
import com.soltator.android.CoreApplication;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.orderhistory.OfferHelper;
import com.soltator.android.views.ImageTransforms;
import com.soltator.android.views.UserAvatarBinder;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Manages a band which is a pager of super cards.
 */
public class SuperCardManager extends BaseBand {

    /**
     * Tag for the single error log written when a card builder throws inside load.
     */
    private static String LOG_TAG = "v";

    /**
     * Shared generator for the random picks in the card builders. nextInt(3) returns 0, 1 or 2, so
     * from a list of five candidates only the first three can be chosen.
     */
    private static final Random RANDOM = new Random();

    /**
     * Vintage ids already placed on a card during the current load. Builders skip ids found here
     * and add the id of each card they create, so later cards avoid repeating a wine. load clears
     * the set at the start of every enabled load.
     */
    private final Set<Long> shownVintageIds = new HashSet<>();
    /**
     * Cards built by the current load, in the order they were built; load stops adding at three.
     * The adapters never read this list directly. notifyCardsLoaded copies from it into their
     * list, so while loading the two lists can differ in size.
     */
    private final List<SuperCard> cards = new ArrayList<>();

    /**
     * Becomes true once the first two cards have been handed to the adapters and success reported.
     * It decides whether notifyCardsLoaded fills the adapters or only posts a third card. load and
     * cancel reset it.
     */
    private boolean cardsFilled;
    /**
     * Recreated on every enabled load over a new empty list, which the indicator adapter then
     * shares.
     */
    private SuperCardAdapter cardAdapter;
    private CircleIndicatorAdapter indicatorAdapter;

    /**
     * Timer for the one offer card whose end is less than a day away. It is replaced each time
     * such a card binds, and stopped by onHidden.
     */
    private CountDownTimer countDownTimer;

    /**
     * Used for string and drawable resources, for opening screens from a card, and to post the
     * third card to the UI thread.
     */
    Activity activity;
    /**
     * Used to show the quantity picker sheet from a non-offer card's buy button.
     */
    FragmentManager fragmentManager;

    /**
     * Reapplies the selection when the band is rebound, then scrolls the pager to the first card
     * marked selected. selectHighlightedCard has just left exactly one card selected, provided
     * there are cards and the indicator adapter exists, so the loop stops at that card. With no
     * cards nothing scrolls.
     */
    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PagerViewHolder pagerViewHolder = (PagerViewHolder) holder;
        selectHighlightedCard();
        for(int i = 0; i < this.cards.size(); i++) {
            if(cards.get(i).selected) {
                pagerViewHolder.recyclerView.scrollToPosition(i);
                break;
            }
        }
    }

    public SuperCardManager(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter recyclerAdapter, Activity activity, FragmentManager fm) {
        super(recyclerAdapter);
        // TIME_FORMAT is static, so each construction sets its zone again. The countdown formats a
        // remaining duration as if it were a date; in UTC, 3,661,000 ms prints as 01:01:01 instead
        // of being shifted by the device's offset.
        TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.activity = activity;
        fragmentManager = fm;
    }

    /**
     * Keeps the selection on the first card that already has it, or falls back to card 0 when none
     * has. It then runs selectCard so the dots and the analytics event follow. Nothing happens
     * while no cards are loaded.
     */
    private void selectHighlightedCard() {
        if (!cards.isEmpty()) {
            int position = 0;
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).selected) {
                    position = i;
                    break;
                }
            }
            selectCard(position);
        }
    }

    /**
     * Clears every selected flag, then marks the card at position. A position outside the list,
     * such as -1 from a layout manager with nothing visible, selects card 0 instead. Nothing
     * happens before load has created the indicator adapter or while there are no cards. Each call
     * redraws all dots and logs a band-shown event with the selected card's type, so every bind
     * and every settled swipe sends one event.
     */
    private void selectCard(int position) {
        if (indicatorAdapter != null && !cards.isEmpty()) {
            for (int i = 0; i < cards.size(); i++) {
                cards.get(i).selected = false;
            }
            SuperCard selectedCard = cards.get(0);
            if (position >= 0 && position < cards.size()) {
                selectedCard = cards.get(position);
            }
            selectedCard.selected = true;
            indicatorAdapter.notifyDataSetChanged();
            MainApplication.<AnalyticsEvents.EventName>getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_SHOW_BAND.code,
                    new Serializable[]{"Band type", "Supercard", "Card type", selectedCard.cardType.name(), "Position of the band", getItemPosition(0)});
        }
    }

    /**
     * Synchronized, so two loads cannot interleave their changes to cards, shownVintageIds and
     * cardsFilled. When the supercards remote config value is 1, it rebuilds everything and tries
     * each card type once in shuffled order, stopping at three cards. Any other value reports an
     * error without building. Each builder makes blocking network or database calls and adds at
     * most one card, so the list grows one card at a time.
     */
    @Override
    public final synchronized void load(final MarketSectionListener aBand) throws IOException {
        // Reset so this load reports success again once its first two cards exist.
        cardsFilled = false;
        attach(aBand);
        if (FirebaseHelper.getConfigLong(RemoteConfigKey.supercards) == 1L) {
            // Vintage ids are tracked per load so the same wine never appears on two cards.
            // Clearing them here, together with new adapters over a new list of their own, starts
            // every load fresh.
            shownVintageIds.clear();
            cards.clear();
            cardAdapter = new SuperCardAdapter(new ArrayList<SuperCard>());
            indicatorAdapter = new CircleIndicatorAdapter(cardAdapter.cards);
            // Arrays.asList over the fresh array from values() gives a fixed-size list that
            // shuffle can reorder in place without touching the enum itself. Each load therefore
            // tries the types in a new random order.
            List<CardType> cardTypes = Arrays.asList(CardType.values());
            Collections.shuffle(cardTypes);
            for(CardType cardType : cardTypes) {
                // Three cards is the most a band holds; the remaining types are not tried.
                if(this.cards.size() == 3) {
                    break;
                }
                // Reports the band as soon as two cards exist, so it appears without waiting for a
                // slow third card. For example, if the first and third types tried each add a
                // card, this fires at the top of the fourth iteration. Any third card is then
                // posted by the final notifyCardsLoaded call. The cardsFilled check keeps this
                // early report to one.
                if (this.cards.size() == 2 && !this.cardsFilled) {
                    notifyCardsLoaded();
                }
                // Each type is isolated. An exception from any builder is logged and passed to the
                // error reporter, and the loop moves on to the next type without a card for this
                // one.
                try {
                    // Overwritten before every attempt, so the property ends up holding the last
                    // type tried.
                    CoreApplication.getInstance().setUserProperty("card_type", cardType.toString());
                    switch(cardType) {
                        case NUMBER_ONE_WINE:
                            // Country defaults to an empty string and state to null. Both go to
                            // the top-lists request and are reused below for the card title.
                            String countryCode = RestClient.getInstance().getPreferences().getString("pref_key_country", "");
                            String stateCode = RestClient.getInstance().getPreferences().getString("pref_key_state", null);
                            retrofit2.Response listsApiResponse = null;
                            try {
                                // An IOException leaves the response null, and the type then ends
                                // without a card.
                                listsApiResponse =
                                        RestClient.getInstance().restGoApi.getTopLists(MainApplication.getCurrentUserId(),
                                                "computational", countryCode, stateCode, false).execute();
                            } catch (IOException e) {
                            }
                            // Slots are indexed by level minus one: a list at level 1 goes to
                            // index 0 and a list at level 4 to index 3. Lists without a positive
                            // level are ignored, and topListCount counts the lists stored.
                            TopListBackend[] topListBandTopLists = new TopListBackend[4];
                            int topListCount = 0;
                            if (listsApiResponse != null && listsApiResponse.isSuccessful()) {
                                List<TopListBackend> topListBackendList = (List<TopListBackend>) listsApiResponse.body();
                                if (topListBackendList != null && !topListBackendList.isEmpty()) {
                                    topListBandTopLists = new TopListBackend[4];
                                    for (TopListBackend topListBackend : topListBackendList) {
                                        if (topListBackend.getLevel() != null && topListBackend.getLevel() > 0) {
                                            topListBandTopLists[topListBackend.getLevel() - 1] = topListBackend;
                                            topListCount++;
                                        }
                                    }
                                }
                            }
                            if (topListCount != 0) {
                                int preferredToplistLevel = MainApplication.getWineListPreferences().getInt("market_toplist_level", 1);
                                // Reads the slot for the stored market_toplist_level preference,
                                // which defaults to 1. An empty slot ends this type without a
                                // card.
                                TopListBackend topListBackend = topListBandTopLists[preferredToplistLevel];
                                if(topListBackend != null) {
                                    retrofit2.Response response = null;
                                    try {
                                        // Fetches the chosen list by id to get its ranked items; a
                                        // failed or unsuccessful call gives no card.
                                        response = RestClient.getInstance().restGoApi.getTopList(Long.toString(topListBackend.getId())).execute();
                                    } catch (IOException e) {
                                    }
                                    if (response != null && response.isSuccessful()) {
                                        TopListBackend topListResponse = (TopListBackend) response.body();
                                        if(topListResponse != null) {
                                            if (topListResponse.items != null && !topListResponse.items.isEmpty()) {
                                                // Takes the first item, in list order, whose vintage
                                                // is not yet on a card. Null items and items without
                                                // a vintage are passed over, and if all are skipped
                                                // there is no card.
                                                TopListItem topListItem = null;
                                                for (TopListItem item : topListResponse.items) {
                                                    if (item != null && item.getVintage() != null && !this.shownVintageIds.contains(item.getVintage().getId())) {
                                                        topListItem = item;
                                                        break;
                                                    }
                                                }
                                                if(topListItem != null) {
                                                    Integer rank = topListItem.getRank();

                                                    // Saves the backend vintage locally and uses the
                                                    // returned local object from here on. A null result
                                                    // ends this type.
                                                    Vintage vintage = VintageHelper.saveVintage(topListItem.getVintage());
                                                    if(vintage != null) {
                                                        // The price test used by most builders: the lookup
                                                        // must contain a non-null entry for this vintage
                                                        // with a market price above zero, or no card is
                                                        // made.
                                                        PriceAvailabilityResponse priceAvailabilities =
                                                                PriceAvailabilityHelper.fetchPriceAvailability(vintage.getId());
                                                        if(priceAvailabilities != null && priceAvailabilities.vintages != null &&
                                                                priceAvailabilities.vintages.containsKey(vintage.getId()) &&
                                                                priceAvailabilities.vintages.get(vintage.getId()) != null &&
                                                                PriceAvailabilityHelper.getMarketPriceAmountBackend(priceAvailabilities.vintages.get(vintage.getId())) > 0) {
                                                            // there is an offer
                                                            SuperCard superCard = new SuperCard();
                                                            // The id is recorded as soon as the card is certain,
                                                            // so the builders that run after this one skip the
                                                            // wine.
                                                            superCard.cardType = cardType;
                                                            superCard.vintage = vintage;
                                                            this.shownVintageIds.add(superCard.vintage.getId());
                                                            // A title needs a country code. For the US with a
                                                            // state set, the title names the state. Otherwise it
                                                            // uses the country's display name in the fallback
                                                            // locale's language, and stays unset if that name is
                                                            // empty. With no country code the title also stays
                                                            // unset, and the adapter then shows it blank.
                                                            if(!TextUtils.isEmpty(countryCode)) {
                                                                if("us".equals(countryCode) && !TextUtils.isEmpty(stateCode)) { // for US
                                                                    String state = UsStateNames.getStateName(stateCode);
                                                                    superCard.title = this.activity.getString(R.string.number_one_wine_in_country_or_state_right_now,
                                                                                    state);
                                                                } else {
                                                                    String country = new Locale(MainApplication.fallbackLocale.getLanguage(),countryCode).getDisplayCountry();
                                                                    if(!TextUtils.isEmpty(country)) {
                                                                        superCard.title = this.activity.getString(R.string.number_one_wine_in_country_or_state_right_now,
                                                                                        country);
                                                                    }
                                                                }
                                                            }
                                                            // Blocking request for one helpful review of this
                                                            // wine; a failed request leaves the card without
                                                            // one.
                                                            attachTopReview(vintage, superCard);
                                                            // Ranks 1 to 3 get a footer with the rank number and
                                                            // the list name, and rank 4 or lower gets the
                                                            // featured wording. Without a rank there is neither
                                                            // footer nor icon, so the badge stays hidden.
                                                            if(rank != null) {
                                                                if (rank <= 3) {
                                                                    superCard.footerText = this.activity.getString(R.string.highlights_toplist,
                                                                            rank, topListBackend.getName());
                                                                } else {
                                                                    superCard.footerText = this.activity.getString(R.string.highlights_toplist_featured,
                                                                            topListBackend.getName());
                                                                }
                                                                superCard.iconRes = R.drawable.toplistsicon;
                                                            }
                                                            this.cards.add(superCard);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // A list with no items goes straight to the next
                                                // card type in load's loop.
                                                continue;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        // Each remaining type has its own builder below, and each builder adds at
                        // most one card to cards.
                        case ML_RECOMMENDATION:
                            addRecommendationCard(cardType);
                            break;
                        case FAVOURITE_REGIONAL_STYLE:
                            addRegionalStyleCard(cardType);
                            break;
                        case BEST_FROM_YOUR_WISH_LIST:
                            addWishlistCard(cardType);
                            break;
                        case WORTH_TASTING_AGAIN:
                            addWorthTastingAgainCard(cardType);
                            break;
                        case BEST_SOLTATOR_DEAL:
                            addBestDealCard(cardType);
                            break;
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG,"Exception: " + e);
                    CoreApplication.getInstance().onError(e);
                }
            }
            // Final report. With fewer than two cards it reports an error. With two or three cards
            // not yet reported it reports success. With a third card after the early report it
            // posts that card.
            notifyCardsLoaded();
            return;
        }
        // Remote config is off, so the band reports an error without any card being built.
        notifyError();
    }

    /**
     * Fewer than two cards counts as empty. The first call with two or more cards marks the band
     * filled and reports the band shown. A later call is acted on only once the third card exists.
     */
    private synchronized void notifyCardsLoaded() {
        if (this.cards.size() > 1) {
            if (!this.cardsFilled) {
                this.cardsFilled = true;
                // Copies the built cards into the list both adapters read before success is
                // reported, so the band binds with its cards present. addAll takes the cards in
                // build order, and the selection starts on card 0.
                cardAdapter.cards.addAll(this.cards);
                notifySuccess();
            } else if (this.cards.size() == 3) {
                // load can reach this method, so the card is added to the adapters' list and the
                // adapter change is posted to the UI thread, together. RecyclerView adapter
                // changes and their notifications must run there.
                final SuperCard thirdCard = this.cards.get(2);
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // Inserted at index 2 to match its place in cards. Selection is reapplied
                        // so the new dot is drawn with the right state.
                        cardAdapter.cards.add(thirdCard);
                        cardAdapter.notifyItemInserted(2);
                        selectHighlightedCard();
                    }
                });
            }
        } else {
            // Only load's final call can reach this branch, because the early call is made only
            // when there are two cards.
            notifyError();
        }
    }

    /**
     * Asks for up to 20 recommended vintages. The market price range's default bounds are used
     * when a range is known; otherwise both bounds are null. The results are sorted by average
     * rating, highest first, and one of the top three is picked at random. That vintage is saved
     * locally and becomes a card only if it has a market price.
     */
    private void addRecommendationCard(CardType cardType) {
        PriceRange priceRange = MarketBand.getPriceRange();
        retrofit2.Response response = null;
        try {
            response =
                    RestClient.getInstance().restGoApi.getUserRecommendations(MainApplication.getCurrentUserId(),
                            priceRange != null ? Float.valueOf(priceRange.defaults.minimum) : null,
                            priceRange != null ? Float.valueOf(priceRange.defaults.maximum) : null, 20).execute();
        } catch (IOException e) {
        }
        if (response != null && response.isSuccessful()) {
            List<VintageBackend> vintageBackendList = (List<VintageBackend>) response.body();
            if (vintageBackendList != null && !vintageBackendList.isEmpty()) {
                // Negating Float.compare gives descending order. An average of 4.3 sorts before
                // 3.9, and a vintage without statistics counts as 0 and sorts after both.
                Collections.sort(vintageBackendList, new Comparator<VintageBackend>() {
                    @Override
                    public final int compare(VintageBackend vintage1, VintageBackend vintage2) {
                        Float sortRating1 = 0f;
                        if (vintage1.statistics != null && vintage1.statistics.getRatings_average() != null) {
                            sortRating1 = vintage1.statistics.getRatings_average();
                        }
                        Float sortRating2 = 0f;
                        if (vintage2.statistics != null && vintage2.statistics.getRatings_average() != null) {
                            sortRating2 = vintage2.statistics.getRatings_average();
                        }
                        return -1 * Float.compare(sortRating1, sortRating2);
                    }
                });
                // Scans at most the first four entries. The first entry already on a card is
                // removed and the scan stops; otherwise the scan stops after the fourth unseen
                // entry. If index 1 is already shown, it is removed and the old index 2 moves up
                // into the pick range.
                int cnt = 0;
                for (int i = 0; i < vintageBackendList.size(); i++) {
                    if (this.shownVintageIds.contains(vintageBackendList.get(i).getId())) {
                        vintageBackendList.remove(i);
                        break;
                    } else if (++cnt > 3) {
                        break;
                    }
                }
                if (!vintageBackendList.isEmpty()) {
                    // With three or more entries left, one of indices 0 to 2 is chosen; with one
                    // or two entries left, one of those is chosen.
                    Vintage vintage = VintageHelper.saveVintage(vintageBackendList.get(vintageBackendList.size() >= 3 ? RANDOM.nextInt(3) : RANDOM.nextInt(vintageBackendList.size())));
                    // saveVintage can return null, and then no card is made.
                    if(vintage != null) {
                        PriceAvailabilityResponse priceAvailabilities =
                                PriceAvailabilityHelper.fetchPriceAvailability(vintage.getId());
                        if (priceAvailabilities != null && priceAvailabilities.vintages != null &&
                                priceAvailabilities.vintages.containsKey(vintage.getId()) &&
                                priceAvailabilities.vintages.get(vintage.getId()) != null &&
                                PriceAvailabilityHelper.getMarketPriceAmountBackend(priceAvailabilities.vintages.get(vintage.getId())) > 0) {
                            // Title, footer and icon are fixed for this type; only the review
                            // depends on the vintage.
                            SuperCard superCard = new SuperCard();
                            superCard.cardType = cardType;
                            superCard.vintage = vintage;
                            this.shownVintageIds.add(superCard.vintage.getId());
                            superCard.title = this.activity.getString(R.string.top_recommendation_for_you);
                            attachTopReview(vintage, superCard);
                            superCard.footerText = this.activity.getString(R.string.based_on_your_taste_and_the_magic_of_deep_soltator_knowledge);
                            superCard.iconRes = R.drawable.recommendedicon;
                            this.cards.add(superCard);
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds up to five of the user's styles that have a set, non-zero style id, more than three
     * ratings and an average above 3.8, then shuffles them. For each style in turn it runs an
     * explore job to list matching vintages within the market price range. The first style whose
     * pick is usable ends the method, whether or not the price test then adds a card.
     */
    private void addRegionalStyleCard(CardType cardType) {
        List<UserWineStyle> userWineStyleList =
                SoltatorDatabaseHelper.userWineStyleDao.queryBuilder().where(UserWineStyleDao.Properties.User_id.eq(MainApplication.getCurrentUserId()),
                        new org.greenrobot.greendao.query.WhereCondition[]{
                                UserWineStyleDao.Properties.Style_id.notEq(0),
                                UserWineStyleDao.Properties.Style_id.isNotNull(),
                                UserWineStyleDao.Properties.Ratings_count.gt(3),
                                UserWineStyleDao.Properties.Ratings_average.gt(3.8f)
                        }).limit(5).build().list();
        // greenDAO's list returns an empty list when no style matches, so this check skips the
        // rest.
        if (!userWineStyleList.isEmpty()) {
            List<Long> styleIds = new ArrayList<>();
            for (UserWineStyle userWineStyle : userWineStyleList) {
                styleIds.add(userWineStyle.getStyle_id());
            }
            if(!styleIds.isEmpty()) {
                Collections.shuffle(styleIds);
                PriceRange priceRange = MarketBand.getPriceRange();
                for(Long styleId : styleIds) {
                    // The style row supplies the name for the title. When it is missing, this
                    // style is passed over after its job has run.
                    WineStyle wineStyle = SoltatorDatabaseHelper.wineStyleDao.queryBuilder()
                            .where(WineStyleDao.Properties.Id.eq(styleId)).build().unique();
                    // The job takes the style id, starts from reset paging, and is given the price
                    // range defaults when a range is known.
                    ExploreMatchesJob job = new ExploreMatchesJob(styleId);
                    job.resetPaging();
                    if(priceRange != null) {
                        job.setPriceRangeDefaults(priceRange);
                    }
                    try {
                        // Runs the job synchronously on the current thread and reads its vintages
                        // field afterwards. An IOException moves on to the next style.
                        job.onRun();
                        List<Vintage> vintageList = job.vintages;
                        if(vintageList != null && !vintageList.isEmpty()) {
                            // Same trimming scan as the recommendation card: at most four entries
                            // are looked at, and only the first already-shown vintage is removed.
                            int cnt = 0;
                            for(int i = 0; i < vintageList.size(); i++) {
                                if(this.shownVintageIds.contains(vintageList.get(i).getId())) {
                                    vintageList.remove(i);
                                    break;
                                }
                                if (++cnt > 3) {
                                    break;
                                }
                            }
                            // Removing the only entry leaves the list empty, which ends the method
                            // without trying the remaining styles.
                            if(vintageList.isEmpty()) {
                                return;
                            }
                            // Picks one of the first three vintages, or one of the one or two
                            // left.
                            Vintage vintage = vintageList.get(vintageList.size() >= 3 ? RANDOM.nextInt(3) : RANDOM.nextInt(vintageList.size()));
                            // A null vintage or a missing style row moves on to the next style
                            // instead of returning.
                            if (vintage != null && wineStyle != null) {
                                PriceAvailabilityResponse priceAvailabilities =
                                        PriceAvailabilityHelper.fetchPriceAvailability(vintage.getId());
                                if (priceAvailabilities != null && priceAvailabilities.vintages != null &&
                                        priceAvailabilities.vintages.containsKey(vintage.getId()) &&
                                        priceAvailabilities.vintages.get(vintage.getId()) != null &&
                                        PriceAvailabilityHelper.getMarketPriceAmountBackend(priceAvailabilities.vintages.get(vintage.getId())) > 0) {
                                    SuperCard superCard = new SuperCard();
                                    superCard.cardType = cardType;
                                    superCard.vintage = vintage;
                                    this.shownVintageIds.add(superCard.vintage.getId());
                                    superCard.title = this.activity.getString(R.string.top_rated_style_name_x, wineStyle.getName());
                                    attachTopReview(vintage, superCard);
                                    // Reloads this user's statistics for the chosen style. The
                                    // footer and icon need at least two ratings with an average of
                                    // 3.8 or more; otherwise the card keeps only its title and
                                    // review.
                                    UserWineStyle stylesQiery =
                                            SoltatorDatabaseHelper.userWineStyleDao.queryBuilder().where(UserWineStyleDao.Properties.User_id.eq(MainApplication.getCurrentUserId()),
                                                    new org.greenrobot.greendao.query.WhereCondition[] { UserWineStyleDao.Properties.Style_id.eq(wineStyle.getId()) }).build().unique();
                                    if(stylesQiery != null && stylesQiery.getRatings_count() >= 2 &&
                                            stylesQiery.getRatings_average() >= 3.8) { // extra check for this user
                                        superCard.footerText =
                                                this.activity.getString(R.string.one_of_your_favorite_styles_x_ratings_with_an_average_rating_of_y,
                                                        stylesQiery.getRatings_count(), stylesQiery.getRatings_average());
                                        superCard.iconRes = R.drawable.regionalstyleicon;
                                    }
                                    this.cards.add(superCard);
                                }
                                // Returns once a usable pick has been tried, whether or not the
                                // price test passed.
                                return;
                            }
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Picks a wine the user wishlisted and can currently buy. The query joins each wishlisted row
     * to its vintage and that vintage's statistics, orders by average rating descending and takes
     * 50 rows. Prices for all those vintages are fetched in one request. One of the first three
     * entries, taken in the price map's iteration order, that are priced, not yet shown and among
     * the wishlisted vintages is chosen at random.
     */
    private void addWishlistCard(CardType cardType) {
        org.greenrobot.greendao.query.QueryBuilder<UserVintage> wishlistBuilder =
                SoltatorDatabaseHelper.userVintageDao.queryBuilder();
        // Only rows with a wishlist timestamp and a vintage id qualify.
        wishlistBuilder.where(UserVintageDao.Properties.Wishlisted_at.isNotNull(), new org.greenrobot.greendao.query.WhereCondition[]{UserVintageDao.Properties.Vintage_id.isNotNull()});
        // The inner join links the user vintage to its Vintage row. The outer join links that row
        // to VintageStatistics, so the raw ordering on the statistics rating column can apply.
        wishlistBuilder.join((org.greenrobot.greendao.query.Join) wishlistBuilder.join(UserVintageDao.Properties.Vintage_id, Vintage.class, VintageDao.Properties.Id),
                VintageDao.Properties.Id, VintageStatistics.class, VintageStatisticsDao.Properties.Id);
        wishlistBuilder.orderRaw(VintageStatisticsDao.Properties.Ratings_average.columnName + " DESC");
        List<UserVintage> wishlisted = wishlistBuilder.limit(50).build().list();
        if(wishlisted != null && !wishlisted.isEmpty()) {
            // Keyed by local vintage id, so a duplicate id keeps the last row. LongSparseArray
            // keeps its keys in ascending order, which makes the id list below run in id order,
            // not rating order.
            LongSparseArray<UserVintage> userVintageByVintageId = new LongSparseArray<>();
            for (UserVintage userVintage : wishlisted) {
                if(userVintage.getLocal_vintage() != null) {
                    userVintageByVintageId.put(userVintage.getLocal_vintage().getId(), userVintage);
                }
            }
            if(userVintageByVintageId.size() > 0) {
                List<Long> vintage25Ids = new ArrayList<>();
                for (int i = 0; i < userVintageByVintageId.size(); i++) {
                    vintage25Ids.add(userVintageByVintageId.keyAt(i));
                }
                // A single batch request for all candidate ids; a null response or an empty map
                // gives no card.
                PriceAvailabilityResponse priceAvailabilities =
                        PriceAvailabilityHelper.fetchPriceAvailabilities(vintage25Ids);
                if(priceAvailabilities != null && priceAvailabilities.vintages != null &&
                        !priceAvailabilities.vintages.isEmpty()) {
                    List<Vintage> priceAvailabileWishlists = new ArrayList<>();
                    // iterate so they have some extra requirements
                    for(Long vintageId: priceAvailabilities.vintages.keySet()) {
                        // Each priced entry must be unshown, have a market price above zero and
                        // belong to a wishlisted vintage, which the indexOfKey check confirms.
                        if(!this.shownVintageIds.contains(vintageId) &&
                                priceAvailabilities.vintages.containsKey(vintageId) &&
                                priceAvailabilities.vintages.get(vintageId) != null &&
                                PriceAvailabilityHelper.getMarketPriceAmountBackend(priceAvailabilities.vintages.get(vintageId)) > 0 &&
                                userVintageByVintageId.indexOfKey(vintageId) >= 0) {
                            priceAvailabileWishlists.add(userVintageByVintageId.get(vintageId).getLocal_vintage());
                        }
                    }
                    if(!priceAvailabileWishlists.isEmpty()) {
                        // Random pick among the first three qualifying vintages, or among all of
                        // them when fewer remain.
                        Vintage vintage = priceAvailabileWishlists.get(
                                priceAvailabileWishlists.size() >= 3 ? RANDOM.nextInt(3) : RANDOM.nextInt(priceAvailabileWishlists.size()));
                        if(vintage != null) {
                            SuperCard superCard = new SuperCard();
                            superCard.cardType = cardType;
                            superCard.vintage = vintage;
                            this.shownVintageIds.add(superCard.vintage.getId());
                            superCard.title = this.activity.getString(R.string.best_from_your_wish_list);
                            attachTopReview(vintage, superCard);
                            // attachRanking may set a footer and icon. A null footer afterwards
                            // means no ranking level qualified, so the wish-list fallback is used.
                            attachRanking(vintage, superCard);
                            if(superCard.footerText == null) { // no ranking
                                superCard.iconRes = R.drawable.market_section_wishlisted;
                                superCard.footerText = this.activity.getString(R.string.you_wish_listed_this_wine);
                            }
                            this.cards.add(superCard);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same price filtering, random pick and ranking footer as the wish-list card. The
     * candidates here are the user's top-rated vintages, re-sorted by community average rating,
     * highest first. Vintages are counted only when they have a local vintage, and counting stops
     * at 50.
     */
    private void addWorthTastingAgainCard(CardType cardType) {
        // get topRated
        List<UserVintage> userVintages = UserVintageQueries.getTopRatedUserVintages();
        if(userVintages != null && !userVintages.isEmpty()) {
            // Any missing link in the chain (local vintage, its statistics, or the average) counts
            // as 0, which sorts the entry after every rated one.
            Collections.sort(userVintages, new Comparator<UserVintage>() {
                @Override
                public final int compare(UserVintage userVintage1, UserVintage userVintage2) {
                    Float sortRating1 = 0f;
                    if (userVintage1.getLocal_vintage() != null &&
                            userVintage1.getLocal_vintage().getLocal_statistics() != null &&
                            userVintage1.getLocal_vintage().getLocal_statistics().getRatings_average() != null) {
                        sortRating1 = userVintage1.getLocal_vintage().getLocal_statistics().getRatings_average();
                    }
                    Float sortRating2 = 0f;
                    if (userVintage2.getLocal_vintage() != null &&
                            userVintage2.getLocal_vintage().getLocal_statistics() != null &&
                            userVintage2.getLocal_vintage().getLocal_statistics().getRatings_average() != null) {
                        sortRating2 = userVintage2.getLocal_vintage().getLocal_statistics().getRatings_average();
                    }
                    return -1 * Float.compare(sortRating1, sortRating2);
                }
            });
            LongSparseArray<UserVintage> userVintageByVintageId = new LongSparseArray<>();
            int cnt = 0;
            for(UserVintage userVintage : userVintages) {
                if(userVintage.getLocal_vintage() != null) {
                    userVintageByVintageId.put(userVintage.getLocal_vintage().getId(), userVintage);
                    // cnt counts every put, including a put that overwrites an earlier entry with
                    // the same vintage id. The map can therefore end with fewer than 50 keys, and
                    // the loop stops right after the 50th put.
                    if(++cnt > 49) {
                        break;
                    }
                }
            }
            if(userVintageByVintageId.size() > 0) {
                List<Long> vintage25Ids = new ArrayList<>();
                for (int i = 0; i < userVintageByVintageId.size(); i++) {
                    vintage25Ids.add(userVintageByVintageId.keyAt(i));
                }
                // The batch price lookup covers every mapped id; the filter below keeps entries
                // that are priced, unshown and mapped.
                PriceAvailabilityResponse priceAvailabilities =
                        PriceAvailabilityHelper.fetchPriceAvailabilities(vintage25Ids);
                if(priceAvailabilities != null && priceAvailabilities.vintages != null &&
                        !priceAvailabilities.vintages.isEmpty()) {
                    List<Vintage> priceAvailabileWishlists = new ArrayList<>();
                    // iterate so they have some extra requirements
                    for(Long vintageId: priceAvailabilities.vintages.keySet()) {
                        if(!this.shownVintageIds.contains(vintageId) &&
                                priceAvailabilities.vintages.containsKey(vintageId) &&
                                priceAvailabilities.vintages.get(vintageId) != null &&
                                PriceAvailabilityHelper.getMarketPriceAmountBackend(priceAvailabilities.vintages.get(vintageId)) > 0 &&
                                userVintageByVintageId.indexOfKey(vintageId) >= 0) {
                            priceAvailabileWishlists.add(userVintageByVintageId.get(vintageId).getLocal_vintage());
                        }
                    }
                    if(!priceAvailabileWishlists.isEmpty()) {
                        Vintage vintage = priceAvailabileWishlists.get(
                                priceAvailabileWishlists.size() >= 3 ? RANDOM.nextInt(3) : RANDOM.nextInt(priceAvailabileWishlists.size()));
                        if(vintage != null) {
                            SuperCard superCard = new SuperCard();
                            superCard.cardType = cardType;
                            superCard.vintage = vintage;
                            this.shownVintageIds.add(superCard.vintage.getId());
                            superCard.title = this.activity.getString(R.string.one_of_your_favorites_worth_tasting_again);
                            attachTopReview(vintage, superCard);
                            // A ranking footer wins over the tasted-wines fallback, which is
                            // applied only when attachRanking left the footer null.
                            attachRanking(vintage, superCard);
                            if(superCard.footerText == null) { // no ranking
                                superCard.iconRes = R.drawable.bestvintageicon;
                                superCard.footerText = this.activity.getString(R.string.best_of_the_wines_you_tasted);
                            }
                            this.cards.add(superCard);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the deal card, which always carries an offer, so the adapter shows the offer block
     * and timer instead of a price. A country code from the wine-list preferences is required. The
     * promo_new_feed remote config chooses the source: value 1 uses the deals feed and
     * OfferHelper's best deal, and any other value uses the promo feed with its own filters.
     */
    private void addBestDealCard(CardType cardType) {
        SharedPreferences wineListPrefs = MainApplication.getWineListPreferences();
        String countryCode;
        Vintage vintage = null;
        // The country comes from the wine-list preferences, while the state comes from the REST
        // client's preferences.
        countryCode = wineListPrefs.getString("pref_key_country", null);
        String stateCode = RestClient.getInstance().getPreferences().getString("pref_key_state", null);
        // Without a country neither feed is queried and the type adds no card.
        if (countryCode == null) {
            return;
        }
        // Deal feed: the request passes the country code twice along with the state. The best deal
        // is chosen by OfferHelper.pickBestDeal over the whole list.
        if(FirebaseHelper.getConfigLong(RemoteConfigKey.promo_new_feed) == 1L) {
            retrofit2.Response response = null;
            try {
                response = RestClient.getInstance()
                        .restGoApi.getDeals(countryCode, countryCode, RestClient.getInstance().getPreferences().getString("pref_key_state",
                                null)).execute();
            } catch (IOException e) {
                // noop
            }
            if (response != null && response.isSuccessful()) {
                List<DealResponse> dealResponseBackendList = (List<DealResponse>) response.body();
                if (dealResponseBackendList != null && !dealResponseBackendList.isEmpty()) {
                    DealResponse topDeal = OfferHelper.pickBestDeal(dealResponseBackendList);
                    if(topDeal != null) {
                        // The vintage is saved inside a transaction. endTransaction in the finally
                        // block closes the transaction even if saving throws, and in that case
                        // commit is skipped.
                        SoltatorDatabaseHelper.beginTransaction();
                        try {
                            if(topDeal.vintage != null) {
                                vintage = VintageHelper.saveVintage(topDeal.vintage);
                            }
                            SoltatorDatabaseHelper.commitTransaction();
                        } finally {
                            SoltatorDatabaseHelper.endTransaction();
                        }
                        if(vintage != null) {
                            SuperCard superCard = new SuperCard();
                            superCard.cardType = cardType;
                            superCard.vintage = vintage;
                            this.shownVintageIds.add(superCard.vintage.getId());
                            superCard.title = (this.activity.getString(R.string.the_best_soltator_deal_right_now));
                            // Converts the deal into an offer and keeps the raw deal on it.
                            // Without an offer the card is dropped, though the vintage id has
                            // already been recorded.
                            superCard.offer = OfferHelper.fromDealResponse(topDeal);
                            if(superCard.offer != null) {
                                superCard.offer.data = topDeal;
                                this.cards.add(superCard);
                            }
                        }
                    }
                }
            }
        } else {
            // Promo feed: the same country and state arguments as the deal request. Candidates are
            // then filtered by their date windows and, for the US, by state.
            retrofit2.Response apiResponse = null;
            try {
                apiResponse =
                        RestClient.getInstance().restGoApi.getPromos(countryCode, countryCode,
                                RestClient.getInstance().getPreferences().getString("pref_key_state", null)).execute();
            } catch (IOException e) {
            }
            if (apiResponse != null && apiResponse.isSuccessful()) {
                Promo promo = null;
                List<Promo> promos = (List<Promo>) apiResponse.body();
                // A single reference time, so every promo in the list is checked against the same
                // moment.
                Date now = new Date(System.currentTimeMillis());
                if (promos != null) {
                    // With two or more promos, each is checked in list order. A promo becomes the
                    // candidate when it has a product URL, its megaphone start has passed and its
                    // end is still ahead. For the US, the stored state must map to a code whose
                    // upper-case form is in the promo's states; otherwise the candidate is
                    // dropped. The loop breaks at the first candidate with a checkout vintage that
                    // is not yet shown.
                    if (!promos.isEmpty() && promos.size() > 1) {
                        for (Promo p : promos) {
                            if (p.product != null && p.product.url != null
                                    && p.offer.megaphone_valid_from != null
                                    && now.after(p.offer.megaphone_valid_from) && p.offer.ends_at != null
                                    && now.before(p.offer.ends_at)) {
                                promo = p;
                                if (countryCode.equals("us")) {
                                    String realStateCode = Address.getStateCode(stateCode, MainApplication.getAppContext());
                                    if (realStateCode == null) {
                                        promo = null;
                                        continue;
                                    }
                                    if (!p.states.contains(realStateCode.toUpperCase())) {
                                        promo = null;
                                        continue;
                                    }
                                }
                            }

                            // A candidate that fails this test stays in promo while later promos
                            // outside their window are skipped. The last candidate set can
                            // therefore reach the check further down and be rejected there.
                            if (promo != null && promo.soltator_checkout != null &&
                                    promo.soltator_checkout.vintage_id != null && !this.shownVintageIds.contains(promo.soltator_checkout.vintage_id)) {
                                break;
                            }
                        }
                    } else if (!promos.isEmpty() && promos.get(0).offer.ends_at != null &&
                            now.before(promos.get(0).offer.ends_at)) {
                        // A single promo only needs an end date in the future; none of the
                        // product, start-date or state checks apply to it.
                        promo = promos.get(0);
                    } else {
                        promo = null;
                    }
                    // The promo's checkout vintage is fetched in full, with the stored state, and
                    // saved locally before its rating and price are tested.
                    if (promo != null && promo.soltator_checkout != null &&
                            promo.soltator_checkout.vintage_id != null && !this.shownVintageIds.contains(promo.soltator_checkout.vintage_id)) { // wine is not already shown
                        retrofit2.Response vintageResponse = null;
                        try {
                            vintageResponse = RestClient.getInstance().restGoApi.getVintageDetails(
                                    String.valueOf(promo.soltator_checkout.vintage_id), true, TopListInclude.reference,
                                    true, null, null, RestClient.getInstance().getPreferences().getString("pref_key_state",
                                            null)).execute();
                        } catch (IOException e) {
                        }
                        if (vintageResponse != null && vintageResponse.isSuccessful()) {
                            final Vintage cloudVintage = VintageHelper.saveVintage((VintageBackend) vintageResponse.body());
                            if(cloudVintage != null) {
                                // A deal card from the promo feed needs an average of at least 3.8
                                // from at least 15 ratings, as well as a market price above zero.
                                if (cloudVintage.getLocal_statistics() != null && cloudVintage.getLocal_statistics().getRatings_average() != null &&
                                        cloudVintage.getLocal_statistics().getRatings_average() >= 3.8
                                        && cloudVintage.getLocal_statistics().getRatings_count() != null &&
                                        cloudVintage.getLocal_statistics().getRatings_count() >= 15) {
                                    PriceAvailabilityResponse priceAvailabilities =
                                            PriceAvailabilityHelper.fetchPriceAvailability(cloudVintage.getId());
                                    if (priceAvailabilities != null && priceAvailabilities.vintages != null &&
                                            priceAvailabilities.vintages.containsKey(cloudVintage.getId()) &&
                                            priceAvailabilities.vintages.get(cloudVintage.getId()) != null &&
                                            PriceAvailabilityHelper.getMarketPriceAmountBackend(priceAvailabilities.vintages.get(cloudVintage.getId())) > 0) {
                                        // there is an offer
                                        SuperCard superCard = new SuperCard();
                                        superCard.cardType = cardType;
                                        superCard.vintage = cloudVintage;
                                        this.shownVintageIds.add(superCard.vintage.getId());
                                        superCard.title = (this.activity.getString(R.string.the_best_soltator_deal_right_now));
                                        // Offer built from the promo. A null offer drops the card,
                                        // although the id has already been recorded in
                                        // shownVintageIds.
                                        superCard.offer = OfferHelper.fromPromo(promo);
                                        if(superCard.offer != null) {
                                            this.cards.add(superCard);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests one helpful community review for the vintage's wine and year, and stores the first
     * one returned. The year text maps to a number: N.V. or 8888 gives 8888, and U.V. or 9999
     * gives 9999, with the letters matched case-insensitively. Text such as 2015 parses to 2015,
     * while empty or unparsable text sends null. A failed request or an empty result leaves review
     * null.
     */
    private static void attachTopReview(Vintage vintage, SuperCard superCard) {
        retrofit2.Response response;
        try {
            Integer year = null;
            if (!TextUtils.isEmpty(vintage.getYear())) {
                if ("N.V.".equalsIgnoreCase(vintage.getYear()) || "8888".equals(vintage.getYear())) {
                    year = 8888;
                } else if ("U.V.".equalsIgnoreCase(vintage.getYear()) || "9999".equals(vintage.getYear())) {
                    year = 9999;
                } else {
                    try {
                        year = Integer.parseInt(vintage.getYear(), 10);
                    } catch (NumberFormatException e) {
                        // If somehow an exception happened, just ignore it, this is
                        // just used for the request.
                    }
                }
            }
            response = RestClient.getInstance().restGoApi.getHelpfulCommunityWineReviews(vintage.getLocal_wine().getId(), year, 1).execute();
        } catch (IOException e) {
            response = null;
        }
        // Only the first review of the response is used, even though the request asks for one.
        if (response != null && response.isSuccessful()) {
            List<ReviewBackend> reviewBackendList = (List<ReviewBackend>) response.body();
            if (reviewBackendList != null && !reviewBackendList.isEmpty()) {
                superCard.review = reviewBackendList.get(0);
            }
        }
    }

    /**
     * Converts rank/total into a whole percent, limited to the range 1 to 99. Rank 3 of 200 gives
     * 0.015, which returns 2. Rank 1 of 500 gives 0.002, which rounds to 0 and returns 1. When
     * rank exceeds total or total is not positive, the starting value of 1 gives 100.
     */
    private static int rankPercent(VintageRankingItem vintageRankingItem) {
        float rankPercent = 1;
        if (vintageRankingItem.rank <= vintageRankingItem.total && vintageRankingItem.total > 0) {
            rankPercent = (float) vintageRankingItem.rank / vintageRankingItem.total;
            int rank = Math.round(rankPercent * 100);
            if (rank <= 1) {
                rankPercent = 0.01f; // treat 0 and 1 as being 1%
            } else if (rank >= 99) {
                rankPercent = 0.99f;
            }
        }
        int ret = Math.round(rankPercent * 100);
        return ret;
    }

    /**
     * Puts a top-rated footer and icon on the card when the vintage ranks within its first 9
     * percent at some level. A vintage without a local ranking is fetched with full details and
     * saved, and that saved copy is used from then on. The card keeps the vintage it was given. A
     * failed fetch leaves the original vintage, and if it still has no ranking nothing is
     * attached.
     */
    private void attachRanking(Vintage vintage, SuperCard superCard) {
        if (vintage.getVintageRanking() == null) {
            retrofit2.Response vintageResponse = null;
            try {
                vintageResponse = RestClient.getInstance().restGoApi.getVintageDetails(
                        String.valueOf(vintage.getId()), true, TopListInclude.reference,
                        true, null, null, RestClient.getInstance().getPreferences().getString("pref_key_state",
                                null)).execute();
            } catch (IOException e) {
            }
            if (vintageResponse != null && vintageResponse.isSuccessful()) {
                vintage = VintageHelper.saveVintage((VintageBackend) vintageResponse.body());
            }
        }
        // Country, region and winery names are collected first because three of the footer
        // wordings need them.
        VintageRanking ranking = vintage.getVintageRanking();
        if (ranking != null) {
            String country = null;
            String region = null;
            String winery = null;
            Wine wine = vintage.getLocal_wine();
            if (wine != null) {
                Region wineRegion = wine.getLocal_region();
                Winery wineWinery = wine.getLocal_winery();
                if (wineRegion != null) {
                    // The country name is derived from the region's country code and shown in the
                    // fallback locale's language.
                    country = new Locale(MainApplication.fallbackLocale.getLanguage(), wineRegion.getCountry()).getDisplayCountry();
                    region = wineRegion.getName();
                }
                if (wineWinery != null) {
                    winery = wineWinery.getName();
                }
            }

            // Levels are tried in the order global, country, region, winery, and the first that
            // qualifies wins. Country and region also need their names. A percent under 10 means 1
            // to 9: rank 15 of 200 gives 8 and qualifies, while rank 25 of 200 gives 13 and does
            // not.
            if (ranking.getGlobal() != null && rankPercent(ranking.getGlobal()) < 10) {
                superCard.footerText = this.activity.getString(R.string.highlights_top_rated_global,
                        rankPercent(ranking.getGlobal()));
            } else if (ranking.getCountry() != null && rankPercent(ranking.getCountry()) < 10 && country != null) {
                superCard.footerText = this.activity.getString(R.string.highlights_top_rated,
                        rankPercent(ranking.getCountry()), country);
            } else if (ranking.getRegion() != null && rankPercent(ranking.getRegion()) < 10 && region != null) {
                superCard.footerText =
                        this.activity.getString(R.string.highlights_top_rated, rankPercent(ranking.getRegion()), region);
            } else if (ranking.getWinery() != null && rankPercent(ranking.getWinery()) < 10) {
                superCard.footerText =
                        this.activity.getString(R.string.highlights_top_rated_winery, rankPercent(ranking.getWinery()),
                                winery);
            }
            // The icon is set only together with a footer, so callers can test footerText to
            // choose their fallback.
            if(superCard.footerText != null) {
                superCard.iconRes = R.drawable.topratedicon;
            }
        }
    }

    /**
     * Formatter for the countdown. HH:mm:ss covers up to 23:59:59, which is enough because the
     * ticking timer runs only for offers ending within a day. The constructor sets its zone to
     * UTC.
     */
    static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.US);

    /**
     * Stops the countdown when the band leaves view, so the timer stops updating the card's text.
     */
    @Override
    public final void onHidden() {
        cancelTimer();
    }

    /**
     * Clearing the field after cancel makes further calls do nothing until a new timer is started.
     */
    private void cancelTimer() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Clearing cardsFilled means the next load again reports the band shown once two cards are ready.
     */
    @Override
    public final void cancel() {
        super.cancel();
        cardsFilled = false;
    }

    /**
     * Connects the pager and the dots to the adapters from the most recent load.
     */
    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.super_card_binder, parent, false);
        PagerViewHolder vh = new PagerViewHolder(root);
        vh.recyclerView.setAdapter(this.cardAdapter);
        vh.indicatorView.setAdapter(this.indicatorAdapter);
        return vh;
    }

    /**
     * Each value maps to one builder in load. The declared order only serves as input to the
     * shuffle.
     */
    public enum CardType {
        NUMBER_ONE_WINE, ML_RECOMMENDATION, FAVOURITE_REGIONAL_STYLE, BEST_FROM_YOUR_WISH_LIST,
        WORTH_TASTING_AGAIN, BEST_SOLTATOR_DEAL
    }

    /**
     * Both adapters share one list of the manager's cards, filled when the band is reported and
     * given the third card on the UI thread. Adding a card is visible to both, and the selected
     * flag decides which dot is highlighted.
     */
    public final class CircleIndicatorAdapter extends RecyclerView.Adapter {
        private final List<SuperCard> cards;

        public final class CircleIndicatorViewHolder extends RecyclerView.ViewHolder {
            public CircleIndicatorViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * One dot per card. The selected card's dot gets the selected shape and every other dot
         * the default shape; both are set on each bind because holders are reused.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CircleIndicatorViewHolder circleIndicatorViewHolder = (CircleIndicatorViewHolder) holder;
            SuperCard superCard = this.cards.get(position);
            if (superCard.selected) {
                circleIndicatorViewHolder.itemView.setBackgroundResource(R.drawable.super_card_selected_circle_shape);
            } else {
                circleIndicatorViewHolder.itemView.setBackgroundResource(R.drawable.super_card_default_circle_shape);
            }
        }

        /**
         * Stores the list it is given rather than a copy, which is how it sees cards added later.
         */
        CircleIndicatorAdapter(List<SuperCard> cards) {
            this.cards = cards;
        }

        @Override
        public final int getItemCount() {
            return this.cards.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.super_card_circle_indicator_item, viewGroup, false);
            return new CircleIndicatorViewHolder(root);
        }
    }

    /**
     * Holds the card pager and the dot row. The pager snaps one card per swipe, and its idle state
     * drives which card is selected.
     */
    public final class PagerViewHolder extends RecyclerView.ViewHolder {

        final RecyclerView recyclerView;
        final RecyclerView indicatorView;

        PagerViewHolder(View root) {
            super(root);
            this.recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
            // Nested scrolling is turned off for both lists inside the band.
            this.recyclerView.setNestedScrollingEnabled(false);
            // PagerSnapHelper settles each swipe on a single card, so one card is in view when
            // scrolling goes idle.
            new PagerSnapHelper().attachToRecyclerView(this.recyclerView);
            this.indicatorView = (RecyclerView) root.findViewById(R.id.recycler_view_circle_indicator);
            this.indicatorView.setNestedScrollingEnabled(false);
            // The indicator adapter is set here and again by newViewHolder, both times from the
            // latest load.
            this.indicatorView.setAdapter(SuperCardManager.this.indicatorAdapter);
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Once a swipe settles, the position the layout manager reports becomes the
                    // selected card.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // findLastVisibleItemPosition returns -1 when nothing is visible, and
                        // selectCard turns that into card 0.
                        int firstPos =
                                ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        SuperCardManager.this.selectCard(firstPos);
                    }
                }
            });
        }
    }

    /**
     * Binds each SuperCard to the card layout. Each section first resets the visibility and text
     * of its views, then applies the card's data, because holders are reused across cards with and
     * without reviews, offers and icons.
     */
    public final class SuperCardAdapter extends RecyclerView.Adapter {

        public final class CardViewHolder extends RecyclerView.ViewHolder {

            public final ImageView badge;
            final ImageView backgroundImage;
            final ImageView wineImage;
            final ImageView wineImagePerfectBottle;
            final ImageView profileImage;

            final View cardInfo;
            final View discountContainer;
            final View discountContainerPerfectBottle;
            final TextView title;
            final TextView vintageRating;
            final TextView ratingCount;
            final TextView wineryName;
            final TextView wineName;
            final TextView review;
            final TextView alias;
            final TextView daysAgo;
            final TextView footerText;
            final TextView offerTitle;
            final TextView offerPrice;
            final TextView offerOldPrice;
            final TextView offerTimer;
            final TextView offerDiscount;
            final TextView discountRibbon;
            final TextView discountRibbonPerfectBottle;
            final SpannableTextView offerExpiresInDays;
            final TextView symbolLeft;
            final TextView price;
            final TextView symbolRight;
            final IndicatorRatingBar starRating;
            final IndicatorRatingBar userRating;
            final View buyButtonContainer;
            final View reviewContainer;
            final View featuredImage;
            final View proImage;
            final View promoContainer;
            final View wineImagePerfectBottleShadow;
            final View highlightContainer;
            final View timerContainer;
            final View toning;

            public CardViewHolder(View itemView) {
                super(itemView);
                this.cardInfo = itemView.findViewById(R.id.card_info);
                this.discountContainer = itemView.findViewById(R.id.discount_container);
                this.discountContainerPerfectBottle = itemView.findViewById(R.id.discount_container_perfect_bottle);
                this.backgroundImage = (ImageView) itemView.findViewById(R.id.background_image);
                this.wineImage = (ImageView) itemView.findViewById(R.id.wine_image);
                this.wineImagePerfectBottle = (ImageView) itemView.findViewById(R.id.wine_image_perfect_bottle);
                this.profileImage = (ImageView) itemView.findViewById(R.id.profile_image);
                this.title = (TextView) itemView.findViewById(R.id.title);
                this.vintageRating = (TextView) itemView.findViewById(R.id.vintage_rating);
                this.ratingCount = (TextView) itemView.findViewById(R.id.rating_count);
                this.wineryName = (TextView) itemView.findViewById(R.id.winery_name);
                this.wineName = (TextView) itemView.findViewById(R.id.wine_name);
                this.review = (TextView) itemView.findViewById(R.id.review);
                this.alias = (TextView) itemView.findViewById(R.id.alias);
                this.daysAgo = (TextView) itemView.findViewById(R.id.days_ago);
                this.footerText = (TextView) itemView.findViewById(R.id.footer_text);
                this.offerTitle = (TextView) itemView.findViewById(R.id.offer_title);
                this.offerPrice = (TextView) itemView.findViewById(R.id.offer_price);
                this.offerOldPrice = (TextView) itemView.findViewById(R.id.offer_old_price);
                this.offerTimer = (TextView) itemView.findViewById(R.id.offer_timer);
                this.offerDiscount = (TextView) itemView.findViewById(R.id.offer_discount);
                this.offerExpiresInDays = (SpannableTextView) itemView.findViewById(R.id.offer_expires_in_days);
                this.discountRibbon = (TextView) itemView.findViewById(R.id.discount_ribbon);
                this.discountRibbonPerfectBottle = (TextView) itemView.findViewById(R.id.discount_ribbon_perfect_bottle);
                this.symbolLeft = (TextView) itemView.findViewById(R.id.symbol_left);
                this.price = (TextView) itemView.findViewById(R.id.price);
                this.symbolRight = (TextView) itemView.findViewById(R.id.symbol_right);
                this.starRating = (IndicatorRatingBar) itemView.findViewById(R.id.star_rating);
                this.userRating = (IndicatorRatingBar) itemView.findViewById(R.id.user_rating);
                this.buyButtonContainer = itemView.findViewById(R.id.buy_button_container);
                this.reviewContainer = itemView.findViewById(R.id.review_container);
                this.featuredImage = itemView.findViewById(R.id.featured_image_view);
                this.proImage = itemView.findViewById(R.id.is_pro_image_view);
                this.promoContainer = itemView.findViewById(R.id.promo_container);
                this.wineImagePerfectBottleShadow = itemView.findViewById(R.id.wine_image_perfect_bottle_shadow);
                this.highlightContainer = itemView.findViewById(R.id.highlight_item_container);
                this.timerContainer = itemView.findViewById(R.id.timer_container);
                this.toning = itemView.findViewById(R.id.toning);
                this.badge = (ImageView) itemView.findViewById(R.id.image_view_badge);
            }
        }

        private final List<SuperCard> cards;

        /**
         * Keeps the list it is given; the indicator adapter is built over this same list.
         */
        public SuperCardAdapter(List<SuperCard> cards) {
            this.cards = cards;
        }

        @Override
        public final int getItemCount() {
            return this.cards.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.super_card_item, viewGroup, false);
            return new CardViewHolder(root);
        }

        /**
         * Images go through Picasso with fit, so each load waits for its target's size.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final CardViewHolder cardViewHolder = (CardViewHolder) holder;
            final SuperCard card = this.cards.get(position);
            // The title is cleared first so a reused holder does not keep the previous card's
            // title.
            cardViewHolder.title.setText("");
            if (!TextUtils.isEmpty(card.title)) {
                cardViewHolder.title.setText(card.title);
            }
            // Rating views start hidden and appear only for the values present. The average is
            // shown with one decimal in the default locale, so 4.26 appears as 4.3.
            cardViewHolder.vintageRating.setVisibility(View.INVISIBLE);
            cardViewHolder.ratingCount.setVisibility(View.INVISIBLE);
            cardViewHolder.starRating.setVisibility(View.INVISIBLE);
            if(card.vintage.getLocal_statistics() != null) {
                if (card.vintage.getLocal_statistics().getRatings_average() != null) {
                    cardViewHolder.starRating.setVisibility(View.VISIBLE);
                    cardViewHolder.vintageRating.setVisibility(View.VISIBLE);
                    cardViewHolder.starRating.setRating(card.vintage.getLocal_statistics().getRatings_average());
                    cardViewHolder.vintageRating.setText(String.format("%.1f", card.vintage.getLocal_statistics().getRatings_average()));
                }
                // The count is shown only above zero, through the plural resource, so that 1 and
                // 12 take the right form.
                if (card.vintage.getLocal_statistics().getRatings_count() != null &&
                        card.vintage.getLocal_statistics().getRatings_count() > 0) {
                    cardViewHolder.ratingCount.setVisibility(View.VISIBLE);
                    String ratingsCount = Integer.toString(card.vintage.getLocal_statistics().getRatings_count());
                    cardViewHolder.ratingCount.setText(SuperCardManager.this.activity.getResources().getQuantityString(R.plurals.ratings_plural,
                            card.vintage.getLocal_statistics().getRatings_count(), ratingsCount));
                }
            }

            // When the region has a special wine image, it fills the background and the toning
            // overlay is hidden. Otherwise the vintage image is used with toning shown.
            if (card.vintage.getLocal_wine() != null && card.vintage.getLocal_wine().getLocal_region() != null
                    && card.vintage.getLocal_wine().getLocal_region().getWineImage() != null &&
                    VintageHelper.getVariationImageSpecial(card.vintage.getLocal_wine().getLocal_region().getWineImage()) != null) {
                cardViewHolder.toning.setVisibility(View.INVISIBLE);
                com.squareup.picasso.RequestCreator loader = com.squareup.picasso.Picasso.get().load(VintageHelper.getVariationImageSpecial(card.vintage.getLocal_wine().getLocal_region().getWineImage())).centerCrop();
                loader.fit();
                loader.into(cardViewHolder.backgroundImage, null);
            } else {
                cardViewHolder.toning.setVisibility(View.VISIBLE);
                com.squareup.picasso.RequestCreator loader = com.squareup.picasso.Picasso.get().load(VintageHelper.getImageUrl(card.vintage)).centerCrop();
                loader.fit();
                loader.into(cardViewHolder.backgroundImage, null);
            }
            // All three bottle views start hidden; exactly one image view is made visible below.
            cardViewHolder.wineImage.setVisibility(View.INVISIBLE);
            cardViewHolder.wineImagePerfectBottle.setVisibility(View.INVISIBLE);
            cardViewHolder.wineImagePerfectBottleShadow.setVisibility(View.INVISIBLE);
            final ImageView imageView;
            boolean hasBottleShotImage = false;
            // A bottle shot goes into its own view with a shadow and is centred inside. Without
            // one, the regular image is cropped with a rounded white border and falls back to a
            // placeholder on error. hasBottleShotImage later decides which discount ribbon shows,
            // and imageView becomes the shared element when details open.
            Uri bottleShotImage = VintageHelper.getBottleShotImage(card.vintage);
            if(bottleShotImage != null) {
                imageView = cardViewHolder.wineImagePerfectBottle;
                cardViewHolder.wineImagePerfectBottle.setVisibility(View.VISIBLE);
                cardViewHolder.wineImagePerfectBottleShadow.setVisibility(View.VISIBLE);
                hasBottleShotImage = true;
                com.squareup.picasso.RequestCreator loader = com.squareup.picasso.Picasso.get().load(bottleShotImage);
                loader.noFade();
                loader.fit();
                loader.centerInside().into(imageView, null);
            } else {
                imageView = cardViewHolder.wineImage;
                cardViewHolder.wineImage.setVisibility(View.VISIBLE);
                final com.squareup.picasso.RequestCreator loader = com.squareup.picasso.Picasso.get().load(VintageHelper.getImageUrl(card.vintage))
                        .error(com.soltator.android.views.R.drawable.thumbnail_placeholder);
                loader.noFade();
                loader.fit();
                loader.centerCrop().transform(ImageTransforms.roundedWhiteBorder).into(imageView, null);
            }
            cardViewHolder.wineryName.setText(VintageHelper.getWineryName(card.vintage));
            cardViewHolder.wineName.setText(VintageHelper.getWineName(card.vintage));
            // Offer cards replace the price with the show-offer label and open the offer detail.
            // Other cards show the availability price when known and open the quantity picker
            // sheet.
            if(card.offer != null) {
                cardViewHolder.symbolLeft.setText(null);
                cardViewHolder.price.setText(R.string.show_offer);
                cardViewHolder.symbolRight.setText(null);
                cardViewHolder.buyButtonContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        OfferHelper.openOfferDetail(card.offer, SuperCardManager.this.activity, cardViewHolder.wineImagePerfectBottle, getItemPosition(0), "Supercard");
                    }
                });
            } else {
                // The picker gets the vintage id in two argument positions and the market as its
                // analytics location.
                PriceAvailability priceAvailability = card.vintage.getPriceAvailability();
                if (priceAvailability != null) {
                    PriceViewHelper.setAvailabilityPriceViews(cardViewHolder.symbolLeft, cardViewHolder.price,
                            cardViewHolder.symbolRight, priceAvailability);
                }
                cardViewHolder.buyButtonContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        BottomSheetDialogFragment fr = QuantityPickerBottomSheetDialogFragment.newInstance(
                                null, card.vintage.getId(),
                                card.vintage.getId(), null, AnalyticsLocation.MARKET);
                        fr.show(fragmentManager, fr.getTag());
                    }
                });
            }
            // Every optional section is hidden, and the review text and avatar reset, before one
            // section is filled. A review takes precedence over the offer block.
            cardViewHolder.reviewContainer.setVisibility(View.INVISIBLE);
            cardViewHolder.promoContainer.setVisibility(View.INVISIBLE);
            cardViewHolder.discountContainer.setVisibility(View.INVISIBLE);
            cardViewHolder.discountContainerPerfectBottle.setVisibility(View.INVISIBLE);
            cardViewHolder.featuredImage.setVisibility(View.GONE);
            cardViewHolder.proImage.setVisibility(View.GONE);
            cardViewHolder.profileImage.setImageResource(R.drawable.user_placeholder);
            cardViewHolder.review.setText(null);
            if (card.review != null) {
                cardViewHolder.reviewContainer.setVisibility(View.VISIBLE);
                cardViewHolder.userRating.setRating(card.review.getRating());
                UserAvatarBinder.bindUser(card.review, cardViewHolder.alias, cardViewHolder.profileImage,
                        cardViewHolder.featuredImage, cardViewHolder.proImage);
                if(card.review.getNote() != null) {
                    // Line breaks are removed outright, so a note with a line break between Great
                    // and wine shows as Greatwine.
                    cardViewHolder.review.setText(card.review.getNote().replaceAll("[\n\r]", ""));
                }
                cardViewHolder.daysAgo.setText(com.android.soltator.views.TextUtils.getLogManagerReviewsDaysPassed(SuperCardManager.this.activity, card.review.getCreated_at()));
            } else if (card.offer != null) {
                cardViewHolder.promoContainer.setVisibility(View.VISIBLE);
                cardViewHolder.offerTitle.setText(card.offer.title);
                cardViewHolder.offerPrice.setText(com.android.soltator.views.TextUtils
                        .avgPriceFormatter(card.offer.price, card.offer.currency_code, MainApplication.fallbackLocale));
                cardViewHolder.offerOldPrice.setText(com.android.soltator.views.TextUtils
                        .avgPriceFormatter(card.offer.retailPrice, card.offer.currency_code, MainApplication.fallbackLocale));
                cardViewHolder.offerOldPrice.setPaintFlags(cardViewHolder.offerOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // The discount is the percent off retail: a price of 30 against a retail of 40
                // gives 100 - 75 = 25, shown as 25%. A retail price of zero or less, or a price at
                // or above retail, shows no ribbon.
                int discount = 0;
                if (card.offer.retailPrice > 0) {
                    discount = 100 - Math.round((card.offer.price * 100) / card.offer.retailPrice);
                }
                if (discount > 0) {
                    // The ribbon sits beside the bottle shot when there is one, otherwise in the
                    // regular discount container.
                    if(hasBottleShotImage) {
                        cardViewHolder.discountRibbonPerfectBottle.setVisibility(View.VISIBLE);
                        cardViewHolder.discountRibbonPerfectBottle.setText(discount + "%");
                    } else {
                        cardViewHolder.discountContainer.setVisibility(View.VISIBLE);
                        cardViewHolder.discountRibbon.setText(discount + "%");
                    }
                }
            }
            // Offer cards show a countdown where other cards show the highlight badge.
            cardViewHolder.highlightContainer.setVisibility(View.INVISIBLE);
            cardViewHolder.timerContainer.setVisibility(View.INVISIBLE);
            if(card.offer != null) {
                cardViewHolder.offerTitle.setText(card.offer.title);
                // The current time is taken in UTC. Date holds epoch milliseconds, so the
                // difference with endsAt does not depend on the zone.
                Calendar calendarInstance = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                Date nowDate = new Date(calendarInstance.getTimeInMillis());
                if(card.offer.endsAt != null && card.offer.endsAt.after(nowDate)) {
                    cardViewHolder.timerContainer.setVisibility(View.VISIBLE);
                    // Remaining milliseconds as text; it is shown only until the first tick and
                    // parsed back for the timer.
                    String time = String.valueOf(card.offer.endsAt.getTime() - nowDate.getTime());
                    // With a day or more left, OfferBand's days-left text replaces the ticking
                    // timer. With less than a day left, a one-second CountDownTimer rewrites the
                    // text as HH:mm:ss; for 5,400,000 ms the ticks count down from about 01:30:00.
                    if(card.offer.endsAt.getTime() - nowDate.getTime() >= TimeUnit.DAYS.toMillis(1)) {
                        String formattedTimeLeft = OfferBand.formatTimeLeft(card.offer.endsAt.getTime() - nowDate.getTime());
                        cardViewHolder.offerTimer.setVisibility(View.GONE);
                        cardViewHolder.offerExpiresInDays.setText(formattedTimeLeft);
                        cardViewHolder.offerExpiresInDays.setVisibility(View.VISIBLE);
                    } else {
                        cardViewHolder.offerTimer.setText(time);
                        cardViewHolder.offerTimer.setVisibility(View.VISIBLE);
                        cardViewHolder.offerExpiresInDays.setVisibility(View.GONE);
                        // Only one timer runs for the whole band. Binding another offer card with
                        // under a day left stops the previous timer before this one starts.
                        cancelTimer();
                        countDownTimer = new CountDownTimer(Long.valueOf(time), 1000) {
                            @Override
                            public final void onTick(long millisUntilFinished) {
                                // Read through TIME_FORMAT in UTC, 3,600,000 remaining
                                // milliseconds display as 01:00:00.
                                Date dateLeft = new Date(millisUntilFinished);
                                cardViewHolder.offerTimer.setText(TIME_FORMAT.format(dateLeft));
                                cardViewHolder.offerTimer.invalidate();
                            }

                            @Override
                            public final void onFinish() {
                                // noop
                            }
                        };
                        countDownTimer.start();
                    }
                }
            } else {
                // Non-offer cards show the highlight area. The badge is visible only when a
                // builder set an icon.
                cardViewHolder.highlightContainer.setVisibility(View.VISIBLE);
                cardViewHolder.badge.setVisibility(View.INVISIBLE);
                if(card.iconRes != null) {
                    cardViewHolder.badge.setVisibility(View.VISIBLE);
                    cardViewHolder.badge.setImageDrawable(ContextCompat.getDrawable(SuperCardManager.this.activity, card.iconRes));
                }
            }
            // The footer is cleared first so a card without one shows blank.
            cardViewHolder.footerText.setText("");
            if (!TextUtils.isEmpty(card.footerText)) {
                cardViewHolder.footerText.setText(card.footerText);
            }
            // Tapping the card body logs a band action event and opens the vintage details. The
            // visible image is passed for the transition, along with whether it is the bottle
            // shot.
            cardViewHolder.cardInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    MainApplication.<AnalyticsEvents.EventName>getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_ACTION_BAND.code,
                            new Serializable[]{"Band type", "Supercard", "Card type", card.cardType.name(), "Position of the band", getItemPosition(0)});
                    ScreenSource screenSource = ScreenSource.MARKET;
                    NavigationHelper.openVintageDetails(SuperCardManager.this.activity, null, card.vintage.getId(), imageView,
                            screenSource, null, null, false,
                            imageView == cardViewHolder.wineImagePerfectBottle);
                }
            });
        }
    }

    /**
     * Plain holder filled by one builder in load and read by both adapters. cardType feeds
     * analytics, and title and footerText may stay null and then show blank. A null iconRes hides
     * the badge, and a non-null offer switches the card to the offer layout. selected is managed
     * by selectCard, which leaves at most one card marked.
     */
    public static final class SuperCard {
        CardType cardType;
        public String title;
        public Vintage vintage;
        ReviewBackend review;
        public OfferUnified offer;
        Integer iconRes;
        String footerText;
        boolean selected = false;
    }
}
