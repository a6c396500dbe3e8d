/*
 * Static helpers that turn backend models into local database rows. Each one saves dependent
 * records first so their ids can be set on the parent row. saveActivityItem keeps a row's
 * statistics and user context in step with the latest payload. They use the shared DAOs on
 * SoltatorDatabaseHelper.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.ActivityObjectType;
import com.android.soltator.databasemanager.vivinomodels.Activity;
import com.android.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.android.soltator.databasemanager.vivinomodels.Region;
import com.android.soltator.databasemanager.vivinomodels.UserContext;
import com.android.soltator.databasemanager.vivinomodels.Winery;
import com.android.soltator.restmanager.reviews.UserSync;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.restmanager.vivinomodels.WineryBackend;

public class DaoHelper {

    private static final String TAG = "DaoHelper";

    /**
     * Returns the new row id, or null when the save is skipped.
     */
    public static Long saveWinery(WineryBackend item) {
        Winery temp = SoltatorDatabaseHelper.wineryDao.load(item.getId());
        // Skips the save when the stored winery already has a local region and a review status and
        // the incoming item has no region. A less complete payload therefore does not overwrite
        // that row.
        if (temp != null && temp.getLocal_region() != null && item.region == null && temp.getReview_status() != null) return null;
        // Saves the image before the winery so image_id can point at its location.
        if (item.image != null) {
            WineImageHelper.saveWineImage(item.image);
            item.setImage_id(item.image.getLocation());
        }
        if (item.location != null) {
            item.setLatitude(item.location.latitude);
            item.setLongitude(item.location.longitude);
        }
        if (item.region != null) {
            Region tmpreg = RegionHelper.saveRegion(item.region, item);
            if (tmpreg != null) {
                item.setRegion_id(tmpreg.getId());
            }
        }

        // The statistics row shares the winery's id as its key, so each winery has at most one
        // statistics row.
        if (item.statistics != null) {
            item.statistics.setId(item.getId());
            SoltatorDatabaseHelper.wineryStatisticsDao.insertOrReplace(item.statistics);
        }
        long nu_id = SoltatorDatabaseHelper.wineryDao.insertOrReplace(item);
        // Removes the item from the DAO's session cache, so later loads build fresh entities from
        // the database.
        SoltatorDatabaseHelper.wineryDao.detach(item);
        return nu_id;
    }

    /**
     * Saves the activity row first so its id exists. It then syncs the subject user, saves any
     * vintage payload, and replaces or removes the statistics and user-context rows keyed by that
     * id. Finally it writes the row again with update().
     */
    public static Activity saveActivityItem(ActivityItem item) {
        Activity temp = new Activity(item.id);
        temp.setCreated_at(item.occurred_at);
        temp.setObject_type(item.object_type);
        temp.setVerb(item.verb);
        temp.setObject_id(item.object_id);
        temp.setSubject_id(item.subject_id);
        SoltatorDatabaseHelper.activityDao.insertOrReplace(temp);
        SoltatorDatabaseHelper.activityDao.detach(temp);
        if (item.subject != null) {
            // Errors from the user sync are swallowed, so a failing subject sync never stops the
            // activity from being stored.
            try {
                UserSync.syncUser(item.subject);
            } catch (Exception ignored) {
            }
        }
        if (ActivityObjectType.user_vintage == item.object_type) {
            // Assumes a user_vintage entry carries a UserVintageBackend payload. Any other payload
            // type throws ClassCastException.
            UserVintageBackend uv = (UserVintageBackend) item.getObject();
            if (uv != null) {
                VintageHelper.saveVintage(uv.vintage);
            }
        }
        if (item.statistics != null) {
            temp.setActivityStatistics(saveActivityStatistics(temp.getId(), item.statistics));
        } else {
            ActivityStatistics stat = SoltatorDatabaseHelper.activityStatisticsDao.load(temp.getId());
            if (stat != null) {
                stat.delete();
            }
        }
        if (item.user_context != null) {
            temp.setUserContext(saveUserContext(temp.getId(), item.user_context));
        } else {
            UserContext context = SoltatorDatabaseHelper.userContextDao.load(temp.getId());
            if (context != null) {
                context.delete();
            }
        }
        temp.update();
        temp.getId();
        return temp;
    }

    /**
     * Uses the given id as the context's primary key and changes the passed object in place.
     * insertOrReplace overwrites any earlier context for that id.
     */
    public static UserContext saveUserContext(long id, UserContext context) {
        context.setId(id);
        context.setLike_id(context.getLike_id());
        SoltatorDatabaseHelper.userContextDao.insertOrReplace(context);
        return context;
    }

    /**
     * Builds a new row with only the comment and like counts, keyed by the activity id. Other
     * fields of stat are not stored.
     */
    public static ActivityStatistics saveActivityStatistics(long id, ActivityStatistics stat) {
        ActivityStatistics temp = new ActivityStatistics();
        temp.setId(id);
        temp.setComments_count(stat.getComments_count());
        temp.setLikes_count(stat.getLikes_count());
        SoltatorDatabaseHelper.activityStatisticsDao.insertOrReplace(temp);
        return temp;
    }
}
