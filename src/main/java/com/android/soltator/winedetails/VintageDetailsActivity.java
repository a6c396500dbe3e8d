package com.android.soltator.winedetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.WineActionsActivity;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.PriceAvailabilityHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jobqueue.SimilarWinesJob;
import com.android.soltator.jobqueue.UserWineStylesJob;
import com.android.soltator.jobqueue.WineCriticsJob;
import com.android.soltator.jobqueue.events.IdPairJob;
import com.android.soltator.jobqueue.events.NullableIdJob;
import com.android.soltator.jobqueue.events.RangeJob;
import com.android.soltator.jobqueue.events.UserVintagesJob;
import com.android.soltator.jobqueue.events.VintageComparisonJob;
import com.android.soltator.jobqueue.events.VintageIdJob;
import com.android.soltator.jobqueue.events.WineStylesJob;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.retrofit.TopListInclude;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.soltator.android.activities.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The wine page of one vintage, or of a user's wine. It reads the extras its openers set:
 * VINTAGE_ID, LOCAL_USER_VINTAGE_ID, LABEL_ID, LOCAL_LABEL_ID (a label photo not yet identified),
 * FROM_SCREEN (the screen it was opened from) and CHECKOUT_PRICE (a deal whose critic reviews it
 * shows). It shows the stored vintage with the user's own data on it, the buy button, buying
 * options, the wine actions sheet, the user's style, critic reviews and similar wines, or the photo
 * of a label not yet identified with the state of its scan, and refreshes when the user's wine
 * jobs report a change.
 */
public class VintageDetailsActivity extends BaseActivity {

    private static final int REQUEST_WINE_ACTIONS = 1;

    public ScreenSource fromScreen;
    long vintageId;
    Long localUserVintageId;
    Long labelId;
    Long localLabelId;
    CheckoutPrice checkoutPrice;
    WineDetailsAdapter adapter;
    private final JobManagerCallbackAdapter criticsDone = new JobManagerCallbackAdapter() {
        @Override
        public void onDone(Job job) {
            // The critics job posts no event; the page shows the critics' names once they are stored.
            if (job instanceof WineCriticsJob) {
                runOnUiThread(() -> refresh());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null
                || !(getIntent().hasExtra("VINTAGE_ID") || getIntent().hasExtra("LOCAL_USER_VINTAGE_ID")
                || getIntent().hasExtra("LOCAL_LABEL_ID"))) {
            // Neither a vintage, a user's wine nor a label photo to show.
            supportFinishAfterTransition();
            return;
        }
        fromScreen = (ScreenSource) getIntent().getSerializableExtra("FROM_SCREEN");
        vintageId = getIntent().getLongExtra("VINTAGE_ID", 0);
        localUserVintageId = getIntent().hasExtra("LOCAL_USER_VINTAGE_ID") ? getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0) : null;
        labelId = getIntent().hasExtra("LABEL_ID") ? getIntent().getLongExtra("LABEL_ID", 0) : null;
        localLabelId = getIntent().hasExtra("LOCAL_LABEL_ID") ? getIntent().getLongExtra("LOCAL_LABEL_ID", 0) : null;
        checkoutPrice = (CheckoutPrice) getIntent().getSerializableExtra("CHECKOUT_PRICE");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_vintage_details);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WineDetailsAdapter(this);
        recyclerView.setAdapter(adapter);
        refresh();
        if (vintageId != 0 && SoltatorDatabaseHelper.vintageDao.load(vintageId) == null) {
            fetchVintage();
        } else if (vintageId != 0) {
            loadPrices();
        }

        EventBus.getDefault().register(this);
        JobManager jobManager = MainApplication.getJobManager();
        jobManager.addCallback(criticsDone);
        jobManager.addJobInBackground(new WineCriticsJob());
        if (MainApplication.getCurrentUserId() != 0) {
            jobManager.addJobInBackground(new UserWineStylesJob(MainApplication.getCurrentUserId()));
        }
    }

    /** A vintage the app has not stored yet is fetched and stored, as the market's opener does. */
    private void fetchVintage() {
        RestClient.getInstance().restGoApi.getVintageDetails(String.valueOf(vintageId), true, TopListInclude.reference, true,
                labelId, null, RestClient.getInstance().getPreferences().getString("pref_key_state", null))
                .enqueue(new Callback<VintageBackend>() {
                    @Override
                    public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            VintageHelper.saveVintage(response.body());
                            refresh();
                            loadPrices();
                        }
                    }

                    @Override
                    public void onFailure(Call<VintageBackend> call, Throwable t) {
                    }
                });
    }

    /**
     * Stores the vintage's prices, which the buy button shows, then looks for similar wines, which
     * are compared by the median price.
     */
    private void loadPrices() {
        PriceAvailabilityHelper.fetchPriceAvailabilityAsync(Collections.singletonList(vintageId), response -> {
            // The stored vintage may have read its prices before they came: it is read anew.
            Vintage stored = SoltatorDatabaseHelper.vintageDao.load(vintageId);
            if (stored != null) {
                SoltatorDatabaseHelper.vintageDao.detach(stored);
            }
            refresh();
            MainApplication.getJobManager().addJobInBackground(new SimilarWinesJob(vintageId));
        });
    }

    /** Reads the vintage and the user's wine of it from the local database again. */
    void refresh() {
        UserVintage userVintage = localUserVintageId != null ? SoltatorDatabaseHelper.userVintageDao.load(localUserVintageId) : null;
        if (userVintage == null && vintageId != 0) {
            userVintage = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                    .where(UserVintageDao.Properties.Vintage_id.eq(vintageId)).limit(1).build().unique();
        }
        // The page follows the user's wine, also when a change moves it to another vintage.
        if (userVintage != null) {
            localUserVintageId = userVintage.getLocal_id();
        }
        Vintage vintage = userVintage != null && userVintage.getLocal_vintage() != null
                ? userVintage.getLocal_vintage() : SoltatorDatabaseHelper.vintageDao.load(vintageId);
        adapter.bind(vintage, userVintage);
    }

    /** Opens the actions on this wine: rate, wishlist, drinking window, note, price, place and cellar. */
    void openWineActions(UserVintage userVintage) {
        Intent intent = new Intent(this, WineActionsActivity.class).putExtra("VINTAGE_ID", vintageId);
        if (userVintage != null) {
            intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id().longValue());
        }
        if (labelId != null) {
            intent.putExtra("LABEL_ID", labelId.longValue());
        }
        intent.putExtra("ARG_SHOW_RATE_THIS_WINE", userVintage == null || userVintage.getLocal_review() == null);
        startActivityForResult(intent, REQUEST_WINE_ACTIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra("LOCAL_USER_VINTAGE_ID")) {
            localUserVintageId = data.getLongExtra("LOCAL_USER_VINTAGE_ID", 0);
        }
        refresh();
    }

    // The user's wine jobs post from their own threads; the page refreshes on the UI thread.
    @Subscribe
    public void onSimilarWines(VintageComparisonJob event) {
        if (event.vintageId == vintageId) {
            runOnUiThread(() -> {
                adapter.similarWines = event;
                refresh();
            });
        }
    }

    @Subscribe
    public void onWineStyles(WineStylesJob event) {
        // The job has stored the styles that the page reads.
        if (event.userId == MainApplication.getCurrentUserId()) {
            runOnUiThread(this::refresh);
        }
    }

    @Subscribe
    public void onUserVintages(UserVintagesJob event) {
        runOnUiThread(this::refresh);
    }

    @Subscribe
    public void onUserVintageAdded(VintageIdJob event) {
        runOnUiThread(this::refresh);
    }

    @Subscribe
    public void onCellarChanged(IdPairJob event) {
        runOnUiThread(this::refresh);
    }

    @Subscribe
    public void onWishlisted(RangeJob event) {
        runOnUiThread(this::refresh);
    }

    @Subscribe
    public void onReviewSaved(NullableIdJob event) {
        runOnUiThread(this::refresh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            MainApplication.getJobManager().removeCallback(criticsDone);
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
