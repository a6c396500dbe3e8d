package com.android.soltator.requestbodies;

/**
 * Body for creating a vintage of a wine; the wine and year are in the path.
 */
public class CreateNewVintageBody {
}
