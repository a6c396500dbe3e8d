/*
 * Keeps the local wine style catalogue and one user's per-style statistics in step with the
 * server, and reports that user's styles over the EventBus. onAdded posts a WineStylesJob built
 * from the rows already stored, and onRun posts a second one after refreshing. The catalogue
 * refetch stores grape, fact, related style, food, region and image links, plus style levels, and
 * runs only once the userstyles_next_update time has passed. The user's styles are fetched on
 * every run. For the signed-in user, a row is then added for each catalogue style the user lacks.
 */
package com.android.soltator.jobqueue;

import android.util.Log;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Food;
import com.android.soltator.databasemanager.vivinomodels.FoodToWineStyle;
import com.android.soltator.databasemanager.vivinomodels.FoodToWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.GrapeToRegion;
import com.android.soltator.databasemanager.vivinomodels.GrapeToRegionDao;
import com.android.soltator.databasemanager.vivinomodels.GrapeToWineStyle;
import com.android.soltator.databasemanager.vivinomodels.GrapeToWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.RankingDao;
import com.android.soltator.databasemanager.vivinomodels.Region;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.databasemanager.vivinomodels.WineStyleFacts;
import com.android.soltator.databasemanager.vivinomodels.WineStyleFactsDao;
import com.android.soltator.databasemanager.vivinomodels.WineStyleRelated;
import com.android.soltator.jobqueue.events.WineStylesJob;
import com.android.soltator.jsonModels.RegionHelper;
import com.android.soltator.jsonModels.WineImageHelper;
import com.android.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.android.soltator.restmanager.vivinomodels.WineStyleBackend;
import com.android.soltator.restmanager.vivinomodels.WineStyleLevelBackend;
import com.android.soltator.retrofit.RestClient;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetch all wine styles from the server and then fetch the user wine styles for the given user.
 * 
 * 
 */
public class UserWineStylesJob extends BaseQueueJob {
    private static final String logTag = "au";
    /**
     * The user whose styles are stored and posted. A value of 0 only changes which id the request
     * uses.
     */
    private final long userId;

    public UserWineStylesJob(long userId) {
        super(10, SECONDARY_QUEUE);
        this.userId = userId;
    }

    /**
     * Defaults to the id RestClient holds now, so addMissingUserStyles runs as long as that id is
     * unchanged at run time.
     */
    public UserWineStylesJob() {
        this(RestClient.getInstance().getUserId());
    }

    /**
     * Posts stored rows before any network work. The filter keeps this user's rows with a
     * non-null, non-zero style id and a positive ratings count, most rated first.
     */
    @Override
    public final void onAdded() {
        // First we look and return the ones we have
        List<UserWineStyle> userWineStyles = SoltatorDatabaseHelper.userWineStyleDao.queryBuilder().where(UserWineStyleDao.Properties.User_id.eq(userId), UserWineStyleDao.Properties.Style_id.notEq(0), UserWineStyleDao.Properties.Style_id.isNotNull(), UserWineStyleDao.Properties.Ratings_count.gt(0)).orderDesc(UserWineStyleDao.Properties.Ratings_count).build().list();
        EventBus.getDefault().post(new WineStylesJob(userWineStyles, userId));
    }

    @Override
    public final void onRun() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // The default of 0 makes the first run refresh. Afterwards the catalogue and levels are
        // skipped until the stored time passes, while user styles below are still fetched.
        if (MainApplication.getWineListPreferences().getLong("userstyles_next_update", 0) <= currentTimeMillis) {
            // Wine styles
            retrofit2.Response response = RestClient.getInstance().restGoApi.getWineStylesNoStream().execute();

            // An unsuccessful catalogue response skips only the catalogue; the levels request
            // still runs.
            if (response.isSuccessful()) {

                final List<WineStyleBackend> items = (List<WineStyleBackend>) response.body();
                // setTransactionSuccessful() is called only after all items are stored without an
                // exception. endTransaction() in the finally block runs on every path, including
                // after a caught exception.
                SoltatorDatabaseHelper.wineDao.getDatabase().beginTransaction();
                // Only style rows are cleared. Grape and food links survive behind existence
                // checks, while facts and region grapes are replaced per style. A style missing
                // from the response therefore loses its row but keeps its links.
                try {
                    // Just delete all first....
                    SoltatorDatabaseHelper.wineStyleDao.deleteAll();

                    for (WineStyleBackend backendItem : items) {

                        // Store grape related data
                        if (backendItem.grapes != null) {
                            // The link table is never cleared, so the count check stores each
                            // grape and style pair at most once across refreshes.
                            for (WineStyleBackend.MyGrape myGrape : backendItem.grapes) {
                                // Insert if it doesn't already exist
                                if (SoltatorDatabaseHelper.grapeToWineStyleDao.queryBuilder().where(GrapeToWineStyleDao.Properties.GrapeId.eq(myGrape.getId()), GrapeToWineStyleDao.Properties.WineStyleId.eq(backendItem.getId())).count() == 0) {
                                    GrapeToWineStyle grapeToWineStyle = new GrapeToWineStyle(null, myGrape.typically, myGrape.getId(), backendItem.getId());
                                    SoltatorDatabaseHelper.grapeToWineStyleDao.insert(grapeToWineStyle);
                                }
                            }

                        }

                        // Remove all previous style facts and insert them
                        // again...
                        if (backendItem.interesting_facts != null) {
                            // Facts are replaced only when the response carries a facts list; a
                            // null list leaves old facts in place.
                            SoltatorDatabaseHelper.wineStyleFactsDao.queryBuilder().where(WineStyleFactsDao.Properties.Style_id.eq(backendItem.getId())).buildDelete().executeDeleteWithoutDetachingEntities();

                            for (String fact : backendItem.interesting_facts) {
                                WineStyleFacts wineStyleFacts = new WineStyleFacts(null, backendItem.getId(), fact);
                                SoltatorDatabaseHelper.wineStyleFactsDao.insert(wineStyleFacts);
                            }
                        }

                        if (backendItem.related_wine_styles != null) {
                            for (Long rStyle : backendItem.related_wine_styles) {
                                // Each related pair is inserted separately, and an exception from
                                // one insert is caught so the loop and the transaction go on.
                                try {
                                    WineStyleRelated existingRef = new WineStyleRelated(backendItem.getId(), rStyle);
                                    SoltatorDatabaseHelper.wineStyleRelatedDao.insert(existingRef);
                                } catch (Exception e) {

                                }
                            }
                        }

                        if (backendItem.food != null) {
                            for (Food food : backendItem.food) {
                                // Insert if it doesn't already exist
                                if (SoltatorDatabaseHelper.foodToWineStyleDao.queryBuilder().where(FoodToWineStyleDao.Properties.FoodId.eq(food.getId()), FoodToWineStyleDao.Properties.WineStyleId.eq(backendItem.getId())).count() == 0) {
                                    FoodToWineStyle foodToWineStyle = new FoodToWineStyle(null, food.getId(), backendItem.getId());
                                    SoltatorDatabaseHelper.foodToWineStyleDao.insert(foodToWineStyle);
                                }
                            }
                        }

                        // region_id is set only when saveRegion returns a region. Region grapes
                        // are keyed by the backend region id and replaced as a whole.
                        if (backendItem.region != null) {
                            Region region = RegionHelper.saveRegion(backendItem.region);
                            if (region != null) {
                                backendItem.setRegion_id(region.getId());
                            }

                            // Attach region grapes
                            if (backendItem.region.grapes != null) {
                                // Delete all previous grapes for a region.
                                SoltatorDatabaseHelper.grapeToRegionDao.queryBuilder().where(GrapeToRegionDao.Properties.RegionId.eq(backendItem.region.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                                // Insert new grapes
                                for (Long grape : backendItem.region.grapes) {
                                    GrapeToRegion grapeRegion = new GrapeToRegion(null, grape, backendItem.region.getId());
                                    SoltatorDatabaseHelper.grapeToRegionDao.insert(grapeRegion);
                                }
                            }
                        }

                        // The image is stored only when it has variations, and the style then
                        // refers to it by its location.
                        if (backendItem.background_image != null && backendItem.background_image.variations != null) {
                            // Handle the style image
                            WineImageHelper.saveWineImage(backendItem.background_image);
                            backendItem.setBackground_image_id(backendItem.background_image.getLocation());
                        }

                        // Store wine style in database
                        SoltatorDatabaseHelper.wineStyleDao.insertOrReplace(backendItem);
                        // Detaching keeps the DAO from holding the backend object as the cached
                        // entity for that id.
                        SoltatorDatabaseHelper.wineStyleDao.detach(backendItem);
                        SoltatorDatabaseHelper.yieldIfContended();
                    }
                    // Reached only after every style is stored. The next-update time is written on
                    // this same path, so an earlier exception keeps the old time and the next run
                    // retries.
                    SoltatorDatabaseHelper.wineDao.getDatabase().setTransactionSuccessful();

                    MainApplication.getWineListPreferences().edit().putLong("userstyles_next_update", System.currentTimeMillis() + 432000000L).apply();
                } catch (Exception e) {
                    // The exception is logged, not rethrown. If it came before
                    // setTransactionSuccessful, endTransaction rolls back the whole write,
                    // including deleteAll.
                    Log.e(logTag, "Exception: " + e);
                } finally {
                    SoltatorDatabaseHelper.wineDao.getDatabase().endTransaction();
                }
            }
            // Wine Style levels
            try {
                // Levels are fetched whenever the catalogue was due, whatever its outcome. They
                // are upserted outside any transaction.
                retrofit2.Response levels = RestClient.getInstance().restGoApi.getWineStyleLevels().execute();
                if (levels.isSuccessful()) {
                    // The nested ratings_count threshold is copied into its own field before the
                    // row is stored.
                    for (WineStyleLevelBackend item : (List<WineStyleLevelBackend>) levels.body()) {
                        // Set thresholds
                        item.setThresholds_ratings_count(item.thresholds.ratings_count);

                        // Insert into db
                        SoltatorDatabaseHelper.wineStyleLevelDao.insertOrReplace(item);
                    }
                    // This time is written to RestClient's preferences, not the wine list
                    // preferences read above, so it does not gate this refresh.
                    RestClient.getInstance().getPreferences().edit().putLong("winestyle_level_next_update", System.currentTimeMillis() + 432000000L).apply();
                }
            } catch (Exception e) {
                Log.e(logTag, "Exception: " + e);
            }
        }

        // Now do the user styles
        final long fetchUserIdOnlyDebug = userId == 0 ? RestClient.getInstance().getUserId() : userId;

        // This call is outside any try, so an IOException leaves onRun and the final post is
        // skipped.
        retrofit2.Response response = RestClient.getInstance().restGoApi.getUserStyles(fetchUserIdOnlyDebug).execute();

        if (response.isSuccessful()) {
            List<UserWineStyleBackend> userWineStyleBackends = (List<UserWineStyleBackend>) response.body();
            // Dao's for direct access
            UserWineStyleDao userWineStyleDao = SoltatorDatabaseHelper.userWineStyleDao;
            RankingDao rankingDao = SoltatorDatabaseHelper.rankingDao;

            if (userWineStyleBackends != null) {
                // The delete runs inside the transaction, so the removal of this user's old rows
                // and the new inserts are committed together.
                SoltatorDatabaseHelper.wineStyleDao.getDatabase().beginTransaction();
                // Delete the old records
                SoltatorDatabaseHelper.userWineStyleDao.queryBuilder().where(UserWineStyleDao.Properties.User_id.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
                try {

                    // Rankings are inserted as new rows each time, and their returned row ids are
                    // stored on the style. An exception here skips setTransactionSuccessful, so
                    // the delete is discarded too and the exception propagates.
                    for (UserWineStyleBackend backend : userWineStyleBackends) {
                        if (backend.rankings != null) {
                            if (backend.rankings.country != null) {
                                backend.setRanking_country_id(rankingDao.insert(backend.rankings.country));
                            }

                            if (backend.rankings.friends != null) {
                                backend.setRanking_friends_id(rankingDao.insert(backend.rankings.friends));
                            }
                        }
                        // Setting userId makes the rows match the filters of onAdded and the
                        // reload below.
                        backend.setUser_id(userId);
                        userWineStyleDao.insertOrReplace(backend);
                    }
                    SoltatorDatabaseHelper.wineStyleDao.getDatabase().setTransactionSuccessful();
                } finally {
                    SoltatorDatabaseHelper.wineStyleDao.getDatabase().endTransaction();
                }
            }
        }

        // Missing-style rows are added only for the user id RestClient holds at run time.
        if (userId == RestClient.getInstance().getUserId()) {
            addMissingUserStyles();
        }

        // Load the user styles again from the database
        List<UserWineStyle> userWineStyles = SoltatorDatabaseHelper.userWineStyleDao.queryBuilder().where(UserWineStyleDao.Properties.User_id.eq(userId), UserWineStyleDao.Properties.Style_id.notEq(0), UserWineStyleDao.Properties.Style_id.isNotNull(), UserWineStyleDao.Properties.Ratings_count.gt(0)).orderDesc(UserWineStyleDao.Properties.Ratings_count).build().list();

        // Trigger event
        EventBus.getDefault().post(new WineStylesJob(userWineStyles, userId));
    }

    /**
     * Adds an empty UserWineStyle, with only user and style set, for each catalogue style the user
     * has no row for. Example: with 40 styles and 40 user rows it returns at once. With 40 styles
     * and 37 rows it maps the rows by style id and inserts one row per style not found, which is 3
     * if the 37 ids are distinct catalogue ids.
     */
    private void addMissingUserStyles() {
        List<UserWineStyle> userWineStyles = SoltatorDatabaseHelper.userWineStyleDao.queryBuilder().where(UserWineStyleDao.Properties.User_id.eq(userId)).build().list();

        List<WineStyle> wineStyles = SoltatorDatabaseHelper.wineStyleDao.loadAll();

        if (wineStyles.size() == userWineStyles.size()) {
            return;
        }

        Map<Long, WineStyle> map = new HashMap<Long, WineStyle>();
        for (UserWineStyle userWineStyle : userWineStyles) {
            Long styleId = userWineStyle.getStyle_id();
            WineStyle ws = userWineStyle.getWineStyle();
            map.put(styleId, ws);
        }

        for (WineStyle ws : wineStyles) {
            Long styleId = ws.getId();
            WineStyle uws = map.get(styleId);
            if (uws == null) {
                UserWineStyle userWineStyle = new UserWineStyle();
                userWineStyle.setUser_id(userId);
                userWineStyle.setWineStyle(ws);
                SoltatorDatabaseHelper.userWineStyleDao.insert(userWineStyle);
            }
        }
    }
}
