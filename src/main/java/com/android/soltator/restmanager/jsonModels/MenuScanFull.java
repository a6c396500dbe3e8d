/*
 * Gson model for a complete menu scan, adding to MenuScanBasic the user id, an optional location
 * id, the scan time, the scanned image and the list of matched menu lines with their vintages.
 * Marked as an ActivityItemObject so it can appear among activity items.
 */
package com.android.soltator.restmanager.jsonModels;

import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.restmanager.vivinomodels.WineImageBackend;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Represents the full object of a Menu Scan
 * extending the light version
 */
public class MenuScanFull extends MenuScanBasic implements ActivityItemObject {


    @SerializedName(value = "user_id")
    private int userId;

    /**
     * Boxed Integer, so an absent location stays null, while the int userId falls back to 0.
     */
    @SerializedName(value = "location_id")
    private Integer locationId;

    @SerializedName(value = "scan_time")
    private float scanTime;

    private WineImageBackend image;

    /**
     * Matches are typed with VintageBackend, so Gson parses each vintage with that backend model.
     */
    private ArrayList<MenuScanMatch<VintageBackend>> matches;

    public MenuScanFull() {
    }

    public WineImageBackend getImage() {
        return image;
    }

    public int getUserId() {
        return userId;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public float getScanTime() {
        return scanTime;
    }

    /**
     * A missing matches key yields an empty list, created once and then returned on every call.
     */
    public ArrayList<MenuScanMatch<VintageBackend>> getMatches() {
        if (matches == null) {
            matches = new ArrayList<>();
        }
        return matches;
    }


}
