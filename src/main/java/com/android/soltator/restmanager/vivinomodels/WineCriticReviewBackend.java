/*
 * Adds the Serializable marker to the WineCriticReview entity and nothing else.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.WineCriticReview;

import java.io.Serializable;

public class WineCriticReviewBackend extends WineCriticReview implements Serializable {

}
