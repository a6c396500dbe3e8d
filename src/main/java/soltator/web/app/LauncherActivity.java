package soltator.web.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.CameraActivity;
import com.android.soltator.activities.NotificationsActivity;
import com.android.soltator.activities.PremiumLandingActivity;
import com.android.soltator.activities.UserWineListActivity;
import com.android.soltator.activities.WishListedWinesActivity;
import com.android.soltator.engagement.EngagementCardBinder;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.marketsection.activities.CartsOverviewActivity;
import com.soltator.android.marketsection.activities.MarketActivity;
import com.soltator.android.marketsection.activities.OrderHistoryActivity;
import com.soltator.android.wineexplorer.activities.RecentSearchesActivity;
import com.soltator.vclandingpage.VCLandingActivity;

/**
 * The launcher screen: opens the app's top-level sections, above the engagement cards.
 */
public class LauncherActivity extends BaseActivity {

    private static final Object[][] SECTIONS = {
            {R.string.section_explore, ExploreTabActivity.class},
            {R.string.section_recent_searches, RecentSearchesActivity.class},
            {R.string.section_my_wines, UserWineListActivity.class},
            {R.string.section_wishlist, WishListedWinesActivity.class},
            {R.string.section_shop, VCLandingActivity.class},
            {R.string.section_market, MarketActivity.class},
            {R.string.section_carts, CartsOverviewActivity.class},
            {R.string.section_orders, OrderHistoryActivity.class},
            {R.string.section_notifications, NotificationsActivity.class},
            {R.string.section_premium, PremiumLandingActivity.class},
            {R.string.section_camera, CameraActivity.class},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        LinearLayout sections = findViewById(R.id.sections);
        for (final Object[] section : SECTIONS) {
            Button button = new Button(this);
            button.setText((Integer) section[0]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LauncherActivity.this, (Class<? extends Activity>) section[1]);
                    // The signed-in user's own lists.
                    intent.putExtra("arg_user_id", MainApplication.getCurrentUserId());
                    startActivity(intent);
                }
            });
            sections.addView(button);
        }
        EngagementCardBinder.showCards(this, (ViewGroup) findViewById(R.id.engagement_cards));
    }
}
