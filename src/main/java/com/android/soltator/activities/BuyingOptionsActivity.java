package com.android.soltator.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import com.soltator.android.activities.BaseActivity;

/**
 * The shops selling one vintage (extra VINTAGE_ID), sorted as recommended or by lowest price,
 * with the vintages of the wine to choose from.
 */
public class BuyingOptionsActivity extends BaseActivity {

    /** The vintage years on offer and which of them is chosen. */
    public static final class AvailableVintages {

        private int selectedPosition = -1;

        public void selectPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }
    }

    public boolean sortByRecommended = true;
    public final AvailableVintages availableVintages = new AvailableVintages();

    private long vintageId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vintageId = getIntent() != null ? getIntent().getLongExtra("VINTAGE_ID", 0) : 0;
        if (vintageId == 0) {
            supportFinishAfterTransition();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /** Chooses a vintage once the current layout pass is done. */
    void selectVintage(Integer position) {
        handler.post(new BuyingOptionsSelectRunnable(this, position));
    }

    /** Redraws the toolbar, whose cart icon follows the current sort and cart. */
    public void refreshCartIcon() {
        supportInvalidateOptionsMenu();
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
