package com.android.soltator.jsonModels;

import java.io.Serializable;

/**
 * Coordinates of a place, copied into Place by PlaceHelper.
 */
public class PlaceLocation implements Serializable {

    public Double lat;
    public Double lng;
}
