package com.android.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.android.soltator.helpers.PremiumUtils;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.marketsection.activities.SoltatorPremiumActivity;

import soltator.web.app.R;

/**
 * Introduces premium membership: one button leads to the premium screen, another opens the help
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
