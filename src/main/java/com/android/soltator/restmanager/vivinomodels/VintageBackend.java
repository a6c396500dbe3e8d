/*
 * Server-side vintage model that adds nested wine, image, statistics, ranking, price, review and
 * award data to the stored Vintage entity. UserVintageUnifiedBackend reads wine, statistics and
 * expert_reviews from it for display.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.VintageRanking;
import com.android.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.android.soltator.restmanager.jsonModels.ActivityItemObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class VintageBackend extends Vintage implements ActivityItemObject, Serializable {
    
    public WineFactsBackend wine_facts;
    public WineImageBackend image;
    public WineBackend wine;
    public DrinkingWindow drinking_window;
    public VintageStatistics statistics;
    public VintageRanking ranking;
    public List<VintageToplistRankingBackend> top_list_rankings;
    public PriceBackend verified_price;
    public PriceBackend prices_average;
    public List<WineCriticReviewBackend> wine_critic_reviews;
    /**
     * Read in list order by getExpertReviewerInitials and getExpertReviewPoints.
     */
    public List<ExpertReviewBackend> expert_reviews;
    /**
     * Keyed by a string, with an integer value per entry.
     */
    public Map<String, Integer> grape_composition;
    public List<AwardBackend> awards;
}
