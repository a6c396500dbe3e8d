/*
 * Records a rating and note for a user vintage: it updates the local style statistics at once and
 * syncs the review with the server later. The constructor stores the review and adjusts or creates
 * the user's row for the wine's style; when the user vintage has no server id and a network is
 * available, it posts an event. onRun adds the wine to the server when needed, creates the review,
 * links the local review to the server ids, then replaces the local style row with the server's
 * and posts the user's rated styles. onCancel removes the review that the constructor stored.
 */
package com.android.vivino.jobqueue;

import android.util.Log;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.RankingDao;
import com.android.soltator.databasemanager.vivinomodels.Review;
import com.android.soltator.databasemanager.vivinomodels.ReviewDao;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.VintageDao;
import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.android.soltator.databasemanager.vivinomodels.WineDao;
import com.android.soltator.jobqueue.PersistentJob;
import com.android.soltator.jobqueue.events.NullableIdJob;
import com.android.soltator.jobqueue.events.UserVintagesJob;
import com.android.soltator.jobqueue.events.VintageIdJob;
import com.android.soltator.jobqueue.events.WineStylesJob;
import com.android.soltator.jsonModels.UserVintageHelper;
import com.android.soltator.requestbodies.AddWineBody;
import com.android.soltator.requestbodies.Price;
import com.android.soltator.restmanager.vivinomodels.ReviewBackend;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.android.soltator.retrofit.RestClient;
import com.birbit.android.jobqueue.network.NetworkUtilImpl;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

public class AddReviewJob extends PersistentJob {

    private static final String TAG = "i";

    /**
     * Local primary key of the user vintage; onRun reloads the row by it, just as onRun and
     * onCancel reload the review by localReviewId.
     */
    private final Long localVintageId;
    private final long localReviewId;
    /**
     * Rating and note are captured at construction and sent as they were then, whatever the stored
     * review holds later.
     */
    private final float rating;
    private final String reviewNote;

    public AddReviewJob(UserVintage userVintage, Review review) {
        super(SECONDARY_QUEUE);

        reviewNote = review.getNote();
        rating = review.getRating();

        // Stored before localReviewId is read, so the review has a local key for onRun and
        // onCancel to load.
        SoltatorDatabaseHelper.reviewDao.insertOrReplace(review);
        
        localVintageId = userVintage.getLocal_id();

        UserVintage local = SoltatorDatabaseHelper.userVintageDao.load(localVintageId);

        // Style stats are touched only when the vintage's wine has a style id. getLocal_wine is
        // dereferenced only when it is present.
        if (local.getLocal_vintage() != null && local.getLocal_vintage().getLocal_wine() != null
                && local.getLocal_vintage().getLocal_wine().getStyle_id() != null) {
            // Looks up this user's stats row for the wine's style; at most one row is read.
            UserWineStyle userWineStyle = SoltatorDatabaseHelper.userWineStyleDao.queryBuilder().where(
                    UserWineStyleDao.Properties.Style_id.eq(local.getLocal_vintage().getLocal_wine().getStyle_id()),
                    new org.greenrobot.greendao.query.WhereCondition[]{UserWineStyleDao.Properties.User_id.eq(RestClient.getInstance().getUserId())})
                    .limit(1).build().unique();
            if (userWineStyle == null) {
                // Next local id follows the highest one stored
                UserWineStyle lastStyle = SoltatorDatabaseHelper.userWineStyleDao.queryBuilder()
                        .orderDesc(UserWineStyleDao.Properties.Local_id).limit(1).build().unique();
                // e.g. with a highest stored local id of 7, the new row gets 8; an empty table
                // gives 1.
                long localId = lastStyle != null
                        ? lastStyle.getLocal_id() + 1
                        : 1;
                // A first review for the style starts the row with a count of 1 and this review's
                // rating as the average.
                userWineStyle = new UserWineStyle(
                        localId,
                        local.getLocal_vintage().getLocal_wine().getStyle_id(),
                        1l,
                        RestClient.getInstance().getUserId(),
                        1, /* ratings count*/
                        review.getRating(), /*ratings avg */
                        null,
                        null);
            } else {
                // Need to update average
                userWineStyle.setRatings_count(userWineStyle.getRatings_count() + 1);
                // The average is recomputed from the stored reviews for the style, not adjusted by
                // this one rating; averageRatingForStyle decides which reviews count.
                userWineStyle.setRatings_average(averageRatingForStyle(local.getLocal_vintage().getLocal_wine().getStyle_id()));
            }
            SoltatorDatabaseHelper.userWineStyleDao.insertOrReplace(userWineStyle);
        }

        localReviewId = review.getLocal_id();

        if (userVintage.getId() == null) {
            final NetworkUtilImpl networkUtil = new NetworkUtilImpl(MainApplication.getAppContext());
            
            // A non-zero status means the job queue's network util reports a connection; only then
            // is the event posted.
            if(networkUtil.getNetworkStatus(MainApplication.getAppContext())!=0){
                EventBus.getDefault().post(new VintageIdJob(userVintage.getLocal_id()));
            }
        }
    }

    @Override
    public final void onRun() throws Throwable {
        Review review = SoltatorDatabaseHelper.reviewDao.load(localReviewId);
        
        // A missing review is reported with both local ids attached, and the run returns without
        // throwing, so it ends normally.
        if (review == null){
            MainApplication.getInstance2().setUserProperty("reviewId", String.valueOf(localReviewId));
            MainApplication.getInstance2().setUserProperty("localUserVintageId", String.valueOf(localVintageId));
            MainApplication.getInstance2().onError(new RuntimeException(TAG));
            return;
        }

        UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(localVintageId);
        if (userVintage == null) {
            // The wine row is gone, so the review the constructor stored for it is deleted as
            // well.
            review.delete();
            return;
        }

        ReviewBackend newReview = null;
        // Without a server id, the wine is added first and the review is created with the id the
        // refreshed row now holds. If adding the wine fails, the run fails and is retried.
        if (userVintage.getId() == null) {
            Price price = userVintage.getLocal_price() != null ? new Price(userVintage.getLocal_price()) : null;
            Long labelId = userVintage.getLabel_id();
            AddWineBody addWineBody = new AddWineBody(userVintage.getPlace(), labelId, price,
                    userVintage.getPersonal_note());
            retrofit2.Response userVintageBackendCall = RestClient.getInstance().restGoApi.addWine(
                    MainApplication.getCurrentUserId(), review.getVintageId(), addWineBody).execute();
            if (userVintageBackendCall.isSuccessful()) {
                UserVintageBackend userVintageBackend = (UserVintageBackend) userVintageBackendCall.body();
                // Saved under the existing local id, so the refresh below picks up the server id
                // that createReview needs.
                userVintageBackend.setLocal_id(userVintage.getLocal_id());
                userVintageBackend.setDrinkingWindow(userVintage.getDrinkingWindow());
                UserVintageHelper.saveUserVintage(userVintageBackend);

                userVintageBackend.update();
                userVintage.refresh();

                // A failed review request does not throw; newReview stays null and the local
                // review gets no server id.
                retrofit2.Response reviewBackendCall = RestClient.getInstance().restGoApi.createReview(
                        userVintage.getId(), rating, reviewNote).execute();
                if (reviewBackendCall.isSuccessful()) {
                    newReview = (ReviewBackend) reviewBackendCall.body();
                }
                
                EventBus.getDefault().post(new VintageIdJob(userVintage.getLocal_id()));
            } else {
                throw new Throwable("Adding the wine failed with status " + userVintageBackendCall.code());
            }
        } else {
            retrofit2.Response reviewBackendCall = RestClient.getInstance().restGoApi.createReview(
                    userVintage.getId(), rating, reviewNote).execute();
            if (reviewBackendCall.isSuccessful()) {
                newReview = (ReviewBackend) reviewBackendCall.body();
            }

        }
        // Only a created review is linked: it takes the server review id and the server user
        // vintage id, and the user vintage points to it before listeners are told.
        if (newReview != null) {
                review.setId(newReview.getId());
                review.setUser_vintage_id(userVintage.getId());
                review.update();

                userVintage.setLocal_review(review);
            userVintage.update();

                EventBus.getDefault().post(new UserVintagesJob(Collections.singletonList(userVintage)));
            EventBus.getDefault().post(new NullableIdJob(userVintage.getVintage_id()));

            }

        // Without a style id on the wine, the server style refresh and the styles event below are
        // skipped.
        if (userVintage.getLocal_vintage() == null || userVintage.getLocal_vintage().getLocal_wine() == null
                || userVintage.getLocal_vintage().getLocal_wine().getStyle_id() == null) {
            return;
        }

        retrofit2.Response response = RestClient.getInstance().restGoApi.getUserStyle(
                RestClient.getInstance().getUserId(), userVintage.getLocal_vintage().getLocal_wine().getStyle_id()).execute();
        // A failed style request is not treated as an error; the stats set in the constructor stay
        // as they are.
        if (!response.isSuccessful()) {
            return;
        }

        UserWineStyleBackend userStyle = (UserWineStyleBackend) response.body();

        if (userStyle != null) {
            UserWineStyleDao userWineStyleDao = SoltatorDatabaseHelper.userWineStyleDao;
            RankingDao rankingDao = SoltatorDatabaseHelper.rankingDao;
            UserWineStyle local = userWineStyleDao.queryBuilder().where(
                    UserWineStyleDao.Properties.Style_id.eq(userStyle.getStyle_id()),
                    new org.greenrobot.greendao.query.WhereCondition[]{UserWineStyleDao.Properties.User_id.eq(RestClient.getInstance().getUserId())})
                    .limit(1).build().unique();
            // The old local row and both of its rankings are deleted before the server's copy is
            // stored, so their ranking rows are not left behind.
            if (local != null) {
                if (local.getCountryRanking() != null) {
                    local.getCountryRanking().delete();
                }
                if (local.getFriendsRanking() != null) {
                    local.getFriendsRanking().delete();
                }
                local.delete();
            }
            if (userStyle.rankings != null) {
                if (userStyle.rankings.country != null) {
                    // Rankings are inserted first because insert returns their new row ids, which
                    // the style row then refers to.
                    userStyle.setRanking_country_id(rankingDao.insert(userStyle.rankings.country));
                }
                if (userStyle.rankings.friends != null) {
                    userStyle.setRanking_friends_id(rankingDao.insert(userStyle.rankings.friends));
                }
            }
            userStyle.setUser_id(RestClient.getInstance().getUserId());
            userWineStyleDao.insertOrReplace(userStyle);
        }

        // Collects this user's styles that have a non-null, non-zero style id and at least one
        // rating, most rated first.
        List<UserWineStyle> typedWineStyles = SoltatorDatabaseHelper.userWineStyleDao.queryBuilder().where(
                UserWineStyleDao.Properties.User_id.eq(RestClient.getInstance().getUserId()),
                new org.greenrobot.greendao.query.WhereCondition[]{UserWineStyleDao.Properties.Style_id.notEq(0),
                UserWineStyleDao.Properties.Style_id.isNotNull(),
                UserWineStyleDao.Properties.Ratings_count.gt(0)})
                .orderDesc(UserWineStyleDao.Properties.Ratings_count).build().list();

        WineStylesJob event = new WineStylesJob(typedWineStyles, RestClient.getInstance().getUserId());
        EventBus.getDefault().post(event);
    }

    @Override
    protected final void onCancel(int cancelReason, Throwable throwable) {
        Log.e(TAG, "cancelled");

        // Undoes the constructor's insert; the style stats it changed are left as they are.
        Review review = SoltatorDatabaseHelper.reviewDao.load(localReviewId);
        if (review != null) {
            review.delete();
        }
    }

    /**
     * Returns the mean rating of reviews whose vintage's wine has this style, counting only
     * reviews with a user vintage id set. E.g. ratings 4.0, 3.5 and 4.5 give 12.0 / 3 = 4.0; no
     * matching reviews give 0.
     */
    public static float averageRatingForStyle(long styleId) {
        org.greenrobot.greendao.query.QueryBuilder qb = SoltatorDatabaseHelper.reviewDao.queryBuilder()
                .where(ReviewDao.Properties.User_vintage_id.isNotNull());
        // Joins review to vintage by vintage id, then vintage to wine, and filters on the wine's
        // style id.
        qb
                .join(qb.join(ReviewDao.Properties.VintageId, Vintage.class, VintageDao.Properties.Id),
                        VintageDao.Properties.Wine_id, Wine.class, WineDao.Properties.Id).
                where(WineDao.Properties.Style_id.eq(styleId));
        List<Review> reviews = qb.build().list();
        float count = reviews.size();
        float rating = 0;
        if (reviews.size() > 0) {
            for (Review review : reviews) {
                rating += review.getRating();
            }
            return rating / count;
        }
        return 0;
    }

}
