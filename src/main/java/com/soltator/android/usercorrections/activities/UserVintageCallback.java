/*
 * Retrofit callback that fetches one user vintage for EditWineSearchActivity. In both outcomes it
 * first hides the activity's progress indicator. A failure is always reported through
 * handleLoadFailure. A response is ignored if the activity is finishing; otherwise a successful
 * body is saved and reloaded into the activity's userVintage field, and an unsuccessful one is
 * reported as a load failure.
 */
package com.soltator.android.usercorrections.activities;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.jsonModels.UserVintageHelper;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class UserVintageCallback implements Callback<UserVintageBackend>
{
    final EditWineSearchActivity activity;

    UserVintageCallback(EditWineSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<UserVintageBackend> apiCall, Throwable th)
    {
        this.activity.hideProgress();
        this.activity.handleLoadFailure();
    }

    @Override
    public final void onResponse(Call<UserVintageBackend> apiCall, Response<UserVintageBackend> response)
    {
        this.activity.hideProgress();
        if (!activity.isFinishing())
        {
            if (response.isSuccessful())
            {
                UserVintageHelper.saveUserVintage(response.body());
                // The saved data is reloaded by the activity's userVintageId, so the field holds
                // the local database entity rather than the backend object.
                this.activity.userVintage = SoltatorDatabaseHelper.userVintageDao.load(this.activity.userVintageId);
                return;
            }
            
            this.activity.handleLoadFailure();
        }
    }
}
