/*
 * Hosts the wine-actions bottom sheet. It reads vintage, label and user-vintage ids and a
 * show-rate flag from the launching intent, and shows WineActionsFragment with them. It finishes
 * with a transition when the sheet is dismissed or declined, or reports a change. A time change is
 * returned as RESULT_OK carrying the user vintage id. Results from activities started here are
 * passed straight back to this activity's caller.
 */
package com.android.soltator.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.android.soltator.callbacks.TimeCallback;
import com.android.soltator.winedetails.WineActionsFragment;
import com.soltator.android.activities.BaseActivity;

import soltator.web.app.R;

public class WineActionsActivity extends BaseActivity implements TimeCallback,
		WineActionsFragment.OnFragmentInteractionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wine_actions);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the window may draw beyond the screen limits, under the system bars.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

		long vintageId = getIntent().getLongExtra("VINTAGE_ID", 0);
		// Absent extras are passed to the fragment as null rather than as the 0 default.
		Long labelId = getIntent().hasExtra("LABEL_ID") ? getIntent().getLongExtra("LABEL_ID", 0) : null;
		Long userVintageId = getIntent().hasExtra("LOCAL_USER_VINTAGE_ID") ? getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0) : null;
		boolean showRateThisWine = getIntent().getBooleanExtra("ARG_SHOW_RATE_THIS_WINE", false);

		// Runs only on first creation. After recreation the fragment manager restores the existing
		// sheet, so showing it again would add a second one.
		if(savedInstanceState == null){
			WineActionsFragment.newInstance(userVintageId, vintageId, labelId, showRateThisWine).show(getSupportFragmentManager(), "bottomSheet");
		}
	}

	@Override
	public final void onWineActionsDismissed() {
		supportFinishAfterTransition();
	}

	@Override
	public final void onTimeChanged(long userVintageId){
		Intent data = new Intent();
		data.putExtra("LOCAL_USER_VINTAGE_ID", userVintageId);
		setResult(RESULT_OK, data);
		supportFinishAfterTransition();
	}

	@Override
	public final void onDeclined(){
		supportFinishAfterTransition();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is set before finishing, so the caller receives the same code and data.
		setResult(resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		supportFinishAfterTransition();
	}
}
