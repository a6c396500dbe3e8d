/*
 * Shows a market band of computed top wine lists grouped into up to four price levels. The
 * synchronized load() fetches the lists for the saved country and state in a blocking call, keeps
 * one list per level in levelBackends, and reports success or error to the attached listener.
 * newViewHolder reads the country and levelBackends that load() stored to label and show the level
 * radio buttons, then clicks the stored or first level. Each selection fetches that list
 * asynchronously, saves its vintages in one transaction, builds wineAdapter through setupAdapter,
 * and later refreshes the rows with price availability on the UI thread. A scroll listener posts
 * ScrollEvents when the wine list comes to rest at its end.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.VintageListAdapter;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Country;
import com.android.soltator.databasemanager.vivinomodels.CountryDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.PriceAvailabilityHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.helpers.UsStateNames;
import com.android.soltator.jsonModels.TopListHelper;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.android.soltator.restmanager.jsonModels.TopListItem;
import com.android.soltator.restmanager.vivinomodels.TopListBackend;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.analytics.AnalyticsEvents.EventName;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.adapters.MarketBandAdapter;
import com.soltator.android.marketsection.events.ScrollEvent;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A band holding one holder whose radio group switches between level lists; every row binding is
 * driven from newViewHolder and its listeners.
 */
public class TopListSection extends BaseBand {
    static String TAG = "d";
    /**
     * Slot index is level minus one, so level 3 lands in slot 2; stays null until load() succeeds,
     * and a slot stays null when no backend of that level arrived.
     */
    protected TopListBackend[] levelBackends = null;
    private String country;
    /**
     * Countries whose level buttons get the empty price-range background and currency-symbol
     * labels in newViewHolder.
     */
    private List<String> countryCodes = Arrays.asList("us", "nl", "de", "gb", "fr");
    // 0: not at the end of the list, 1: first end reached, 2: second end reached
    int loadMoreState = 0;
    /**
     * Keyed by level index 0 to 3; set to true once price availability for that level's vintages
     * has arrived and been applied.
     */
    SparseBooleanArray refreshedHolders = new SparseBooleanArray();

    /**
     * Caches the views of the market_top_lists layout so the listeners in newViewHolder can update
     * them without further lookups.
     */
    public static final class TopListViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RadioButton level1Button;
        RadioButton level2Button;
        RadioButton level3Button;
        RadioButton level4Button;
        RadioGroup levelGroup;
        ImageView overlay;
        TextView title;
        TextView description;
        TextView subtitle;
        RecyclerView wineList;

        public TopListViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.description = (TextView) view.findViewById(R.id.description);
            this.subtitle = (TextView) view.findViewById(R.id.subtitle);
            this.levelGroup = (RadioGroup) view.findViewById(R.id.levels);
            this.level1Button = (RadioButton) view.findViewById(R.id.level1);
            this.level2Button = (RadioButton) view.findViewById(R.id.level2);
            this.level3Button = (RadioButton) view.findViewById(R.id.level3);
            this.level4Button = (RadioButton) view.findViewById(R.id.level4);
            this.wineList = (RecyclerView) view.findViewById(R.id.wines);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.overlay = (ImageView) view.findViewById(R.id.overlay);
        }
    }

    public TopListSection(DataBindAdapter recyclerAdapter, Activity activity, FragmentManager fragmentManager) {
        super(recyclerAdapter);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Returns the activity given to the constructor, so it is only valid while that activity is.
     */
    protected final Context getActivityContext() {
        return this.activity;
    }

    protected String getUpdatedEveryText() {
        return this.activity.getString(R.string.updated_every_);
    }

    /**
     * For "us" the title names the saved state instead of the country; otherwise the country row
     * whose code matches this.country is used, and an empty string comes back when none is found.
     */
    protected String getTopChartsTitle() {
        if ("us".equals(this.country)) {
            return this.activity.getString(R.string.top_charts_in, UsStateNames.getStateName(RestClient.getInstance().getPreferences().getString("pref_key_state", "")));
        }
        Country country = SoltatorDatabaseHelper.countryDao.queryBuilder().where(CountryDao.Properties.Code.like(this.country)).build().unique();
        return country != null ? this.activity.getString(R.string.top_charts_in, country.getName()) : "";
    }

    @Override
    public synchronized void load(MarketSectionListener marketSectionListener) throws IOException {
        attach(marketSectionListener);
        // Saved here because newViewHolder and the title both read it later.
        this.country = RestClient.getInstance().getPreferences().getString("pref_key_country", "");
        // The state preference is passed as null when it was never saved, while the country falls
        // back to an empty string.
        retrofit2.Response response = RestClient.getInstance().restGoApi.getTopLists(MainApplication.getCurrentUserId(), "computational", this.country, RestClient.getInstance().getPreferences().getString("pref_key_state", null), false).execute();
        if (response.isSuccessful()) {
            List<TopListBackend> topLists = (List) response.body();
            if (topLists == null || topLists.isEmpty()) {
                notifyError();
            } else {
                // Example: backends with levels 1 and 3 fill slots 0 and 2 and leave slots 1 and 3
                // null; a backend whose level is null or not positive is skipped and not counted.
                this.levelBackends = new TopListBackend[4];
                int i = 0;
                for (TopListBackend topListBackend : topLists) {
                    if (topListBackend.getLevel() != null && topListBackend.getLevel().intValue() > 0) {
                        this.levelBackends[topListBackend.getLevel().intValue() - 1] = topListBackend;
                        i++;
                    }
                }
                // i counts the backends placed in slots, so a response whose items all lack a
                // usable level counts as an error even though it was not empty.
                if (i == 0) {
                    notifyError();
                    return;
                }
                // The stored preference is a 0-based slot index, so adding one reports the level;
                // with nothing stored the default 1 is reported as level 2.
                MainApplication.getInstance2().onSerializableEvent(EventName.MARKET_SHOW_BAND.code, new Serializable[]{"Band type", getSectionTitle(), "Position of the band", getItemPosition(0), "Level", MainApplication.getWineListPreferences().getInt(getLevelPreferenceKey(), 1) + 1});
                notifySuccess();
            }
        } else {
            notifyError();
        }
    }

    @Override
    protected final VintageListAdapter createAdapter() {
        return new MarketBandAdapter(this.activity, this.fragmentManager);
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
        final TopListViewHolder topListViewHolder = new TopListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.market_top_lists, viewGroup, false));
        // For any other country the buttons keep the background and text from the layout.
        if (this.countryCodes.contains(this.country)) {
            topListViewHolder.level1Button.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.btn_pricerange_empty));
            topListViewHolder.level2Button.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.btn_pricerange_empty));
            topListViewHolder.level3Button.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.btn_pricerange_empty));
            topListViewHolder.level4Button.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.btn_pricerange_empty));
            String currencySymbol;
            switch (this.country) {
                case "de":
                case "fr":
                case "nl":
                    currencySymbol = "€";
                    topListViewHolder.level1Button.setText(currencySymbol);
                    topListViewHolder.level2Button.setText(currencySymbol + currencySymbol);
                    topListViewHolder.level3Button.setText(currencySymbol + currencySymbol + currencySymbol);
                    topListViewHolder.level4Button.setText(currencySymbol + currencySymbol + currencySymbol + currencySymbol);
                    break;
                case "gb":
                    currencySymbol = "£";
                    topListViewHolder.level1Button.setText(currencySymbol);
                    topListViewHolder.level2Button.setText(currencySymbol + currencySymbol);
                    topListViewHolder.level3Button.setText(currencySymbol + currencySymbol + currencySymbol);
                    topListViewHolder.level4Button.setText(currencySymbol + currencySymbol + currencySymbol + currencySymbol);
                    break;
                case "us":
                    topListViewHolder.level1Button.setText("$");
                    topListViewHolder.level2Button.setText("$$");
                    topListViewHolder.level3Button.setText("$$$");
                    topListViewHolder.level4Button.setText("$$$$");
                    break;
                default:
                    break;
            }
        }
        // Every button is hidden first and then shown only for a level that has a backend.
        topListViewHolder.level1Button.setVisibility(View.GONE);
        topListViewHolder.level2Button.setVisibility(View.GONE);
        topListViewHolder.level3Button.setVisibility(View.GONE);
        topListViewHolder.level4Button.setVisibility(View.GONE);
        // Visibility is driven only by which slots are filled, so a level whose backend is missing
        // cannot be picked by hand.
        if (this.levelBackends != null) {
            for (TopListBackend topListBackend : this.levelBackends) {
                if (topListBackend != null) {
                    if (topListBackend.getLevel().intValue() == 1) {
                        topListViewHolder.level1Button.setVisibility(View.VISIBLE);
                    } else if (topListBackend.getLevel().intValue() == 2) {
                        topListViewHolder.level2Button.setVisibility(View.VISIBLE);
                    } else if (topListBackend.getLevel().intValue() == 3) {
                        topListViewHolder.level3Button.setVisibility(View.VISIBLE);
                    } else if (topListBackend.getLevel().intValue() == 4) {
                        topListViewHolder.level4Button.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The listener is added once per created holder and reads wineAdapter from the section, so
        // it follows whatever adapter the latest level selection built.
        topListViewHolder.wineList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
                if (TopListSection.this.wineAdapter != null) {
                    // 0 is the idle scroll state, so the end check runs only after scrolling
                    // stops.
                    if (i == 0) {
                        // At the end when the last visible position is the adapter's last index,
                        // e.g. position 9 for 10 items.
                        boolean atEnd = ((LinearLayoutManager) topListViewHolder.wineList.getLayoutManager()).findLastVisibleItemPosition() == TopListSection.this.wineAdapter.getItemCount() - 1;
                        if (atEnd) {
                            String tag = TopListSection.TAG;
                            // The first rest at the end posts ScrollEvent(false) and the second
                            // posts ScrollEvent(true); later rests at the end post nothing until a
                            // rest elsewhere resets the state to 0.
                            if (TopListSection.this.loadMoreState == 0) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ScrollEvent(false));
                                tag = TopListSection.TAG;
                                TopListSection.this.loadMoreState = 1;
                            } else if (TopListSection.this.loadMoreState == 1) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ScrollEvent(true));
                                tag = TopListSection.TAG;
                                TopListSection.this.loadMoreState = 2;
                            }
                        } else {
                            String tag = TopListSection.TAG;
                            TopListSection.this.loadMoreState = 0;
                        }
                    }
                }
            }
        });
        // Detaching the listener before clearCheck keeps the clear from being taken as a level
        // selection and starting a load.
        topListViewHolder.levelGroup.setOnCheckedChangeListener(null);
        topListViewHolder.levelGroup.clearCheck();
        topListViewHolder.levelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(final RadioGroup radioGroup, int checkedId) {
                String tag = TopListSection.TAG;
                // Buttons stay disabled until the request fails, the response is unsuccessful, or
                // the price-availability step finishes, which blocks switching levels mid-load.
                setGroupEnabled(radioGroup, false);
                // Maps level1 to slot 0, level2 to 1, level3 to 2, and any other id, including -1
                // for a cleared group, to slot 3.
                int level = checkedId != R.id.level1 ? checkedId == R.id.level2 ? 1 : checkedId == R.id.level3 ? 2 : 3 : 0;
                // When the chosen slot is empty the listener falls back to slot 1 (level 2), and
                // loads nothing if that slot is empty too.
                if (TopListSection.this.levelBackends[level] == null) {
                    if (TopListSection.this.levelBackends[1] == null) {
                        return;
                    }
                    level = 1;
                }
                // -1 means the group was cleared, so only a real check saves the slot index read
                // later by load() and newViewHolder.
                if (checkedId != -1) {
                    MainApplication.getWineListPreferences().edit().putInt(getLevelPreferenceKey(), level).apply();
                }
                final TopListBackend topListBackend = TopListSection.this.levelBackends[level];
                if (topListBackend == null) {
                    return;
                }
                final int levelIndex = level;
                // Subclasses can adjust the holder here before the header texts are set on each
                // selection.
                onHolderCreated(topListViewHolder);
                topListViewHolder.title.setText(getTopChartsTitle());
                topListViewHolder.subtitle.setText(getUpdatedEveryText());
                topListViewHolder.description.setText(topListBackend.getName());
                // The list is fetched again by id so its items are present; the callback's outcome
                // decides when the buttons are enabled again.
                RestClient.getInstance().restGoApi.getTopList(topListBackend.getId().toString()).enqueue(new retrofit2.Callback<TopListBackend>() {
                    @Override
                    public final void onFailure(retrofit2.Call<TopListBackend> apiCall, Throwable th) {
                        setGroupEnabled(radioGroup, true);
                    }

                    @Override
                    public final void onResponse(retrofit2.Call<TopListBackend> apiCall, retrofit2.Response<TopListBackend> apiResponse) {
                        if (apiResponse.isSuccessful()) {
                            TopListBackend topListBackend = apiResponse.body();
                            // The list and all of its vintages are saved before the adapter is
                            // built; commit runs before endTransaction, and endTransaction sits in
                            // finally so the transaction is closed even if a save throws.
                            TopListHelper.saveTopList(topListBackend);
                            // Vintages and their ids are gathered in the same order, so the price
                            // request covers exactly the rows shown.
                            List vintageIds = new ArrayList(50);
                            List vintages = new ArrayList(50);
                            SoltatorDatabaseHelper.beginTransaction();
                            try {
                                for (TopListItem vintage : topListBackend.items) {
                                    Vintage saveVintage = VintageHelper.saveVintage(vintage.getVintage());
                                    vintages.add(saveVintage);
                                    vintageIds.add(saveVintage.getId());
                                }
                                SoltatorDatabaseHelper.commitTransaction();
                            } finally {
                                SoltatorDatabaseHelper.endTransaction();
                            }
                            TopListSection.this.perfectMode = true;
                            // The lines below read wineAdapter after this call, so they act on
                            // whatever adapter setupAdapter left in place.
                            TopListSection.this.setupAdapter(vintages, TopListSection.this.activity, TopListSection.this.fragmentManager, EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET);
                            // Reports the band shown with the section title, its position and the
                            // adapter's layout name.
                            MarketSectionEvents.postEventOfType(EventName.MARKET_SHOW_BAND, "Band type", getSectionTitle(), "Position of the band", TopListSection.this.getItemPosition(0), "Layout", TopListSection.getTitle(TopListSection.this.wineAdapter));
                            TopListSection.this.wineAdapter.bandName = getSectionTitle();
                            // Ratings follow isAutoLoadEnabled, which is false in this class.
                            TopListSection.this.wineAdapter.setShowRatings(TopListSection.this.isAutoLoadEnabled());
                            TopListSection.this.wineAdapter.notifyDataSetChanged();
                            // The price request uses the ids saved above; its callback is moved
                            // onto the UI thread before touching the adapter.
                            PriceAvailabilityHelper.fetchPriceAvailabilityAsync(vintageIds, new PriceAvailabilityHelper.PriceAvailabilityCallback() {
                                @Override
                                public final void onResult(PriceAvailabilityResponse priceAvailabilityResponse) {
                                    TopListSection.this.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            try {
                                                // Marks this level as refreshed before the rows are
                                                // updated.
                                                TopListSection.this.refreshedHolders.put(levelIndex, true);
                                                TopListSection.this.wineAdapter.setShowRatings(TopListSection.this.isAutoLoadEnabled());
                                                if (TopListSection.this.wineAdapter.vintages != null) {
                                                    for (Vintage vintage : (List<Vintage>) TopListSection.this.wineAdapter.vintages) {
                                                        // Each vintage is reloaded from the database; one
                                                        // still lacking price availability gets its
                                                        // price-availability and vintage rows deep-loaded by
                                                        // id.
                                                        vintage.refresh();
                                                        if (vintage.getPriceAvailability() == null) {
                                                            SoltatorDatabaseHelper.priceAvailabilityDao.loadDeep(vintage.getId());
                                                            SoltatorDatabaseHelper.vintageDao.loadDeep(vintage.getId());
                                                        }
                                                    }
                                                }
                                                TopListSection.this.wineAdapter.notifyDataSetChanged();
                                            } catch (Exception unused) {
                                            }
                                            setGroupEnabled(radioGroup, true);
                                        }
                                    });
                                }
                            });
                            // Friends' reviews are requested for the same vintages right after the
                            // price request is started, without waiting for it.
                            BaseBand.loadFriendsReviews(TopListSection.this.wineAdapter, TopListSection.this.wineAdapter.vintages);
                            // The adapter is attached only after it was filled and configured
                            // above; nested scrolling is turned off because this list sits inside
                            // the market list.
                            topListViewHolder.wineList.setAdapter(TopListSection.this.wineAdapter);
                            topListViewHolder.wineList.setNestedScrollingEnabled(false);
                            topListViewHolder.wineList.setHasFixedSize(true);
                        } else {
                            setGroupEnabled(radioGroup, true);
                        }
                    }
                });
            }
        });
        // Stays null when load() has not filled levelBackends, so no level is clicked and the list
        // stays empty.
        Integer levelToClick = null;
        if (this.levelBackends != null) {
            // The stored slot defaults to 1. Example: with only levels 1 and 3 present, slot 1 is
            // empty, so levelToClick becomes 0 and the level1 button is clicked.
            if (this.levelBackends[MainApplication.getWineListPreferences().getInt(getLevelPreferenceKey(), 1)] == null) {
                levelToClick = 0;
            } else {
                levelToClick = MainApplication.getWineListPreferences().getInt(getLevelPreferenceKey(), 1);
            }
        }
        if (levelToClick != null) {
            // performClick checks the button, which triggers the level listener above and starts
            // loading that list.
            switch (levelToClick.intValue()) {
                case 0:
                    topListViewHolder.level1Button.performClick();
                    break;
                case 1:
                    topListViewHolder.level2Button.performClick();
                    break;
                case 2:
                    topListViewHolder.level3Button.performClick();
                    break;
                case 3:
                    topListViewHolder.level4Button.performClick();
                    break;
                default:
                    break;
            }
        }
        return topListViewHolder;
    }

    // Enables or disables every child of the group, e.g. while a top list is loading
    static void setGroupEnabled(RadioGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Empty because all binding happens in newViewHolder and the level listener.
     */
    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int i) {
    }

    protected void onHolderCreated(TopListViewHolder topListViewHolder) {
    }

    /**
     * Used as the band type in analytics events and as the adapter's bandName.
     */
    public String getSectionTitle() {
        return "Computational top list";
    }

    /**
     * Preference key holding the chosen slot index 0 to 3; subclasses can return their own key to
     * keep a separate choice.
     */
    protected String getLevelPreferenceKey() {
        return "market_toplist_level";
    }

    /**
     * Passed to setShowRatings on each load and refresh; this class returns false, so ratings stay
     * hidden unless a subclass overrides it.
     */
    protected boolean isAutoLoadEnabled() {
        return false;
    }
}
