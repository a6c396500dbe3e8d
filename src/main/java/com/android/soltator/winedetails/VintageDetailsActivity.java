package com.android.soltator.winedetails;

import android.os.Bundle;
import android.view.MenuItem;

import com.android.soltator.helpers.ScreenSource;
import com.soltator.android.activities.BaseActivity;

/**
 * The wine page of one vintage. It reads the extras its openers set: VINTAGE_ID,
 * LOCAL_USER_VINTAGE_ID and FROM_SCREEN (the screen it was opened from).
 */
public class VintageDetailsActivity extends BaseActivity {

    public ScreenSource fromScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null
                || !(getIntent().hasExtra("VINTAGE_ID") || getIntent().hasExtra("LOCAL_USER_VINTAGE_ID"))) {
            // Neither a vintage nor a user's wine to show.
            supportFinishAfterTransition();
            return;
        }
        fromScreen = (ScreenSource) getIntent().getSerializableExtra("FROM_SCREEN");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
