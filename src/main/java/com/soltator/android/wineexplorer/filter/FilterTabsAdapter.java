/*
 * Builds the basic filter section of the wine explorer as one row of an outer multi-type
 * RecyclerView adapter, with three tabs for wine types, food pairings and regional styles.
 * Creating the row's view holder builds a TabHolder and clicks the first tab. Selecting a tab
 * builds FilterItem cards from the static id lists and database lookups, then puts them in the
 * inner RecyclerView through a new FilterItemAdapter. Tapping a card starts from the default
 * search with one filter set, adds the stored price range, saves the search, tracks it and opens
 * the explore screen; the show-all cards open a selection screen instead. EventBus carries
 * RefreshEvent when the section is created and TabSelectedEvent when a tab is chosen.
 */
package com.soltator.android.wineexplorer.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.Food;
import com.android.soltator.databasemanager.vivinomodels.FoodDao;
import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.android.soltator.databasemanager.vivinomodels.WineImage;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.android.soltator.helpers.IntentHelper;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.searchprefs.WineExplorerSearchPrefs;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.android.soltator.views.ViewUtils;
import com.android.soltator.winedetails.WineTypeLabels;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.wineexplorer.ExplorerAnalytics;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.activities.FilterSelectFoodPairingActivity;
import com.soltator.android.wineexplorer.activities.FilterSelectRegionalStyleActivity;
import com.soltator.android.wineexplorer.activities.MoreFiltersActivity;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The static lists below fix which cards each tab shows and in what order for wine types;
 * buildFilterItems picks one style list from a two-letter country preference, falling back to the
 * default styleIds list.
 */
public class FilterTabsAdapter extends DataBinder<RecyclerView.ViewHolder> {

    @SuppressWarnings({"WeakerAccess", "unused"})
    private static final String TAG = FilterTabsAdapter.class.getSimpleName();

    /**
     * Passed to each TabHolder as its Context, so inner card adapters and their click handlers
     * start activities from this activity.
     */
    private Activity activity;

    // Views
    public RecyclerView recyclerView;
    /**
     * Both fields are overwritten every time a view holder is created, so they point at the most
     * recent one and stay null until the first creation.
     */
    public TabHolder tabHolder;

    // ########################################################
    // Define wine types, food pairings and styles used in tabs:
    // ########################################################
    // Wine type buttons
    private static final List<WineType> wineTypes = new ArrayList<>(Arrays.asList(
            WineType.RED,
            WineType.WHITE,
            WineType.SPARKLING,
            WineType.ROSE,
            WineType.DESSERT,
            WineType.FORTIFIED
    ));

    // Food pairing buttons
    private static final List<Long> foodPairingIds = new ArrayList<>(Arrays.asList(
            4L,
            12L,
            8L,
            19L,
            20L,
            5L,
            10L,
            17L,
            16L
    ));

    // ########################################################################################################################
    // Country style buttons
    // ########################################################################################################################
    // SWITZERLAND
    private static final List<Long> CH_styleIds = new ArrayList<>(Arrays.asList(
            248L,
            208L,
            180L,
            176L,
            292L,
            190L,
            130L,
            98L,
            9L
    ));

    // GERMANY
    private static final List<Long> DE_styleIds = new ArrayList<>(Arrays.asList(
            248L,
            208L,
            131L,
            292L,
            190L,
            130L,
            186L,
            176L,
            202L
    ));


    // DENMARK
    private static final List<Long> DK_styleIds = new ArrayList<>(Arrays.asList(
            292L,
            208L,
            248L,
            226L,
            180L,
            247L,
            186L,
            130L,
            157L
    ));

    // SPAIN
    private static final List<Long> ES_styleIds = new ArrayList<>(Arrays.asList(
            180L,
            190L,
            176L,
            233L,
            92L,
            1L,
            121L,
            237L,
            105L
    ));

    // FRANCE
    private static final List<Long> FR_styleIds = new ArrayList<>(Arrays.asList(
            94L,
            212L,
            19L,
            292L,
            262L,
            266L,
            96L,
            173L,
            267L
    ));

    // ENGLAND
    private static final List<Long> GB_styleIds = new ArrayList<>(Arrays.asList(
            208L,
            190L,
            202L,
            248L,
            292L,
            130L,
            94L,
            226L,
            98L
    ));

    // ITALY
    private static final List<Long> IT_styleIds = new ArrayList<>(Arrays.asList(
            208L,
            131L,
            292L,
            209L,
            248L,
            130L,
            3L,
            22L,
            9L
    ));

    // THE NETHERLANDS
    private static final List<Long> NL_styleIds = new ArrayList<>(Arrays.asList(
            248L,
            208L,
            96L,
            130L,
            292L,
            94L,
            131L,
            202L,
            121L
    ));

    // U.S.
    private static final List<Long> US_styleIds = new ArrayList<>(Arrays.asList(
            289L,
            174L,
            32L,
            157L,
            247L,
            290L,
            98L,
            292L,
            55L
    ));

    // DEFAULT
    private static final List<Long> styleIds = new ArrayList<>(Arrays.asList(
            190L,
            32L,
            19L,
            98L,
            50L,
            186L,
            292L,
            94L,
            34L

    ));

    /**
     * The outer DataBindAdapter hosts this binder as one section; the activity is kept only to
     * hand to TabHolder.
     */
    public FilterTabsAdapter(Activity activity, DataBindAdapter adapter) {
        super(adapter);
        this.activity = activity;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        // Always builds a FilterViewHolder, which bindViewHolder relies on when it casts the
        // holder back.
        return createFilterViewHolder(parent);
    }

    private FilterViewHolder createFilterViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View view = inflater.inflate(R.layout.wine_explorer_basic_filter, parent, false);
        // Constructing the holder already clicks the type tab, so a TabSelectedEvent for tab 0 is
        // posted before the RefreshEvent below, and the fields below are set only after that.
        final FilterViewHolder filterViewHolder = new FilterViewHolder(view);

        // Reference tabs and recyclerview
        recyclerView = filterViewHolder.recyclerView;
        tabHolder = filterViewHolder.tabHolder;

        // Notify that the filter section was created
        EventBus.getDefault().post(new RefreshEvent());

        // Return view
        return filterViewHolder;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Handle touch on "more filters"
        FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
        // Runs on every bind, replacing the earlier listener, so a rebound row keeps one handler.
        filterViewHolder.moreFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Track
                ExplorerAnalytics.trackEvent(ExplorerAnalytics.ExplorerEvent.EXPLORE_BUTTON_MORE_FILTERS);

                // Add price filter
                Intent intent = new Intent(v.getContext(), MoreFiltersActivity.class);
                // Prices are read when the button is tapped, not when bound, so a range changed
                // meanwhile is used.
                Float[] prices = getPrices();
                // getPrices returns both bounds or neither, so extras are added as a pair or not
                // at all.
                if (prices[0] != null && prices[1] != null) {
                    intent.putExtra("price_min", prices[0]);
                    intent.putExtra("price_max", prices[1]);
                }

                // Start more filters activity
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public final int getItemCount() {
        // The whole filter section is a single row of the outer list, so position in
        // bindViewHolder is always 0.
        return 1;
    }

    /**
     * The filter view holder.
     */
    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        public View            moreFilters;
        public RecyclerView    recyclerView;
        public FilterTabsAdapter.TabHolder tabHolder;

        /**
         * Non-static inner class so it can pass the outer activity to TabHolder.
         */
        public FilterViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            moreFilters = view.findViewById(R.id.more_filters);
            // TabHolder must exist first because its constructor attaches the click listener that
            // performClick below depends on; that click loads the type cards and sends the tab
            // event.
            tabHolder = new TabHolder(activity, view, recyclerView);

            // Set default tab to trigger content load
            tabHolder.tabType.performClick();
        }
    }

    /**
     * The three tabs at the top of the filter section.
     */
    public static final class TabHolder {
        /**
         * Tab views map to indices 0, 1 and 2 in their click listeners, and these indices are what
         * selectTab and buildFilterItems expect.
         */
        public View tabType;          // Wine types
        public View tabPairing;       // Food pairings
        public View tabStyle;         // Wine styles
        /**
         * Resolved once in the constructor so each tab switch only sets colors without resource
         * lookups.
         */
        private final int           selectedColor, unselectedColor;

        public TextView             tabTypeText, tabPairingText, tabStyleText;
        public View                 tabTypeSelector, tabPairingSelector, tabStyleSelector;
        public RecyclerView         contentList;

        /**
         * List positions match tab indices: 0 types, 1 pairings, 2 styles, so selectTab can
         * compare positions with tabIndex.
         */
        private List<TextView> tabTexts;
        /**
         * Last index passed to selectTab; it is also what TabSelectedEvent carries.
         */
        public int selectedTab;
        private List<View> tabSelectors;

        /**
         * The RecyclerView argument becomes contentList, the list that each tab's card adapter is
         * set on.
         */
        public TabHolder(final Context context, View view, RecyclerView recyclerView) {
            selectedColor   = ContextCompat.getColor(context, R.color.dark_text);
            unselectedColor = ContextCompat.getColor(context, R.color.light_text);

            tabType               = view.findViewById(R.id.tab_type);
            tabType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // User clicks always pass sendEvent true, so listeners hear of every tap,
                    // including a tap on the tab already selected.
                    selectTab(context, 0, true);
                }
            });
            tabPairing            = view.findViewById(R.id.tab_pairing);
            tabPairing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(context, 1, true);
                }
            });
            tabStyle              = view.findViewById(R.id.tab_style);
            tabStyle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(context, 2, true);
                }
            });

            tabTypeText           = (TextView)view.findViewById(R.id.tab_type_text);
            tabPairingText        = (TextView)view.findViewById(R.id.tab_pairing_text);
            tabStyleText          = (TextView)view.findViewById(R.id.tab_style_text);

            tabTypeSelector       = view.findViewById(R.id.tab_type_selector);
            tabPairingSelector    = view.findViewById(R.id.tab_pairing_selector);
            tabStyleSelector      = view.findViewById(R.id.tab_style_selector);

            // Set up the tabs
            tabTexts = new ArrayList<>();
            tabTexts.add(tabTypeText);
            tabTexts.add(tabPairingText);
            tabTexts.add(tabStyleText);

            // Set up selectors
            tabSelectors = new ArrayList<>();
            tabSelectors.add(tabTypeSelector);
            tabSelectors.add(tabPairingSelector);
            tabSelectors.add(tabStyleSelector);

            // Same RecyclerView as FilterViewHolder.recyclerView, so the adapter set here is what
            // the outer fields point at.
            this.contentList = recyclerView;
        }

        /**
         * Highlights the chosen tab, rebuilds that tab's cards and optionally announces the
         * change. An index outside 0 and 1 highlights nothing but still loads the style cards,
         * because buildFilterItems treats any other index as styles.
         */
        public void selectTab(Context context, int tabIndex, boolean sendEvent) {
            selectedTab = tabIndex;
            // Toggle active tab
            for (int i = 0; i < tabTexts.size(); i++) {
                // Example: tabIndex 1 gives the pairing text the dark color and the type and style
                // texts the light color.
                if (i == tabIndex) {
                    tabTexts.get(i).setTextColor(selectedColor);
                } else {
                    tabTexts.get(i).setTextColor(unselectedColor);
                }
            }
            // Toggle active selector
            for (int i = 0; i < tabSelectors.size(); i++) {
                if (i == tabIndex) {
                    tabSelectors.get(i).setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps each selector's space, so the tab row does
                    // not shift when switching.
                    tabSelectors.get(i).setVisibility(View.INVISIBLE);
                }
            }

            // Load correct content
            List<FilterItem> items = buildFilterItems(context, tabIndex);
            // A fresh adapter is built on every call, and buildFilterItems queries the database on
            // the calling thread before it is set.
            FilterItemAdapter adapter = new FilterItemAdapter(context, items);
            contentList.setAdapter(adapter);

            // Passing false lets a caller restore a tab without listeners treating it as a new
            // user choice.
            if (sendEvent) {
                EventBus.getDefault().post(new TabSelectedEvent(selectedTab));
            }
        }

    }

    /**
     * A filter card. Filter cards populate the filter section.
     */
    public static final class FilterItem {
        /**
         * Plain int constants rather than an enum; FilterItem.kind holds one of them and the card
         * click switch branches on it.
         */
        public static final class ItemKind {
            public static final int TYPE               = 1;
            public static final int PAIRING            = 2;
            public static final int SHOW_ALL_PAIRINGS  = 3;
            public static final int STYLE              = 4;
            public static final int SHOW_ALL_STYLES    = 5;

            /**
             * Kept private so the array cannot be changed from outside; values hands out a copy.
             */
            private static final int[] kinds = {
                TYPE,
                PAIRING,
                SHOW_ALL_PAIRINGS,
                STYLE,
                SHOW_ALL_STYLES
            };

            public static int[] values() {
                // Cloning gives each caller its own array, so writing to the result leaves kinds
                // untouched.
                return kinds.clone();
            }

            protected ItemKind() {
            }
        }

        /**
         * Which fields are filled depends on kind: type and pairing cards use iconResId, style
         * cards use icon, show-all cards set only title, and value holds a WineType, Food or
         * WineStyle for the filter cards.
         */
        public WineImage   backgroundImage;
        public Integer     iconResId;
        public Drawable    icon;
        public String title;
        public Object      value;
        public int         kind;
        /**
         * Also the RecyclerView view type, so cards with different layouts never share a recycled
         * view.
         */
        public int         layoutResId;

        /**
         * Every other field starts unset and is filled in by buildFilterItems.
         */
        public FilterItem(int layoutResId, int kind) {
            this.layoutResId = layoutResId;
            this.kind = kind;
        }
    }

    /**
     * Adapter that takes list of filterItems and populates the filter section.
     */
    static final class FilterItemAdapter extends RecyclerView.Adapter<FilterItemAdapter.ItemViewHolder> {
        /**
         * Used to start the show-all screens and the explore screen from card clicks.
         */
        Context context;

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {

            final FilterItem item = items.get(position);

            // Only type and pairing layouts take a resource id and only the style layout takes a
            // drawable, matching how buildFilterItems fills each kind.
            if (item.layoutResId == R.layout.wine_explorer_basic_filter_item_type || item.layoutResId == R.layout.wine_explorer_basic_filter_item_pairing) {
                holder.iconView.setImageResource(item.iconResId);
            } else if (item.layoutResId == R.layout.wine_explorer_basic_filter_item_style) {
                holder.iconView.setImageDrawable(item.icon);
            }

            // Loads a background only when the layout has a background view and the image has a
            // variation image; otherwise the view is left as it is.
            if (holder.backgroundView != null && item.backgroundImage != null && VintageHelper.getVariationImage(item.backgroundImage) != null) {
                RequestCreator requestCreator = Picasso.get().load(VintageHelper.getVariationImage(item.backgroundImage));
                requestCreator.fit();
                // fit and centerCrop scale the image to the view's measured size, cropping
                // overflow instead of distorting it.
                requestCreator.centerCrop().into(holder.backgroundView, null);
            }

            holder.titleView.setText(item.title);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Each click starts from the default search, so exactly one filter of the
                    // tapped kind is set. startSearch saves it to the database, with its prices,
                    // before the explore screen opens.
                    WineExplorerSearch search = WineExplorerSearchPrefs.createDefaultSearch();
                    Intent intent;
                    // Each filter branch puts the card's one value into a one-element list, so
                    // startSearch tracks it with a single parameter.
                    switch (item.kind) {
                        case FilterItem.ItemKind.TYPE:
                            // Set type
                            ArrayList<WineType> wineTypes = new ArrayList<>(1);
                            wineTypes.add((WineType) item.value);

                            search.setWine_types(wineTypes);
                            startSearch(wineTypes, null, null, IntentHelper.FilterCategory.TYPE, search);
                            break;

                        case FilterItem.ItemKind.PAIRING:
                            // Set food pairing
                            ArrayList<Long> foodPairingIds = new ArrayList<>(1);
                            foodPairingIds.add(((Food) item.value).getId());

                            search.setFood_pairing_ids(foodPairingIds);
                            startSearch(null, foodPairingIds, null, IntentHelper.FilterCategory.FOOD, search);
                            break;

                        case FilterItem.ItemKind.STYLE:
                            // Set style
                            ArrayList<Long> styleIds = new ArrayList<>(1);
                            styleIds.add(((WineStyle) item.value).getId());

                            search.setWine_style_ids(styleIds);
                            startSearch(null, null, styleIds, IntentHelper.FilterCategory.STYLE, search);
                            break;

                        // Show-all cards save no search; they open a chooser screen flagged for
                        // single selection instead.
                        case FilterItem.ItemKind.SHOW_ALL_PAIRINGS:
                            // "Show all" food pairing
                            intent = new Intent(context, FilterSelectFoodPairingActivity.class);
                            intent.putExtra("BUNDLE_KEY_SINGLE_SELECTION", true);
                            context.startActivity(intent);
                            break;

                        case FilterItem.ItemKind.SHOW_ALL_STYLES:
                            // "Show all" regional style
                            intent = new Intent(context, FilterSelectRegionalStyleActivity.class);
                            intent.putExtra("BUNDLE_KEY_SINGLE_SELECTION", true);
                            context.startActivity(intent);
                            break;
                    }
                }
            });
        }

        /**
         * Exactly one of the three lists is expected to be non-null, and the category names which
         * one. The same lists and the stored prices go both into the saved search and into the
         * explore intent.
         */
        void startSearch(ArrayList<WineType> wineTypes, ArrayList<Long> foodPairingIds, ArrayList<Long> styleIds, IntentHelper.FilterCategory category, WineExplorerSearch search) {
            // Add price filter
            Float[] prices = getPrices();
            if (prices[0] != null && prices[1] != null) {
                search.setPrice_range_minimum(prices[0]);
                search.setPrice_range_maximum(prices[1]);
            }
            // Saved before the explore screen starts, so the screen opens with this search already
            // stored.
            WineExplorerSearchPrefs.saveSearchToDatabase(search);

            // Track
            Serializable[] params = null;
            // The first non-null one-element list decides the tracked parameter pair; with none of
            // them, params stays null and the event is sent without parameters.
            if (wineTypes != null && wineTypes.size() == 1) {
                // Tracks the wine type's number rather than the enum, so the parameter is a plain
                // numeric value.
                params = new Serializable[] {"Wine type", wineTypes.get(0).number()};
            } else if (foodPairingIds != null && foodPairingIds.size() == 1) {
                params = new Serializable[] {"Food pairing", foodPairingIds.get(0)};
            } else if (styleIds != null && styleIds.size() == 1) {
                params = new Serializable[] {"Style", styleIds.get(0)};
            }
            ExplorerAnalytics.trackEvent(ExplorerAnalytics.ExplorerEvent.EXPLORE_BUTTON_FIND_WINES, params);

            // Prices are passed even when null, so the explore screen gets the same range that was
            // saved or none.
            context.startActivity(
                    IntentHelper.createExploreIntent(
                            styleIds,
                            wineTypes,
                            null,
                            null,
                            foodPairingIds,
                            null,
                            null,
                            null,
                            prices[0],
                            prices[1],
                            null,
                            null,
                            category));
        }

        @Override
        public int getItemViewType(int position) {
            FilterItem entity = items.get(position);
            // The layout id doubles as the view type, which onCreateViewHolder inflates directly.
            return entity.layoutResId;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Held by reference, not copied; selectTab builds a new list and adapter on each tab
         * change instead of changing this one.
         */
        private List<FilterItem> items;

        public FilterItemAdapter(Context context, List<FilterItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public FilterItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // viewType is the layout resource id returned by getItemViewType, so no mapping table
            // is needed.
            View itemView = layoutInflater.inflate(viewType, parent, false);
            return new FilterItemAdapter.ItemViewHolder(itemView);
        }

        public final class ItemViewHolder extends RecyclerView.ViewHolder {

            private ImageView iconView;
            private ImageView backgroundView;
            private TextView  titleView;

            public ItemViewHolder(View view) {
                super(view);
                iconView = (ImageView) view.findViewById(R.id.image_view);
                // The show-all layout may lack this view, which is why onBindViewHolder checks it
                // for null before loading an image.
                backgroundView = (ImageView) view.findViewById(R.id.background_image);
                titleView = (TextView) view.findViewById(R.id.text_view);
            }
        }
    }

    // Event classes
    public static final class RefreshEvent {}
    /**
     * Posted by selectTab when sendEvent is true, carrying the selected tab index (0 types, 1
     * pairings, 2 styles).
     */
    public static final class TabSelectedEvent {
        public int tabIndex;
        public TabSelectedEvent(int tabIndex) {
            this.tabIndex = tabIndex;
        }
    }

    // Helpers
    private static Float[] getPrices() {
        // Returns a two-element array of nullable bounds that callers test before using; both stay
        // null when no price range is stored.
        PriceRange priceRange = WineExplorerSearchPrefs.getPriceRange(true);
        Float price_range_minimum = null;
        Float price_range_maximum = null;

        // Fall back to the default range when either bound is zero
        if (priceRange != null) {
            // The stored bounds are cast to float, so callers always get Float values whatever
            // numeric type the range uses.
            price_range_minimum = (float) priceRange.price_range.minimum;
            price_range_maximum = (float) priceRange.price_range.maximum;
            // A zero in either bound replaces both with the defaults. Example: a stored range of 0
            // to 50 becomes the default minimum and maximum, not 0 and the default maximum.
            if (price_range_minimum == 0 || price_range_maximum == 0) {
                price_range_minimum = (float) priceRange.defaults.minimum;
                price_range_maximum = (float) priceRange.defaults.maximum;
            }
        }
        // The array always has length 2: index 0 is the minimum and index 1 the maximum.
        return new Float[]{price_range_minimum, price_range_maximum};
    }

    /**
     * Tab 0 gives one card per entry of wineTypes in list order, tab 1 gives pairing cards plus a
     * show-all card, and any other index gives style cards plus a show-all card. Tabs 1 and 2
     * query the database on the calling thread.
     */
    public static List<FilterItem> buildFilterItems(Context context, int tabIndex) {
        List<FilterItem> items = new ArrayList<>();

        if (tabIndex == 0) {
            // Show types

            for (WineType wineType : wineTypes) {
                // Each card keeps its WineType as value, and the click handler casts it back.
                FilterItem item = new FilterItem(R.layout.wine_explorer_basic_filter_item_type, FilterItem.ItemKind.TYPE);
                item.value = wineType;
                item.title = WineTypeLabels.getShortTypeName(wineType, context);

                // Icon
                switch (wineType) {
                    // Each of the six listed types gets its own vector icon; a type missing from
                    // this switch would leave iconResId null.
                    case RED:
                        item.iconResId = com.soltator.android.views.R.drawable.wine_red_vector;
                        break;
                    case WHITE:
                        item.iconResId = com.soltator.android.views.R.drawable.wine_white_vector;
                        break;
                    case SPARKLING:
                        item.iconResId = com.soltator.android.views.R.drawable.wine_sparkling_vector;
                        break;
                    case ROSE:
                        item.iconResId = com.soltator.android.views.R.drawable.wine_rose_vector;
                        break;
                    case DESSERT:
                        item.iconResId = com.soltator.android.views.R.drawable.wine_dessert_vector;
                        break;
                    case FORTIFIED:
                        item.iconResId = com.soltator.android.views.R.drawable.wine_fortified_vector;
                        break;
                }

                // Background image
                com.android.soltator.databasemanager.vivinomodels.WineType soltatorWineType = SoltatorDatabaseHelper.wineTypeDao.load((long) wineType.number());
                if (soltatorWineType != null && soltatorWineType.getBackgroundImage() != null) {
                    item.backgroundImage = soltatorWineType.getBackgroundImage();
                }
                items.add(item);
            }
        } else {
            if (tabIndex == 1) {
                // Show food pairings
                List<Food> foods = SoltatorDatabaseHelper.foodDao.queryBuilder().where(FoodDao.Properties.Id.in(foodPairingIds)).build().list();

                // The food query selects by the fixed id list, so an id absent from the database
                // adds no card.
                if (foods != null) {
                    for (Food food : foods) {
                        FilterItem item = new FilterItem(R.layout.wine_explorer_basic_filter_item_pairing, FilterItem.ItemKind.PAIRING);
                        item.value = food;
                        item.title = food.getName();
                        // Icon comes from the food id, not a field on the Food row.
                        item.iconResId = ViewUtils.getFoodDrawableWhite(food.getId());
                        item.backgroundImage = food.getBackgroundImage();

                        items.add(item);
                    }
                }

                // Show all pairings
                FilterItem showAllItem = new FilterItem(R.layout.wine_explorer_basic_filter_item_show_all, FilterItem.ItemKind.SHOW_ALL_PAIRINGS);
                // The show-all card is added even when the query returns null, so this tab always
                // ends with it.
                showAllItem.title = context.getString(R.string.all_pairings);
                items.add(showAllItem);

            } else {
                // Show styles

                // Choose correct style ids
                String country = MainApplication.getWineListPreferences().getString("pref_key_country", "");
                // The country preference defaults to an empty string, which falls to the default
                // case below.
                List<Long> chosenStyleIds;
                // Codes are compared in lowercase only; any other value, including an uppercase
                // code, uses the default list.
                switch (country) {
                    case "ch": // SWITZERLAND
                        chosenStyleIds = CH_styleIds;
                        break;
                    case "de": // GERMANY
                        chosenStyleIds = DE_styleIds;
                        break;
                    case "dk": // DENMARK
                        chosenStyleIds = DK_styleIds;
                        break;
                    case "es": // SPAIN
                        chosenStyleIds = ES_styleIds;
                        break;
                    case "fr": // FRANCE
                        chosenStyleIds = FR_styleIds;
                        break;
                    case "gb": // ENGLAND
                        chosenStyleIds = GB_styleIds;
                        break;
                    case "it": // ITALY
                        chosenStyleIds = IT_styleIds;
                        break;
                    case "nl": // NETHERLANDS
                        chosenStyleIds = NL_styleIds;
                        break;
                    case "us": // U.S.
                        chosenStyleIds = US_styleIds;
                        break;
                    // Covers any country without its own list, as well as no saved country.
                    default:
                        chosenStyleIds = styleIds;
                        break;
                }

                // Get styles
                List<WineStyle> wineStyles = SoltatorDatabaseHelper.wineStyleDao.queryBuilder().where(WineStyleDao.Properties.Id.in(chosenStyleIds)).build().list();

                // Unlike the pairing tab, the show-all styles card is added only inside this
                // block, so a null result gives an empty tab.
                if (wineStyles != null) {
                    for (WineStyle wineStyle : wineStyles) {
                        FilterItem item = new FilterItem(R.layout.wine_explorer_basic_filter_item_style, FilterItem.ItemKind.STYLE);
                        item.value = wineStyle;
                        item.title = wineStyle.getName();
                        // Style cards show the style country's flag as an icon instead of a
                        // resource id.
                        item.icon = ViewUtils.getCountryFlagDrawable(context, wineStyle.getCountry());

                        // The style's own image wins; the local region's wine image is the
                        // fallback, and with neither the card has no background.
                        if (wineStyle.getBackgroundImage() != null) {
                            item.backgroundImage = wineStyle.getBackgroundImage();
                        } else if (wineStyle.getLocal_region() != null && wineStyle.getLocal_region().getWineImage() != null) {
                            item.backgroundImage = wineStyle.getLocal_region().getWineImage();
                        }

                        items.add(item);
                    }

                    // Show all styles
                    FilterItem showAllItem = new FilterItem(R.layout.wine_explorer_basic_filter_item_show_all, FilterItem.ItemKind.SHOW_ALL_STYLES);
                    showAllItem.title = context.getString(R.string.all_styles);
                    items.add(showAllItem);
                }
            }
        }
        // May be empty, for example when the style query returns null.
        return items;
    }
}
