/*
 * Review entity carrying its author and activity objects; ReviewRepository.saveReview copies their
 * ids into the stored review.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.Review;
import com.android.soltator.jsonModels.ActivityItem;

import java.io.Serializable;

public class ReviewBackend extends Review implements Serializable {

	public UserBackend user;
	public ActivityItem activity;

}
