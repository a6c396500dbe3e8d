/*
 * Refreshes locally stored reference data from REST calls whenever a kind's stored next-update
 * time has passed or its table is empty, then posts an EmptyKey on the default EventBus. onRun
 * handles countries inline and then calls one refresh step per kind in a fixed order, ending with
 * keywords. Each step reads its own next_update key from the wine-list preferences, fetches with a
 * blocking execute(), writes rows between begin, commit and end transaction calls and, after a
 * successful write, stores a next-update time five days ahead. expireAllCaches moves those keys
 * into the past so that the next run refetches every kind. IOExceptions are logged for each kind
 * separately, and the run continues with the next kind.
 */
package com.android.soltator.jobqueue.events;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.DbCurrency;
import com.android.soltator.databasemanager.vivinomodels.Food;
import com.android.soltator.databasemanager.vivinomodels.FoodToWineStyle;
import com.android.soltator.databasemanager.vivinomodels.Grape;
import com.android.soltator.databasemanager.vivinomodels.GrapeToRegion;
import com.android.soltator.databasemanager.vivinomodels.GrapeToRegionDao;
import com.android.soltator.databasemanager.vivinomodels.GrapeToWineStyle;
import com.android.soltator.databasemanager.vivinomodels.Keyword;
import com.android.soltator.databasemanager.vivinomodels.KeywordDao;
import com.android.soltator.databasemanager.vivinomodels.Region;
import com.android.soltator.databasemanager.vivinomodels.Volume;
import com.android.soltator.databasemanager.vivinomodels.WineStyleFacts;
import com.android.soltator.databasemanager.vivinomodels.WineStyleRelated;
import com.android.soltator.jobqueue.BaseQueueJob;
import com.android.soltator.jsonModels.CountryHelper;
import com.android.soltator.jsonModels.RegionHelper;
import com.android.soltator.jsonModels.WineImageHelper;
import com.android.soltator.restmanager.vivinomodels.CountryBackend;
import com.android.soltator.restmanager.vivinomodels.FoodBackend;
import com.android.soltator.restmanager.vivinomodels.WineStyleBackend;
import com.android.soltator.restmanager.vivinomodels.WineStyleLevelBackend;
import com.android.soltator.restmanager.vivinomodels.WineTypeBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.winedetails.keys.EmptyKey;
import com.google.gson.stream.JsonReader;
import com.soltator.android.CoreApplication;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

public class StaticDataSyncJob extends BaseQueueJob {

    private static final String TAG = "an";

    public StaticDataSyncJob() {
        super(StaticDataSyncJob.class.getSimpleName());
    }

    /**
     * Every REST call here uses Retrofit's blocking execute(), so onRun lasts as long as all due
     * fetches together. Only IOException is caught for most kinds (any Exception for keywords);
     * any other exception thrown while saving leaves onRun before EmptyKey is posted.
     */
    @Override public final void onRun() throws Throwable {
        long countryTimeNow = System.currentTimeMillis();
        // The default is countryTimeNow itself, so a key that was never written compares equal and
        // the countries are treated as due.
        long countries_next_update = MainApplication.getWineListPreferences().getLong("countries_next_update", countryTimeNow);
        // A table with no rows is refetched even when the stored time still lies in the future.
        if (countries_next_update <= countryTimeNow || SoltatorDatabaseHelper.countryDao.count() == 0) {
            try {
                retrofit2.Response response = RestClient.getInstance().restGoApi.getCountries(false, true).execute();
                // Rows and the next-update time are only written when response.isSuccessful() is
                // true.
                // Otherwise the old time stays and the next run tries again.
                if (response.isSuccessful()) {
                    // commitTransaction is reached only after every country has been saved;
                    // endTransaction runs in the finally either way, so an exception from
                    // saveCountry ends the transaction without a commit.
                    SoltatorDatabaseHelper.beginTransaction();
                    try {
                        for (CountryBackend countryBackend : ((CountryBackend[]) response.body())) {
                            CountryHelper.saveCountry(countryBackend);
                        }
                        SoltatorDatabaseHelper.commitTransaction();
                    } finally {
                        SoltatorDatabaseHelper.endTransaction();
                    }
                    // 432000000 ms is five days (432000000 / 86400000 = 5). The time is written
                    // only after the transaction block ends normally; an exception inside that
                    // block skips this line, so the next run tries again.
                    MainApplication.getWineListPreferences().edit().putLong("countries_next_update", System.currentTimeMillis() + 432000000L).apply();
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e);
            }
        }
        // Each kind below has its own preference key and table check, so a failed fetch for one
        // kind does not stop the others. Wine styles run after grapes and foods, and their link
        // rows carry ids of those kinds.
        refreshCurrencies();
        refreshWineStyleLevels();
        refreshGrapes();
        refreshFoods();
        refreshWineStyles();
        refreshWineTypes();
        refreshVolumes();

        long keywordTimeNow = System.currentTimeMillis();
        long keywords_next_update = MainApplication.getWineListPreferences().getLong("keywords_next_update", System.currentTimeMillis());
        // The third test also forces a refetch when no stored keyword has a non-null
        // Transliteration, even if the time is not yet due.
        if (keywords_next_update <= keywordTimeNow || SoltatorDatabaseHelper.keywordDao.count() == 0 || SoltatorDatabaseHelper.keywordDao.queryBuilder().where(KeywordDao.Properties.Transliteration.isNotNull()).count() == 0) {
            try {
                retrofit2.Response response = RestClient.getInstance().restApi.getKeywords().execute();
                if (response.isSuccessful()) {
                    // saveKeywords takes over the raw body and closes it in its own finally.
                    saveKeywords((okhttp3.ResponseBody) response.body());
                }
            } catch (Exception e) {

                // Unlike the other kinds, any Exception is caught here, including runtime errors
                // thrown while parsing inside saveKeywords; it is passed to CoreApplication as a
                // screen name plus the error and then logged.
                CoreApplication.getInstance().onScreenView("getKeywords");
                CoreApplication.getInstance().onError(e);


                Log.e(TAG, "error loading keywords", e);
            }
        }
        // Posted after every kind has been tried, whether or not each fetch succeeded; an
        // exception other than IOException from an earlier step escapes onRun and skips this post.
        EventBus.getDefault().post(new EmptyKey());
    }

    /**
     * Replaces the whole keyword table with the streamed response inside one transaction. The
     * table is cleared and the placeholder written first; then each array element is read straight
     * from the character stream with Gson, so the full list is never held in memory at once.
     */
    private static void saveKeywords(okhttp3.ResponseBody body) {
        long startTime = System.currentTimeMillis();
        SoltatorDatabaseHelper.beginTransaction();

        {
            // The delete shares the transaction with the inserts that follow, so it is committed
            // only together with them.
            SoltatorDatabaseHelper.keywordDao.deleteAll();
            // Placeholder empty keyword with the maximum weight.
            final Keyword keyword = new Keyword();
            keyword.setWeight(Integer.MAX_VALUE);
            keyword.setKeyword("");

            // The placeholder is inserted before any parsing starts, so it is present even when
            // the response array is empty.
            SoltatorDatabaseHelper.keywordDao.insert(keyword);

            try {
                JsonReader jsonReader = new JsonReader(body.charStream());
                jsonReader.beginArray();
                int count = 0;
                while (jsonReader.hasNext()) {
                    // fromJson on the reader consumes exactly one array element per pass and
                    // advances the stream to the next one.
                    Keyword realKeyword = RestClient.gson.fromJson(jsonReader, Keyword.class);

                    // Replace non-breaking spaces with regular spaces.
                    realKeyword.setKeyword(realKeyword.getKeyword().replaceAll("\u00A0", " "));

                    SoltatorDatabaseHelper.keywordDao.insert(realKeyword);
                    count++;
                }
                // The commit comes before endArray and close, so it has already happened if
                // reading the closing bracket then throws; in that case keywords_next_update is
                // not written, and keywords are fetched again on a later run.
                SoltatorDatabaseHelper.commitTransaction();
                long stopTime = System.currentTimeMillis();
                jsonReader.endArray();
                jsonReader.close();
                MainApplication.getWineListPreferences().edit().putLong("keywords_next_update", System.currentTimeMillis() + 432000000L).apply();
            } catch (IOException e) {
                Log.e(TAG, "error loading keywords", e);
            } finally {
                SoltatorDatabaseHelper.endTransaction();
                body.close();
            }
        }
    }

    /**
     * Deletes the old volumes and inserts the whole list in one transaction. Unlike most kinds,
     * the next-update time is written inside the try right after the commit, so it is stored only
     * when the commit line was reached.
     */
    private static void refreshVolumes() {
        long timeNow = System.currentTimeMillis();
        long volumesNextUpdate = MainApplication.getWineListPreferences().getLong("volumes_next_update", System.currentTimeMillis());
        if (volumesNextUpdate <= timeNow || SoltatorDatabaseHelper.volumeDao.count() == 0) {
            try {
                retrofit2.Response response = RestClient.getInstance().restGoApi.getVolumes().execute();
                if (response.isSuccessful()) {
                    SoltatorDatabaseHelper.beginTransaction();
                    try {
                        SoltatorDatabaseHelper.volumeDao.deleteAll();
                        for (Volume volume : (List<Volume>) response.body()) {
                            SoltatorDatabaseHelper.volumeDao.insert(volume);
                        }
                        SoltatorDatabaseHelper.commitTransaction();
                        MainApplication.getWineListPreferences().edit().putLong("volumes_next_update", System.currentTimeMillis() + 432000000L).apply();
                    } finally {
                        SoltatorDatabaseHelper.endTransaction();
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e);
            }

        } else {
            StringBuilder sb = new StringBuilder("volumes still valid - next update at: ");
            sb.append(MainApplication.getWineListPreferences().getLong("volumes_next_update", System.currentTimeMillis()));
        }
    }

    /**
     * Sets each of ten next-update keys to one millisecond before now, so every `<= timeNow` check
     * in the next onRun passes and every kind that onRun reads is refetched. apply() writes to
     * disk asynchronously, while the in-memory preferences show the new values at once.
     */
    public static void expireAllCaches() {
        SharedPreferences.Editor editor = MainApplication.getWineListPreferences().edit();
        editor.putLong("winestyle_level_next_update", System.currentTimeMillis() - 1);
        editor.putLong("winestyles_next_update", System.currentTimeMillis() - 1);
        editor.putLong("wine_types_next_update", System.currentTimeMillis() - 1);
        editor.putLong("foods_next_update", System.currentTimeMillis() - 1);
        editor.putLong("grapes_next_update", System.currentTimeMillis() - 1);
        editor.putLong("volumes_next_update", System.currentTimeMillis() - 1);
        editor.putLong("currencies_next_update", System.currentTimeMillis() - 1);
        editor.putLong("countries_next_update", System.currentTimeMillis() - 1);
        editor.putLong("keywords_next_update", System.currentTimeMillis() - 1);
        editor.putLong("userstyles_next_update", System.currentTimeMillis() - 1);
        editor.apply();
    }

    /**
     * Levels are upserted with insertOrReplace and the table is not cleared first, so levels
     * missing from the response stay stored.
     */
    private static void refreshWineStyleLevels() {
        long timeNow = System.currentTimeMillis();
        long wineStyleLevelsNextUpdate = MainApplication.getWineListPreferences().getLong("winestyle_level_next_update", System.currentTimeMillis());
        if (wineStyleLevelsNextUpdate <= timeNow || SoltatorDatabaseHelper.wineStyleLevelDao.count() == 0) {
            try {
                retrofit2.Response response = RestClient.getInstance().restGoApi.getWineStyleLevels().execute();
                if (response.isSuccessful()) {
                    SoltatorDatabaseHelper.beginTransaction();
                    try {
                        for (WineStyleLevelBackend wineStyleLevel : ((List<WineStyleLevelBackend>) response.body())) {
                            // Copies the nested thresholds.ratings_count onto the level's own
                            // field before the level is stored.
                            wineStyleLevel.setThresholds_ratings_count(wineStyleLevel.thresholds.ratings_count);
                            SoltatorDatabaseHelper.wineStyleLevelDao.insertOrReplace(wineStyleLevel);
                        }
                        SoltatorDatabaseHelper.commitTransaction();
                    } finally {
                        SoltatorDatabaseHelper.endTransaction();
                    }
                    MainApplication.getWineListPreferences().edit().putLong("winestyle_level_next_update", System.currentTimeMillis() + 432000000L).apply();
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e);
            }
        } else {
            StringBuilder sb = new StringBuilder("Winestyle levels still valid - next update at: ");
            sb.append(MainApplication.getWineListPreferences().getLong("winestyle_level_next_update", System.currentTimeMillis()));
        }
    }

    /**
     * Rebuilds wine styles and the four tables linked to them from one streamed response. Unlike
     * the other kinds, the transaction opens before the request and the link tables are cleared
     * inside it, so those deletes are committed only together with the new rows; an unsuccessful
     * response or an IOException leaves them uncommitted. synchronized locks on this job instance,
     * so only calls on the same instance are serialized.
     */
    private synchronized void refreshWineStyles() {
        long timeNow = System.currentTimeMillis();
        long wineStylesNextUpdate = MainApplication.getWineListPreferences().getLong("winestyles_next_update", System.currentTimeMillis());
        if (wineStylesNextUpdate <= timeNow || SoltatorDatabaseHelper.wineStyleDao.count() == 0) {
            SoltatorDatabaseHelper.beginTransaction();
            // Declared outside the try so that the finally can close it; it stays null when the
            // response is not successful.
            okhttp3.ResponseBody body = null;
            try {
                SoltatorDatabaseHelper.wineStyleFactsDao.deleteAll();
                SoltatorDatabaseHelper.grapeToWineStyleDao.deleteAll();
                SoltatorDatabaseHelper.wineStyleRelatedDao.deleteAll();
                SoltatorDatabaseHelper.foodToWineStyleDao.deleteAll();
                retrofit2.Response response = RestClient.getInstance().restGoApi.getWineStyles().execute();
                if (response.isSuccessful()) {
                    body = (okhttp3.ResponseBody) response.body();
                    JsonReader jsonReader = new JsonReader(body.charStream());
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        // Each pass reads one style from the stream; its grapes, facts, related
                        // ids, food and region are written before the style row itself.
                        WineStyleBackend wineStyle = RestClient.gson.fromJson(jsonReader, WineStyleBackend.class);
                        if (wineStyle.grapes != null) {
                            for (WineStyleBackend.MyGrape grape : wineStyle.grapes) {
                                GrapeToWineStyle grapeToWineStyle = new GrapeToWineStyle(null, grape.typically, grape.getId(), wineStyle.getId());
                                SoltatorDatabaseHelper.grapeToWineStyleDao.insertOrReplace(grapeToWineStyle);
                            }
                        }
                        if (wineStyle.interesting_facts != null) {
                            for (String interestingFact : wineStyle.interesting_facts) {
                                WineStyleFacts wineStyleFacts = new WineStyleFacts(null, wineStyle.getId(), interestingFact);
                                SoltatorDatabaseHelper.wineStyleFactsDao.insertOrReplace(wineStyleFacts);
                            }
                        }
                        if (wineStyle.related_wine_styles != null) {
                            for (Long winestyleId : wineStyle.related_wine_styles) {
                                try {
                                    // This is a plain insert, not insertOrReplace; catching per id
                                    // lets the loop continue past any row the insert rejects.
                                    SoltatorDatabaseHelper.wineStyleRelatedDao.insert(new WineStyleRelated(wineStyle.getId(), winestyleId));
                                } catch (Exception e) {
                                    // Relations that cannot be inserted are skipped.
                                }
                            }
                        }
                        if (wineStyle.food != null) {
                            for (Food food : wineStyle.food) {
                                FoodToWineStyle foodToWineStyle = new FoodToWineStyle(null, food.getId(), wineStyle.getId());
                                SoltatorDatabaseHelper.foodToWineStyleDao.insertOrReplace(foodToWineStyle);
                            }
                        }
                        if (wineStyle.region != null) {
                            // region_id is set only when saveRegion returns a region; otherwise
                            // the style keeps the region_id it was parsed with.
                            Region region = RegionHelper.saveRegion(wineStyle.region);
                            if (region != null) {
                                wineStyle.setRegion_id(region.getId());
                            }
                            if (wineStyle.region.grapes != null) {
                                // Replaces the region's grape links: rows for that region id are
                                // deleted, then one row per listed grape id is added. A region
                                // that appears in several styles has its links replaced each time,
                                // so the list from the last such style wins.
                                SoltatorDatabaseHelper.grapeToRegionDao.queryBuilder().where(GrapeToRegionDao.Properties.RegionId.eq(wineStyle.region.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                                for (Long grapeId : wineStyle.region.grapes) {
                                    SoltatorDatabaseHelper.grapeToRegionDao.insertOrReplace(new GrapeToRegion(null, grapeId, wineStyle.region.getId()));
                                }
                            }
                        }
                        // The image is saved and linked only when it has variations; otherwise the
                        // style keeps the background_image_id it was parsed with.
                        if (wineStyle.background_image != null && wineStyle.background_image.variations != null) {
                            WineImageHelper.saveWineImage(wineStyle.background_image);
                            wineStyle.setBackground_image_id(wineStyle.background_image.getLocation());
                        }
                        SoltatorDatabaseHelper.wineStyleDao.insertOrReplace(wineStyle);
                        // detach removes the stored style from the DAO's identity scope, so the
                        // streamed objects are not kept there for the rest of the loop.
                        SoltatorDatabaseHelper.wineStyleDao.detach(wineStyle);
                    }
                    // As in saveKeywords, the commit comes before endArray and close; an
                    // IOException from those two calls skips the next-update write after the data
                    // is already committed.
                    SoltatorDatabaseHelper.commitTransaction();
                    MainApplication.getWineListPreferences().edit().putLong("winestyles_next_update", System.currentTimeMillis() + 432000000L).apply();
                    jsonReader.endArray();
                    jsonReader.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e);
            } finally {
                // Runs on every path, including an unsuccessful response, so the transaction
                // opened before the request is always ended and a body that was taken is closed.
                SoltatorDatabaseHelper.endTransaction();
                if (body != null) {
                    body.close();
                }
            }
        } else {
            StringBuilder sb = new StringBuilder("Winestyles still valid - next update at: ");
            sb.append(MainApplication.getWineListPreferences().getLong("winestyles_next_update", System.currentTimeMillis()));
        }
    }

    /**
     * Clears the wine type table and inserts the full response in one transaction; a background
     * image that has variations is saved first and linked by its location.
     */
    private synchronized void refreshWineTypes() {
        long timeNow = System.currentTimeMillis();
        long wineTypesNextUpdate = MainApplication.getWineListPreferences().getLong("wine_types_next_update", System.currentTimeMillis());
        if (wineTypesNextUpdate <= timeNow || SoltatorDatabaseHelper.wineTypeDao.count() == 0) {
            try {
                retrofit2.Response response = RestClient.getInstance().restGoApi.getWineTypes().execute();
                if (response.isSuccessful()) {
                    SoltatorDatabaseHelper.beginTransaction();
                    try {
                        SoltatorDatabaseHelper.wineTypeDao.deleteAll();
                        for (WineTypeBackend wineType : (List<WineTypeBackend>) response.body()) {
                            if (wineType.background_image != null && wineType.background_image.variations != null) {
                                WineImageHelper.saveWineImage(wineType.background_image);
                                wineType.setBackground_image_id(wineType.background_image.getLocation());
                            }
                            SoltatorDatabaseHelper.wineTypeDao.insertOrReplace(wineType);
                            // Detaching after each upsert keeps the inserted types out of the
                            // DAO's identity scope.
                            SoltatorDatabaseHelper.wineTypeDao.detach(wineType);
                        }
                        SoltatorDatabaseHelper.commitTransaction();
                    } finally {
                        SoltatorDatabaseHelper.endTransaction();
                    }
                    MainApplication.getWineListPreferences().edit().putLong("wine_types_next_update", System.currentTimeMillis() + 432000000L).apply();
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e);
            }
        } else {
            StringBuilder sb = new StringBuilder("Wine types still valid - next update at: ");
            sb.append(MainApplication.getWineListPreferences().getLong("wine_types_next_update", System.currentTimeMillis()));
        }
    }

    /**
     * Currencies are upserted without clearing the table first, so currencies absent from the
     * response remain stored.
     */
    private static void refreshCurrencies() {
        long timeNow = System.currentTimeMillis();
        long currenciesNextUpdate = MainApplication.getWineListPreferences().getLong("currencies_next_update", System.currentTimeMillis());
        if (currenciesNextUpdate <= timeNow || SoltatorDatabaseHelper.dbCurrencyDao.count() == 0) {
            try {
                retrofit2.Response response = RestClient.getInstance().restGoApi.getDbCurrencies().execute();
                if (response.isSuccessful()) {
                    SoltatorDatabaseHelper.beginTransaction();
                    try {
                        for (DbCurrency currency : (List<DbCurrency>) response.body()) {
                            SoltatorDatabaseHelper.dbCurrencyDao.insertOrReplace(currency);
                        }
                        SoltatorDatabaseHelper.commitTransaction();
                    } finally {
                        SoltatorDatabaseHelper.endTransaction();
                    }
                    MainApplication.getWineListPreferences().edit().putLong("currencies_next_update", System.currentTimeMillis() + 432000000L).apply();
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e);
            }

        }
    }

    /**
     * The default is timeNow, so a missing foods_next_update key counts as due. The table is
     * cleared, then each food is inserted with a plain insert after its image is saved.
     */
    private static void refreshFoods() {
        long timeNow = System.currentTimeMillis();
        long foodsNextUpdate = MainApplication.getWineListPreferences().getLong("foods_next_update", timeNow);
        if (foodsNextUpdate <= timeNow || SoltatorDatabaseHelper.foodDaoAlt.count() == 0) {
            try {
                retrofit2.Response response = RestClient.getInstance().restGoApi.getFoods().execute();
                if (response.isSuccessful()) {
                    SoltatorDatabaseHelper.beginTransaction();
                    try {
                        SoltatorDatabaseHelper.foodDaoAlt.deleteAll();
                        for (FoodBackend food : (List<FoodBackend>) response.body()) {
                            if (food.background_image != null && food.background_image.variations != null) {
                                WineImageHelper.saveWineImage(food.background_image);
                                food.setBackground_image_id(food.background_image.getLocation());
                            }
                            SoltatorDatabaseHelper.foodDaoAlt.insert(food);
                            SoltatorDatabaseHelper.foodDaoAlt.detach(food);
                        }
                        SoltatorDatabaseHelper.commitTransaction();
                    } finally {
                        SoltatorDatabaseHelper.endTransaction();
                    }
                    MainApplication.getWineListPreferences().edit().putLong("foods_next_update", System.currentTimeMillis() + 432000000L).apply();
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e);
            }
        } else {
            StringBuilder sb = new StringBuilder("Foods still valid - next update at: ");
            sb.append(MainApplication.getWineListPreferences().getLong("foods_next_update", System.currentTimeMillis()));
        }
    }

    /**
     * The default is timeNow, so a missing key counts as due. The body is cast to a Grape array
     * rather than a List; the table is cleared and every grape is inserted in one transaction.
     */
    private static void refreshGrapes() {
        long timeNow = System.currentTimeMillis();
        long grapesNextUpdate = MainApplication.getWineListPreferences().getLong("grapes_next_update", timeNow);
        if (grapesNextUpdate <= timeNow || SoltatorDatabaseHelper.grapeDao.count() == 0) {
            try {
                retrofit2.Response response = RestClient.getInstance().restGoApi.getAllGrapes().execute();
                if (response.isSuccessful()) {
                    SoltatorDatabaseHelper.beginTransaction();
                    try {
                        SoltatorDatabaseHelper.grapeDao.deleteAll();
                        for (Grape grape : (Grape[])response.body()) {
                            SoltatorDatabaseHelper.grapeDao.insert(grape);
                        }
                        SoltatorDatabaseHelper.commitTransaction();
                    } finally {
                        SoltatorDatabaseHelper.endTransaction();
                    }
                    MainApplication.getWineListPreferences().edit().putLong("grapes_next_update", System.currentTimeMillis() + 432000000L).apply();
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e);
            }
        } else {
            StringBuilder sb = new StringBuilder("Grapes still valid - next update at: ");
            sb.append(MainApplication.getWineListPreferences().getLong("grapes_next_update", System.currentTimeMillis()));
        }
    }
}
