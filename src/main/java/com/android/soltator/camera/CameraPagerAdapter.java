/*
 * Supplies the three camera pages of a view pager: the wine-list, label and quick-compare
 * fragments, in that order, each with a localized title. All three fragments are created once in
 * the constructor, so getItem hands back those same instances rather than building new ones.
 * Position 0 is the wine list, 1 the label page and 2 quick compare, and getPageTitle follows the
 * same order.
 */
package com.android.soltator.camera;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.soltator.MainApplication;
import com.android.soltator.fragments.LableFragment;
import com.android.soltator.fragments.QuickCompareFragment;
import com.android.soltator.fragments.WineListFragment;
import com.soltator.android.camera.R;

import java.util.ArrayList;
import java.util.List;

public class CameraPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "b";
    /**
     * Fixed at three entries by the constructor; a position outside 0 to 2 makes getItem throw
     * IndexOutOfBoundsException.
     */
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    public CameraPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(WineListFragment.newInstance());
        fragments.add(LableFragment.newInstance());
        fragments.add(QuickCompareFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read through the application instance, so they follow the current locale at
        // the time they are asked for.
        switch (position){
            case 0:
                return MainApplication.getInstance().getString(R.string.camera_winelist);
            case 1:
                return MainApplication.getInstance().getString(R.string.camera_winelabel);
            case 2:
                return MainApplication.getInstance().getString(R.string.camera_quickcompare);
        }
        // Positions outside 0 to 2 get an empty title instead of an exception.
        return "";
    }
}
