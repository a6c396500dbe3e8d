/*
 * Server-side wine-style model that adds grapes, food, facts, region, images and related style ids
 * to the stored WineStyle entity.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.Food;
import com.android.soltator.databasemanager.vivinomodels.Grape;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.restmanager.jsonModels.ActivityItemObject;

import java.util.List;

public class WineStyleBackend extends WineStyle implements ActivityItemObject {

    public List<MyGrape> grapes;
    public List<Food> food;
    public List<String> interesting_facts;
    public RegionBackend region;
    public Long topListId;
    public WineImageBackend background_image;
    public List<Long> related_wine_styles;

    /**
     * Adds the server's typically value to a grape; it is an Integer, so it may be absent.
     */
    public static class MyGrape extends Grape {
        public Integer typically;
    }
}
