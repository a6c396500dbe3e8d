/*
 * Persists top lists and their vintage rankings through SoltatorDatabaseHelper DAOs. Each public
 * method wraps its writes in beginTransaction, commits when the body completes, and calls
 * endTransaction in a finally block. Saving a single list stores its image, syncs its author
 * through UserSync, and fills gaps from any stored copy before insertOrReplace. The batch method
 * repeats the image and author steps for each list but does no merging. The ranking method
 * replaces all rankings belonging to one list.
 */
package com.android.soltator.jsonModels;

import android.database.sqlite.SQLiteConstraintException;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.TopList;
import com.android.soltator.databasemanager.vivinomodels.TopListDao;
import com.android.soltator.databasemanager.vivinomodels.VintageTopListRankingDao;
import com.android.soltator.databasemanager.vivinomodels.WineImageDao;
import com.android.soltator.restmanager.reviews.UserSync;
import com.android.soltator.restmanager.jsonModels.TopListItem;
import com.android.soltator.restmanager.vivinomodels.TopListBackend;
import com.android.soltator.restmanager.vivinomodels.WineImageBackend;

import java.util.List;

public class TopListHelper {


    /**
     * Private constructor; the class is used only through its static methods.
     */
    private TopListHelper() {

    }

    /**
     * Store the TopList objects in the database. If a TopList is already stored it will be updated.
     *
     * @param topListBackend The TopList object to be stored
     */
    public static TopList saveTopList(final TopListBackend topListBackend) {

        // commitTransaction is reached only when no exception escapes the body; endTransaction
        // runs in every case.
        SoltatorDatabaseHelper.beginTransaction();
        try {
            // Add the image in the database
            if (topListBackend.image != null && topListBackend.image.variations != null) {
                WineImageHelper.saveWineImage(topListBackend.image);
                // A SQLiteConstraintException from setting the image id is ignored, and the top
                // list is still saved.
                try {
                    topListBackend.setImage_id(topListBackend.image.getLocation());
                } catch (SQLiteConstraintException ignored) {
                }
            }

            if (topListBackend.author != null) {
                topListBackend.setLocalAuthor(UserSync.syncUser(topListBackend.author));
            }

            // Without an id there is no stored row to merge from, so the object is written exactly
            // as received.
            if (topListBackend.getId() != null) {
                // First check if it's already in the database.
                final TopList oldTopList = SoltatorDatabaseHelper.topListDao.load(topListBackend.getId());
                if (oldTopList != null) {
                    // If there is old data, use it (maybe we already had some of this data).
                    updateFromStoredData(oldTopList, topListBackend);
                }
            }

            // Insert or replace the new toplist.
            SoltatorDatabaseHelper.topListDao.insertOrReplace(topListBackend);
            // Detaching after the write means the load below reads the stored row rather than
            // returning this backend instance.
            SoltatorDatabaseHelper.topListDao.detach(topListBackend);

            SoltatorDatabaseHelper.commitTransaction();
        } finally {
            SoltatorDatabaseHelper.endTransaction();
        }
        // The TopList is loaded after the transaction has ended, so it reflects the row as
        // written, including fields merged from the old copy.
        return SoltatorDatabaseHelper.topListDao.load(topListBackend.getId());
    }

    /**
     * Replaces the rankings of one top list: every ranking row with this topListId is deleted,
     * then each given item is tagged with the id and inserted. A null or empty list therefore just
     * clears that list's rankings.
     */
    public static void saveVintageTopListRatings(final List<TopListItem> vintageTopListRankings, final Long topListId) {

        SoltatorDatabaseHelper.beginTransaction();
        try {
            final VintageTopListRankingDao vintageTopListRankingDao = SoltatorDatabaseHelper.vintageTopListRankingDao;
            vintageTopListRankingDao.deleteInTx(SoltatorDatabaseHelper.vintageTopListRankingDao.queryBuilder().where(VintageTopListRankingDao.Properties.TopListId.eq(topListId)).build().list());
            if (vintageTopListRankings != null && !vintageTopListRankings.isEmpty()) {
                for (TopListItem item : vintageTopListRankings) {
                    item.setTopListId(topListId);
                    vintageTopListRankingDao.insertOrReplace(item);
                }
            }

            SoltatorDatabaseHelper.commitTransaction();
        } finally {
            SoltatorDatabaseHelper.endTransaction();
        }
    }

    /**
     * Wrapps all the database instructions between a Transaction because a lot of entries are stored.
     *
     * @param topListBackends The roots of the list of TopLists that needs to be inserted.
     */
    public static void saveTopLists(final List<TopListBackend> topListBackends) {
        // Unlike saveTopList, this method does not merge with stored copies, so each list is
        // written exactly as received. Image variations are copied into the image's columns here
        // rather than through WineImageHelper.
        SoltatorDatabaseHelper.beginTransaction();
        try {

            // Initialize the dataBase objects
            final TopListDao topListDao = SoltatorDatabaseHelper.topListDao;
            final WineImageDao wineImageDao = SoltatorDatabaseHelper.wineImageDao;

            if (topListBackends != null) {
                // Store every Top List object in the database
                for (TopListBackend topListBackend : topListBackends) {

                    // An image is stored only when it has variations. The large, medium,
                    // medium-square and small-square variations are each copied into their own
                    // column before the image row is written.
                    if (topListBackend.image != null && topListBackend.image.variations != null) {
                        WineImageBackend image = topListBackend.image;
                        image.setVariation_large(image.variations.large);
                        image.setVariation_medium(image.variations.medium);
                        image.setVariation_medium_square(image.variations.medium_square);
                        image.setVariation_small_square(image.variations.small_square);
                        // A constraint failure on the image write is swallowed, and the top list
                        // still gets the image location as its image id.
                        try {
                            wineImageDao.insertOrReplace(image);
                        } catch (SQLiteConstraintException ignored) {
                        }
                        topListBackend.setImage_id(image.getLocation());
                    }

                    // The author is replaced by the local user that UserSync.syncUser returns
                    // before the top list row is written.
                    if (topListBackend.author != null) {
                        topListBackend.setLocalAuthor(UserSync.syncUser(topListBackend.author));
                    }

                    topListDao.insertOrReplace(topListBackend);
                }
            }

            SoltatorDatabaseHelper.commitTransaction();
        } finally {
            SoltatorDatabaseHelper.endTransaction();
        }
    }

    /**
     * Fills each field that is null on the incoming object from the stored copy, so a partial
     * payload keeps earlier values. For example, a reply with a name but no description keeps the
     * stored description. A non-null incoming value always wins.
     */
    private static void updateFromStoredData(TopList oldTopList, TopListBackend topListBackend) {
        if (topListBackend.getName() == null) {
            topListBackend.setName(oldTopList.getName());
        }
        if (topListBackend.getSeo_name() == null) {
            topListBackend.setSeo_name(oldTopList.getSeo_name());
        }
        if (topListBackend.getDescription() == null) {
            topListBackend.setDescription(oldTopList.getDescription());
        }
        if (topListBackend.getShort_description() == null) {
            topListBackend.setShort_description(oldTopList.getShort_description());
        }
        if (topListBackend.getCountry() == null) {
            topListBackend.setCountry(oldTopList.getCountry());
        }
        if (topListBackend.getState() == null) {
            topListBackend.setState(oldTopList.getState());
        }
        if (topListBackend.getLevel() == null) {
            topListBackend.setLevel(oldTopList.getLevel());
        }
        // The image and author are tested on the raw image and author objects, so when the reply
        // has none, the stored WineImage and local author are carried over.
        if (topListBackend.image == null) {
            topListBackend.setWineImage(oldTopList.getWineImage());
        }
        if (topListBackend.author == null) {
            topListBackend.setLocalAuthor(oldTopList.getLocalAuthor());
        }

    }
}
