/*
 * Resolves a vintage correction by making sure the vintage's details are in the local database. If
 * the vintage is already stored, the listener is told at once. Otherwise the owner fragment's
 * progress view is shown, details are fetched over REST and saved on success, and the listener is
 * told when the call ends, whether it succeeded or failed.
 */
package com.soltator.android.usercorrections.fragments;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.retrofit.TopListInclude;
import com.android.soltator.views.AnimationUtils;
import com.soltator.android.usercorrections.data.VintageCorrection;
import com.soltator.android.usercorrections.search.WineSearchClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class VintageDetailLoader implements WineSearchClient.ResultCallback {

    /**
     * Supplies the progress view and the isAdded check that stops callbacks after detachment.
     */
    private final SearchVintageResultsFragment owner;

    VintageDetailLoader(SearchVintageResultsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(VintageCorrection.Listener listener, Long vintageId) {

        //fetch vintage details, if we have not yet cached them
        if (SoltatorDatabaseHelper.vintageDao.load(vintageId) != null) {
            listener.onResolved();
        } else {
            // The progress view appears only when a network fetch is needed.
            AnimationUtils.showView(owner.progressContainer);
            // The last argument is the stored "pref_key_state" preference, or null when it is
            // unset.
            RestClient.getInstance().restGoApi.getVintageDetails(
                    String.valueOf(vintageId),
                    true,
                    TopListInclude.reference,
                    true,
                    null,
                    null,
                    RestClient.getInstance().getPreferences().getString("pref_key_state", null))
                    .enqueue(new Callback<VintageBackend>() {
                        @Override
                        public void onResponse(
                                Call<VintageBackend> call,
                                Response<VintageBackend> response) {

                            // Once the owner is detached, the callback returns without resolving
                            // the listener or hiding the progress view.
                            if (!owner.isAdded()) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                // A non-successful response saves nothing, but the listener is
                                // still resolved below.
                                VintageHelper.saveVintage(response.body());
                            }
                            listener.onResolved();
                            AnimationUtils.hideView(owner.progressContainer);
                        }

                        @Override
                        public void onFailure(Call<VintageBackend> call, Throwable t) {
                            if (!owner.isAdded()) {
                                return;
                            }
                            AnimationUtils.hideView(owner.progressContainer);
                            // A failure still resolves the listener, so the caller goes on with
                            // whatever is cached.
                            listener.onResolved();
                        }
                    });
        }
    }
}
