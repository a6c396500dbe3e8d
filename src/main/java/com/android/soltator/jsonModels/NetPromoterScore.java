package com.android.soltator.jsonModels;

/**
 * Net promoter score of the current user.
 */
public class NetPromoterScore {
}
