/*
 * Holds one record of wine facts as nullable fields and lets that record delete, reload or save
 * itself through a WineFactsDao. A record starts detached from any DAO, whichever constructor
 * builds it. __setDaoSession attaches it by storing the session and taking the DAO from it, and
 * must run before delete, refresh or update. Each of those three methods checks myDao first and
 * throws DaoException while the record is detached. The getters and setters read and write the
 * fields directly, and no method here checks their values.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

public class WineFacts {

    /**
     * Every fact uses a boxed type, so a missing value can stay null and remain distinct from 0,
     * 0.0f or false.
     */
    private Long vintage_id;
    private Boolean vegan_friendly;
    private String sweetness;
    private Float residual_sugar_grams_per_liter;
    private Integer production_size_bottles;
    private Float ph;
    private Boolean non_alcoholic;
    private Boolean mevushal;
    private Boolean kosher;
    private String ean;
    /**
     * drink_from and drink_until are plain Integers that the setters store unchanged, so nothing
     * here keeps them in order or within a range.
     */
    private Integer drink_from;
    private Integer drink_until;
    private Boolean contains_milk_allergens;
    private Boolean contains_egg_allergens;
    private Boolean contains_added_sulfites;
    private String closure;
    private Boolean certified_organic;
    private Boolean certified_biodynamic;
    private Float alcohol;
    private Integer oak_aged;
    private Float acidity_grams_per_liter;

    /**
     * Transient, so Java serialization skips this field and myDao. A deserialized copy comes back
     * detached, and its delete, refresh and update throw until __setDaoSession runs again.
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient WineFactsDao myDao;

    /**
     * Leaves every fact null and the record detached.
     */
    public WineFacts() {
    }

    /**
     * Arguments are assigned in the same order as the fields are declared. Because many
     * neighbouring parameters share a type, such as the run of Boolean flags, swapping two of them
     * still compiles but stores each value in the other's field. The record stays detached after
     * this constructor.
     */
    public WineFacts(Long vintage_id, Boolean vegan_friendly, String sweetness, Float residual_sugar_grams_per_liter, Integer production_size_bottles, Float ph, Boolean non_alcoholic, Boolean mevushal, Boolean kosher, String ean, Integer drink_from, Integer drink_until, Boolean contains_milk_allergens, Boolean contains_egg_allergens, Boolean contains_added_sulfites, String closure, Boolean certified_organic, Boolean certified_biodynamic, Float alcohol, Integer oak_aged, Float acidity_grams_per_liter) {
        this.vintage_id = vintage_id;
        this.vegan_friendly = vegan_friendly;
        this.sweetness = sweetness;
        this.residual_sugar_grams_per_liter = residual_sugar_grams_per_liter;
        this.production_size_bottles = production_size_bottles;
        this.ph = ph;
        this.non_alcoholic = non_alcoholic;
        this.mevushal = mevushal;
        this.kosher = kosher;
        this.ean = ean;
        this.drink_from = drink_from;
        this.drink_until = drink_until;
        this.contains_milk_allergens = contains_milk_allergens;
        this.contains_egg_allergens = contains_egg_allergens;
        this.contains_added_sulfites = contains_added_sulfites;
        this.closure = closure;
        this.certified_organic = certified_organic;
        this.certified_biodynamic = certified_biodynamic;
        this.alcohol = alcohol;
        this.oak_aged = oak_aged;
        this.acidity_grams_per_liter = acidity_grams_per_liter;
    }

    /**
     * This getter and the accessors below return or store the field as is, null included, with no
     * copying or conversion.
     */
    public Long getVintage_id() {
        return vintage_id;
    }

    public void setVintage_id(Long vintage_id) {
        this.vintage_id = vintage_id;
    }

    public Boolean getVegan_friendly() {
        return vegan_friendly;
    }

    public void setVegan_friendly(Boolean vegan_friendly) {
        this.vegan_friendly = vegan_friendly;
    }

    public String getSweetness() {
        return sweetness;
    }

    public void setSweetness(String sweetness) {
        this.sweetness = sweetness;
    }

    public Float getResidual_sugar_grams_per_liter() {
        return residual_sugar_grams_per_liter;
    }

    public void setResidual_sugar_grams_per_liter(Float residual_sugar_grams_per_liter) {
        this.residual_sugar_grams_per_liter = residual_sugar_grams_per_liter;
    }

    public Integer getProduction_size_bottles() {
        return production_size_bottles;
    }

    public void setProduction_size_bottles(Integer production_size_bottles) {
        this.production_size_bottles = production_size_bottles;
    }

    public Float getPh() {
        return ph;
    }

    public void setPh(Float ph) {
        this.ph = ph;
    }

    public Boolean getNon_alcoholic() {
        return non_alcoholic;
    }

    public void setNon_alcoholic(Boolean non_alcoholic) {
        this.non_alcoholic = non_alcoholic;
    }

    public Boolean getMevushal() {
        return mevushal;
    }

    public void setMevushal(Boolean mevushal) {
        this.mevushal = mevushal;
    }

    public Boolean getKosher() {
        return kosher;
    }

    public void setKosher(Boolean kosher) {
        this.kosher = kosher;
    }

    public String getEan() {
        return ean;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public Integer getDrink_from() {
        return drink_from;
    }

    public void setDrink_from(Integer drink_from) {
        this.drink_from = drink_from;
    }

    public Integer getDrink_until() {
        return drink_until;
    }

    public void setDrink_until(Integer drink_until) {
        this.drink_until = drink_until;
    }

    public Boolean getContains_milk_allergens() {
        return contains_milk_allergens;
    }

    public void setContains_milk_allergens(Boolean contains_milk_allergens) {
        this.contains_milk_allergens = contains_milk_allergens;
    }

    public Boolean getContains_egg_allergens() {
        return contains_egg_allergens;
    }

    public void setContains_egg_allergens(Boolean contains_egg_allergens) {
        this.contains_egg_allergens = contains_egg_allergens;
    }

    public Boolean getContains_added_sulfites() {
        return contains_added_sulfites;
    }

    public void setContains_added_sulfites(Boolean contains_added_sulfites) {
        this.contains_added_sulfites = contains_added_sulfites;
    }

    public String getClosure() {
        return closure;
    }

    public void setClosure(String closure) {
        this.closure = closure;
    }

    public Boolean getCertified_organic() {
        return certified_organic;
    }

    public void setCertified_organic(Boolean certified_organic) {
        this.certified_organic = certified_organic;
    }

    public Boolean getCertified_biodynamic() {
        return certified_biodynamic;
    }

    public void setCertified_biodynamic(Boolean certified_biodynamic) {
        this.certified_biodynamic = certified_biodynamic;
    }

    public Float getAlcohol() {
        return alcohol;
    }

    public void setAlcohol(Float alcohol) {
        this.alcohol = alcohol;
    }

    public Integer getOak_aged() {
        return oak_aged;
    }

    public void setOak_aged(Integer oak_aged) {
        this.oak_aged = oak_aged;
    }

    public Float getAcidity_grams_per_liter() {
        return acidity_grams_per_liter;
    }

    public void setAcidity_grams_per_liter(Float acidity_grams_per_liter) {
        this.acidity_grams_per_liter = acidity_grams_per_liter;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to a DAO.
     */
    public void delete() {
        // This guard makes a detached entity fail with DaoException and a clear message instead of a
        // NullPointerException on myDao.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to a DAO.
     */
    public void refresh() {
        // Same guard as in delete: a record with no DAO fails here with a DaoException before any
        // reload is tried.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this object's fields with what the DAO loads, so values set locally since the
        // last update are replaced.
        myDao.refresh(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to a DAO.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Saves the current values of all fields through the DAO. Changes made with the setters
        // stay only in memory until this call.
        myDao.update(this);
    }

    /**
     * Attaches this entity to the given session, or detaches it when null.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // The session and the DAO change together, so the two fields always agree on whether the
        // record is attached.
        this.daoSession = daoSession;
        // A null session clears myDao as well, which detaches the record. For example,
        // __setDaoSession(null) followed by update() throws DaoException instead of saving
        // anything.
        myDao = daoSession != null ? daoSession.getWineFactsDao() : null;
    }

}
