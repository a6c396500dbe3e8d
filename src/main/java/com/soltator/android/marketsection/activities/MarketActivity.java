/*
 * Hosts MarketFragment as the whole content view and, while started, listens on the EventBus for
 * the closing card's tap. The fragment's setupBinders fixes the band order: nine head bands first,
 * then fifteen wine bands in listed or shuffled order, then WeSearchBand last. Bands are handed to
 * addBinder one by one in that order, and only the wine bands ever change position.
 */
package com.soltator.android.marketsection.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.android.soltator.activities.StorefrontActivity;
import com.android.soltator.winedetails.keys.DefaultKey;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.bands.BandControl;
import com.soltator.android.marketsection.bands.BazookaSection;
import com.soltator.android.marketsection.bands.BestOfStyleSection;
import com.soltator.android.marketsection.bands.EditorialBand;
import com.soltator.android.marketsection.bands.FriendsFavoritesBand;
import com.soltator.android.marketsection.bands.FriendsFavoriteWinesBand;
import com.soltator.android.marketsection.bands.LastRatedWineBand;
import com.soltator.android.marketsection.bands.MarketGuideSection;
import com.soltator.android.marketsection.bands.MarketIntroBand;
import com.soltator.android.marketsection.bands.MerchantBand;
import com.soltator.android.marketsection.bands.OfferBand;
import com.soltator.android.marketsection.bands.PopularSearchesBand;
import com.soltator.android.marketsection.bands.PremiumBannerSection;
import com.soltator.android.marketsection.bands.PremiumPurchaseSection;
import com.soltator.android.marketsection.bands.PriceAgentBand;
import com.soltator.android.marketsection.bands.PromosBand;
import com.soltator.android.marketsection.bands.RecommendationsBand;
import com.soltator.android.marketsection.bands.SimilarWinesBand;
import com.soltator.android.marketsection.bands.SuperCardManager;
import com.soltator.android.marketsection.bands.TopBandSection;
import com.soltator.android.marketsection.bands.TopListSection;
import com.soltator.android.marketsection.bands.VcTopListSection;
import com.soltator.android.marketsection.bands.WeSearchBand;
import com.soltator.android.marketsection.bands.WhyBuyBand;
import com.soltator.android.marketsection.bands.WishlistBand;
import com.soltator.android.marketsection.bands.WorthTastingAgainSection;
import com.soltator.android.wineexplorer.adapters.PopularSearchAdapter;
import com.soltator.android.wineexplorer.presets.SearchPreset;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import soltator.web.app.ExploreTabActivity;

/**
 * The market home: the market's bands in one list. Each band loads itself and shows or hides as it
 * reports; the remote config switches bands on and, with market_random_order, shuffles the wine
 * bands between the head (intro, promotions, merchants) and the closing card.
 */
public class MarketActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.market);
        }
        // Only on a fresh start: after recreation, such as ActivityRestarter's restart on a
        // language change, the fragment manager restores the existing MarketFragment, and adding
        // another would place a second list over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MarketFragment())
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a tap event posted while the screen is
        // stopped does not open the explorer from here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The closing card's "Show me" leads to the wine explorer. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMe(DefaultKey key) {
        // Any DefaultKey event received while started opens the explorer; the key's contents are
        // not inspected.
        startActivity(new Intent(this, ExploreTabActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen with its exit transition instead of starting a parent
            // screen.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The market's list of bands. */
    public static class MarketFragment extends StorefrontActivity.StorefrontFragment {
        @Override
        protected void setupBinders() {
            // The activity and fragment manager are read once and passed to each band that takes
            // them.
            FragmentActivity activity = getActivity();
            FragmentManager fm = getFragmentManager();
            addBinder(new MarketIntroBand(adapter, activity));
            addBinder(new BazookaSection(adapter));
            addBinder(new SuperCardManager(adapter, activity, fm));
            addBinder(new PremiumBannerSection(adapter, this));
            addBinder(new PremiumPurchaseSection(adapter, activity));
            addBinder(new OfferBand(adapter, activity));
            addBinder(new PromosBand(adapter, activity));
            addBinder(new WhyBuyBand(adapter, activity));
            addBinder(new MerchantBand(adapter, activity));
            // The wine bands are gathered in their own list so that they can be shuffled as a
            // group, leaving the head bands before them and the closing card after them in place.
            List<BandControl> wineBands = new ArrayList<>();
            wineBands.add(new TopListSection(adapter, activity, fm));
            wineBands.add(new VcTopListSection(adapter, activity, fm));
            wineBands.add(new EditorialBand(adapter, activity, fm));
            wineBands.add(new TopBandSection(adapter, activity, fm));
            wineBands.add(new PriceAgentBand(adapter, activity, fm));
            wineBands.add(new RecommendationsBand(adapter, activity, fm));
            wineBands.add(new WishlistBand(adapter, activity, fm));
            wineBands.add(new LastRatedWineBand(adapter, activity, fm));
            wineBands.add(new SimilarWinesBand(adapter, activity, fm));
            wineBands.add(new FriendsFavoriteWinesBand(adapter, activity, fm));
            wineBands.add(new FriendsFavoritesBand(adapter, activity, fm, 0));
            wineBands.add(new BestOfStyleSection(adapter, activity, fm, 0));
            wineBands.add(new WorthTastingAgainSection(adapter, activity, fm));
            wineBands.add(new MarketGuideSection(adapter, activity, fm));
            wineBands.add(new PopularSearchesBand(adapter, SearchPreset.pickRandom(),
                    PopularSearchAdapter.ActionType.ACTION_BAND));
            // Only a config value of exactly 1 shuffles; any other value, including 0, keeps the
            // order listed above. Example: with 1, TopListSection may end up last among the wine
            // bands, while MerchantBand stays ninth overall and WeSearchBand stays last.
            if (FirebaseHelper.getConfigLong(RemoteConfigKey.market_random_order) == 1) {
                Collections.shuffle(wineBands);
            }
            // Added after the shuffle, so the list follows the shuffled order of wineBands.
            for (BandControl band : wineBands) {
                addBinder(band);
            }
            // Added last in every case, so the closing card stays at the end whether or not the
            // wine bands were shuffled.
            addBinder(new WeSearchBand(adapter, activity));
        }
    }
}
