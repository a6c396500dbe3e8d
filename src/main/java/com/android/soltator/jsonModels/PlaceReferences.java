package com.android.soltator.jsonModels;

import java.io.Serializable;

/**
 * External ids of a place, copied into Place by PlaceHelper.
 */
public class PlaceReferences implements Serializable {

    public String foursquare;
    public String google_places;
}
