/*
 * Makes the backend match a user vintage whose vintage was changed locally. onRun reloads the row
 * by its local id. With a server id, it sends a change-vintage request. Otherwise, it adds the
 * wine on the backend directly under the target vintage and stores the server's copy. Both paths
 * then post VintageIdJob and UserVintagesJob for the local id.
 */
package com.android.soltator.jobqueue;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.jobqueue.events.UserVintagesJob;
import com.android.soltator.jobqueue.events.VintageIdJob;
import com.android.soltator.jsonModels.UserVintageHelper;
import com.android.soltator.requestbodies.AddWineBody;
import com.android.soltator.requestbodies.ChangeVintageUserVintageBody;
import com.android.soltator.requestbodies.Price;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.retrofit.RestClient;

import java.io.IOException;
import java.util.Collections;

import retrofit2.Response;

/**
 * Moves a user vintage, already pointed at its new vintage locally, to that vintage on the backend.
 */
public class ChangeVintageJob extends PersistentJob {

    private final long localId;
    private final Long vintageId;

    public ChangeVintageJob(UserVintage userVintage) {
        super(PRIMARY_QUEUE);
        localId = userVintage.getLocal_id();
        // Taken here: the caller stores the new vintage on the row only after adding the job.
        vintageId = userVintage.getVintage_id();
    }

    @Override
    public void onRun() throws Throwable {
        UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(localId);
        // A row deleted since the job was queued, or a missing target vintage, ends the run
        // without a request.
        if (userVintage == null || vintageId == null) {
            return;
        }

        if (userVintage.getId() != null) {
            // Only the status is checked; the returned body is not stored.
            Response<UserVintageBackend> response = RestClient.getInstance().restGoApi.changeVintageUserVintage(
                    userVintage.getId(), new ChangeVintageUserVintageBody(vintageId)).execute();
            if (!response.isSuccessful()) {
                // Throwing skips the events below, so listeners never hear of a change the server
                // refused.
                throw new IOException("changeVintageUserVintage: HTTP " + response.code());
            }
        } else {
            // Not on the backend yet: it is added there under the new vintage straight away.
            Price price = userVintage.getLocal_price() != null ? new Price(userVintage.getLocal_price()) : null;
            AddWineBody addWineBody = new AddWineBody(userVintage.getPlace(), userVintage.getLabel_id(), price,
                    userVintage.getPersonal_note());
            Response<UserVintageBackend> response = RestClient.getInstance().restGoApi.addWine(
                    RestClient.getInstance().getUserId(), vintageId, addWineBody).execute();
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("addWine: HTTP " + response.code());
            }
            UserVintageBackend userVintageBackend = response.body();
            userVintageBackend.setLocal_id(localId);
            userVintageBackend.setLocal_review(userVintage.getLocal_review());
            userVintageBackend.setDrinkingWindow(userVintage.getDrinkingWindow());
            // The local review and drinking window were copied onto the server's copy before
            // saving, so they are kept. refresh then reloads the entity with the stored values.
            UserVintageHelper.saveUserVintage(userVintageBackend);
            userVintage.refresh();
        }

        postEvent(new VintageIdJob(localId));
        postEvent(new UserVintagesJob(Collections.singletonList(userVintage)));
    }
}
