/*
 * Shows a top-list band of discounted wines for the user's country and state. load fetches the top
 * lists and files each one into a four-slot levelBackends array by its level. It reports success
 * only when the response held at least one list. The title, the subtitle built from the stored
 * country or state, and the header image set in onHolderCreated make up the rest of the band.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Country;
import com.android.soltator.databasemanager.vivinomodels.CountryDao;
import com.android.soltator.restmanager.vivinomodels.TopListBackend;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class PriceAgentBand extends TopListSection {
    private static String TAG = "r";

    public PriceAgentBand(final com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter parentAdapter,
                          final Activity activity, final FragmentManager fragmentManager) {
        super(parentAdapter, activity, fragmentManager);
    }

    @Override
    protected final String getTopChartsTitle() {
        return getActivityContext().getString(R.string.found_by_soltator_price_agent);
    }

    @Override
    protected final String getUpdatedEveryText() {
        final String country = RestClient.getInstance().getPreferences().getString("pref_key_country", "");
        String value;
        // Only the country code "us" takes the state path; every other country, including an empty
        // preference, is looked up in the local Country table.
        if ("us".equals(country)) {
            String stateCode = RestClient.getInstance().getPreferences().getString("pref_key_state", "");
            // Only a two-letter code is looked up; any other stored value, including the empty
            // default, is shown as it is.
            if (stateCode.length() == 2) {
                // Map the state code to the state name
                final String[] usStates = getActivityContext().getResources().getStringArray(R.array.us_states);
                final String[] usStateCodes = getActivityContext().getResources().getStringArray(R.array.us_state_codes);
                // binarySearch needs us_state_codes sorted ascending and in the same order as
                // us_states, because the found index is reused to read the state name.
                final int codePosition = Arrays.binarySearch(usStateCodes, stateCode);
                // A negative result means the code is not in the array, and the raw code is kept
                // in the text.
                if (codePosition >= 0) {
                    stateCode = usStates[codePosition];
                }
            }
            value = getActivityContext().getString(R.string.on_sale_in_, stateCode);
        } else {
            final Country storedCountry = SoltatorDatabaseHelper.countryDao.queryBuilder()
                    .where(CountryDao.Properties.Code.eq(country)).build().unique();
            if (storedCountry != null) {
                value = getActivityContext().getString(R.string.on_sale_in_, storedCountry.getName());
            } else {
                // No stored country with that code gives an empty subtitle.
                value = "";
            }
        }
        return value;
    }

    @Override
    protected final void onHolderCreated(final TopListViewHolder topHolder) {
        topHolder.image.setImageResource(R.drawable.list_img_tall_price_agent);
        topHolder.overlay.setVisibility(View.GONE);
    }

    @Override
    public final synchronized void load(final MarketSectionListener listener) throws IOException {
        attach(listener);
        // The request is synchronous; the country preference falls back to "us" here, while the
        // state may go out as null.
        final retrofit2.Response topListResult = RestClient.getInstance()
                .restGoApi.getTopLists(
                        MainApplication.getCurrentUserId(), "discount",
                        RestClient.getInstance().getPreferences().getString("pref_key_country", "us"),
                        RestClient.getInstance().getPreferences().getString("pref_key_state", null),
                        false).execute();

        if (topListResult.isSuccessful()) {
            final List<TopListBackend> bestList = (List<TopListBackend>) topListResult.body();
            if (bestList.size() > 0) {
                // Each successful load starts with a fresh array, so lists from an earlier load do
                // not linger.
                levelBackends = new TopListBackend[4];
                for (final TopListBackend backend : bestList) {
                    if (backend.getLevel() != null && backend.getLevel() > 0) {
                        // Levels start at 1, so level 1 lands in slot 0 and level 4 in slot 3;
                        // lists with a null or non-positive level are skipped.
                        levelBackends[backend.getLevel() - 1] = backend;
                    }
                }

                // The stored level defaults to 1 and is sent to analytics plus one, so the default
                // reports as 2.
                final int level = MainApplication.getWineListPreferences().getInt(getLevelPreferenceKey(), 1);
                MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_SHOW_BAND.code, new Serializable[]{
                        "Band type", getSectionTitle(),
                        "Level", level + 1,
                        "Position of the band", getItemPosition(0)
                });

                notifySuccess();
            } else {
                notifyError();
            }
        } else {
            notifyError();
        }
    }

    @Override
    public final String getSectionTitle() {
        return "Found by Soltator price agent";
    }

    @Override
    protected final boolean isAutoLoadEnabled() {
        return true;
    }

    @Override
    protected final String getLevelPreferenceKey() {
        return "market_top_list_level_price_agent";
    }
}
