/*
 * Loading screen that requests one vintage's details from the server, stores them and then opens
 * the vintage details screen, finishing itself. openVintage runs after a successful, an
 * unsuccessful or a failed request, so navigation happens in every case, using whatever the local
 * database holds for the id.
 */
package com.soltator.android.marketsection.activities;

import android.os.Bundle;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.retrofit.TopListInclude;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.views.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FetchVintageInfoActivity extends BaseActivity {

  private long vintageId;
  private ScreenSource fromScreen;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fetch_vintage_info_activity);

    // The id is 0 when the extra is missing.
    vintageId = getIntent().getLongExtra("VINTAGE_ID", 0);
    fromScreen = (ScreenSource) getIntent().getSerializableExtra("FROM_SCREEN");

    String stateCode = RestClient.getInstance().getPreferences().getString("pref_key_state", null);
    // Unlike the merchant list, the raw state preference is sent here without being converted to a
    // code.
    RestClient.getInstance().restGoApi.getVintageDetails(String.valueOf(vintageId),
        true,
        TopListInclude.reference,
        true,
        null,
        null,
        stateCode)
        .enqueue(new Callback<VintageBackend>() {
      @Override
      public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
        // Only a successful body is stored; any other response still goes on to open the vintage.
        if (response != null && response.isSuccessful()) {
          VintageHelper.saveVintage(response.body());
        }
        openVintage();
      }

      @Override
      public void onFailure(Call<VintageBackend> call, Throwable t) {
        openVintage();
      }
    });
  }

  /**
   * refresh reloads the vintage and its image from the database so cached entity instances reflect
   * newly saved data; any exception here is ignored so that navigation still takes place.
   */
  public void openVintage() {
    try {
      Vintage vintage = SoltatorDatabaseHelper.vintageDao.load(vintageId);
      if (vintage != null) {
        vintage.refresh();
        vintage.getWineImage().refresh();
      }
    } catch (Exception ee) {
    }

    NavigationHelper.openVintageDetails(this,
        vintageId,
        null,
        fromScreen != null ? fromScreen : ScreenSource.MARKET,
        null,
        null,
        false,
        true);

    // Finishing removes this screen, so going back from the details does not return to it.
    finish();
  }
}
