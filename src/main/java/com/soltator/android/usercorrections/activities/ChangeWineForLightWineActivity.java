/*
 * Shows a user vintage whose wine is linked only to a light winery (bottle image, winery name,
 * region and country with flag) and offers two ways to correct it. onCreate loads the vintage by
 * the id in the launching intent and throws if it, its vintage id or its light winery is missing.
 * The change-winery button starts ChangeWineryActivity for result with request code 1.
 * onActivityResult forwards the chosen winery id to ChangeWineActivity and finishes this screen.
 * The search menu item opens EditWineSearchActivity instead.
 */
package com.soltator.android.usercorrections.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.LightWinery;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.jsonModels.UserVintageHelper;
import com.android.soltator.views.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.usercorrections.R;
import com.soltator.android.usercorrections.WineCorrectionEvents;
import com.soltator.android.usercorrections.WineCorrectionEvents.CorrectionAction;
import com.soltator.android.views.ImageTransforms;

import java.util.Locale;

public class ChangeWineForLightWineActivity extends BaseActivity
{
    private static final String TAG = ChangeWineForLightWineActivity.class.getSimpleName();
    /**
     * Loaded once in onCreate; the click handlers, onActivityResult and the menu all read its
     * local id from here to pass to the next screen.
     */
    private UserVintage userVintage;

    private TextView wineryNameView;
    private View     changeWineryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to id 0. A null result, or a vintage without a vintage id,
        // stops creation with an exception rather than showing an empty screen.
        long userVintageId = getIntent().getLongExtra("arg_user_vintage_id", 0L);
        userVintage = SoltatorDatabaseHelper.userVintageDao.load(userVintageId);
        if (userVintage == null || userVintage.getVintage_id() == null)
        {
            throw new IllegalArgumentException("user vintage not found");
        }

        setContentView(R.layout.activity_change_wine_for_light_winery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar();

        ViewUtils.setActionBarTypeface(this);
        changeWineryButton = findViewById(R.id.change_winery);
        changeWineryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                // The event is posted before the screen opens. Request code 1 is the value
                // onActivityResult matches to recognise this screen's result.
                WineCorrectionEvents.post(CorrectionAction.WINE_EDIT_CHANGE_WINERY);
                Intent changeWinery = new Intent(ChangeWineForLightWineActivity.this, ChangeWineryActivity.class);
                changeWinery.putExtra("arg_user_vintage_id", userVintage.getLocal_id());
                ChangeWineForLightWineActivity.this.startActivityForResult(changeWinery, 1);
            }
        });

        wineryNameView = (TextView) findViewById(R.id.winery_name);

        // The image is optional: with no URL nothing is loaded and the view keeps its layout
        // content. Picasso's fit() waits until the ImageView has been measured before resizing
        // into it.
        Uri imageUrl = UserVintageHelper.getImageUrl(userVintage);
        if (imageUrl != null)
        {
            RequestCreator requestCreator = Picasso.get().load(imageUrl)
                    .placeholder(R.drawable.thumbnail_placeholder)
                    .noFade();
            requestCreator.fit();
            requestCreator.transform(ImageTransforms.roundedCorners)
                    .into((ImageView)findViewById(R.id.wineImage), null);
        }

        // This check runs after the image request has already been queued, so a vintage without a
        // light winery still aborts creation here.
        if (userVintage.getLocal_vintage().getLocal_wine().getLightWinery() == null)
        {
            throw new IllegalArgumentException("no light winery");
        }

        LightWinery lightWinery = userVintage.getLocal_vintage().getLocal_wine().getLightWinery();
        // An empty name leaves the text the layout declares.
        if (!TextUtils.isEmpty(lightWinery.getName()))
        {
            wineryNameView.setText(lightWinery.getName());
        }

        WineCorrectionEvents.post(CorrectionAction.WINE_EDIT_WINERY_SHOW);

        // The country is read as a country code and its name is given in
        // MainApplication.fallbackLocale. For example, region "Napa" with country "US" gives
        // "Napa, United States", and an empty region with "FR" gives "France".
        String region = lightWinery.getRegion();
        String country = lightWinery.getCountry();
        String countryString = null;
        if (!TextUtils.isEmpty(region))
        {
            countryString = region;
            if (!TextUtils.isEmpty(country))
            {
                countryString += ", " + new Locale("", country).getDisplayCountry(MainApplication.fallbackLocale);
            }
        }
        else if (!TextUtils.isEmpty(country))
        {
            countryString = new Locale("", country).getDisplayCountry(MainApplication.fallbackLocale);
        }

        TextView countryTextView = ((TextView)findViewById(R.id.country));
        // The label depends only on the country. With region "Napa" and no country, the view is
        // made INVISIBLE, so the region is never shown but the view keeps its space in the layout.
        if (!TextUtils.isEmpty(country))
        {
            countryTextView.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(this, country), null, null, null);
            countryTextView.setText(countryString);
        }
        else
        {
            countryTextView.setVisibility(View.INVISIBLE);
        }

        // The URL is fetched again into a final local so the listener can capture it. Tapping the
        // image area opens the full-size image, with wineImage passed as the view the transition
        // starts from.
        final Uri clickImageUrl = UserVintageHelper.getImageUrl(userVintage);
        if (clickImageUrl != null)
        {
            findViewById(R.id.image_layout).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    ViewUtils.startShowImageActivity(ChangeWineForLightWineActivity.this, clickImageUrl.toString(), v.findViewById(R.id.wineImage));
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only an OK result for request code 1 is handled. A missing winery id (-1) keeps the user
        // on this screen.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            long wineryId = data.getLongExtra("arg_winery_id", -1L);
            if (wineryId == -1)
            {
                return;
            }

            Intent searchIntent = new Intent(this, ChangeWineActivity.class);
            searchIntent.putExtra("arg_user_vintage_id", userVintage.getLocal_id());
            searchIntent.putExtra("arg_winery_id", wineryId);
            startActivity(searchIntent);
            // Finishing after starting ChangeWineActivity means that going back from there skips
            // this screen.
            supportFinishAfterTransition();
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        this.getMenuInflater().inflate(R.menu.changewinemenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Search opens its screen without finishing this one, and home acts like back. Both cases
        // still fall through to the superclass, whose return value is used.
        if (item.getItemId() == R.id.search)
        {
            WineCorrectionEvents.post(CorrectionAction.WINE_EDIT_SEARCH);
            Intent searchIntent = new Intent(this, EditWineSearchActivity.class);
            searchIntent.putExtra("arg_user_vintage_id", userVintage.getLocal_id());
            startActivity(searchIntent);
        }
        else if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
