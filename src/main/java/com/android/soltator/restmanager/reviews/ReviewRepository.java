package com.android.soltator.restmanager.reviews;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.FollowingReview;
import com.android.soltator.databasemanager.vivinomodels.FollowingReviewDao;
import com.android.soltator.databasemanager.vivinomodels.Review;
import com.android.soltator.databasemanager.vivinomodels.ReviewDao;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.restmanager.vivinomodels.ReviewBackend;

/**
 * Stores reviews loaded from the backend in the local database.
 */
public final class ReviewRepository {

    private ReviewRepository() {
    }

    /**
     * Saves the review and returns it as stored. A stored review with the same server id is
     * overwritten, and keeps its activity and vintage ids when the payload has none. The author is
     * the review's own user when present, otherwise the given user. When wineId is given, the
     * review is also linked to that wine. A null review returns null and writes nothing.
     */
    public static Review saveReview(ReviewBackend review, User user, Long wineId) {
        if (review == null) {
            return null;
        }

        // The transaction is only handled here when no outer caller owns one.
        boolean inTransaction = SoltatorDatabaseHelper.reviewDao.getDatabase().inTransaction();
        if (!inTransaction) {
            SoltatorDatabaseHelper.beginTransaction();
        }
        try {
            ReviewDao reviewDao = SoltatorDatabaseHelper.reviewDao;
            // Reusing the local id of the row with the same server id makes insertOrReplace
            // overwrite it instead of adding a second row for that review.
            if (review.getId() != null) {
                Review storedReview = reviewDao.queryBuilder()
                        .where(ReviewDao.Properties.Id.eq(review.getId()))
                        .limit(1).build().unique();
                if (storedReview != null) {
                    review.setLocal_id(storedReview.getLocal_id());
                    if (review.getActivityId() == null) {
                        review.setActivityId(storedReview.getActivityId());
                    }
                    if (review.getVintageId() == null) {
                        review.setVintageId(storedReview.getVintageId());
                    }
                }
            }

            if (review.user != null && review.user.getId() != null) {
                review.setUserId(review.user.getId());
            } else if (user != null) {
                review.setUserId(user.getId());
            }

            if (review.activity != null) {
                review.setActivityId(review.activity.id);
            }

            reviewDao.insertOrReplace(review);

            if (wineId != null) {
                FollowingReviewDao followingReviewDao = SoltatorDatabaseHelper.followingReviewDao;
                long linkCount = followingReviewDao.queryBuilder()
                        .where(FollowingReviewDao.Properties.ReviewId.eq(review.getLocal_id()),
                                FollowingReviewDao.Properties.WineId.eq(wineId)).count();
                if (linkCount == 0) {
                    followingReviewDao.insert(
                            new FollowingReview(null, review.getLocal_id(), wineId));
                }
            }

            if (!inTransaction) {
                SoltatorDatabaseHelper.commitTransaction();
            }
        } finally {
            if (!inTransaction) {
                SoltatorDatabaseHelper.endTransaction();
            }
        }
        // The review stays attached, so callers can set further links on it and call update().
        return review;
    }
}
