/*
 * Serializable record of a winery's name, country and region, each a nullable String, keyed by a
 * nullable Long id. It holds no session or DAO reference; LightWineryDao does the storing and
 * loading.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.io.Serializable;

/**
 * Winery named on a wine that has no full winery record, keyed by the wine id.
 */
public class LightWinery implements Serializable {

    /**
     * Null until assigned; LightWineryDao fills it with the row id after an insert.
     */
    private Long id;
    private String name;
    private String country;
    private String region;

    public LightWinery() {
    }

    public LightWinery(Long id, String name, String country, String region) {
        this.id = id;
        this.name = name;
        this.country = country;
        this.region = region;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

}
