/*
 * Changes a cellar record's bottle count on the backend while showing the result locally at once.
 * The constructor applies the change to the per-wine CellarHistory totals and copies the new
 * available count to every user vintage of that wine. It then posts UI events. If the user vintage
 * has no remote id yet, onRun first adds the wine on the backend. It then sends the cellar record
 * update and stores the server's copy. Both steps post events so vintage and profile views reload.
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

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class UpdateCellarJob extends PersistentJob {

    private static final String tag = "aa";

    private final Long cellarId;
    /**
     * Remote id of the user vintage; null until the backend knows the wine, then set by onRun once
     * addWine succeeds.
     */
    private Long userVintageId;
    private final CellarHistoryType type;
    private final String comment;
    private final Long vintageId;
    private final Date createdAt;
    private final int count;
    private final long localVintageId;

    /**
     * @param cellar The databse cellar record
     * @param oldCellarCount The cellar count value before it got updated.
     */
    public UpdateCellarJob(UserCellar cellar, int oldCellarCount, UserVintage userVintage) {
        super(UpdateCellarJob.class.getName());

        cellarId = cellar.getId();
        type = cellar.getType();
        comment = cellar.getComment();
        userVintageId = userVintage.getId();
        vintageId = userVintage.getVintage_id();
        createdAt = cellar.getCreated_at();
        count = cellar.getCount();
        localVintageId = userVintage.getLocal_id();

        // Optimistically assume cellar update will work.
        CellarHistory cellarHistory = SoltatorDatabaseHelper.cellarHistoryDao.load(vintageId);
        // A wine with no local totals yet starts from none, as AddCellarRecordJob does.
        if (cellarHistory == null) {
            cellarHistory = new CellarHistory(vintageId);
        }
        int added = cellarHistory.getAdded();
        int consumed = cellarHistory.getConsumed();
        int available = cellarHistory.getAvailable();
        // The old count is taken out and the new one put in, so only the difference moves.
        // Example: consuming with old 2, new 5, consumed 10 and available 7 gives consumed 13 and
        // available 4.
        if (CellarHistoryType.consume.equals(type)) {
            consumed = consumed - oldCellarCount + count;
            cellarHistory.setConsumed(consumed);
            cellarHistory.setAvailable(available + oldCellarCount - count);
        } else if (CellarHistoryType.add.equals(type)) {
            added = added - oldCellarCount + count;
            cellarHistory.setAdded(added);
            cellarHistory.setAvailable(available - oldCellarCount + count);
        } else {
            // Throwing from the constructor means a record without a type never reaches the queue.
            throw new IllegalArgumentException("no cellar history type");
        }

        // Set the user vintages new cellar count.
        if (cellarHistory.getAvailable() >= 0) {
            // Every local user vintage of the same wine gets the count, not only the one passed
            // in.
            List<UserVintage> userVintages = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                    .where(UserVintageDao.Properties.Vintage_id.eq(userVintage.getVintage_id()))
                    .build()
                    .list();

            for (UserVintage userVintageItem : userVintages) {
                userVintageItem.setCellar_count(cellarHistory.getAvailable());
                userVintageItem.update();
            }
        }

        // Save the cellar history for the UI.
        SoltatorDatabaseHelper.cellarHistoryDao.insertOrReplace(cellarHistory);
        // refresh loads the cellar count just written to this vintage's row before it is posted.
        userVintage.refresh();

        // Inform the UI that we have edited the cellar amount.
        EventBus.getDefault().post(new IdPairJob(vintageId, userVintage.getLocal_id()));

        // Update the user vintage profile feed.
        List<UserVintage> userVintages = Collections.singletonList(userVintage);
        UserVintagesJob job = new UserVintagesJob(userVintages);
        postEvent(job);

    }

    @Override
    public final void onRun() throws Throwable {

        // The request carries the record's own creation time, not the time the job runs.
        final String isoDate = TextDateUtils.getISO8601Date(createdAt);

        UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(localVintageId);
        // If the local user vintage is gone, the job ends quietly without touching the backend.
        if (userVintage == null) {
            return;
        }

        // Set once addWine succeeds in this run; it keeps the VintageIdJob at the end from being
        // posted.
        boolean updateVintageCellar = false;

        // Create the user vintage on the backend first if it has no remote id yet.
        if (userVintageId == null) {
            Price price = null;
            if (userVintage.getLocal_price() != null) {
                price = new Price(userVintage.getLocal_price());
            }
            Long labelId = userVintage.getLabel_id();
            retrofit2.Response response = RestClient.getInstance().restGoApi
                    .addWine(RestClient.getInstance().getUserId(), vintageId, new AddWineBody(
                            userVintage.getPlace(),
                            labelId,
                            price,
                            userVintage.getPersonal_note()
                    )).execute();

            UserVintageBackend userVintageBackend = null;
            if (response.isSuccessful()) {
                userVintageBackend = (UserVintageBackend) response.body();
                // The server copy takes over the local id, review and drinking window, so saving
                // it updates this row and keeps those local fields.
                userVintageBackend.setLocal_id(userVintage.getLocal_id());
                userVintageBackend.setLocal_review(userVintage.getLocal_review());
                userVintageBackend.setDrinkingWindow(userVintage.getDrinkingWindow());
                // The server's copy of a just added wine counts no bottles; the local totals do.
                userVintageBackend.setCellar_count(userVintage.getCellar_count());
                UserVintageHelper.saveUserVintage(userVintageBackend);
                userVintageId = userVintageBackend.getId();
                userVintage.refresh();
                updateVintageCellar = true;
            } else {
                // Ends the run before the cellar update so the queue can run the job again.
                throw new IllegalStateException("addWine failed: " + response.code());
            }
        }

        // Sent only once the user vintage exists on the backend.
        retrofit2.Response response = RestClient.getInstance().restGoApi.updateCellarRecord(
                cellarId,
                isoDate,
                count,
                comment
        ).execute();

        // A rejected cellar update does not throw: the history written by the constructor stays,
        // and the user vintage event below is still posted.
        if (response.isSuccessful()) {
            UserCellar cellar = (UserCellar) response.body();
            // The stored record is tied to the wine through vintageId; insertOrReplace overwrites
            // any row with the same key.
            cellar.setLocal_cellar_id(vintageId);
            SoltatorDatabaseHelper.userCellarDao.insertOrReplace(cellar);

            // Update the cellar history count.
            EventBus.getDefault().post(new IdPairJob(vintageId, userVintage.getLocal_id()));
        }

        UserVintagesJob job = new UserVintagesJob(Collections.singletonList(userVintage));
        // Update the vintages and profile with new data.
        EventBus.getDefault().post(job);
        if (!updateVintageCellar) {
            VintageIdJob vintageIdJob = new VintageIdJob(userVintage.getLocal_id());
            EventBus.getDefault().post(vintageIdJob);
        }
    }
}
