package com.android.soltator.requestbodies;

/**
 * Body for setting the location of a user vintage.
 */
public class LocationUserVintageBody {
}
