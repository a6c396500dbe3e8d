package com.android.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.vivinomodels.PremiumSubscription;
import com.android.soltator.helpers.PremiumUtils;
import com.android.soltator.jsonModels.PremiumSubscriptionHelper;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.marketsection.activities.SoltatorPremiumActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * Introduces premium membership: one button leads to the premium screen (the membership for a
 * member, the offer for anyone else, as the server's subscription says), another opens the help
 * section about premium.
 */
public class PremiumLandingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_landing);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        View goPremium = findViewById(R.id.go_premium);
        if (goPremium != null) {
            goPremium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPremium();
                }
            });
        }
        View help = findViewById(R.id.help);
        if (help != null) {
            help.setOnClickListener(new PremiumLandingClickListener(this));
        }
        // The membership the buttons go by is the server's, as the premium screens read it.
        if (MainApplication.getCurrentUser() != null) {
            RestClient.getInstance().restGoApi.getSubscriptions(MainApplication.getCurrentUserId()).enqueue(new Callback<PremiumSubscription>() {
                @Override
                public void onResponse(Call<PremiumSubscription> call, Response<PremiumSubscription> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        PremiumSubscriptionHelper.savePremiumSubscription(response.body());
                    }
                }

                @Override
                public void onFailure(Call<PremiumSubscription> call, Throwable t) {
                }
            });
        }
    }

    /** Members see their membership; everyone else gets the offer to go premium. */
    private void openPremium() {
        Intent intent = new Intent(this, SoltatorPremiumActivity.class);
        if (PremiumUtils.isPremiumUser()) {
            intent.setAction(SoltatorPremiumActivity.settingsAction);
        } else {
            intent.putExtra("go_premium", true);
        }
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
