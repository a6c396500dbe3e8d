/*
 * Shows the merchants stored in the local database as a searchable list, and meanwhile pages
 * merchants from the server into that database. onCreate wires the adapter and reads the country
 * preference, then calls reloadMerchants to show what is already stored and loadMerchants(0) to
 * start paging. Each non-empty page of 50 is saved in a transaction, the list is rebuilt, and the
 * next page is requested. Typing in the search box also rebuilds the list. The adapter reads the
 * activity's merchants field and its own filter string, and both are set by reloadMerchants. The
 * destroyed flag set in onDestroy stops later callbacks from paging or requerying.
 */
package com.soltator.android.marketsection.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.vivinomodels.Merchant;
import com.android.soltator.databasemanager.vivinomodels.MerchantDao;
import com.android.soltator.helpers.UsStateNames;
import com.android.soltator.jsonModels.MerchantHelper;
import com.android.soltator.restmanager.vivinomodels.MerchantBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.holders.MerchantViewHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;

public class AllMerchantsActivity extends BaseActivity {
  private static final String TAG = "AllMerchantsActivity";

  private RecyclerView recyclerView;
  private View emptyView;
  private SearchView searchView;
  /**
   * Lazy list backed by a database query and shared with the adapter; it is replaced on each
   * reload and closed before it is replaced and in onDestroy.
   */
  private LazyList<Merchant> merchants;
  /**
   * Read once in onCreate; when null, the query gets no country condition and the server request
   * receives null.
   */
  private String country;
  /**
   * Set in onDestroy so that network callbacks arriving later neither request more pages nor
   * reopen a query on a finished screen.
   */
  private boolean destroyed;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.all_merchants_activity);

    MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.ALL_MERCHANTS_SCREEN_SHOW);

    final ActionBar supportActionBar = getSupportActionBar();

    if (supportActionBar != null) {
      supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    ViewUtils.setActionBarTypeface(this);

    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    emptyView = findViewById(android.R.id.empty);
    recyclerView.setAdapter(new MerchantAdapter(this));

    // Must be read before the first reloadMerchants so that the initial query is already filtered
    // by country.
    country = RestClient.getInstance().getPreferences().getString("pref_key_country", null);

    // Shows stored merchants at once; searchView is still null here because the options menu has
    // not been created yet, so no name filter applies.
    reloadMerchants();

    loadMerchants(0);
  }

  /**
   * Requests one page of 50 merchants starting at offset and chains itself: offset 0, then 50,
   * then 100, and so on. The chain stops when a page comes back null or empty (for example an
   * unsuccessful response) or when the request fails.
   */
  private void loadMerchants(final int offset) {
    if (destroyed) {
      return;
    }

    // The stored state preference is converted to a state code on every page request.
    final String userStateCode = Address.getStateCode(
        RestClient.getInstance().getPreferences().getString("pref_key_state", null),
        this
    );

    RestClient.getInstance().restGoApi.getMerchants(null, offset, 50, country, userStateCode).enqueue(new Callback<List<MerchantBackend>>() {
      @Override public void onResponse(final Call<List<MerchantBackend>> call, final Response<List<MerchantBackend>> response) {
        List<MerchantBackend> merchantBackends = response.body();

        // A null or empty body ends the paging chain, because no next request is made.
        if (merchantBackends != null && !merchantBackends.isEmpty()) {
          // The page is saved inside a transaction, and endTransaction runs in finally so the
          // transaction is closed even if saveMerchants throws.
          SoltatorDatabaseHelper.beginTransaction();

          try {
            MerchantHelper.saveMerchants(merchantBackends);
            SoltatorDatabaseHelper.commitTransaction();
          } finally {
            SoltatorDatabaseHelper.endTransaction();
          }

          // After onDestroy the lazy list is closed, so the list is not requeried; the following
          // loadMerchants call then returns at once through its own destroyed check.
          if (!destroyed) {
            reloadMerchants();
          }
          loadMerchants(offset + 50);
        }
      }

      @Override public void onFailure(final Call<List<MerchantBackend>> call, final Throwable t) {
      }
    });
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The toolbar's up arrow finishes the screen in a way that plays any shared-element return
    // transition.
    if (android.R.id.home == id) {
      supportFinishAfterTransition();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.all_merchants_search_menu, menu);

    MenuItem menuItem = menu.findItem(R.id.search);
    searchView = (SearchView) MenuItemCompat.getActionView(menuItem);

    searchView.setQueryHint(getString(R.string.search_merchants));
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

      @Override public boolean onQueryTextSubmit(final String query) {
        return false;
      }

      // Every text change rebuilds the query and the list; returning false leaves the SearchView's
      // default handling in place.
      @Override public boolean onQueryTextChange(final String newText) {
        reloadMerchants();
        return false;
      }
    });

    return true;
  }

  @Override public void onDestroy() {
    // Set before closing the list so that pending callbacks see it and skip reloads.
    destroyed = true;
    closeMerchants();
    super.onDestroy();
  }

  /**
   * Can be called repeatedly: a null or already closed list is left alone.
   */
  private void closeMerchants() {
    if (merchants != null && !merchants.isClosed()) {
      merchants.close();
    }
  }

  /**
   * Closes the old lazy list, builds a query from the fixed status condition, the optional country
   * and the current search text, then points the adapter at the new results and toggles the empty
   * view.
   */
  private void reloadMerchants() {
    closeMerchants();

    CharSequence currentFilter = null;

    if (searchView != null) {
      currentFilter = searchView.getQuery();
    }

    // Results are ordered oldest created first and limited to rows whose Status equals 3.
    QueryBuilder<Merchant> builder = SoltatorDatabaseHelper.merchantDao.queryBuilder().orderAsc(MerchantDao.Properties.Created).where(MerchantDao.Properties.Status.eq(3));

    if (country != null) {
      builder.where(MerchantDao.Properties.Country.eq(country));
    }

    if (!TextUtils.isEmpty(currentFilter)) {
      // The search text becomes a substring match on the name; for the text "vin" the pattern is
      // %vin%.
      builder.where(MerchantDao.Properties.Name.like("%" + currentFilter + "%"));
    }

    merchants = builder.build().listLazy();

    MerchantAdapter adapter = (MerchantAdapter) recyclerView.getAdapter();
    // The adapter gets the same text used in the query so that its highlighting matches the rows
    // returned.
    adapter.filter = currentFilter != null ? currentFilter.toString() : null;
    adapter.notifyDataSetChanged();
    // The empty view is visible only when the query returns no rows.
    emptyView.setVisibility(merchants.size() == 0 ? View.VISIBLE : View.GONE);
  }

  /**
   * Binds rows from the enclosing activity's merchants list; filter is set by reloadMerchants and
   * drives name highlighting.
   */
  public final class MerchantAdapter extends RecyclerView.Adapter {
    String filter;
    Activity activity;

    public MerchantAdapter(Activity activity) {
      this.activity = activity;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new MerchantViewHolder(LayoutInflater.from(activity).inflate(R.layout.merchant_item, parent, false));
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final MerchantViewHolder merchantViewHolder = (MerchantViewHolder) holder;
      // Each row entity is loaded from the lazy list when its position is bound.
      final Merchant merchant = merchants.get(position);

      // Loads the medium square image when present; otherwise it cancels any pending load on this
      // recycled holder so an earlier request cannot overwrite the placeholder.
      if (merchant.getWineImage() != null && merchant.getWineImage().getVariation_medium_square() != null) {
        RequestCreator requestCreator = Picasso.get().load(merchant.getWineImage().getVariation_medium_square());
        requestCreator.fit();
        requestCreator.centerCrop().into(merchantViewHolder.image, null);
      } else {
        Picasso.get().cancelRequest(merchantViewHolder.image);
        merchantViewHolder.image.setImageResource(R.drawable.thumbnail_placeholder_square);
      }

      final String merchantName = merchant.getName();

      try {
        if (TextUtils.isEmpty(filter)) {
          merchantViewHolder.merchantName.setText(merchantName);
        } else {
          // Wraps every case-insensitive match of the filter in bold tags while keeping the
          // original casing through $0; Pattern.quote makes the filter match literally. With
          // filter "wine", "Fine Wines" becomes "Fine <b>Wine</b>s".
          final String boldMerchantName = merchantName.replaceAll("(?i)" + Pattern.quote(filter), "<b>$0</b>");

          // API 24 and later use the flag-taking fromHtml; older versions use the single-argument
          // form.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            merchantViewHolder.merchantName.setText(Html.fromHtml(boldMerchantName, Html.FROM_HTML_MODE_LEGACY));
          } else {
            merchantViewHolder.merchantName.setText(Html.fromHtml(boldMerchantName));
          }
        }
      } catch (Exception e) {
        // Any failure while highlighting falls back to the plain name.
        merchantViewHolder.merchantName.setText(merchantName);
      }

      // Location and description are cleared first because holders are reused for other merchants.
      merchantViewHolder.locationIcon.setVisibility(View.GONE);
      merchantViewHolder.locationText.setText(null);
      merchantViewHolder.description.setText(null);

      // Merchants with country "us" and a state show the state name, looked up from the
      // lower-cased code; all others show the description if there is one. A row never shows both.
      if ("us".equals(merchant.getCountry()) && !TextUtils.isEmpty(merchant.getState())) {
        merchantViewHolder.locationIcon.setVisibility(View.VISIBLE);
        merchantViewHolder.locationText.setText(UsStateNames.getStateName(merchant.getState().toLowerCase()));
      } else if (!TextUtils.isEmpty(merchant.getDescription())) {
        merchantViewHolder.description.setText(merchant.getDescription());
      }

      merchantViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(final View v) {
          MarketSectionEvents.postEventOfType(
            AnalyticsEvents.EventName.ALL_MERCHANTS_BUTTON_OPEN_MERCHANT,
            new Serializable[] {
              "Merchant ID", merchant.getId()
            }
          );
          // The storefront screen is addressed by class name inside the app's package and receives
          // the merchant id; the row image becomes the shared element under its transition name.
          Intent intent = new Intent();
          intent.setClassName(MainApplication.getAppContext().getPackageName(), "com.android.soltator.activities.StorefrontActivity");
          intent.putExtra("merchant_id", merchant.getId());
          ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, merchantViewHolder.image, ViewCompat.getTransitionName(merchantViewHolder.image));
          activity.startActivity(intent, options.toBundle());
        }
      });
    }

    /**
     * Reports 0 until the first query has run.
     */
    @Override public int getItemCount() {
      if (merchants != null) {
        return merchants.size();
      }

      return 0;
    }
  }
}
