/*
 * Shows a single discounted offer for the user's country, with a price, a struck-through old
 * price, a discount badge, the remaining time and a button that opens its details. load makes
 * blocking calls: when the promo_new_feed config is 1 it fetches deals, picks one with OfferHelper
 * and saves its vintage in a database transaction; otherwise it fetches promos and picks one that
 * is currently valid. The chosen offer is kept in a field that newViewHolder reads to fill the
 * row. When the offer ends within a day, a one-second CountDownTimer updates the row. The timer is
 * cancelled when the band is hidden or detached and restarted from the current time left when it
 * becomes visible again.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.jsonModels.DealResponse;
import com.android.soltator.jsonModels.OfferUnified;
import com.android.soltator.jsonModels.Promo;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.SpannableTextView;
import com.android.soltator.views.TextUtils;
import com.android.soltator.views.WhitneyButton;
import com.android.soltator.views.WhitneyTextView;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.orderhistory.OfferHelper;
import retrofit2.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class OfferBand extends BaseBand {
    private static String TAG = "i";
    /**
     * Read once when the class is initialised. The US state check below reads the preference
     * afresh instead.
     */
    private static final String state = RestClient.getInstance().getPreferences().getString("pref_key_state", null);

    /**
     * The Countdown
     */
    private CountDownTimer timer;
    /** The row whose countdown resumeTimer restarts. */
    private OfferViewHolder countdownHolder;
    /**
     * Set by load and null whenever the last load found nothing; newViewHolder, resumeTimer and
     * the click listener all read it.
     */
    OfferUnified offer;
    /**
     * Set only by the public constructor and passed to OfferHelper.openOfferDetail when the button
     * is pressed.
     */
    Activity hostActivity;

    /**
     * {@inheritDoc}
     */

    @Override
    public final synchronized void load(MarketSectionListener listener) throws IOException {
        // Clearing the offer before any network call means every path that does not assign a new
        // one ends with offer null and notifyError.
        attach(listener);
        // The offer is cleared first so a failed load never leaves a stale offer for
        // newViewHolder.
        offer = null;
        // Without a stored country no request is made and the band fails.
        String country = MainApplication.getWineListPreferences().getString("pref_key_country", null);

        if (country != null) {
            // Selects the deals feed when the remote config value is exactly 1, and the promos
            // feed otherwise.
            if (FirebaseHelper.getConfigLong(RemoteConfigKey.promo_new_feed) == 1) {

                // The state is read from the preferences at call time rather than taken from the
                // static field.
                Response<List<DealResponse>> response =
                        RestClient.getInstance().restGoApi.getDeals(country, country, RestClient.getInstance().getPreferences().getString("pref_key_state", null)).execute();

                if (response.isSuccessful()) {
                    List<DealResponse> responses = response.body();

                    if (responses != null && !responses.isEmpty()) {
                        // A null pick, like an empty or unsuccessful response, falls through to
                        // notifyError at the end of load.
                        DealResponse bestDeal = OfferHelper.pickBestDeal(responses);
                        if (bestDeal != null) {
                            //SAVE the vintage
                            SoltatorDatabaseHelper.beginTransaction();
                            // commitTransaction is reached only if saving the vintage did not
                            // throw, and endTransaction runs in finally in both cases.
                            try {
                                if (bestDeal.vintage != null) {
                                    VintageHelper.saveVintage(bestDeal.vintage);
                                }
                                SoltatorDatabaseHelper.commitTransaction();
                            } finally {
                                SoltatorDatabaseHelper.endTransaction();
                            }
                            // The offer is built after the transaction has ended, whether or not
                            // the deal had a vintage to save.
                            offer = OfferHelper.fromDealResponse(bestDeal);
                            MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.MARKET_SHOW_BAND,
                                    "Band type", "Deal of the week",
                                    "Position of the band", getItemPosition(0));
                            // Returning here keeps the final notifyError from also running.
                            notifySuccess();
                            return;
                        }
                    }

                }
            } else {
                Response<List<Promo>> response = RestClient.getInstance().restGoApi.getPromos(country, country, RestClient.getInstance().getPreferences().getString("pref_key_state", null)).execute();
                if (response.isSuccessful()) {

                    List<Promo> promos = response.body();

                    Promo promo = null;
                    // Compared with each promo's megaphone_valid_from and ends_at below.
                    Date today = new Date(System.currentTimeMillis());

                    // Lists with more than one promo go through the full check; a single promo is
                    // handled by the branch below.
                    if (promos != null && !promos.isEmpty() && promos.size() > 1) {
                        for (Promo p : promos) {
                            // A promo qualifies when it has a product URL, its
                            // megaphone_valid_from is already past and its ends_at is still ahead.
                            if (p.product != null &&
                                    p.product.url != null &&
                                    p.offer.megaphone_valid_from != null &&
                                    today.after(p.offer.megaphone_valid_from)
                                    && p.offer.ends_at != null &&
                                    today.before(p.offer.ends_at)) {

                                //the first valid promo ends the search
                                //in the US it is only taken if it covers the user's state
                                if (country.equals("us")) {
                                    String stateCode = Address.getStateCode(RestClient.getInstance().getPreferences().getString("pref_key_state", null), MainApplication.getAppContext());
                                    // A null state code, or a states list without the upper-cased
                                    // code, leaves promo null; the loop still stops at this first
                                    // qualifying promo, so the band then fails.
                                    if (stateCode != null && p.states.contains(stateCode.toUpperCase())) {
                                        promo = p;
                                    }
                                } else {
                                    promo = p;
                                }
                                break;
                            }
                        }
                    } else if (promos != null && !promos.isEmpty() && promos.size() == 1) {
                        // Only the end date is checked for a single promo. Example: one promo
                        // ending tomorrow is taken even if its megaphone_valid_from is still
                        // ahead, it has no product URL, or it does not cover the user's US state.
                        if (promos.get(0).offer.ends_at != null && today.before(promos.get(0).offer.ends_at)) {
                            promo = promos.get(0);
                        }
                    }

                    // Both feeds end up in the same OfferUnified field and post the same "Deal of
                    // the week" event.
                    if (promo != null) {
                        offer = OfferHelper.fromPromo(promo);
                        MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.MARKET_SHOW_BAND,
                                "Band type", "Deal of the week",
                                "Position of the band", getItemPosition(0));
                        notifySuccess();
                        return;
                    }
                }
            }
        }
        //there is no promo loaded
        notifyError();
    }

    /**
     * Stops the countdown when the band leaves the list, so it no longer writes to a detached row.
     */
    @Override
    public final void onDetached() {
        cancelTimer();
    }

    /**
     * Restarts a countdown that onHidden or onDetached cancelled.
     */
    @Override
    public final void onVisible() {
        resumeTimer();
    }

    @Override
    public final void onHidden() {
        // Stop the timer
        cancelTimer();
    }

    /**
     * Starts the countdown again after the band was hidden, from the time now left, when the
     * offer still ends within a day. A countdown that is still running is left alone.
     */
    private void resumeTimer() {
        // Nothing to do when a countdown is already running, no row has shown one, or there is no
        // offer or end time.
        if (timer != null || countdownHolder == null || offer == null || offer.endsAt == null) {
            return;
        }
        // Measured against the current time, so the restarted countdown picks up where the real
        // time now stands, not where it was when the band was hidden.
        long timeLeft = offer.endsAt.getTime() - System.currentTimeMillis();
        // Once the offer has ended, nothing restarts; a day or more left is shown as a days text,
        // not a countdown. Example: with 3 hours left, a 3-hour timer starts.
        if (timeLeft <= 0 || timeLeft >= TimeUnit.DAYS.toMillis(1)) {
            return;
        }
        final OfferViewHolder vh = countdownHolder;
        // Ticks every 1000 ms against the row saved in countdownHolder.
        timer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are formatted as a time of day in UTC, so 3,725,000
                // ms shows as 01:02:05; this fits because the countdown is always under a day.
                Date date = new Date(millisUntilFinished);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                vh.timerText.setText(formatter.format(date));
                vh.timerText.invalidate();
            }

            // Does nothing at the end, so the text keeps the last value shown.
            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    /**
     * Cancels the timer
     */
    private void cancelTimer() {
        // Setting the field back to null lets resumeTimer start a new countdown later.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        // All content is set here when the holder is created, because bindViewHolder is empty;
        // with a null offer the row keeps its layout defaults.
        final OfferViewHolder vh = new OfferViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.market_highlighted_offer, parent, false));

        if (offer != null) {
            vh.offerTitle.setText(offer.title);

            // getTimeInMillis gives the same instant in any time zone, so this is simply the
            // current time.
            Calendar gmtCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            Date today = new Date(gmtCal.getTimeInMillis());
            String timeDiff;
            // With no end time, or one already passed, the whole timer area is hidden below.
            if (offer.endsAt != null && offer.endsAt.after(today)) {
                //There is a valid offer available
                timeDiff = String.valueOf(offer.endsAt.getTime() - today.getTime());
                // One day or more left shows the days-and-hours text from formatTimeLeft instead
                // of a ticking clock. Example: 2 days and 3 hours left goes here.
                if ((offer.endsAt.getTime() - today.getTime()) >= TimeUnit.DAYS.toMillis(1)) {
                    String formattedAmount = formatTimeLeft(offer.endsAt.getTime() - today.getTime());
                    vh.timerText.setVisibility(View.GONE);
                    vh.expiresInDays.setText(formattedAmount);
                    vh.expiresInDays.setVisibility(View.VISIBLE);
                } else {
                    vh.timerText.setText(timeDiff);
                    vh.timerText.setVisibility(View.VISIBLE);
                    vh.expiresInDays.setVisibility(View.GONE);
                    // Any earlier countdown is cancelled first, so at most one timer of this band
                    // updates a row.
                    cancelTimer();
                    timer = new CountDownTimer(Long.valueOf(timeDiff), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Date date = new Date(millisUntilFinished);
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            vh.timerText.setText(formatter.format(date));
                            vh.timerText.invalidate();
                        }

                        @Override
                        public void onFinish() {

                        }
                    };

                    timer.start();
                    // Saved so resumeTimer can restart the countdown on this row after the band
                    // was hidden.
                    countdownHolder = vh;
                }
            } else {
                vh.timerWrapper.setVisibility(View.GONE);
            }


            //set price
            vh.price.setText(TextUtils.avgPriceFormatter(offer.price, offer.currency_code, MainApplication.fallbackLocale));

            //set old price
            vh.oldPrice.setText(TextUtils.avgPriceFormatter(offer.retailPrice, offer.currency_code, MainApplication.fallbackLocale));
            //strike through
            vh.oldPrice.setPaintFlags(vh.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            //set dicount percentage
            int discount = 0;
            // Example: price 30 and retail price 40 give 30 * 100 / 40 = 75, so the discount is
            // 25%. A retail price of 0 or less leaves it at 0 and skips the division.
            if (offer.retailPrice > 0) {
                discount = 100 - Math.round(offer.price * 100 / offer.retailPrice);
            }
            vh.discount.setText(String.valueOf(discount) + "%");
            //also display old price only if higher than new price
            if (discount > 0 && (offer.retailPrice > 0)) {
                vh.discountContainer.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the space of the discount container in the
                // layout.
                vh.discountContainer.setVisibility(View.INVISIBLE);
            }

            //set image
            com.squareup.picasso.RequestCreator picassoPromo = com.squareup.picasso.Picasso.get().load(offer.image).placeholder(R.drawable.thumbnail_placeholder);
            // fit waits until the image view has a size, and centerInside scales the picture to
            // lie wholly within it.
            picassoPromo.fit();
            picassoPromo.centerInside().into(vh.image, null);

            // The listener reads the offer field when clicked, so it opens whatever offer the band
            // holds at that moment.
            vh.showButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OfferHelper.openOfferDetail(offer, hostActivity,
                            vh.image, getItemPosition(0), "Deal of the week");
                }
            });
        }

        return vh;
    }

    /**
     * Nothing is rebound here; a recycled holder keeps what newViewHolder set.
     */
    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Splits a duration into whole days and the hours left within the last day, then picks one of
     * two plural resources. Example: 3 days 5 hours uses the days-and-hours resource with quantity
     * 3, and 25 hours (1 day, 1 hour) uses the one-day resource with quantity 1.
     */
    static String formatTimeLeft(long millis) {
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        long hours = TimeUnit.MILLISECONDS.toHours(millis) % TimeUnit.DAYS.toHours(1);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1);
        String daysString = "";
        // The one-day form is used for exactly one day, and also for two days with zero hours left
        // over.
        if (days != 1 && (days != 2 || hours != 0)) {
            daysString = MainApplication.getInstance()
                    .getResources()
                    .getQuantityString(R.plurals.market_z_days_y_hours_plural,
                            (int) days,
                            days, hours);
        } else {
            // Two whole days with no extra hours are shown as one day plus 24 hours: 48 hours
            // gives hours 24.
            hours = days == 2 ? 24 : hours;
            daysString = MainApplication.getInstance()
                    .getResources()
                    .getQuantityString(R.plurals.market_1_day_y_hours_plural,
                    (int) hours,
                    hours);
        }

        return daysString;
    }


    /**
     * Holds the views of market_highlighted_offer, which newViewHolder fills once when the holder
     * is created.
     */
    static final class OfferViewHolder
            extends RecyclerView.ViewHolder {

        WhitneyTextView highlightedTitle;

        WhitneyTextView price;

        WhitneyTextView oldPrice;

        WhitneyTextView offerTitle;

        WhitneyTextView discount;

        WhitneyTextView timerText;

        WhitneyButton showButton;

        ImageView image;
        /**
         * Hidden when the offer has no end time or has already ended.
         */
        LinearLayout timerWrapper;
        /**
         * Shown instead of timerText when a day or more is left.
         */
        SpannableTextView expiresInDays;
        View discountContainer;

        /**
         * Caches the view
         *
         * @param itemView The root view of this band's layout
         */
        public OfferViewHolder(View itemView) {
            super(itemView);
            highlightedTitle = (WhitneyTextView)itemView.findViewById(R.id.highlighted_offer_title);
            price = (WhitneyTextView)itemView.findViewById(R.id.offer_price);
            oldPrice = (WhitneyTextView)itemView.findViewById(R.id.offer_old_price);
            offerTitle = (WhitneyTextView)itemView.findViewById(R.id.offer_title);
            discount = (WhitneyTextView)itemView.findViewById(R.id.offer_discount);
            timerText = (WhitneyTextView)itemView.findViewById(R.id.offer_timer);
            showButton = (WhitneyButton)itemView.findViewById(R.id.show_offer);
            image = (ImageView)itemView.findViewById(R.id.offer_wine_image);
            timerWrapper = (LinearLayout)itemView.findViewById(R.id.timer_wrapper);
            expiresInDays = (SpannableTextView)itemView.findViewById(R.id.offer_expires_in_days);
            discountContainer = itemView.findViewById(R.id.discount_container);
        }
    }

    /**
     * Has no parent adapter and leaves hostActivity null.
     */
    protected OfferBand() {
        super(null);
    }

    /**
     * A band of the market's list; the activity opens the offer's screens.
     */
    public OfferBand(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter adapter, Activity activity) {
        // The activity is kept for opening the offer's details from the button.
        super(adapter);
        this.hostActivity = activity;
    }
}
