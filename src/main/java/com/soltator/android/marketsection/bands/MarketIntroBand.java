/*
 * Intro band at the top of the market screen, shown in one of two modes. In expanded mode it shows
 * swipeable slides built from resource text and image arrays, with a dot indicator and a close
 * button. In collapsed mode it shows one message picked at random from a per-country remote list,
 * or a default string when that list is empty. load reads the collapsed preference and country; if
 * remote messages are enabled, it listens on market_messages/<country>, where the first callback
 * populates the band and reports it shown and later callbacks rebuild it and refresh the rows.
 * Dismissing the band, or binding it while the stored preference already asks for collapsed mode,
 * switches this instance to collapsed, saves the preference and rebuilds both adapters.
 */
package com.soltator.android.marketsection.bands;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.retrofit.RestClient;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class MarketIntroBand extends BaseBand<MarketIntroBand.MarketIntroHolder> {

    final class MarketIntroHolder extends RecyclerView.ViewHolder {

        final ImageView closeButton;

        final RecyclerView expandedRecyclerView;

        final RecyclerView circleRecyclerView;

        final ImageView titleView;

        final RecyclerView recyclerView;

        final ImageView headerView;

        MarketIntroHolder(View itemView) {
            super(itemView);

            // The compact list, visible only in collapsed mode.
            this.recyclerView = itemView.findViewById(R.id.recycler_view);
            this.recyclerView.setNestedScrollingEnabled(false);

            this.expandedRecyclerView = itemView.findViewById(R.id.expanded_recycler_view);
            this.expandedRecyclerView.setNestedScrollingEnabled(false);

            // Makes the expanded list settle on one slide at a time, so the last visible position
            // after a scroll is the current slide.
            PagerSnapHelper snapHelper = new PagerSnapHelper();

            snapHelper.attachToRecyclerView(this.expandedRecyclerView);

            this.circleRecyclerView = itemView.findViewById(R.id.recycler_view_circle_indicator);
            this.circleRecyclerView.setNestedScrollingEnabled(false);
            this.titleView = itemView.findViewById(R.id.title);
            this.headerView = itemView.findViewById(R.id.market_intro_header);

            closeButton = itemView.findViewById(R.id.close);
        }
    }

    /**
     * When set, load builds items and reports the band hidden instead of loading it.
     */
    static AtomicBoolean initialized = new AtomicBoolean();
    static String TAG = "j";
    private IntroAdapter introAdapter;
    IndicatorAdapter indicatorAdapter;
    private Context context;

    /**
     * Mirrors the stored market_intro_show_collapsed_mode preference as of load, or as of this
     * instance switching itself to collapsed.
     */
    boolean collapsed;

    /**
     * Index of the current expanded slide; it drives which dot is highlighted and where the pager
     * scrolls on bind.
     */
    int selectedPosition = 0;
    private List<String> messages;
    private String country;

    public MarketIntroBand(DataBindAdapter delegate, Context context) {
        super(delegate);

        this.context = context;
    }

    @Override
    public synchronized void load(final MarketSectionListener binder) throws IOException {
        // Registers the listener before any path below reports success or error.
        this.attach(binder);

        if (initialized.get() == true) {
            buildItems();
            notifyError();
        } else {
            // Read once per load; isCollapsedMode later compares this against the stored value.
            this.collapsed = MainApplication.getWineListPreferences().getBoolean("market_intro_show_collapsed_mode", false);

            country = RestClient.getInstance().getPreferences().getString("pref_key_country", null);

            selectedPosition = 0;
            messages = new ArrayList<>();

            if (FirebaseHelper.getConfigLong(RemoteConfigKey.market_intro_messages) == 1) {
                // Registers a persistent listener, so onDataChange keeps firing after the first
                // load.
                FirebaseHelper.getDatabaseReference("market_messages/" + country).addValueEventListener(new ValueEventListener() {
                    // The first callback populates the band, later ones only refresh it
                    final AtomicBoolean firstLoad = new AtomicBoolean();

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Cleared on each callback, so messages always mirrors the latest
                        // snapshot.
                        messages.clear();

                        HashMap map = dataSnapshot.getValue(FirebaseHelper.mapTypeToken);
                        if (map != null && map.containsKey("messages")) {
                            List<String> strings = (List<String>) map.get("messages");
                            if (strings != null) {
                                messages.addAll(strings);
                            }
                        }
                        if (!firstLoad.getAndSet(true)) {
                            populate();
                        } else {
                            // An empty update leaves the previously built adapters in place.
                            if (!messages.isEmpty()) {
                                buildItems();
                                MarketIntroBand.this.notifyBinderDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // If the read fails before any data arrives, the band still appears with
                        // whatever messages exist, which is an empty list, so collapsed mode shows
                        // the default string.
                        if (!firstLoad.getAndSet(true)) {
                            populate();
                        }
                    }
                });
            } else {
                populate();
            }
        }
    }

    /**
     * First-time path: build the items, log the impression, then report the section shown.
     */
    private void populate() {
        buildItems();
        trackShown();
        notifySuccess();
    }

    /**
     * Replaces introAdapter and indicatorAdapter with new instances on every call; bindViewHolder
     * notices the new instance and reattaches it.
     */
    final void buildItems() {
        List<IntroItem> items = new ArrayList<>();

        if (this.collapsed) {
            if (messages != null && !messages.isEmpty()) {
                final String userFirstName = MainApplication.getWineListPreferences().getString("pref_key_first_name", "");
                // Without a first name, messages that use the placeholder are removed from
                // messages itself, which also changes what trackShown logs.
                if (TextUtils.isEmpty(userFirstName)) {
                    for (Iterator<String> iterator = messages.iterator(); iterator.hasNext(); ) {
                        // Get element
                        String message = iterator.next();
                        if (message != null && message.contains("user.first_name")) {
                            iterator.remove();
                        }
                    }
                }
                for (String message : messages) {
                    if (message != null) {
                        IntroItem item = new IntroItem();
                        // The placeholder becomes a space plus the name: "Hi,user.first_name" with
                        // name Ann becomes "Hi, Ann".
                        item.text = message.replace("user.first_name", " " + userFirstName);
                        items.add(item);
                    }
                }
            } else {
                // Used when no remote messages exist, including when all of them were removed for
                // lacking a first name.
                IntroItem collapsedItem = new IntroItem();
                collapsedItem.text = context.getString(R.string.hundreds_of_retailers_all_in_one_place);
                items.add(collapsedItem);
            }
        } else {
            TypedArray text = context.getResources().obtainTypedArray(R.array.intro_text);
            TypedArray images = context.getResources().obtainTypedArray(R.array.intro_images);

            // Slides pair text and image by index, so the two arrays must be the same length.
            if (text.length() != images.length()) {
                throw new RuntimeException("R.array.intro_text and R.array.intro_images should have same size!");
            }

            for (int i = 0; i < text.length(); i++) {
                IntroItem item = new IntroItem();
                // The first slide uses alternative text when the country preference is "us".
                if (i == 0 && "us".equals(country)) {
                    item.text = context.getString(R.string.market_intro_1_us);
                } else {
                    item.text = context.getString(text.getResourceId(i, 0));
                }
                item.imageId = images.getResourceId(i, 0);
                items.add(item);
            }

            // TypedArrays must be recycled after use.
            text.recycle();
            images.recycle();
        }

        introAdapter = new IntroAdapter(collapsed, items);
        indicatorAdapter = new IndicatorAdapter(items);
    }

    @Override
    public void onVisible() {
        // Refreshes the rows when the stored preference and this instance disagree, so
        // bindViewHolder can switch to collapsed.
        if (isCollapsedMode()) {
            this.notifyBinderDataSetChanged();
        }
    }

    private boolean isCollapsedMode() {
        // True only while this instance is expanded but the stored preference already asks for
        // collapsed mode.
        return !collapsed && MainApplication.getWineListPreferences().getBoolean("market_intro_show_collapsed_mode", false);
    }

    /**
     * Adapter shared by the compact and expanded lists; the collapsed flag fixed at construction
     * selects the layout and the item count.
     */
    public final class IntroAdapter extends RecyclerView.Adapter<IntroAdapter.IntroItemHolder> {
        private final List<IntroItem> items;
        private Random random = new Random();
        private final boolean collapsed;

        public IntroAdapter(boolean collapsed, List<IntroItem> items) {
            this.collapsed = collapsed;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // Collapsed mode has a single slot however many messages there are, and none
            // when there are no items.
            if (collapsed) {
                return items.isEmpty() ? 0 : 1;
            } else {
                return items.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The layout resource id doubles as the view type, and onCreateViewHolder inflates it
            // directly.
            if (collapsed) {
                return R.layout.intro_item_collapsed;
            } else {
                return R.layout.intro_item;
            }
        }

        @Override
        public IntroItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new IntroItemHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }

        @Override
        public void onBindViewHolder(IntroItemHolder holder, int position) {
            IntroItem item;
            if (collapsed) {
                // Collapsed mode shows a random message, so each rebind can show a different one.
                item = items.get(random.nextInt(items.size()));
            } else {
                item = items.get(position);
            }
            // Checks for null, because the inflated layout may lack an R.id.image view; items
            // without an imageId leave the image view as it is.
            if (holder.imageView != null) {
                if (item.imageId != null) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(item.imageId);
                }
            }
            // Message text is read as HTML.
            holder.promoView.setText(Html.fromHtml(item.text));
        }

        public final class IntroItemHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;

            final TextView promoView;

            public IntroItemHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.image);
                promoView = itemView.findViewById(R.id.promo);
            }
        }
    }

    /**
     * Dot indicator with one dot per intro item; the dot at selectedPosition gets the selected
     * shape.
     */
    public final class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.IndicatorHolder> {
        @Override
        public void onBindViewHolder(IndicatorHolder holder, int position) {
            if (position == selectedPosition) {
                holder.itemView.setBackgroundResource(R.drawable.super_card_selected_circle_shape);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.super_card_default_circle_shape);
            }
        }

        private List<IntroItem> items;

        IndicatorAdapter(List<IntroItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public IndicatorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.super_card_circle_indicator_item, parent, false);
            return new IndicatorHolder(view);
        }

        public final class IndicatorHolder extends RecyclerView.ViewHolder {
            public IndicatorHolder(View view) {
                super(view);
            }
        }
    }

    private class IntroItem {
        String text;
        /**
         * Integer so null can mean the item has no image, as with every collapsed item.
         */
        Integer imageId;
    }

    @Override
    public void bindViewHolder(MarketIntroHolder holder, int position) {
        // Posting defers the switch to collapsed out of the bind pass, because RecyclerView
        // rejects data-set change calls during layout.
        if (isCollapsedMode()) {
            holder.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    collapsed = true;
                    MainApplication.getWineListPreferences().edit().putBoolean("market_intro_show_collapsed_mode", collapsed).apply();
                    buildItems();

                    notifyBinderDataSetChanged();

                    trackShown();
                }
            });
        } else {
            holder.circleRecyclerView.setAdapter(indicatorAdapter);
            // Only resets the adapters when buildItems has produced a new one, so an ordinary
            // rebind keeps the lists as they are.
            if (holder.recyclerView.getAdapter() != introAdapter) {
                holder.recyclerView.setAdapter(introAdapter);
                holder.expandedRecyclerView.setAdapter(introAdapter);
            }
            // Restores the slide the user last settled on.
            holder.expandedRecyclerView.scrollToPosition(selectedPosition);

            // Collapsed shows the compact header and list; expanded shows the pager, dots and
            // close button.
            if (collapsed) {
                holder.headerView.setImageResource(R.drawable.market_intro_header_compact);
                holder.closeButton.setVisibility(View.GONE);
                holder.circleRecyclerView.setVisibility(View.GONE);
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.expandedRecyclerView.setVisibility(View.GONE);
            } else {
                holder.headerView.setImageResource(R.drawable.market_intro_header);
                holder.closeButton.setVisibility(View.VISIBLE);
                holder.circleRecyclerView.setVisibility(View.VISIBLE);
                holder.recyclerView.setVisibility(View.GONE);
                holder.expandedRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Logs the band impression as alternating key/value pairs; in collapsed mode it adds the first
     * message, if there is one.
     */
    final void trackShown() {
        Serializable[] properties;

        if (collapsed) {
            if (messages != null && !messages.isEmpty()) {
                properties = new Serializable[]{"Band type", "Market intro collapsed",
                        "Message", messages.get(0)};
            } else {
                properties = new Serializable[]{"Band type", "Market intro collapsed"};
            }
        } else {
            properties = new Serializable[]{"Band type", "Market intro"};
        }

        MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_SHOW_BAND.code,
                properties);
    }

    @Override
    public MarketIntroHolder newViewHolder(ViewGroup parent) {
        MarketIntroHolder holder = new MarketIntroHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_intro, parent, false));
        // Both lists share one adapter, set when the holder is created and again at bind when
        // buildItems replaced it.
        holder.recyclerView.setAdapter(introAdapter);
        holder.expandedRecyclerView.setAdapter(introAdapter);

        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slide numbers are logged 1-based, so the first slide is "no. 1".
                MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_ACTION_BAND.code,
                        new Serializable[]{"Band type", "Market intro",
                                "Action", "Dismiss",
                                "Slide", "no. " + (selectedPosition + 1)});

                // Dismissing saves collapsed mode so later loads start collapsed, then rebuilds
                // the adapters and refreshes the band.
                collapsed = true;
                MainApplication.getWineListPreferences().edit().putBoolean("market_intro_show_collapsed_mode", collapsed).apply();
                buildItems();

                notifyBinderDataSetChanged();
            }
        });

        holder.expandedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // With the snap helper this is the settled slide; it is -1 when nothing is
                    // visible, and the check below skips that case.
                    int droppedPosition = layoutManager.findLastVisibleItemPosition();

                    if (droppedPosition >= 0) {
                        // Settling on the third slide sets 2 here and logs Slide 3.
                        selectedPosition = droppedPosition;
                        indicatorAdapter.notifyDataSetChanged();
                        if (!collapsed) {
                            MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_ACTION_BAND.code,
                                    new Serializable[]{"Band type", "Market intro",
                                            "Action", "Slide",
                                            "Slide", selectedPosition + 1,
                                            "Position of the band", getItemPosition(0)});
                        }
                    }
                }
            }
        });

        return holder;
    }
}
