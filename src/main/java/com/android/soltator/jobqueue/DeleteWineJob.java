/*
 * Reloads the row by its local id at run time, so whether the server is called depends on its
 * current server id. The local delete runs only after the server accepted the delete or reported
 * the wine missing.
 */
package com.android.soltator.jobqueue;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.retrofit.RestClient;

import java.io.IOException;

import retrofit2.Response;

/**
 * Deletes one of the user's wines: on the server when it has a server id, then locally.
 */
public final class DeleteWineJob extends PersistentJob {

    private final Long localId;

    public DeleteWineJob(Long localId) {
        super(PersistentJob.PRIMARY_QUEUE);
        this.localId = localId;
    }

    @Override
    public void onRun() throws Throwable {
        UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(localId);
        // Already gone locally, so there is nothing to do.
        if (userVintage == null) {
            return;
        }
        if (userVintage.getId() != null) {
            Response<Void> response = RestClient.getInstance().restGoApi.deleteUserVintage(userVintage.getId()).execute();
            // A 404 means the server no longer has the wine, so the local delete still runs. Any
            // other failure throws and keeps the local row.
            if (!response.isSuccessful() && response.code() != 404) {
                throw new IOException("deleteUserVintage: HTTP " + response.code());
            }
        }
        SoltatorDatabaseHelper.userVintageDao.delete(userVintage);
    }
}
