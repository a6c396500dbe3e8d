/*
 * Loads the user vintage named in the intent from the local database, shows its winery and wine
 * names, and fills a year list from the vintage's current year. A picked year reaches onPosition,
 * which asks the backend for the wine's vintage of that year. The answer is handled
 * asynchronously: the vintage is stored locally, the user vintage is relinked to it and saved, and
 * a ChangeVintageJob is queued. onCreate must run first, since onPosition relies on the
 * userVintage field it sets.
 */
package com.soltator.android.usercorrections.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.jobqueue.ChangeVintageJob;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.requestbodies.CreateNewVintageBody;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.usercorrections.R;
import com.soltator.android.usercorrections.adapters.VintageYearAdapter;
import com.soltator.android.usercorrections.data.PositionListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for editing a user vintage's wine (arg_user_vintage_id): its year is picked from the year
 * list, and the user vintage moves to the wine's vintage of that year, locally and on the backend.
 * Started with arg_close once the wine was changed, it closes.
 */
public class EditWineActivity extends BaseActivity implements PositionListener {

    private UserVintage userVintage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // arg_close ends the screen before any layout is set, so nothing else in onCreate runs in
        // that case.
        if (getIntent().getBooleanExtra("arg_close", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_edit_wine);
        setTitle(R.string.change_year);
        // A missing id extra reads as 0. If no row matches, userVintage stays null, the names stay
        // unset and onPosition ignores every pick.
        userVintage = SoltatorDatabaseHelper.userVintageDao.load(getIntent().getLongExtra("arg_user_vintage_id", 0));
        Vintage vintage = userVintage != null ? userVintage.getLocal_vintage() : null;
        if (vintage != null) {
            ((TextView) findViewById(R.id.winery_name)).setText(VintageHelper.getWineryName(vintage));
            ((TextView) findViewById(R.id.wine_name)).setText(VintageHelper.getWineName(vintage));
        }
        RecyclerView years = (RecyclerView) findViewById(R.id.recycler_view);
        years.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the current year, or null without a vintage, and this activity as its
        // PositionListener.
        years.setAdapter(new VintageYearAdapter(this, vintage != null ? vintage.getYear() : null, false));
    }

    /** The year picked; 9999 stands for an unknown year, 8888 for a non-vintage wine. */
    @Override
    public void onPosition(int item) {
        // Without a loaded user vintage and its local vintage there is no wine id to ask for, so
        // the pick is dropped.
        if (userVintage == null || userVintage.getLocal_vintage() == null) {
            return;
        }
        // Held in a final local so the callback can still reach the old vintage's wine after the
        // user vintage is repointed.
        final Vintage current = userVintage.getLocal_vintage();
        // Maps the two markers to year strings and any other year to its digits: 9999 gives
        // "U.V.", 8888 gives "N.V.", 2015 gives "2015".
        String year = item == 9999 ? "U.V." : item == 8888 ? "N.V." : String.valueOf(item);
        RestClient.getInstance().restGoApi.createNewVintage(current.getWine_id(), year, new CreateNewVintageBody())
                .enqueue(new Callback<VintageBackend>() {
                    @Override
                    public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
                        // An error status or empty body leaves the user vintage unchanged, and the
                        // user sees no message.
                        if (!response.isSuccessful() || response.body() == null) {
                            return;
                        }
                        VintageBackend newVintage = response.body();
                        // The returned vintage is stored locally before the user vintage is linked
                        // to it.
                        VintageHelper.saveVintage(newVintage);
                        // Without a wine in the answer, the vintage keeps the wine held locally
                        if (newVintage.wine == null) {
                            newVintage.setLocal_wine(current.getLocal_wine());
                            newVintage.update();
                        }
                        userVintage.setLocal_vintage(newVintage);
                        // The job is queued after the relink, so it carries the new vintage.
                        MainApplication.getJobManager().addJobInBackground(new ChangeVintageJob(userVintage));
                        userVintage.update();
                    }

                    @Override
                    public void onFailure(Call<VintageBackend> call, Throwable t) {
                        // Any failure of the call shows the no-connection toast, whatever its
                        // cause.
                        MainApplication.showToast(R.string.no_internet_connection);
                    }
                });
    }
}
