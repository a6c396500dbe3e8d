package com.android.soltator.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.android.soltator.buyingoptions.BuyingOptionsAdapter;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.VintageDao;
import com.android.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The shops selling one vintage (extra VINTAGE_ID), sorted as recommended or by lowest price,
 * with the vintages of the wine to choose from: merchants with checkout first, then online shops.
 */
public class BuyingOptionsActivity extends BaseActivity {

    /** The vintage years on offer and which of them is chosen; choosing one loads its shops. */
    public final class AvailableVintages {

        private final List<Vintage> vintages = new ArrayList<>();
        private int selectedPosition = -1;

        public void selectPosition(int position) {
            if (position != selectedPosition) {
                selectedPosition = position;
                load(vintages.get(position));
            }
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }
    }

    public boolean sortByRecommended = true;
    public final AvailableVintages availableVintages = new AvailableVintages();

    private long vintageId;
    BuyingOptionsAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Call<MerchantCheckoutPricesAndAvailability> pendingRequest;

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
        setContentView(R.layout.activity_buying_options);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BuyingOptionsAdapter(this, vintageId);
        recyclerView.setAdapter(adapter);

        // The other stored vintages of the wine can be chosen instead.
        Vintage vintage = SoltatorDatabaseHelper.vintageDao.load(vintageId);
        List<String> years = new ArrayList<>();
        if (vintage != null) {
            availableVintages.vintages.addAll(SoltatorDatabaseHelper.vintageDao.queryBuilder()
                    .where(VintageDao.Properties.Wine_id.eq(vintage.getWine_id())).orderDesc(VintageDao.Properties.Year).build().list());
            for (Vintage year : availableVintages.vintages) {
                years.add(year.getYear());
            }
        }
        Spinner selector = (Spinner) findViewById(R.id.vintage_selector);
        selector.setVisibility(years.size() > 1 ? View.VISIBLE : View.GONE);
        selector.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, years));
        if (vintage != null) {
            availableVintages.selectedPosition = availableVintages.vintages.indexOf(vintage);
            selector.setSelection(availableVintages.selectedPosition, false);
        }
        selector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectVintage(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        load(vintage);
    }

    /** Loads the checkout prices and availability of the chosen vintage in the user's country. */
    void load(Vintage vintage) {
        final long selectedVintageId = vintage != null ? vintage.getId() : vintageId;
        final Call<MerchantCheckoutPricesAndAvailability> request = RestClient.getInstance().restGoApi.getMerchantCheckoutPricesAndAvailability(selectedVintageId,
                RestClient.getInstance().getPreferences().getString("pref_key_country", "us"),
                RestClient.getInstance().getPreferences().getString("pref_key_state", null));
        pendingRequest = request;
        request.enqueue(new Callback<MerchantCheckoutPricesAndAvailability>() {
                    @Override
                    public void onResponse(Call<MerchantCheckoutPricesAndAvailability> call, Response<MerchantCheckoutPricesAndAvailability> response) {
                        if (request != pendingRequest) {
                            return;
                        }
                        adapter.setMerchants(response.isSuccessful() ? response.body() : null, vintage);
                    }

                    @Override
                    public void onFailure(Call<MerchantCheckoutPricesAndAvailability> call, Throwable t) {
                        if (request != pendingRequest) {
                            return;
                        }
                        adapter.setMerchants(null, vintage);
                    }
                });
    }

    /** Chooses a vintage once the current layout pass is done. */
    void selectVintage(Integer position) {
        handler.post(new BuyingOptionsSelectRunnable(this, position));
    }

    /** Redraws the toolbar, whose cart icon follows the current sort and cart, and the list in its sort. */
    public void refreshCartIcon() {
        supportInvalidateOptionsMenu();
        adapter.refresh();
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
