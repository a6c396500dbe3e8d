/*
 * Runs a three-step wine guide inside a market band: the user picks a colour, then two taste
 * characteristics, then a price range, and the band then shows matching wines. The current choices
 * live in one MarketGuideSelections object, which is saved as JSON in preferences after every
 * change and reloaded by load, so the band resumes at the same step. bindViewHolder picks the step
 * from whichever choice is still unset, and each option adapter moves forward by changing the
 * selection and asking for a rebind. At the last step an explore request is sent, its matches are
 * stored as vintages on a background thread, prices are fetched, and the list is shown on the UI
 * thread. load must run before binding, because binding reads selections, country and currency.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.othermodels.Color;
import com.android.soltator.databasemanager.othermodels.Country;
import com.android.soltator.databasemanager.othermodels.MarketGuideSelections;
import com.android.soltator.databasemanager.othermodels.TasteCharacteristic;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.PriceAvailabilityHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.android.soltator.restmanager.vivinomodels.ExploreResult;
import com.android.soltator.restmanager.vivinomodels.MatchBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.retrofit.SoltatorGoRestInterface;
import com.google.gson.Gson;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.adapters.TrackedVintageBandAdapter;
import com.android.soltator.activities.VintageListAdapter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MarketGuideSection extends BaseBand {
    private static final String LOG_TAG = MarketGuideSection.class.getSimpleName();
    /**
     * The user's current guide choices. Resets replace this object rather than clearing it, and
     * the explore callbacks compare references against it to drop responses that belong to an
     * earlier set of choices.
     */
    MarketGuideSelections selections;
    /**
     * Set by load from the stored country code. Binding dereferences it at the price and results
     * steps for its price ranges and its wine and merchant counts, so those steps need a
     * successful load.
     */
    private Country country;
    /**
     * Step numbers already sent to analytics as shown; trackBandEvent reports each step once until
     * load or a change button clears the set.
     */
    Set<Integer> shownBands = new HashSet<>();
    /**
     * Currency of the stored country, used to format every price label in the price step and in
     * the results subtitle.
     */
    Currency currency;
    /**
     * State derived from the stored state preference; it must be one of the US states when the
     * country code is "us", and it is sent with the explore request.
     */
    private String stateCode;
    final Activity activity;
    final FragmentManager hostFragmentManager;
    /**
     * The holder most recently made by newViewHolder. Option adapters use it to refresh the taste
     * prompt, so it stays null until the band's view has been created.
     */
    private MarketGuideSection.GuideViewHolder guideViewHolder;

    public MarketGuideSection(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter recyclerAdapter, Activity activity, FragmentManager fragmentManager) {
        super(recyclerAdapter);
        this.activity = activity;
        this.hostFragmentManager = fragmentManager;
    }

    @Override
    public synchronized void load(final MarketSectionListener listener) throws IOException {
        attach(listener);
        country = null;
        currency = null;
        stateCode = null;
        shownBands.clear();
        selections = loadSelections();

        // A missing preference gives null here; toUpperCase then throws inside the try, country
        // stays null, and the check below reports an error.
        String countryCode = RestClient.getInstance().getPreferences().getString("pref_key_country", null);
        stateCode = Address.getStateCode(RestClient.getInstance().getPreferences().getString("pref_key_state", null), activity);
        try {
            country = Country.valueOf(countryCode.toUpperCase(Locale.getDefault()));
            // Currency.getInstance throws for a country code that has no currency, which is caught
            // below and also ends in notifyError.
            currency = Currency.getInstance(new Locale("", countryCode));
        } catch (Exception e) {
            // Unknown or missing country: handled below.
        }
        // Any one of these conditions ends in an error. For example, code "us" with a state that
        // is not in Country.US.states fails even though the country and currency both resolved.
        if (country == null || currency == null || TextUtils.isEmpty(countryCode) || ("us".equals(countryCode) && !Country.US.states.contains(stateCode))) {
            notifyError();
        } else {
            notifySuccess();
        }
    }

    /**
     * Each step is logged at most once until shownBands is cleared, because the option adapters
     * call this from their constructors and each rebind creates a new adapter. Only data[0] is
     * used, and it is logged as the "Layout" value.
     */
    private void trackBandEvent(int step, String... data) {
        if (!shownBands.contains(step)) {
            shownBands.add(step);
            if (data != null && data.length > 0) {
                MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_SHOW_BAND.code, new Serializable[]{"Band type", "Guide", "Step", step, "Position of the band", getItemPosition(0), "Layout", data[0]});
            } else {
                MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_SHOW_BAND.code, new Serializable[]{"Band type", "Guide", "Step", step, "Position of the band", getItemPosition(0)});
            }
        }
    }

    /**
     * Holds the views of the whole guide band: a flipper with one child per step, plus the results
     * container that replaces the flipper once wines are shown.
     */
    public static final class GuideViewHolder extends RecyclerView.ViewHolder {
        ViewFlipper flipper;
        View winesContainer;
        View changeSelectionButton;
        View changeFilterButton;
        TextView findBestWinesText;
        TextView title;
        TextView subtitle;
        TextView tasteHeader;
        RecyclerView colorPicker;
        RecyclerView tasteCharacteristicsPicker;
        RecyclerView priceRangePicker;
        RecyclerView winesList;

        public GuideViewHolder(View view) {
            super(view);
            // The slide animations are set once here and play on every showChild switch between
            // steps.
            flipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
            flipper.setOutAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_out_left));
            flipper.setInAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_in_right));
            winesContainer = view.findViewById(R.id.wines_container);
            changeSelectionButton = view.findViewById(R.id.change_selection);
            changeFilterButton = view.findViewById(R.id.change_filter_selection);
            findBestWinesText = (TextView) view.findViewById(R.id.find_the_best_wines);
            title = (TextView) view.findViewById(R.id.title);
            subtitle = (TextView) view.findViewById(R.id.subtitle);
            tasteHeader = (TextView) view.findViewById(R.id.taste_characteristic_header);
            colorPicker = (RecyclerView) view.findViewById(R.id.recycler_view_color_picker);
            tasteCharacteristicsPicker = (RecyclerView) view.findViewById(R.id.recycler_view_taste_characteristics_picker);
            priceRangePicker = (RecyclerView) view.findViewById(R.id.recycler_view_price_range_picker);
            winesList = (RecyclerView) view.findViewById(R.id.wines);
        }

        /**
         * indexOfChild only counts direct children of the flipper, so containerId must name a
         * direct child for the right page to be shown.
         */
        final void showChild(int containerId) {
            flipper.setDisplayedChild(flipper.indexOfChild(flipper.findViewById(containerId)));
        }
    }

    /**
     * Reads the shared selections, so it gives the "one more" prompt once one taste is picked and
     * the "pick two" prompt when none is picked.
     */
    private void showPickPrompt(TextView tasteHeader) {
        if (selections.selectedTasteCharacteristics.size() > 0) {
            tasteHeader.setText(R.string.that_is_one_pick_one_more);
        } else {
            tasteHeader.setText(R.string.great_now_pick_two_taste_characteristics_you_like);
        }
    }

    /**
     * Reads the stored guide selections from the preferences; clears them when they can't be read.
     */
    private static MarketGuideSelections loadSelections() {
        // If the stored JSON cannot be parsed, the key is removed and a fresh instance is
        // returned, so a bad value is discarded once and not parsed again on each load.
        try {
            if (RestClient.getInstance().getPreferences().contains("PREF_KEY_MARKET_GUIDE_SELECTIONS")) {
                final String selectionsJson = RestClient.getInstance().getPreferences().getString("PREF_KEY_MARKET_GUIDE_SELECTIONS", null);

                if (selectionsJson != null) {
                    Gson gson = new Gson();
                    return gson.fromJson(selectionsJson, MarketGuideSelections.class);
                }
            }
        } catch (Exception e) {
            clearSelections();
        } catch (Error e) {
            clearSelections();
        }
        // New instance of selections.
        return new MarketGuideSelections();
    }

    /**
     * The whole selection object is rewritten on each call. apply updates the in-memory
     * preferences at once and writes to disk later.
     */
    private static void saveSelections(MarketGuideSelections selections) {
        try {
            Gson gson = new Gson();
            RestClient.getInstance().getPreferences().edit().putString("PREF_KEY_MARKET_GUIDE_SELECTIONS",
                    gson.toJson(selections, MarketGuideSelections.class)).apply();
        } catch (Exception e) {
            // If serialising fails, the stored key is removed so that the next loadSelections
            // starts from empty choices rather than stale ones.
            clearSelections();
        } catch (Error e) {
            clearSelections();
        }
    }

    /**
     * Only removes the stored copy; the in-memory selections of a live section keep their value
     * until the next load.
     */
    public static void clearSelections() {
        RestClient.getInstance().getPreferences().edit().remove("PREF_KEY_MARKET_GUIDE_SELECTIONS").apply();
    }

    @Override
    protected VintageListAdapter createAdapter() {
        // Builds the wine list adapter with the "Guide" band label, the MARKET_ACTION_BAND event
        // code and the market screen source.
        return new TrackedVintageBandAdapter(activity, "Guide", AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET, hostFragmentManager);
    }

    /**
     * Shared base of the three option pickers. It inflates one option row per item and draws an
     * option as selected or not.
     */
    abstract class BaseOptionAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new OptionViewHolder(LayoutInflater.from(activity).inflate(R.layout.market_guide_item, viewGroup, false));
        }

        /**
         * Swaps the text colour and the background to mark selection. Because every option bind
         * also refreshes the taste prompt, the prompt is kept current after each taste toggle.
         */
        final void bindSelection(OptionViewHolder holder, boolean selected) {
            if (selected) {
                holder.title.setTextColor(ContextCompat.getColor(activity, R.color.market_gradient_end_color));
                holder.title.setBackgroundResource(R.drawable.market_guide_item_selected_background);
            } else {
                holder.title.setTextColor(ContextCompat.getColor(activity, R.color.white_text));
                holder.title.setBackgroundResource(R.drawable.market_guide_item_background);
            }
            // Each option bind also refreshes the taste header prompt. This needs the holder
            // captured in newViewHolder and is skipped before it exists.
            if (guideViewHolder != null) {
                showPickPrompt(guideViewHolder.tasteHeader);
            }
        }

        public final class OptionViewHolder extends RecyclerView.ViewHolder {
            TextView title;

            public OptionViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
            }
        }
    }

    /**
     * Step 1 adapter. It lists every Color value, and the constructor logs step 1.
     */
    final class ColorAdapter extends BaseOptionAdapter {
        private Color[] colors = Color.values();

        ColorAdapter() {
            super();
            trackBandEvent(1);
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final OptionViewHolder holder = (OptionViewHolder) viewHolder;
            final Color color = colors[position];
            holder.title.setText(color.resourceId);
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each colour click logs the chosen colour by enum name, together with step 1.
                    MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, new Serializable[]{"Band type", "Guide", "Step", 1, "Action", "Option Chosen", "Option", color.name(), "Position of the band", getItemPosition(0)});
                    // Setting the colour makes bindViewHolder skip step 1 on the rebind that
                    // follows, so the taste picker appears.
                    selections.selectedColor = color;
                    saveSelections(selections);
                    bindSelection(holder, color.equals(selections.selectedColor));
                    // Move on to the next step.
                    notifyBinderDataSetChanged();
                }
            });
            bindSelection(holder, color.equals(selections.selectedColor));
        }
    }

    /**
     * Step 2 adapter. It lists the taste characteristics of the chosen colour, and a click toggles
     * one in the selection.
     */
    final class TasteAdapter extends BaseOptionAdapter {
        private List<TasteCharacteristic> characteristics;

        TasteAdapter(List<TasteCharacteristic> characteristics) {
            super();
            MarketGuideSection.this.trackBandEvent(2);
            this.characteristics = characteristics;
        }

        @Override
        public int getItemCount() {
            return characteristics.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final OptionViewHolder holder = (OptionViewHolder) viewHolder;
            final TasteCharacteristic characteristic = characteristics.get(position);
            holder.title.setText(characteristic.resourceId);
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first click adds an option and the second removes it. For example,
                    // picking A gives size 1 and the prompt changes, then picking B gives size 2
                    // and the rebind moves to the price step, while picking A again only removes
                    // it.
                    if (!selections.selectedTasteCharacteristics.contains(characteristic)) {
                        MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, new Serializable[]{"Band type", "Guide", "Step", 2, "Action", "Option Chosen", "Option", characteristic.name(), "Position of the band", getItemPosition(0)});
                        selections.selectedTasteCharacteristics.add(characteristic);
                        saveSelections(selections);
                        if (selections.selectedTasteCharacteristics.size() >= 2) {
                            // Move on to the next step.
                            notifyBinderDataSetChanged();
                        }
                    } else {
                        selections.selectedTasteCharacteristics.remove(characteristic);
                        saveSelections(selections);
                    }
                    // The row is redrawn after either branch, so it reflects the toggle even when
                    // no rebind happens.
                    bindSelection(holder, selections.selectedTasteCharacteristics.contains(characteristic));
                }
            });
            bindSelection(holder, selections.selectedTasteCharacteristics.contains(characteristic));
        }
    }

    /**
     * Step 3 adapter. It lists the country's price ranges as pairs of lower and upper bound.
     */
    final class PriceRangeAdapter extends BaseOptionAdapter {
        private List<Pair> priceRanges;

        PriceRangeAdapter(List<Pair> priceRanges) {
            super();
            MarketGuideSection.this.trackBandEvent(3);
            this.priceRanges = priceRanges;
        }

        @Override
        public int getItemCount() {
            return priceRanges.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final OptionViewHolder holder = (OptionViewHolder) viewHolder;
            final Pair pair = priceRanges.get(position);
            // A lower bound of 0 uses the "below" text with only the upper bound. For example, (0,
            // 20) shows one formatted price, 20, while (20, 40) uses the "between" text with 20
            // and 40.
            if ((Integer) pair.first == 0) {
                holder.title.setText(activity.getString(R.string.below_price_range, com.android.soltator.views.TextUtils.avgPriceFormatter((Integer) pair.second, currency, MainApplication.defaultLocale)));
            } else {
                holder.title.setText(activity.getString(R.string.price_between, com.android.soltator.views.TextUtils.avgPriceFormatter((Integer) pair.first, currency, MainApplication.defaultLocale), com.android.soltator.views.TextUtils.avgPriceFormatter((Integer) pair.second, currency, MainApplication.defaultLocale)));
            }
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the other steps, the chosen option is logged by its adapter position
                    // rather than by its value.
                    MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, new Serializable[]{"Band type", "Guide", "Step", 3, "Action", "Option Chosen", "Option", Integer.toString(holder.getAdapterPosition()), "Position of the band", getItemPosition(0)});
                    // Storing the pair makes bindViewHolder reach the results step on the rebind
                    // below, and the same pair supplies the price bounds sent with the explore
                    // request.
                    selections.selectedPriceRange = pair;
                    saveSelections(selections);
                    bindSelection(holder, pair.equals(selections.selectedPriceRange));
                    // Move on to the next step.
                    notifyBinderDataSetChanged();
                }
            });
            bindSelection(holder, pair.equals(selections.selectedPriceRange));
        }
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        // Keeps the new holder in the field so that option adapters can update its taste header.
        guideViewHolder = new MarketGuideSection.GuideViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_guide, parent, false));
        // Both buttons do the same reset: they clear the logged steps, put in a new empty
        // selection object, save it and rebind, which sends the band back to the colour step. The
        // new object also makes any pending explore response fail its identity check and be
        // ignored. They differ only in the step number they log, 6 here and 5 below.
        guideViewHolder.changeSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, new Serializable[]{"Band type", "Guide", "Step", 6, "Action", "Change selection", "Position of the band", getItemPosition(0)});
                shownBands.clear();
                selections = new MarketGuideSelections();
                saveSelections(selections);
                notifyBinderDataSetChanged();
            }
        });
        guideViewHolder.changeFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, new Serializable[]{"Band type", "Guide", "Step", 5, "Action", "Change selection", "Position of the band", getItemPosition(0)});
                shownBands.clear();
                selections = new MarketGuideSelections();
                saveSelections(selections);
                notifyBinderDataSetChanged();
            }
        });
        return guideViewHolder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MarketGuideSection.GuideViewHolder guideViewHolder = (MarketGuideSection.GuideViewHolder) viewHolder;
        // Each bind starts by showing the flipper and hiding the results, so a rebind never leaves
        // an earlier results list visible.
        guideViewHolder.flipper.setVisibility(View.VISIBLE);
        guideViewHolder.winesContainer.setVisibility(View.GONE);
        if (this.selections.selectedColor == null) {
            guideViewHolder.showChild(R.id.color_picker_container);
            guideViewHolder.colorPicker.setAdapter(new ColorAdapter());
        } else if (this.selections.selectedTasteCharacteristics.size() < 2) {
            showPickPrompt(guideViewHolder.tasteHeader);
            guideViewHolder.showChild(R.id.taste_picker_container);
            guideViewHolder.tasteCharacteristicsPicker.setAdapter(new TasteAdapter(selections.selectedColor.tasteCharacteristics));
        } else if (this.selections.selectedPriceRange == null) {
            guideViewHolder.showChild(R.id.price_range_picker_container);
            guideViewHolder.priceRangePicker.setAdapter(new PriceRangeAdapter(country.priceRange));
        } else {
            guideViewHolder.showChild(R.id.find_the_best_wines_container);
            guideViewHolder.findBestWinesText.setText(
                    guideViewHolder.itemView.getContext().getString(
                            R.string.finding_the_best_out_of_x_wines_from_y_merchants,
                            country.numberOfWines, country.numberOfMerchants
                    )
            );
            // Find the best wines.
            final SoltatorGoRestInterface restGoApi = RestClient.getInstance().restGoApi;
            Color selectedColor = this.selections.selectedColor;
            List<TasteCharacteristic> selectedTasteCharacteristics = this.selections.selectedTasteCharacteristics;
            // The match tables are static and built the first time any instance reaches the
            // results step. After that they are shared by all instances.
            if (whiteWineMatches == null) {
                whiteWineMatches = new HashMap<>();
                whiteWineMatches.put(new Pair<>(TasteCharacteristic.CRISP, TasteCharacteristic.AROMATIC), Arrays.asList(1l, 202l, 93l, 88l, 187l, 182l, 235l, 201l, 187l, 87l, 126l, 198l, 127l, 271l, 203l));
                whiteWineMatches.put(new Pair<>(TasteCharacteristic.CRISP, TasteCharacteristic.FLORAL), Arrays.asList(141l, 140l, 244l, 237l, 202l, 149l, 147l, 151l, 270l, 238l, 271l, 131l));
                whiteWineMatches.put(new Pair<>(TasteCharacteristic.CRISP, TasteCharacteristic.FRUITY), Arrays.asList(1l, 143l, 202l, 235l, 251l, 49l));
                whiteWineMatches.put(new Pair<>(TasteCharacteristic.CRISP, TasteCharacteristic.MINERAL), Arrays.asList(49l, 93l, 238l, 729l, 235l));
                whiteWineMatches.put(new Pair<>(TasteCharacteristic.AROMATIC, TasteCharacteristic.FLORAL), Arrays.asList(83l, 149l, 21l, 272l, 89l, 86l, 85l, 191l, 257l));
                whiteWineMatches.put(new Pair<>(TasteCharacteristic.AROMATIC, TasteCharacteristic.FRUITY), Arrays.asList(127l, 191l, 135l, 214l));
                whiteWineMatches.put(new Pair<>(TasteCharacteristic.AROMATIC, TasteCharacteristic.MINERAL), Arrays.asList(143l, 151l, 189l, 272l, 49l));
                whiteWineMatches.put(new Pair<>(TasteCharacteristic.FLORAL, TasteCharacteristic.FRUITY), Arrays.asList(67l, 237l, 242l, 151l, 191l, 237l, 131l, 214l));
                whiteWineMatches.put(new Pair<>(TasteCharacteristic.FLORAL, TasteCharacteristic.MINERAL), Arrays.asList(139l, 251l, 258l, 49l, 235l));
                whiteWineMatches.put(new Pair<>(TasteCharacteristic.FRUITY, TasteCharacteristic.MINERAL), Arrays.asList(24l, 82l, 186l, 188l, 281l));
            }
            if (redWineMatches == null) {
                redWineMatches = new HashMap<>();
                redWineMatches.put(new Pair<>(TasteCharacteristic.BOLD, TasteCharacteristic.FRUITY), Arrays.asList(92l, 208l, 3l, 32l, 247l));
                redWineMatches.put(new Pair<>(TasteCharacteristic.BOLD, TasteCharacteristic.PERFUMED), Arrays.asList(171l, 212l, 45l, 230l, 7l));
                redWineMatches.put(new Pair<>(TasteCharacteristic.BOLD, TasteCharacteristic.SPICY), Arrays.asList(226l, 190l, 121l, 180l, 70l));
                redWineMatches.put(new Pair<>(TasteCharacteristic.BOLD, TasteCharacteristic.EARTHY), Arrays.asList(169l, 26l, 233l, 180l, 7l));
                redWineMatches.put(new Pair<>(TasteCharacteristic.FRUITY, TasteCharacteristic.PERFUMED), Arrays.asList(162l, 163l, 105l, 160l, 8l, 171l, 123l, 255l));
                redWineMatches.put(new Pair<>(TasteCharacteristic.FRUITY, TasteCharacteristic.SPICY), Arrays.asList(98l, 236l, 255l, 226l, 225l));
                redWineMatches.put(new Pair<>(TasteCharacteristic.FRUITY, TasteCharacteristic.EARTHY), Arrays.asList(68l, 161l, 6l, 22l, 303l));
                redWineMatches.put(new Pair<>(TasteCharacteristic.PERFUMED, TasteCharacteristic.SPICY), Arrays.asList(91l, 137l, 224l, 70l, 23l));
                redWineMatches.put(new Pair<>(TasteCharacteristic.PERFUMED, TasteCharacteristic.EARTHY), Arrays.asList(254l, 234l, 8l, 128l, 23l, 5l, 273l));
                redWineMatches.put(new Pair<>(TasteCharacteristic.SPICY, TasteCharacteristic.EARTHY), Arrays.asList(7l, 14l, 9l, 190l, 134l));
            }
            // match stays null, so explore gets no match list, when the colour is neither white
            // nor red or when the two chosen tastes form no key in the table.
            List<Long> match = null;
            if (selectedTasteCharacteristics.size() == 2) {
                if (Color.WHITE.equals(selectedColor)) {
                    Pair<TasteCharacteristic, TasteCharacteristic> key;
                    for (Iterator<Pair<TasteCharacteristic, TasteCharacteristic>> iterator = whiteWineMatches.keySet().iterator(); iterator.hasNext(); ) {
                        key = iterator.next();
                        // Keys are stored in one fixed order, so both orders of the chosen pair
                        // are tried. For example, a selection of [FRUITY, CRISP] matches the key
                        // (CRISP, FRUITY) through the second clause.
                        if (
                                (
                                        key.first.equals(selectedTasteCharacteristics.get(0)) && key.second.equals(selectedTasteCharacteristics.get(1))
                                ) || (
                                        key.first.equals(selectedTasteCharacteristics.get(1)) && key.second.equals(selectedTasteCharacteristics.get(0))
                                )
                                ) {
                            match = whiteWineMatches.get(key);
                            break;
                        }
                    }
                } else if (Color.RED.equals(selectedColor)) {
                    Pair<TasteCharacteristic, TasteCharacteristic> key;
                    for (Iterator<Pair<TasteCharacteristic, TasteCharacteristic>> iterator = redWineMatches.keySet().iterator(); iterator.hasNext(); ) {
                        key = iterator.next();
                        if (
                                (
                                        key.first.equals(selectedTasteCharacteristics.get(0)) && key.second.equals(selectedTasteCharacteristics.get(1))
                                ) || (
                                        key.first.equals(selectedTasteCharacteristics.get(1)) && key.second.equals(selectedTasteCharacteristics.get(0))
                                )
                                ) {
                            match = redWineMatches.get(key);
                            break;
                        }
                    }
                }
            }

            // The request carries the matched id list, the chosen wine type, the price range
            // bounds as floats, and the state code.
            final retrofit2.Call<ExploreResult> explore = restGoApi.explore(
                    0, 50, match, Arrays.asList(selections.selectedColor.wineType.number()),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    selections.selectedPriceRange.first.floatValue(),
                    selections.selectedPriceRange.second.floatValue(),
                    true,
                    null,
                    stateCode);
            // The holder and the selection object are captured now, so that callbacks can update
            // this holder and can tell whether the choices were reset while the request was
            // running.
            final MarketGuideSection.GuideViewHolder holder = guideViewHolder;
            final MarketGuideSelections requestSelections = this.selections;
            explore.enqueue(new retrofit2.Callback<ExploreResult>() {
                @Override
                public void onResponse(retrofit2.Call<ExploreResult> call, final retrofit2.Response<ExploreResult> response) {
                    // Reference comparison: after a change button or a new load replaces
                    // selections, the response is dropped and does not overwrite the newly bound
                    // step.
                    if (requestSelections != selections) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        final ExploreResult result = response.body();
                        // Only a non-empty match list leads to results. A null body, null matches
                        // or an empty list all show the try-something-else page and log step 6.
                        if (result != null && result.matches != null && !result.matches.isEmpty()) {
                            // Create the Vintages.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Saving vintages is done on a new thread, away from the
                                    // Retrofit callback thread. The ids are then collected in
                                    // match order for the price lookup.
                                    final List<Vintage> vintages = new ArrayList<>();
                                    for (MatchBackend match : result.matches) {
                                        vintages.add(VintageHelper.saveVintage(match.vintage));
                                    }
                                    // Now we get the price details.
                                    List<Long> vintageIds = new ArrayList<>();
                                    for (Vintage vintage : vintages) {
                                        vintageIds.add(vintage.getId());
                                    }
                                    PriceAvailabilityHelper.fetchPriceAvailabilityAsync(vintageIds, new PriceAvailabilityHelper.PriceAvailabilityCallback() {
                                        @Override
                                        public void onResult(PriceAvailabilityResponse priceResponse) {
                                            // View changes must happen on the UI thread, so the
                                            // price result is handed back through runOnUiThread.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Checked again because the choices may have been
                                                    // reset during the background save and the price
                                                    // fetch.
                                                    if (requestSelections != selections) {
                                                        return;
                                                    }
                                                    // Any exception while building the results shows the
                                                    // try-something-else page instead and restores the
                                                    // flipper.
                                                    try {
                                                        holder.flipper.setVisibility(View.GONE);
                                                        // The results container starts transparent and fades
                                                        // to full opacity over 400 ms while the flipper is
                                                        // hidden.
                                                        holder.winesContainer.setAlpha(0);
                                                        holder.winesContainer.setVisibility(View.VISIBLE);
                                                        holder.winesContainer.animate().alpha(1).setDuration(400).start();
                                                        String subtitleCenterString;
                                                        // Uses the same rule as the price picker: a lower
                                                        // bound of 0 gives the "below" wording with only the
                                                        // upper bound.
                                                        if (selections.selectedPriceRange.first == 0) {
                                                            subtitleCenterString = activity.getString(
                                                                    R.string.your_selection_below_price_range,
                                                                    com.android.soltator.views.TextUtils.avgPriceFormatter(selections.selectedPriceRange.second, currency, MainApplication.defaultLocale)
                                                            );
                                                        } else {
                                                            subtitleCenterString = activity.getString(
                                                                    R.string.between_p1_and_p2,
                                                                    com.android.soltator.views.TextUtils.avgPriceFormatter(selections.selectedPriceRange.first, currency, MainApplication.defaultLocale),
                                                                    com.android.soltator.views.TextUtils.avgPriceFormatter(selections.selectedPriceRange.second, currency, MainApplication.defaultLocale)
                                                            );
                                                        }
                                                        // The first taste name is used as written and the
                                                        // second is lowercased in the default locale before
                                                        // both are placed in the subtitle with the plural
                                                        // colour name and the price wording.
                                                        holder.subtitle.setText(activity.getString(
                                                                R.string.tc1_and_tc2_color_price_range,
                                                                activity.getString(selections.selectedTasteCharacteristics.get(0).resourceId),
                                                                activity.getString(selections.selectedTasteCharacteristics.get(1).resourceId).toLowerCase(Locale.getDefault()),
                                                                activity.getString(selections.selectedColor.resourceIdPlural),
                                                                subtitleCenterString
                                                        ));
                                                        // After setupAdapter, wineAdapter is labelled with
                                                        // the band name, attached to the list and refreshed
                                                        // before friends' reviews are loaded for the same
                                                        // vintages.
                                                        setupAdapter(vintages, activity, hostFragmentManager, AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET);
                                                        wineAdapter.bandName = getBandName();
                                                        holder.winesList.setAdapter(wineAdapter);
                                                        wineAdapter.notifyDataSetChanged();
                                                        loadFriendsReviews(wineAdapter, vintages);
                                                        // Logs step 5 once, with the title from getTitle
                                                        // sent as the "Layout" value.
                                                        trackBandEvent(5, getTitle(wineAdapter));
                                                    } catch (Exception e) {
                                                        holder.showChild(R.id.try_something_else_container);
                                                        holder.flipper.setVisibility(View.VISIBLE);
                                                        holder.winesContainer.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            // No matches: log step 6 and show the try-something-else page in the
                            // flipper.
                            trackBandEvent(6);
                            holder.showChild(R.id.try_something_else_container);
                            holder.flipper.setVisibility(View.VISIBLE);
                            holder.winesContainer.setVisibility(View.GONE);
                        }
                    } else {
                        // An unsuccessful HTTP response is handled the same way as an empty
                        // result.
                        trackBandEvent(6);
                        holder.showChild(R.id.try_something_else_container);
                        holder.flipper.setVisibility(View.VISIBLE);
                        holder.winesContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ExploreResult> call, Throwable t) {
                    // A failure for an outdated request is ignored for the same reason as in
                    // onResponse.
                    if (requestSelections != selections) {
                        return;
                    }
                    // A network failure also logs step 6 and shows the try-something-else page.
                    trackBandEvent(6);
                    holder.showChild(R.id.try_something_else_container);
                    holder.flipper.setVisibility(View.VISIBLE);
                    holder.winesContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Keyed by an ordered pair of tastes, holding id lists passed to explore as the match filter.
     * Both maps are null until the first results bind fills them.
     */
    private static Map<Pair<TasteCharacteristic, TasteCharacteristic>, List<Long>> whiteWineMatches;
    private static Map<Pair<TasteCharacteristic, TasteCharacteristic>, List<Long>> redWineMatches;

    /**
     * The same "Guide" label appears in the analytics events and in createAdapter, and here it is
     * assigned to the wine adapter's bandName.
     */
    public static String getBandName() {
        return "Guide";
    }
}
