/*
 * Finds vintages like one stored vintage through the explore endpoint, saves them locally and
 * exposes them in matchedVintages. The search filters on the wine's style, plus its type when
 * known, or else on its grape ids, in the user's stored state, and asks for one page of at most
 * LIMIT results. Matches of the same vintage or the same wine are dropped, and the rest are kept
 * in the order the server returned them. Every early return leaves matchedVintages as it was.
 */
package com.android.soltator.jobqueue;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.vivinomodels.Grape;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.ExploreResult;
import com.android.soltator.restmanager.vivinomodels.MatchBackend;
import com.android.soltator.retrofit.RestClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

/**
 * Finds purchasable vintages of the same style (or else the same grapes) as a stored vintage.
 */
public class SimilarVintagesJob extends BaseQueueJob {

    private static final int LIMIT = 20;

    private final long vintageId;

    /**
     * The similar vintages found, as stored, without the vintage itself or others of its wine;
     * empty when none were found.
     */
    public final List<Vintage> matchedVintages = new ArrayList<>();

    public SimilarVintagesJob(long vintageId) {
        super(SimilarVintagesJob.class.getSimpleName());
        this.vintageId = vintageId;
    }

    @Override
    public void onRun() throws IOException {
        Vintage vintage = SoltatorDatabaseHelper.vintageDao.load(vintageId);
        // Without the vintage or its wine there is nothing to compare with, so no request is made.
        if (vintage == null || vintage.getLocal_wine() == null) {
            return;
        }
        Wine wine = vintage.getLocal_wine();

        List<Long> styleIds = null;
        List<Integer> typeIds = null;
        List<Long> grapeIds = null;
        String grapeFilter = null;
        // The style wins; grapes are used only when the wine has no style id.
        if (wine.getStyle_id() != null) {
            styleIds = Collections.singletonList(wine.getStyle_id());
            if (wine.getType_id() != null) {
                typeIds = Collections.singletonList(wine.getType_id().number());
            }
        } else {
            List<Grape> grapes = wine.getGrapeList();
            // A wine with neither style nor grapes gives nothing to filter on, so no request is
            // made.
            if (grapes == null || grapes.isEmpty()) {
                return;
            }
            grapeIds = new ArrayList<>(grapes.size());
            for (Grape grape : grapes) {
                grapeIds.add(grape.getId());
            }
            // One grape asks for varietal wines, several for blends that include them.
            grapeFilter = grapeIds.size() == 1 ? "varietal" : "blend-inclusive";
        }

        String state = Address.getStateCode(MainApplication.getWineListPreferences().getString("pref_key_state", null),
                MainApplication.getAppContext());
        // Always the first page, offset 0, with at most 20 results.
        Response<ExploreResult> response = RestClient.getInstance().restGoApi.explore(0, LIMIT, styleIds, typeIds,
                grapeIds, null, null, true, state, null, null, null, null, grapeFilter).execute();
        if (!response.isSuccessful() || response.body() == null || response.body().matches == null) {
            return;
        }

        // Cleared only after a usable answer, so a failed request keeps the previous results.
        matchedVintages.clear();
        for (MatchBackend match : response.body().matches) {
            // Drops the source vintage and any vintage of the same wine, whether that wine is
            // given as an id or as a nested object. Example: for wine 7, a match with wine_id 7 is
            // skipped even though its own id differs.
            if (match.vintage == null || match.vintage.getId() == vintageId
                    || match.vintage.getWine_id() == wine.getId()
                    || (match.vintage.wine != null && match.vintage.wine.getId() == wine.getId())) {
                continue;
            }
            matchedVintages.add(VintageHelper.saveVintage(match.vintage));
        }
    }
}
