/*
 * Sends one locally stored cellar record, an addition or a consumption of bottles, to the backend
 * and keeps the local cellar totals in step. The constructor copies the record's and the user
 * vintage's values into fields that both callbacks read. onAdded applies the count to the
 * vintage's CellarHistory and copies the available total to the matching user vintages. onRun
 * first creates the user vintage on the backend when it lacks a server id, then creates the record
 * and swaps the local row for the server's. Both callbacks post IdPairJob and UserVintagesJob
 * events.
 */
package com.android.soltator.jobqueue;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.CellarHistoryType;
import com.android.soltator.databasemanager.vivinomodels.CellarHistory;
import com.android.soltator.databasemanager.vivinomodels.UserCellar;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.jobqueue.events.IdPairJob;
import com.android.soltator.jobqueue.events.UserVintagesJob;
import com.android.soltator.jobqueue.events.VintageIdJob;
import com.android.soltator.jsonModels.UserVintageHelper;
import com.android.soltator.requestbodies.AddWineBody;
import com.android.soltator.requestbodies.Price;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.locale.TextDateUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

/**
 * Sends a new cellar record that the caller stored locally; the local totals change when it is added.
 */
public class AddCellarRecordJob extends PersistentJob {

    private final Long localCellarId;
    private final CellarHistoryType type;
    private final int count;
    private final String comment;
    private final Date createdAt;
    private final Long vintageId;
    private final long localVintageId;

    public AddCellarRecordJob(UserCellar cellar, UserVintage userVintage) {
        super(PRIMARY_QUEUE);

        localCellarId = cellar.getId();
        type = cellar.getType();
        count = cellar.getCount();
        comment = cellar.getComment();
        // A record without a creation date is sent and stored as made now, so the request never
        // carries a null date.
        createdAt = cellar.getCreated_at() != null ? cellar.getCreated_at() : new Date();
        vintageId = userVintage.getVintage_id();
        localVintageId = userVintage.getLocal_id();
    }

    @Override
    public void onAdded() {
        // Totals are keyed by vintage id, so without one nothing is counted; onRun likewise stops
        // on a null vintage id.
        if (vintageId == null) {
            return;
        }
        // The record is new, so its whole count goes onto the totals of the vintage.
        CellarHistory cellarHistory = SoltatorDatabaseHelper.cellarHistoryDao.load(vintageId);
        if (cellarHistory == null) {
            cellarHistory = new CellarHistory(vintageId);
        }
        // Example: with available 5, consuming 2 raises consumed by 2 and leaves available at 3.
        // Any other type, such as adding 6, raises both added and available by 6.
        if (CellarHistoryType.consume.equals(type)) {
            cellarHistory.setConsumed(cellarHistory.getConsumed() + count);
            cellarHistory.setAvailable(cellarHistory.getAvailable() - count);
        } else {
            cellarHistory.setAdded(cellarHistory.getAdded() + count);
            cellarHistory.setAvailable(cellarHistory.getAvailable() + count);
        }
        SoltatorDatabaseHelper.cellarHistoryDao.insertOrReplace(cellarHistory);

        // Every user vintage of the same vintage shows the same cellar count.
        List<UserVintage> userVintages = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                .where(UserVintageDao.Properties.Vintage_id.eq(vintageId))
                .build()
                .list();
        for (UserVintage userVintage : userVintages) {
            // Consuming more than is available can drive the total negative, for example 1 - 3 =
            // -2. The shown count is clamped to 0 while the history keeps -2.
            userVintage.setCellar_count(Math.max(0, cellarHistory.getAvailable()));
            userVintage.update();
        }

        postEvent(new IdPairJob(vintageId, localVintageId));
        // The row is reloaded by local id so the event carries the stored row; if the row is gone,
        // only the id pair is posted.
        UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(localVintageId);
        if (userVintage != null) {
            postEvent(new UserVintagesJob(Collections.singletonList(userVintage)));
        }
    }

    @Override
    public void onRun() throws Throwable {
        UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(localVintageId);
        // A vintage deleted locally since the job was added ends it without a request.
        if (userVintage == null || vintageId == null) {
            return;
        }

        // The user vintage is created on the backend first when it has no server id yet.
        if (userVintage.getId() == null) {
            Price price = userVintage.getLocal_price() != null ? new Price(userVintage.getLocal_price()) : null;
            AddWineBody addWineBody = new AddWineBody(userVintage.getPlace(), userVintage.getLabel_id(), price,
                    userVintage.getPersonal_note());
            Response<UserVintageBackend> response = RestClient.getInstance().restGoApi.addWine(
                    RestClient.getInstance().getUserId(), vintageId, addWineBody).execute();
            if (response.isSuccessful() && response.body() != null) {
                UserVintageBackend userVintageBackend = response.body();
                userVintageBackend.setLocal_id(localVintageId);
                userVintageBackend.setLocal_review(userVintage.getLocal_review());
                userVintageBackend.setDrinkingWindow(userVintage.getDrinkingWindow());
                // The server's copy of a just added wine counts no bottles; the local totals do.
                userVintageBackend.setCellar_count(userVintage.getCellar_count());
                // The server's copy is stored under the same local id, and refresh then reloads
                // the entity so it reflects that copy, including the server id.
                UserVintageHelper.saveUserVintage(userVintageBackend);
                userVintage.refresh();
                postEvent(new VintageIdJob(localVintageId));
            } else {
                // Throwing here stops the run before the cellar record is sent, so no record is
                // created for a wine the server does not have.
                throw new IOException("addWine: HTTP " + response.code());
            }
        }

        // The date goes as an ISO 8601 string. An unsuccessful or empty answer throws and leaves
        // the local record in place.
        Response<UserCellar> response = RestClient.getInstance().restGoApi.createCellarRecord(vintageId, type,
                TextDateUtils.getISO8601Date(createdAt), count, comment).execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("createCellarRecord: HTTP " + response.code());
        }

        // The server's record, under its server id, replaces the local one.
        UserCellar cellar = response.body();
        // The local row is removed because the server's record is stored under its own id; with no
        // local id there is nothing to remove.
        if (localCellarId != null) {
            SoltatorDatabaseHelper.userCellarDao.deleteByKey(localCellarId);
        }
        cellar.setLocal_cellar_id(vintageId);
        // A type or date the server leaves out is filled from the job, so the stored row keeps it.
        if (cellar.getType() == null) {
            cellar.setType(type);
        }
        if (cellar.getCreated_at() == null) {
            cellar.setCreated_at(createdAt);
        }
        SoltatorDatabaseHelper.userCellarDao.insertOrReplace(cellar);

        postEvent(new IdPairJob(vintageId, localVintageId));
        postEvent(new UserVintagesJob(Collections.singletonList(userVintage)));
    }
}
