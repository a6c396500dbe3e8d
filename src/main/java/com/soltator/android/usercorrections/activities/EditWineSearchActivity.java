package com.soltator.android.usercorrections.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.usercorrections.adapters.VintageBoxListAdapter;
import com.soltator.android.usercorrections.data.VintageCorrection;

/** Search screen for the wine that a user vintage should point at. */
public class EditWineSearchActivity extends BaseActivity implements VintageBoxListAdapter.ClickListener {

    UserVintage userVintage;
    long userVintageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userVintageId = getIntent().getLongExtra("arg_user_vintage_id", 0);
        userVintage = SoltatorDatabaseHelper.userVintageDao.load(userVintageId);
    }

    void hideProgress() {
    }

    void handleLoadFailure() {
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setPositiveButton(android.R.string.ok, new EditWineSearchClickListener(this))
                .setOnDismissListener(new EditWineSearchDismissListener(this))
                .show();
    }

    @Override
    public void onItemClick(VintageCorrection vintage, int count) {
        Intent i = new Intent(this, ChangeWineConfirmationActivity.class);
        i.putExtra("arg_user_vintage_id", userVintageId);
        i.putExtra("arg_new_vintage_id", vintage.getVintageId());
        i.putExtra("FROM_SEARCH", true);
        startActivity(i);
    }

    @Override
    public void onClear() {
        Intent i = new Intent(this, EditWineActivity.class);
        i.putExtra("arg_add_wine", true);
        startActivity(i);
        supportFinishAfterTransition();
    }
}
