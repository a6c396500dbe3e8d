package soltator.web.app;

import android.os.Bundle;

import com.soltator.android.activities.BaseActivity;
import com.soltator.android.wineexplorer.fragments.WineExplorerFragment;

/**
 * Hosts the explore tab (WineExplorerFragment) as the app's tab host does: the tab's options go
 * in the action bar, and the tab hears when it is hidden and when the cart icon is to be redrawn.
 */
public class ExploreTabActivity extends BaseActivity {

    private WineExplorerFragment tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.section_explore);
        tab = (WineExplorerFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (tab == null) {
            tab = new WineExplorerFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tab.refreshCartIcon();
    }

    @Override
    protected void onPause() {
        tab.onHide();
        super.onPause();
    }
}
