/*
 * End-of-market band showing the market_last_card layout with a single "show me" button. Loading
 * it logs a show event with the band's position and reports success at once, with no data to
 * fetch. Tapping the button posts a DefaultKey on the default EventBus and logs the action with
 * the band's position. Its content is fixed, so binding does nothing.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.winedetails.keys.DefaultKey;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.io.IOException;
import java.io.Serializable;

public class WeSearchBand extends BaseBand<WeSearchBand.ShowMeHolder> {
    private static String TAG = "k";
    /**
     * Stored by the constructor, but no method shown here uses it.
     */
    protected Activity hostActivity;

    public WeSearchBand(DataBindAdapter rawMarketAdapter, Activity activity) {
        super(rawMarketAdapter);
        this.hostActivity = activity;
    }

    @Override
    public synchronized void load(final MarketSectionListener binder) throws IOException {
        // Attach must come first, because notifySuccess below calls the stored listener.
        this.attach(binder);
        MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.MARKET_SHOW_BAND,
                new Serializable[]{
                        "Band type", "WE search",
                        "Position of the band", getItemPosition(0)});

        this.notifySuccess();
    }

    @Override
    public void bindViewHolder(ShowMeHolder holder, int position) {

    }

    @Override
    public ShowMeHolder newViewHolder(ViewGroup parent) {
        final ShowMeHolder holder = new ShowMeHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.market_last_card,
                        parent, false));

        holder.showMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Another part of the app handles DefaultKey on the event bus; this band only
                // posts it.
                org.greenrobot.eventbus.EventBus.getDefault().post(new DefaultKey());

                MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.MARKET_ACTION_BAND,
                        new Serializable[]{"Band type", "WE search",
                        "Action", "Show me",
                        "Position of the band", getItemPosition(0)});
            }
        });
        return holder;
    }

    static final class ShowMeHolder extends RecyclerView.ViewHolder {
        View showMeButton;

        public ShowMeHolder(View itemView) {
            super(itemView);
            this.showMeButton = itemView.findViewById(R.id.show_me);
        }
    }
}
