package com.android.soltator.restmanager.vivinomodels;

/**
 * Primitive doubles, so a missing coordinate reads as 0 rather than null.
 */
public class WineryLocation {

    public double latitude;
    public double longitude;
}
