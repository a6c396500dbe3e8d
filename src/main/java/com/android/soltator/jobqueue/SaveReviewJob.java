/*
 * Pushes a review's rating and note to the backend, then refreshes the screens that show its wine.
 * The constructor captures both values and saves the review locally. onRun finds the review by its
 * remote id and sends the captured values. It then posts a vintage id event and a user vintage
 * list event for the review's user vintage.
 */
package com.android.soltator.jobqueue;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Review;
import com.android.soltator.databasemanager.vivinomodels.ReviewDao;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.jobqueue.events.NullableIdJob;
import com.android.soltator.jobqueue.events.UserVintagesJob;
import com.android.soltator.retrofit.RestClient;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

public final class SaveReviewJob extends PersistentJob {

    private final long reviewId;
    private final float rating;
    private final String note;

    public SaveReviewJob(final Review review) {
        // reviewId is a primitive long, so the review must already carry a remote id when the job
        // is built.
        super(PersistentJob.SECONDARY_QUEUE, 1);
        this.note = review.getNote();
        this.rating = review.getRating();
        // The local row is updated before the id is read, so the edit stays on the device even if
        // the request never succeeds.
        review.update();
        this.reviewId = review.getId();
    }

    @Override
    public final void onRun() throws Throwable {
        final Review review = SoltatorDatabaseHelper.reviewDao.queryBuilder()
                .where(ReviewDao.Properties.Id.eq(reviewId))
                .build()
                .unique();
        if (review != null) {
            // A rejected update throws, so the job counts as failed; the values sent are the ones
            // captured at construction, not the row's current ones.
            if (!RestClient.getInstance().restGoApi.updateReview(review.getId(), rating, note).execute().isSuccessful()) {
                throw new java.io.IOException("Review update was not accepted by the server");
            }

            final UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                    .where(UserVintageDao.Properties.Id.eq(review.getUser_vintage_id()))
                    .build()
                    .unique();
            // With no local user vintage matching the review's user vintage id, nothing is posted.
            if (userVintage != null) {
                // Refresh the vintage views.
                final NullableIdJob vintageIdJob = new NullableIdJob(userVintage.getVintage_id());
                EventBus.getDefault().post(vintageIdJob);

                // Update the user vintage views.
                List<UserVintage> userVintages = Collections.singletonList(userVintage);
                UserVintagesJob userVintagesJob = new UserVintagesJob(userVintages);
                EventBus.getDefault().post(userVintagesJob);
            }
        }
    }
}
