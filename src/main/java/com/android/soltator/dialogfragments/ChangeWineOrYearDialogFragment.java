/*
 * Offers a two-item dialog, change wine or change year, for one user vintage, and opens the screen
 * that makes the change. The vintage is loaded when an item is tapped. It comes from the user
 * vintage id if forUserVintage set one, and otherwise from the quick compare whose id newInstance
 * stored. Which screen opens depends on the item tapped, on whether the vintage is identified, and
 * on whether its wine has only a light winery. The chosen screen gets the vintage's local id as
 * its extra.
 */
package com.android.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.QuickCompare;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.android.usercorrections.activities.ChangeWineActivity;
import com.soltator.android.usercorrections.activities.ChangeWineForLightWineActivity;
import com.soltator.android.usercorrections.activities.EditWineActivity;
import com.soltator.android.usercorrections.activities.EditWineSearchActivity;

import soltator.web.app.R;

/** Lets the user correct the wine or the year of a quick compare's user vintage, or of a user's wine. */
public class ChangeWineOrYearDialogFragment extends DialogFragment {

    private static final String ARG_COMPARE_ID = "arg_compare_id";
    private static final String ARG_USER_VINTAGE_ID = "arg_user_vintage_id";

    /** For the user's wine of this local id. */
    public static ChangeWineOrYearDialogFragment forUserVintage(long localUserVintageId) {
        // newInstance(null) stores compare id 0 and creates the arguments Bundle that this line
        // adds to.
        ChangeWineOrYearDialogFragment fragment = newInstance(null);
        fragment.getArguments().putLong(ARG_USER_VINTAGE_ID, localUserVintageId);
        return fragment;
    }

    public static ChangeWineOrYearDialogFragment newInstance(Long compareId) {
        ChangeWineOrYearDialogFragment fragment = new ChangeWineOrYearDialogFragment();
        Bundle args = new Bundle();
        // A null compare id is kept as 0, the same value getLong returns when the key is missing.
        args.putLong(ARG_COMPARE_ID, compareId != null ? compareId : 0L);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final long compareId = getArguments().getLong(ARG_COMPARE_ID);
        CharSequence[] choices = {getString(R.string.change_wine), getString(R.string.change_year)};
        return new AlertDialog.Builder(getActivity())
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QuickCompare compare = SoltatorDatabaseHelper.quickCompareDao.load(compareId);
                        // When both are present, the user vintage id takes precedence over the
                        // compare's vintage.
                        UserVintage userVintage = getArguments().containsKey(ARG_USER_VINTAGE_ID)
                                ? SoltatorDatabaseHelper.userVintageDao.load(getArguments().getLong(ARG_USER_VINTAGE_ID))
                                : compare != null ? compare.getUserVintage() : null;
                        // Loading runs on the tap, not when the dialog is built, so a missing row
                        // or a fragment no longer attached to an activity stops here without
                        // starting anything.
                        if (userVintage == null || getActivity() == null) {
                            return;
                        }
                        // A wine known only by its light winery is changed from that winery
                        Wine wine = userVintage.getLocal_vintage() != null ? userVintage.getLocal_vintage().getLocal_wine() : null;
                        boolean lightWinery = wine != null && wine.getWinery_id() == null && wine.getLightWinery() != null;
                        // A wine not yet identified, as a label photo stores it, is found by searching
                        Intent intent = new Intent(getActivity(), userVintage.getVintage_id() == null ? EditWineSearchActivity.class
                                : which == 1 ? EditWineActivity.class
                                : lightWinery ? ChangeWineForLightWineActivity.class : ChangeWineActivity.class);
                        intent.putExtra("arg_user_vintage_id", userVintage.getLocal_id());
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
