/*
 * Holds one link between a food id and a wine style id under a nullable key. FoodDao joins its
 * table on the food id to list the foods for a style. It keeps no session, so it has no delete,
 * update or refresh of its own.
 */
package com.android.soltator.databasemanager.vivinomodels;

/**
 * Link row between a food and a wine style.
 */
public class FoodToWineStyle {

    private Long id;
    private long foodId;
    private long wineStyleId;

    public FoodToWineStyle() {
    }

    public FoodToWineStyle(Long id, long foodId, long wineStyleId) {
        this.id = id;
        this.foodId = foodId;
        this.wineStyleId = wineStyleId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFoodId() {
        return foodId;
    }

    public void setFoodId(long foodId) {
        this.foodId = foodId;
    }

    public long getWineStyleId() {
        return wineStyleId;
    }

    public void setWineStyleId(long wineStyleId) {
        this.wineStyleId = wineStyleId;
    }

}
