/*
 * Holds the latitude and longitude of a winery.
 */
package com.android.soltator.restmanager.vivinomodels;

import java.io.Serializable;

public class WineryLocation implements Serializable {

    public double latitude;
    public double longitude;
}
