/*
 * Loads the user vintage by id, hosts the result fragments and relays the search field's text to
 * them over the default EventBus. While the screen opens, it also fetches the user vintage from
 * the server with a progress view shown, through UserVintageCallback. Picking a result opens
 * ChangeWineConfirmationActivity with both vintage ids. Clearing returns to EditWineActivity and
 * finishes this screen.
 */
package com.soltator.android.usercorrections.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.usercorrections.R;
import com.soltator.android.usercorrections.adapters.VintageBoxListAdapter;
import com.soltator.android.usercorrections.data.VintageCorrection;
import com.soltator.android.usercorrections.fragments.SearchVintageResultsFragment;
import com.soltator.android.usercorrections.fragments.WinerySearchVintageResultsFragment;
import com.soltator.android.usercorrections.model.CorrectionKey;

import org.greenrobot.eventbus.EventBus;

/**
 * Search screen for the wine that a user vintage should point at. The search field posts each
 * change as a CorrectionKey, and a submitted query as a selected one, to the hosted results: the
 * wines of the winery the search started from (arg_winery_id), if any, and all wines.
 */
public class EditWineSearchActivity extends BaseActivity implements VintageBoxListAdapter.ClickListener {

    UserVintage userVintage;
    long userVintageId;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, and that id is what gets forwarded to the next screens.
        userVintageId = getIntent().getLongExtra("arg_user_vintage_id", 0);
        // A row must exist for this id, because userVintage is dereferenced later in onCreate
        // without a null check.
        userVintage = SoltatorDatabaseHelper.userVintageDao.load(userVintageId);
        setContentView(R.layout.activity_edit_wine_search);
        progressView = findViewById(R.id.progressBar);

        long wineryId = getIntent().getLongExtra("arg_winery_id", 0);
        // Fragments are added only on a fresh start; after recreation the fragment manager
        // restores them, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A winery id of 0 means the search did not start from a winery, so only the all-wines
            // results are added.
            if (wineryId != 0) {
                transaction.add(R.id.winery_results, WinerySearchVintageResultsFragment.newInstance(wineryId, userVintage));
            }
            transaction.add(R.id.search_results, SearchVintageResultsFragment.newInstance(userVintage)).commit();
        }
        // Runs on every creation, not only the first, so the empty winery container also stays
        // hidden after recreation.
        if (wineryId == 0) {
            findViewById(R.id.winery_results).setVisibility(View.GONE);
        }

        ((SearchView) findViewById(R.id.search_view)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The flag true marks a submitted query; returning false lets the SearchView carry
                // out its default submit handling as well.
                EventBus.getDefault().post(new CorrectionKey(query, true));
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Every text change is posted with the flag false; returning true reports the
                // change as handled.
                EventBus.getDefault().post(new CorrectionKey(text, false));
                return true;
            }
        });

        // The user vintage as the server holds it now
        if (userVintage.getId() != null) {
            // The progress view stays visible until hideProgress is called.
            progressView.setVisibility(View.VISIBLE);
            RestClient.getInstance().restGoApi.getUserVintage(userVintage.getId(), true).enqueue(new UserVintageCallback(this));
        }
    }

    void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    void handleLoadFailure() {
        // Skipped while finishing, so no dialog is shown on a closing screen.
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setPositiveButton(android.R.string.ok, new EditWineSearchClickListener(this))
                .setOnDismissListener(new EditWineSearchDismissListener(this))
                .show();
    }

    @Override
    public void onItemClick(VintageCorrection vintage, int count) {
        // Passes the user vintage id and the picked vintage's id; FROM_SEARCH tells the
        // confirmation screen it was opened from this search.
        Intent i = new Intent(this, ChangeWineConfirmationActivity.class);
        i.putExtra("arg_user_vintage_id", userVintageId);
        i.putExtra("arg_new_vintage_id", vintage.getVintageId());
        i.putExtra("FROM_SEARCH", true);
        startActivity(i);
    }

    @Override
    public void onClear() {
        // arg_add_wine is set on the way back to the year screen, and this screen finishes after
        // its exit transition.
        Intent i = new Intent(this, EditWineActivity.class);
        i.putExtra("arg_user_vintage_id", userVintageId);
        i.putExtra("arg_add_wine", true);
        startActivity(i);
        supportFinishAfterTransition();
    }
}
