/*
 * Shows a user's wishlist in a single-page ViewPager. It reads the user id and SEO string from the
 * launching intent and closes at once when both are missing. Otherwise it installs a pager adapter
 * that creates one WishlistFragment for that user. On each resume it makes that fragment's list
 * adapter redraw, and the home button finishes with a transition.
 */
package com.android.soltator.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;

import com.android.soltator.profile.WishlistFragment;
import com.android.soltator.views.ViewUtils;
import com.soltator.android.activities.BaseActivity;

import soltator.web.app.R;

public class WishListedWinesActivity extends BaseActivity {

    private static final String TAG = "WishListedWinesActivity";

    private WishlistPagerAdapter pagerAdapter;
    private long userId;
    private String userSeo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlisted_wines);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar();
            ViewUtils.setActionBarTypeface(this);
        }
        
        if (getIntent() != null) {
        	userId = getIntent().getLongExtra("arg_user_id", 0);
        	userSeo = getIntent().getStringExtra("arg_user_seo");
		}
        
        // Either identifier is enough. Only when the id is 0 and the SEO string is null or empty
        // is there nothing to load, and returning here leaves pagerAdapter null.
        if (userId == 0 && TextUtils.isEmpty(userSeo)) {
			supportFinishAfterTransition();
			return;
		}

        pagerAdapter = new WishlistPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each link may be null: the activity may have finished early, or the pager may not yet
        // have created the fragment or its adapter.
        if (pagerAdapter != null && pagerAdapter.wishlistFragment != null && pagerAdapter.wishlistFragment.adapter != null) {
            pagerAdapter.wishlistFragment.adapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            	supportFinishAfterTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private final class WishlistPagerAdapter extends FragmentStatePagerAdapter {

        public WishlistPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        WishlistFragment wishlistFragment;

        @Override
        public final Fragment getItem(int position) {
            // Keeps the most recently created fragment so onResume can reach its adapter. With a
            // count of 1, position is always 0.
            wishlistFragment = (WishlistFragment) WishlistFragment.newInstance(userId, userSeo);
            return wishlistFragment;
        }

        @Override
        public final int getCount() {
            return 1;
        }

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat the page as removed on notifyDataSetChanged and
            // create it again through getItem.
            return POSITION_NONE;
        }
    }
}
