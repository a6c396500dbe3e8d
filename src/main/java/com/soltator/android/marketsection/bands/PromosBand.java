/*
 * Shows one promotions band whose horizontal list holds either deals or promo offers, chosen by a
 * remote config flag. load runs the chosen request synchronously, filters and sorts the results by
 * price, saves vintages in one database transaction, builds the matching adapter and reports
 * success or error to the attached listener. The holder is filled only when it is created, taking
 * that adapter, the country's curator text and picture, and a listener that posts end-of-list
 * ScrollEvents in two stages. bindViewHolder does nothing, so a holder reflects the state load
 * left when the holder was made.
 */
package com.soltator.android.marketsection.bands;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.jsonModels.DealResponse;
import com.android.soltator.jsonModels.Promo;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.ReadMoreDialogFragment;
import com.soltator.android.marketsection.adapters.DealsAdapter;
import com.soltator.android.marketsection.adapters.PromoAdapter;
import com.soltator.android.marketsection.events.ScrollEvent;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * PromosBand branch of the MarketSection Recyclerview
 */
public class PromosBand extends BaseBand {
    private static String TAG = "e";
    private String country;
    /**
     * Deals or promo adapter built by the last successful load; null before that, and handed to
     * each holder as it is created.
     */
    private RecyclerView.Adapter adapter;
    private FragmentActivity fragmentActivity;
    /**
     * Country picture found by resource name in load; when it stays null the holder keeps the
     * layout's own picture.
     */
    private Drawable promoDrawable;
    /**
     * End-of-list counter: 0, then 1 after ScrollEvent(false), then 2 after ScrollEvent(true); a
     * rest short of the end resets it to 0.
     */
    private int scrollStage = 0;

    public PromosBand(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter recyclerAdapter, FragmentActivity fragmentActivity) {
        super(recyclerAdapter);
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
        return this.createPromosHolder(viewGroup);
    }

    /**
     * Nothing changes per bind; all content is set once in createPromosHolder.
     */
    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    private PromosViewHolder createPromosHolder(ViewGroup viewGroup) {
        PromosViewHolder promosViewHolder = new PromosViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.market_promos, viewGroup, false));
        promosViewHolder.winesList.setAdapter(this.adapter);
        // The inner list does not scroll along with the outer list, and a fixed size lets adapter
        // changes skip relayout of the row.
        promosViewHolder.winesList.setNestedScrollingEnabled(false);
        promosViewHolder.winesList.setHasFixedSize(true);
        promosViewHolder.winesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs only once scrolling has come to rest.
                if (PromosBand.this.adapter != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisible = ((LinearLayoutManager) promosViewHolder.winesList.getLayoutManager()).findLastVisibleItemPosition();
                    int lastIndex = PromosBand.this.adapter.getItemCount() - 1;
                    // Example: with 6 offers the last index is 5; the first rest showing item 5
                    // posts ScrollEvent(false), the second posts ScrollEvent(true), and later
                    // rests post nothing until the stage resets.
                    if (lastVisible == lastIndex) {
                        if (PromosBand.this.scrollStage == 0) {
                            String tag = TAG;
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ScrollEvent(false));
                            PromosBand.this.scrollStage = 1;
                        } else if (PromosBand.this.scrollStage == 1) {
                            String tag = TAG;
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ScrollEvent(true));
                            PromosBand.this.scrollStage = 2;
                        }
                    } else {
                        String tag = TAG;
                        PromosBand.this.scrollStage = 0;
                    }
                }
            }
        });
        // An unknown or missing country gets empty strings, so the subtitle is still formatted,
        // with blanks in place of name, score and region.
        ExpertInfo expertInfo = expertFor(this.country);
        promosViewHolder.subtitle.setText(this.fragmentActivity.getString(R.string.im_the_wine_curator_at_soltator, expertInfo.firstName, expertInfo.score, expertInfo.region));
        try {
            promosViewHolder.subtitle.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, new Serializable[]{"Band type", "Promo offers", "Action", "Read more", "Position of the band", PromosBand.this.getItemPosition(0)});
                    FragmentTransaction transaction = PromosBand.this.fragmentActivity.getSupportFragmentManager().beginTransaction();
                    Fragment fragment = PromosBand.this.fragmentActivity.getSupportFragmentManager().findFragmentByTag("ReadMoreDialogFragment");
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                    transaction.addToBackStack(null);
                    // Unlike the editorial band, a new dialog is built on each tap, replacing any
                    // one shown under the shared tag; the user id passed may be null for countries
                    // without one.
                    ReadMoreDialogFragment.newInstance(PromosBand.this.fragmentActivity.getString(R.string.handpicked_soltator_deals), PromosBand.this.fragmentActivity.getString(R.string.my_name_is__, expertInfo.fullName, expertInfo.score, expertInfo.region), PromosBand.this.country, expertInfo.userId).show(transaction, "ReadMoreDialogFragment");
                }
            });
        }
        catch (Resources.NotFoundException notFoundException) {
            Log.w(TAG, "NotFoundException: " + notFoundException);
        }
        if (this.promoDrawable != null) {
            promosViewHolder.expertPicture.setImageDrawable(this.promoDrawable);
        }
        return promosViewHolder;
    }

    @Override
    public final synchronized void load(MarketSectionListener marketSectionListener) throws IOException {
        this.attach(marketSectionListener);
        // Country defaults to an empty string, not null, and is read from different preferences
        // than the state.
        this.country = MainApplication.getWineListPreferences().getString("pref_key_country", "");
        String state = RestClient.getInstance().getPreferences().getString("pref_key_state", null);
        if (this.country != null) {
            try {
                // Looks up a drawable named market_promos_ plus the country code; when none exists
                // the lookup throws, the exception is swallowed and promoDrawable keeps its
                // earlier value.
                this.promoDrawable = ContextCompat.getDrawable(this.fragmentActivity, this.fragmentActivity.getResources().getIdentifier("market_promos_" + this.country, "drawable", this.fragmentActivity.getPackageName()));
            }
            catch (Exception exception) {
                // no picture for this country
            }
            // Config value 1 selects the deals feed; any other value uses the promos feed.
            if (FirebaseHelper.getConfigLong(RemoteConfigKey.promo_new_feed) == 1L) {
                retrofit2.Response<List<DealResponse>> apiResponse = RestClient.getInstance().restGoApi.getDeals(this.country, this.country, state).execute();
                if (apiResponse.isSuccessful()) {
                    List<DealResponse> deals = apiResponse.body();
                    // Any non-empty deals list is enough for success; an empty or failed response
                    // falls through to notifyError.
                    if (deals != null && !deals.isEmpty()) {
                        // Ascending by price amount, cheapest deal first.
                        Collections.sort(deals, new Comparator<DealResponse>() {
                            @Override
                            public final int compare(DealResponse dealResponse, DealResponse other) {
                                return Float.compare(dealResponse.price.amount, other.price.amount);
                            }
                        });
                        SoltatorDatabaseHelper.beginTransaction();
                        try {
                            for (DealResponse dealResponse : deals) {
                                // Deals without a vintage are skipped only for saving; they are
                                // still added to the adapter.
                                if (dealResponse.vintage == null) continue;
                                VintageHelper.saveVintage(dealResponse.vintage);
                            }
                            SoltatorDatabaseHelper.commitTransaction();
                        }
                        finally {
                            SoltatorDatabaseHelper.endTransaction();
                        }
                        DealsAdapter dealsAdapter = new DealsAdapter(this.fragmentActivity, this.getItemPosition(0));
                        dealsAdapter.deals.addAll(deals);
                        this.adapter = dealsAdapter;
                        MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.MARKET_SHOW_BAND, new Serializable[]{"Band type", "Deals", "Position of the band", this.getItemPosition(0)});
                        this.notifySuccess();
                        return;
                    }
                }
            } else {
                retrofit2.Response<List<Promo>> apiResponse = RestClient.getInstance().restGoApi.getPromos(this.country, this.country, state).execute();
                // Load time, against which each offer's validity window is checked.
                Date date = new Date(System.currentTimeMillis());
                ArrayList<Promo> shownPromos = new ArrayList<Promo>();
                if (apiResponse.isSuccessful()) {
                    for (Promo promo : apiResponse.body()) {
                        // A promo needs a product URL, a start time already passed and an end time
                        // still ahead; promos without a price are then dropped.
                        if (promo.product != null && promo.product.url != null && promo.offer.megaphone_valid_from != null && date.after(promo.offer.megaphone_valid_from) && promo.offer.ends_at != null && date.before(promo.offer.ends_at)) {
                            if (promo.offer.price == null) continue;
                            // In the US a promo is kept only when a state is set,
                            // Address.getStateCode maps it to a code, and that code in upper case
                            // appears in the promo's state list.
                            if (this.country.equals("us")) {
                                String stateCode = Address.getStateCode(state, this.fragmentActivity);
                                if (state == null || stateCode == null || !promo.states.contains(stateCode.toUpperCase()) || promo.offer.ends_at != null && (promo.offer.ends_at == null || !date.before(promo.offer.ends_at))) continue;
                                shownPromos.add(promo);
                                continue;
                            }
                            // Outside the US every promo that passed the checks above is kept,
                            // since its end time is already known to be ahead.
                            if (promo.offer.ends_at == null || promo.offer.ends_at != null && date.before(promo.offer.ends_at)) {
                                shownPromos.add(promo);
                            }
                        }
                    }
                    // Fewer than two valid promos is reported as an error; one valid offer is not
                    // enough for the band.
                    if (shownPromos.size() >= 2) {
                        Collections.sort(shownPromos, new Comparator<Promo>() {
                            @Override
                            public final int compare(Promo promo, Promo other) {
                                // Ascending by offer price, cheapest first; every promo here has a
                                // non-null price.
                                return Float.compare(promo.offer.price.price, other.offer.price.price);
                            }
                        });
                        PromoAdapter promoAdapter = new PromoAdapter(this.fragmentActivity, this.getItemPosition(0));
                        promoAdapter.promos.addAll(shownPromos);
                        this.adapter = promoAdapter;
                        MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.MARKET_SHOW_BAND, new Serializable[]{"Band type", "Promo offers", "Position of the band", this.getItemPosition(0)});
                        this.notifySuccess();
                        return;
                    }
                }
            }
        }
        // Reached for a null country, a failed request, an empty deals list or fewer than two
        // valid promos.
        this.notifyError();
    }

    /**
     * Maps a lowercase country code to the curator shown in the band. Eight codes are known, two
     * of them without a user id; any other code, including null, returns the empty defaults.
     */
    public static ExpertInfo expertFor(String countryCode) {
        ExpertInfo expertInfo = new ExpertInfo();
        if ("us".equals(countryCode)) {
            expertInfo.firstName = "Alex";
            expertInfo.fullName = "Alex Carter";
            expertInfo.score = "5";
            expertInfo.region = "the U.S.";
            expertInfo.userId = 11916380L;
        } else if ("gb".equals(countryCode)) {
            expertInfo.firstName = "Sam";
            expertInfo.fullName = "Sam Fielding";
            expertInfo.score = "1";
            expertInfo.region = "the UK.";
        } else if ("dk".equals(countryCode)) {
            expertInfo.firstName = "Mikkel";
            expertInfo.fullName = "Mikkel Holm";
            expertInfo.score = "1";
            expertInfo.region = "Danmark";
            expertInfo.userId = 798352L;
        } else if ("es".equals(countryCode)) {
            expertInfo.firstName = "Lucas";
            expertInfo.fullName = "Lucas Moreno";
            expertInfo.score = "1";
            expertInfo.region = "España";
            expertInfo.userId = 13124171L;
        } else if ("it".equals(countryCode)) {
            expertInfo.firstName = "Marco";
            expertInfo.fullName = "Marco Bellini";
            expertInfo.score = "2";
            expertInfo.region = "Italia";
            expertInfo.userId = 12919404L;
        } else if ("nl".equals(countryCode)) {
            expertInfo.firstName = "Jan";
            expertInfo.fullName = "Jan Visser";
            expertInfo.score = "1.5";
            expertInfo.region = "België en Nederland";
            expertInfo.userId = 639771L;
        } else if ("de".equals(countryCode)) {
            expertInfo.firstName = "Stefan";
            expertInfo.fullName = "Stefan Keller";
            expertInfo.score = "1";
            expertInfo.region = "Deutschland";
        } else if ("fr".equals(countryCode)) {
            expertInfo.firstName = "Julien";
            expertInfo.fullName = "Julien Marchand";
            expertInfo.score = "1.5";
            expertInfo.region = "France";
            expertInfo.userId = 4850948L;
        }
        return expertInfo;
    }

    /**
     * Views of the promos row, looked up once when the holder is created.
     */
    static final class PromosViewHolder
    extends RecyclerView.ViewHolder {
        TextView subtitle;
        ImageView expertPicture;
        RecyclerView winesList;
        TextView title;

        public PromosViewHolder(View view) {
            super(view);
            this.winesList = (RecyclerView)view.findViewById(R.id.wines);
            this.title = (TextView)view.findViewById(R.id.promos_title);
            this.subtitle = (TextView)view.findViewById(R.id.promos_subtitle);
            this.expertPicture = (ImageView)view.findViewById(R.id.expert_picture);
        }
    }

    /**
     * Defaults are empty strings and a null user id, which is what unknown countries get; score is
     * text so it drops straight into the formatted strings.
     */
    public static final class ExpertInfo {
        public String firstName = "";
        public String fullName = "";
        public String score = "";
        public String region = "";
        public Long userId = null;

    }
}
