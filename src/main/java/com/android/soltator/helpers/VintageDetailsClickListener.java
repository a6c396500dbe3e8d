/*
 * On click, opens the vintage details screen by class name from the activity's application context
 * and passes the vintage id as the VINTAGE_ID extra, the same way cart rows do.
 */
package com.android.soltator.helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.soltator.databasemanager.vivinomodels.Vintage;

public final class VintageDetailsClickListener implements View.OnClickListener {

    final Activity activity;
    final Vintage vintage;

    public VintageDetailsClickListener(Activity activity, Vintage vintage) {
        this.activity = activity;
        this.vintage = vintage;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(activity.getApplicationContext(), "com.android.soltator.winedetails.VintageDetailsActivity");
        intent.putExtra("VINTAGE_ID", vintage.getId());
        activity.startActivity(intent);
    }
}
