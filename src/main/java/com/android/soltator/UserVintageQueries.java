package com.android.soltator;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Review;
import com.android.soltator.databasemanager.vivinomodels.ReviewDao;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Queries on the user's own wines. */
public final class UserVintageQueries {
    /** The lowest rating of the user's that counts as top rated. */
    private static final float TOP_RATING = 4.0f;

    private UserVintageQueries() {
    }

    /** The user's wines that the user rated 4 or higher, best rated first; never null. */
    public static List<UserVintage> getTopRatedUserVintages() {
        QueryBuilder<UserVintage> query = SoltatorDatabaseHelper.userVintageDao.queryBuilder();
        query.join(UserVintageDao.Properties.Review_id, Review.class, ReviewDao.Properties.Local_id)
                .where(ReviewDao.Properties.Rating.ge(TOP_RATING));
        query.orderDesc(UserVintageDao.Properties.Id);
        List<UserVintage> userVintages = query.build().list();
        Collections.sort(userVintages, new Comparator<UserVintage>() {
            @Override
            public int compare(UserVintage first, UserVintage second) {
                return Float.compare(rating(second), rating(first));
            }
        });
        return userVintages;
    }

    private static float rating(UserVintage userVintage) {
        Review review = userVintage.getLocal_review();
        return review != null ? review.getRating() : 0f;
    }
}
