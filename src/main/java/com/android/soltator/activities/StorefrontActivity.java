/*
 * Shows a merchant's storefront inside a fragment that fills the activity's content area. The
 * activity loads the merchant from the local database for the title. On first creation it logs an
 * analytics event and adds the fragment. StorefrontFragment keeps the merchant id in its arguments
 * and adds the merchant card followed by five wine bands. Its progress view is looked up in
 * onViewCreated and shown or hidden by showProgress and hideProgress.
 */
package com.android.soltator.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Merchant;
import com.android.soltator.helpers.ScreenSource;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.LazyLoadingListFragment;
import com.soltator.android.marketsection.bands2.BestRedsBand;
import com.soltator.android.marketsection.bands2.BestWhitesBand;
import com.soltator.android.marketsection.bands2.BestYouLikeBand;
import com.soltator.android.marketsection.bands2.MerchantBinder;
import com.soltator.android.marketsection.bands2.SaleBandBinder;
import com.soltator.android.marketsection.bands2.TopPicksBinder;

import java.io.Serializable;

import soltator.web.app.R;

/**
 * A merchant's storefront: the merchant's card followed by bands of the merchant's wines. The
 * merchant id comes as a long extra under "merchant_id".
 */
public class StorefrontActivity extends BaseActivity {
    /**
     * The same key serves both the activity extra and the fragment argument.
     */
    private static final String MERCHANT_ID = "merchant_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, and the lookup then runs with 0.
        long merchantId = getIntent().getLongExtra(MERCHANT_ID, 0L);
        Merchant merchant = SoltatorDatabaseHelper.merchantDao.load(merchantId);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The merchant may not be stored locally; the bar then keeps its default title.
            if (merchant != null) {
                actionBar.setTitle(merchant.getName());
            }
        }

        // On recreation, the fragment manager restores the fragment. This check keeps it from
        // being added twice and keeps the screen event from being logged again.
        if (savedInstanceState == null) {
            MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MERCHANT_STOREFRONT_SCREEN_SHOW.code,
                    new Serializable[]{"Merchant id", merchantId});
            // The fragment replaces android.R.id.content because this activity sets no layout of
            // its own.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, StorefrontFragment.newInstance(merchantId))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes through the activity transition instead of finish(), so a shared-element
            // exit can play.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The storefront's list of bands. */
    public static class StorefrontFragment extends LazyLoadingListFragment {
        private View progressBarContainer;

        public static StorefrontFragment newInstance(long merchantId) {
            Bundle arguments = new Bundle();
            // The id goes into the arguments so the fragment can read it again after the system
            // recreates it.
            arguments.putLong(MERCHANT_ID, merchantId);
            StorefrontFragment fragment = new StorefrontFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public int getLayoutResId() {
            return R.layout.fragment_storefront;
        }

        @Override
        protected void setupBinders() {
            // Read from the arguments, not the activity, so the fragment depends only on what
            // newInstance stored.
            long merchantId = getArguments().getLong(MERCHANT_ID);
            FragmentActivity activity = getActivity();
            // Every band gets the same event code and the same screen source.
            int bandPosition = AnalyticsEvents.EventName.MERCHANT_STOREFRONT_ACTION_BAND.code;
            ScreenSource source = ScreenSource.MERCHANT_STOREFRONT;
            // Binders are shown in the order they are added: the merchant card first, then the
            // five bands. The merchant is loaded again here and may be null.
            addBinder(new MerchantBinder(adapter, activity, SoltatorDatabaseHelper.merchantDao.load(merchantId)));
            addBinder(new TopPicksBinder(adapter, activity, getFragmentManager(), merchantId, bandPosition, source));
            addBinder(new SaleBandBinder(adapter, activity, getFragmentManager(), merchantId, bandPosition, source));
            addBinder(new BestYouLikeBand(adapter, activity, getFragmentManager(), merchantId, bandPosition, source));
            addBinder(new BestRedsBand(adapter, activity, getFragmentManager(), merchantId, bandPosition, source));
            addBinder(new BestWhitesBand(adapter, activity, getFragmentManager(), merchantId, bandPosition, source));
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // Set before super.onViewCreated so the field already holds the view if showProgress
            // or hideProgress is called from there.
            progressBarContainer = view.findViewById(com.soltator.android.views.R.id.progressBarContainer);
            super.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void showProgress() {
            // Both progress methods do nothing until onViewCreated has found the container, or
            // when the layout lacks it.
            if (progressBarContainer != null) {
                progressBarContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void hideProgress() {
            if (progressBarContainer != null) {
                progressBarContainer.setVisibility(View.GONE);
            }
        }
    }
}
