/*
 * ExpertReview entity that also carries the full ExpertReviewer object under expert_reviewer.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.ExpertReview;
import com.android.soltator.databasemanager.vivinomodels.ExpertReviewer;

public class ExpertReviewBackend extends ExpertReview {

	public ExpertReviewer expert_reviewer;

}
