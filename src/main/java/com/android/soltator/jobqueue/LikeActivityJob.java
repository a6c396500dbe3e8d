package com.android.soltator.jobqueue;

import android.util.Log;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Activity;
import com.android.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.android.soltator.databasemanager.vivinomodels.Review;
import com.android.soltator.databasemanager.vivinomodels.ReviewDao;
import com.android.soltator.databasemanager.vivinomodels.UserContext;
import com.android.soltator.jobqueue.events.IdJob;
import com.android.soltator.jsonModels.ActivityItem;
import com.android.soltator.jsonModels.DaoHelper;
import com.android.soltator.restmanager.jsonModels.LikeBasic;
import com.android.soltator.retrofit.RestClient;

import org.greenrobot.eventbus.EventBus;

/**
 * The constructors apply the like locally at once: like count + 1 and like id -1. onRun sends it,
 * and onCancel takes the local like back.
 */
public class LikeActivityJob extends PersistentJob {

    private final static String tag = "a";

    private final long activityLocalId;

    /**
     * @param activityLocalIdArg
     *            the activity local id.
     */
    public LikeActivityJob(final Long activityLocalIdArg) {
        // A null id becomes 0, and the next constructor then inserts an Activity row with id 0.
        this((activityLocalIdArg == null ? 0 : activityLocalIdArg));
    }

    /**
     * @param activityLocalId
     *            the activity local id.
     */
    public LikeActivityJob(final long activityLocalId) {
        super(PersistentJob.SECONDARY_QUEUE);
        // Set activity properties.
        this.activityLocalId = activityLocalId;
        // An Activity row is inserted when missing so refreshLocalActivity has a row to attach the
        // like to.
        final Activity activity = SoltatorDatabaseHelper.activityDao.load(activityLocalId);
        if (activity == null) {
            final Activity newActivity = new Activity(activityLocalId);
            SoltatorDatabaseHelper.activityDao.insertInTx(newActivity);
        }
        refreshLocalActivity();
    }

    /**
     * Used for Activity conversion from json to DB object in case they weren't saved yet.
     * 
     * @param activityItem
     *            the activity item with json data.
     */
    public LikeActivityJob(final ActivityItem activityItem) {
        super(PersistentJob.SECONDARY_QUEUE);

        Activity activity = SoltatorDatabaseHelper.activityDao.load(activityItem.id);
        if (activity == null) {
            activity = DaoHelper.saveActivityItem(activityItem);
        } else {
            // Update the existing UserContext and save missing ActivityStatistics.
            if (activity.getUserContext() != null) {
                DaoHelper.saveUserContext(activityItem.id, activityItem.user_context);
            }
            if (activity.getActivityStatistics() == null) {
                DaoHelper.saveActivityStatistics(activityItem.id,
                        activityItem.statistics);
            }
            // Update the activity in the database.
            activity.update();
        }
        // The id comes from the stored row, whether it was just saved or already present.
        this.activityLocalId = activity.getId();
        refreshLocalActivity();
    }

    /**
     * Update the current Activity's like status and count.
     */
    private void refreshLocalActivity() {
        // commitTransaction is reached only when the activity exists. endTransaction always runs
        // in finally.
        SoltatorDatabaseHelper.beginTransaction();
        try {
            final Activity activity = SoltatorDatabaseHelper.activityDao.load(activityLocalId);

            // Make sure the activity is still in the database.
            if (activity != null) {

                // Detaching drops the cached instance from the DAO's identity scope, so the next
                // load builds a fresh one from the database.
                SoltatorDatabaseHelper.activityDao.detach(activity);
                final Activity reloadedActivity = SoltatorDatabaseHelper.activityDao.load(activityLocalId);

                // Make sure the user context has a like id.
                final UserContext userContext = reloadedActivity.getUserContext();
                if (userContext != null) {
                    if (userContext.getLike_id() == null) {
                        // -1 stands for a like that has no server id yet. onRun replaces it with
                        // the id the server returns.
                        userContext.setLike_id(-1l);
                        userContext.update();
                    }
                } else {
                    final UserContext newUserContext = new UserContext(reloadedActivity.getId(), -1l);
                    SoltatorDatabaseHelper.userContextDao.insertInTx(newUserContext);
                }

                // Increase the like count.
                final ActivityStatistics activityStatistics = reloadedActivity.getActivityStatistics();
                if (activityStatistics == null) {
                    // New statistics start with likes_count 1 for this like.
                    final ActivityStatistics newActivityStatistics = new ActivityStatistics(reloadedActivity.getId(), 1, 0);
                    SoltatorDatabaseHelper.activityStatisticsDao.insertInTx(newActivityStatistics);
                } else {
                    activityStatistics.setLikes_count(activityStatistics.getLikes_count() + 1);
                    activityStatistics.update();
                }

                // Switch the id away and back so the cached relations are reloaded.
                reloadedActivity.setId(-1l);
                reloadedActivity.getUserContext();
                reloadedActivity.getActivityStatistics();

                reloadedActivity.setId(activityLocalId);
                reloadedActivity.getUserContext();
                reloadedActivity.getActivityStatistics();
                reloadedActivity.update();

                // We need to make sure we connect the review with the activity in case the activity
                // is in the database after the review.
                final Review review = SoltatorDatabaseHelper.reviewDao.queryBuilder()
                        .where(ReviewDao.Properties.ActivityId.eq(activityLocalId))
                        .build()
                        .unique();
                if (review != null) {
                    SoltatorDatabaseHelper.reviewDao.detach(review);
                    final Review reloadedReview = SoltatorDatabaseHelper.reviewDao.load(review
                            .getLocal_id());
                    // Switch the activity id away and back so the cached relation is reloaded.
                    reloadedReview.setActivityId(-1l);
                    reloadedReview.getReview_activity();
                    reloadedReview.setActivityId(reloadedActivity.getId());
                    reloadedReview.getReview_activity();
                    reloadedReview.update();
                }

                SoltatorDatabaseHelper.commitTransaction();
            }
        } finally {
            SoltatorDatabaseHelper.endTransaction();
        }
    }

    @Override
    public final void onRun() throws Throwable {

        final retrofit2.Response response = RestClient.getInstance().restGoApi.likeActivity(activityLocalId,
                "").execute();

        // Only when response.isSuccessful() holds is anything written. Otherwise the job fails so
        // onCancel can take the local like back.
        if (response.isSuccessful()) {
            final LikeBasic likeBasic = (LikeBasic) response.body();
            final Activity activity = SoltatorDatabaseHelper.activityDao.load(activityLocalId);
            if (activity != null) {
                // Make sure we have a user context.
                final UserContext userContext = activity.getUserContext();
                if (userContext != null) {
                    // Replaces the -1 placeholder with the server's like id.
                    userContext.setLike_id(likeBasic.id);
                    userContext.update();
                } else {
                    final UserContext newUserContext = new UserContext(activity.getId(), likeBasic.id);
                    SoltatorDatabaseHelper.userContextDao.insertInTx(newUserContext);
                    activity.setUserContext(newUserContext);
                    activity.update();
                }
                // Update feed ui.
                final IdJob postActivityJob = new IdJob(activityLocalId);
                // The UI event is posted only when the activity still exists locally.
                EventBus.getDefault().post(postActivityJob);
            }
        } else {
            throw new IllegalStateException("like request failed: " + response.code());
        }
    }

    @Override
    protected final void onCancel(final int cancelReason, final Throwable throwable) {
        Log.e(tag, "cancelled");
        // Remove the local like because the request failed.
        final Activity activity = SoltatorDatabaseHelper.activityDao.load(activityLocalId);
        if (activity != null) {
            final ActivityStatistics activityStatistics = activity.getActivityStatistics();
            if (activityStatistics != null) {
                // Takes back the +1 applied in refreshLocalActivity.
                activityStatistics.setLikes_count(activityStatistics.getLikes_count() - 1);
                activityStatistics.update();
            }
            final UserContext userContext = activity.getUserContext();
            if (userContext != null) {
                // Deleting the user context drops the like id, whether it is the server id or the
                // -1 placeholder.
                userContext.delete();
            }
            activity.setUserContext(null);
            activity.setId(activityLocalId);
            activity.update();
        }
    }
}
