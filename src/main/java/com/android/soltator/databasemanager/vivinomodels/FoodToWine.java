/*
 * Holds one link between a food id and a wine id under its own nullable key. It carries no session
 * and has no delete, update or refresh of its own, so changes to it go through a DAO.
 */
package com.android.soltator.databasemanager.vivinomodels;

/**
 * Link row between a food and a wine.
 */
public class FoodToWine {

    private Long id;
    private long foodId;
    private long wineId;

    public FoodToWine() {
    }

    public FoodToWine(Long id, long foodId, long wineId) {
        this.id = id;
        this.foodId = foodId;
        this.wineId = wineId;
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

    public long getWineId() {
        return wineId;
    }

    public void setWineId(long wineId) {
        this.wineId = wineId;
    }

}
