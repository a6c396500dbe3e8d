/*
 * Lets the user replace the wine linked to one of their UserVintage records by browsing other
 * wines from the same winery, grouped into up to four wine-type tabs. onCreate resolves the winery
 * and builds the header from local data, then calls onEventMainThread directly to fill the tabs.
 * onStart enqueues a WineryWinesJob, and each PriceAvailabilityJob event for the current winery
 * rebuilds the type list, the pager and the tabs. Picking another winery through
 * ChangeWineryActivity repeats that refresh for the new id. A chosen wine opens
 * ChangeWineConfirmationActivity, and the add-wine path opens EditWineActivity and finishes this
 * screen.
 */
package com.soltator.android.usercorrections.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.othermodels.WineryReviewStatus;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.VintageDao;
import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.android.soltator.databasemanager.vivinomodels.WineDao;
import com.android.soltator.databasemanager.vivinomodels.Winery;
import com.android.soltator.jobqueue.WineryWinesJob;
import com.android.soltator.jobqueue.events.PriceAvailabilityJob;
import com.android.soltator.jsonModels.UserVintageHelper;
import com.android.soltator.views.ViewUtils;
import com.android.soltator.winedetails.WineTypeLabels;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.usercorrections.R;
import com.soltator.android.usercorrections.adapters.VintageBoxListAdapter;
import com.soltator.android.usercorrections.data.VintageCorrection;
import com.soltator.android.usercorrections.fragments.WineryVintagesByTypeFragment;
import com.soltator.android.usercorrections.WineCorrectionEvents;
import com.soltator.android.views.ImageTransforms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeWineActivity extends BaseActivity implements VintageBoxListAdapter.ClickListener
{
  private static final String TAG = "ChangeWineActivity";
  /**
   * Winery whose wines are listed. It stays null until onCreate resolves it, and it is replaced
   * when ChangeWineryActivity returns a result. onStart and the event handler unbox it, so they
   * depend on onCreate having set it.
   */
  private Long wineryId;
  private TextView wineryNameView;
  private ViewPager viewPager;
  /**
   * Number of distinct wine types among the listed wines. It counts null types once, as UNKNOWN,
   * and the pager adapter derives its page count from it.
   */
  private int wineTypeCount;
  private UserVintage userVintage;
  private View progressBar;
  private View wineryButton;
  /**
   * Distinct wine types in sorted order. Tab and page positions index into this list, so it must
   * be rebuilt before notifyDataSetChanged runs.
   */
  private List<WineType> wineTypes = new ArrayList<>();
  private WinePagerAdapter pagerAdapter;
  private TabLayout tabLayout;
  private View emptyLayout;
  /**
   * Controls how an empty wine list is treated. While false, an empty result leaves the spinner
   * running because the background job may still bring wines; once true, an empty result shows
   * emptyLayout.
   */
  private boolean loaded;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // A missing extra defaults to id 0. If no record is found, the check below throws before any
    // view is inflated.
    userVintage = SoltatorDatabaseHelper.userVintageDao.load(getIntent().getLongExtra("arg_user_vintage_id", 0));
    
    if(userVintage == null || userVintage.getVintage_id() == null)
    {
      throw new IllegalArgumentException("user vintage not found");
    }
    
    setContentView(R.layout.activity_change_wine);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar();
    ViewUtils.setActionBarTypeface(this);
    
    wineryButton = findViewById(R.id.change_winery);
    
    wineryButton.setOnClickListener(new View.OnClickListener()
    {
      @Override public final void onClick(View v)
      {
        WineCorrectionEvents.post(WineCorrectionEvents.CorrectionAction.WINE_EDIT_CHANGE_WINERY);
        Intent intent = new Intent(ChangeWineActivity.this, ChangeWineryActivity.class);
        intent.putExtra("arg_user_vintage_id", userVintage.getLocal_id());
        startActivityForResult(intent, 1);
      }
    });
    progressBar = findViewById(R.id.progressBar);
    wineryNameView = (TextView)findViewById(R.id.winery_name);
    emptyLayout = findViewById(R.id.emptyLayout);
    pagerAdapter = new WinePagerAdapter(getSupportFragmentManager());
    tabLayout = (TabLayout)findViewById(R.id.tabs);
    viewPager = (ViewPager)findViewById(R.id.viewpager);
    viewPager.setAdapter(pagerAdapter);
    // At this point wineTypeCount is still 0, so the pager starts with no pages until the first
    // wine list is built.
    pagerAdapter.notifyDataSetChanged();
    tabLayout.setupWithViewPager(viewPager);
    
    final Uri imageUrl = UserVintageHelper.getImageUrl(userVintage);
    
    if(imageUrl != null)
    {
      final RequestCreator requestCreator;
      // The image is loaded without a fade, with a placeholder drawable shown until it arrives,
      // then fitted to the view and given rounded corners.
      requestCreator = Picasso.get().load(imageUrl).placeholder(R.drawable.thumbnail_placeholder).noFade();
      requestCreator.fit();
      requestCreator.transform(ImageTransforms.roundedCorners).into((ImageView)findViewById(R.id.wineImage), null);
    }
    
    // The default winery comes from the wine currently attached to the user's vintage.
    if(userVintage.getLocal_vintage().getLocal_wine() != null && userVintage.getLocal_vintage().getLocal_wine().getWinery_id() != null)
    {
      wineryId = userVintage.getLocal_vintage().getLocal_wine().getWinery_id();
    }
    
    // An explicit winery id in the intent takes precedence over the current wine's winery.
    if(getIntent().hasExtra("arg_winery_id"))
    {
      wineryId = getIntent().getLongExtra("arg_winery_id", -1);
    }
    
    // With no usable winery there is nothing to list, so the screen closes right away.
    if(wineryId == null || wineryId == -1)
    {
      supportFinishAfterTransition();
    }
    else
    {
      updateWineryHeader();
      final Uri clickImageUri = UserVintageHelper.getImageUrl(userVintage);
      
      if(clickImageUri != null)
      {
        findViewById(R.id.image_layout).setOnClickListener(new View.OnClickListener()
        {
          @Override public final void onClick(View v)
          {
            ViewUtils.startShowImageActivity(ChangeWineActivity.this, clickImageUri.toString(), v.findViewById(R.id.wineImage));
          }
        });
      }
      
      // Builds the tabs at once from wines already stored locally, before the background job
      // delivers its own event. loaded is still false here, so an empty local result keeps the
      // spinner visible instead of showing the empty layout.
      onEventMainThread(new PriceAvailabilityJob(wineryId, null));
      loaded = true;
      final Button button = (Button)findViewById(R.id.add_wine_button);
      final TextView addYourWineOrView = (TextView)findViewById(R.id.add_your_wine_or);
      
      // Without a label scan, the button searches for a wine. With a label scan, it keeps its
      // layout text and clicking it goes to onClear.
      if(userVintage.getLabelScan() == null)
      {
        addYourWineOrView.setText(R.string.search_for_your_wine_or_change_the_winery);
        button.setText(R.string.search_for_wine);
      }
      
      button.setOnClickListener(new View.OnClickListener()
      {
        @Override public final void onClick(View v)
        {
          if(userVintage.getLabelScan() == null)
          {
            WineCorrectionEvents.post(WineCorrectionEvents.CorrectionAction.WINE_EDIT_SEARCH);
            Intent intent = new Intent(ChangeWineActivity.this, EditWineSearchActivity.class);
            intent.putExtra("arg_user_vintage_id", userVintage.getLocal_id());
            intent.putExtra("arg_winery_id", wineryId);
            startActivity(intent);
          }
          else onClear();
        }
      });
    }
  }
  
  private void updateWineryHeader()
  {
    final Winery winery;
    // The winery must already be stored locally; its name is only set when non-empty, so an empty
    // name leaves the layout's text in place.
    winery = SoltatorDatabaseHelper.wineryDao.load(wineryId);
    if(!TextUtils.isEmpty(winery.getName()))
    {
      wineryNameView.setText(winery.getName());
    }
    
    // The "Large labels" analytics flag is true only for wineries whose review status is
    // Completed.
    final boolean showFullVintagesList = (winery.getReview_status() == WineryReviewStatus.Completed);
    
    WineCorrectionEvents.post(WineCorrectionEvents.CorrectionAction.WINE_EDIT_WINERY_SHOW, "Large labels", showFullVintagesList);
    final String region;
    final String country;
    if(winery.getLocal_region() != null)
    {
      region = winery.getLocal_region().getName();
      country = winery.getLocal_region().getCountry();
    }
    else
    {
      region = null;
      country = null;
    }
    String regionTitle = null;
    
    // Builds "region, country" when both exist, with the country code shown as its display name in
    // MainApplication.fallbackLocale. If only the country exists, the display name is used alone,
    // and if neither exists the title stays null.
    if(!TextUtils.isEmpty(region))
    {
      regionTitle = region;
      if(!TextUtils.isEmpty(country))
      {
        Locale loc = new Locale("", country);
        regionTitle += ", " + loc.getDisplayCountry(MainApplication.fallbackLocale);
      }
    }
    else
    {
      if(!TextUtils.isEmpty(country))
      {
        Locale loc = new Locale("", country);
        regionTitle = loc.getDisplayCountry(MainApplication.fallbackLocale);
      }
    }
    
    final TextView regionView;
    regionView = (TextView)findViewById(R.id.country);
    
    // The flag and title are shown only when a country code exists. A region without a country
    // hides the view, and INVISIBLE keeps its space in the layout.
    if(!TextUtils.isEmpty(country))
    {
      regionView.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(this, country), null, null, null);
      regionView.setText(regionTitle);
    }
    else
    {
      regionView.setVisibility(View.INVISIBLE);
    }
  }
  
  @Override protected void onStart()
  {
    super.onStart();
    // The listener is registered before the job is enqueued, so the completion event can reach
    // this activity. The job is enqueued on every start, so returning to the screen refreshes the
    // list.
    EventBus.getDefault().register(this);
    MainApplication.getJobManager().addJobInBackground(new WineryWinesJob(wineryId, false, false));
  }
  
  @Override protected void onStop()
  {
    super.onStop();
    // Unregistering here means events posted while the activity is stopped are not delivered; the
    // next onStart re-runs the job.
    EventBus.getDefault().unregister(this);
  }
  
  // Groups the winery's other wines by type and rebuilds the type tabs
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(PriceAvailabilityJob event)
  {
    // Events for other wineries are ignored. This comparison unboxes wineryId, so it relies on
    // onCreate having set it.
    if(event.id == wineryId.longValue())
    {
      wineTypes.clear();
      
      // Lists every wine of the winery except the one currently on the user's vintage, which would
      // be pointless to pick.
      List<Wine> wines = SoltatorDatabaseHelper.wineDao.queryBuilder()
        .where(WineDao.Properties.Winery_id.eq(wineryId),
          WineDao.Properties.Id.notEq(userVintage.getLocal_vintage().getWine_id())).build().list();
      
      LinkedHashMap<WineType, Integer> map = new LinkedHashMap<>();
      wineTypes.clear();
      
      // Counts wines per type and records each type the first time it appears, with null types
      // grouped under UNKNOWN. For example, types RED, null, RED, WHITE give counts RED=2,
      // UNKNOWN=1, WHITE=1, three entries in wineTypes and wineTypeCount 3.
      for(Wine wine : wines)
      {
        if(wine.getType_id() != null)
        {
          if(map.get(wine.getType_id()) != null)
          {
            map.put(wine.getType_id(), map.get(wine.getType_id()) + 1);
          }
          else
          {
            map.put(wine.getType_id(), 1);
            wineTypes.add(wine.getType_id());
          }
        }
        else
        {
          if(map.get(WineType.UNKNOWN) != null)
          {
            map.put(WineType.UNKNOWN, map.get(WineType.UNKNOWN) + 1);
          }
          else
          {
            map.put(WineType.UNKNOWN, 1);
            wineTypes.add(WineType.UNKNOWN);
          }
        }
      }
      
      // Sorting by WineType's natural enum order makes tab order stable regardless of query order.
      Collections.sort(wineTypes);
      wineTypeCount = map.size();
      // getItemPosition returns POSITION_NONE, so this rebuilds every page and, through
      // setupWithViewPager, every tab for the new type list.
      pagerAdapter.notifyDataSetChanged();
      
      // There are at most four tabs, so each index stays within wineTypes. The tab whose type
      // number matches the user's corrected or current wine type is selected; the others only
      // receive their icon.
      for(int i = 0; i < tabLayout.getTabCount(); i++)
      {
        tabLayout.getTabAt(i).setCustomView(R.layout.wine_style_tab);
        if(wineTypes.get(i) != null && getSelectedWineTypeId() != null && wineTypes.get(i).number() == getSelectedWineTypeId())
        {
          setTabIcon(i, true);
        }
        else
        {
          setTabIcon(i, false);
        }
      }
      
      // A single tab carries no choice, so the strip is hidden. When it reappears after being
      // GONE, it fades in from fully transparent.
      if(tabLayout.getTabCount() > 1)
      {
        if(tabLayout.getVisibility() == View.GONE)
        {
          tabLayout.setAlpha(0.f);
          tabLayout.animate().alpha(1.f);
        }
        tabLayout.setVisibility(View.VISIBLE);
      }
      else
      {
        tabLayout.setVisibility(View.GONE);
      }
      
      // Before loaded is set, the spinner is hidden only when wines exist. After that, an empty
      // result also fades in the empty layout, which becomes visible as its animation starts.
      if(!loaded)
      {
        if(!wines.isEmpty())
        {
          progressBar.animate().alpha(0).setListener(new AnimatorListenerAdapter()
          {
            @Override public final void onAnimationEnd(Animator animation)
            {
              progressBar.setVisibility(View.GONE);
            }
          });
        }
      }
      else
      {
        if(wines.isEmpty())
        {
          progressBar.animate().alpha(0).setListener(new AnimatorListenerAdapter()
          {
            @Override public final void onAnimationEnd(Animator animation)
            {
              progressBar.setVisibility(View.GONE);
            }
          });
          
          emptyLayout.animate().alpha(1).setListener(new AnimatorListenerAdapter()
          {
            @Override public final void onAnimationStart(Animator animation)
            {
              emptyLayout.setVisibility(View.VISIBLE);
            }
          });
        }
        else
        {
          progressBar.animate().alpha(0).setListener(new AnimatorListenerAdapter()
          {
            @Override public final void onAnimationEnd(Animator animation)
            {
              progressBar.setVisibility(View.GONE);
            }
          });
        }
      }
    }
  }
  
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Request code 1 is the ChangeWineryActivity launched by the winery button. A missing winery
    // extra yields -1, which keeps the previous winery id.
    if(requestCode == 1 && resultCode == RESULT_OK)
    {
      wineryId = data.getLongExtra("arg_winery_id", -1);
      if(wineryId != -1)
      {
        // Resets to the loading state: the empty layout is hidden and the spinner shown. loaded is
        // cleared so the local refresh below does not declare the new winery empty before the
        // background job has run.
        loaded = false;
        emptyLayout.setAlpha(0);
        emptyLayout.setVisibility(View.INVISIBLE);
        progressBar.setAlpha(1);
        progressBar.setVisibility(View.VISIBLE);
        updateWineryHeader();
        onEventMainThread(new PriceAvailabilityJob(wineryId, null));
        // Fetches the new winery's wines; its event triggers a second rebuild, which can now show
        // the empty layout.
        MainApplication.getJobManager().addJobInBackground(new WineryWinesJob(wineryId, false, false));
        loaded = true;
      }
    }
    else
    {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
  
  @Override public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.changewinemenu, menu);
    return true;
  }
  
  @Override public boolean onOptionsItemSelected(MenuItem item)
  {
    // Opens the same search screen as the add button, scoped to the current winery.
    if(item.getItemId() == R.id.search)
    {
      WineCorrectionEvents.post(WineCorrectionEvents.CorrectionAction.WINE_EDIT_SEARCH);
      Intent i = new Intent(this, EditWineSearchActivity.class);
      i.putExtra("arg_user_vintage_id", userVintage.getLocal_id());
      i.putExtra("arg_winery_id", wineryId);
      startActivity(i);
    }
    else if(item.getItemId() == android.R.id.home)
    {
      onBackPressed();
    }
    // Every item also falls through to the default handling, including the two handled above.
    return super.onOptionsItemSelected(item);
  }
  
  private final class WinePagerAdapter extends FragmentStatePagerAdapter
  {
    
    public WinePagerAdapter(FragmentManager fm)
    {
      super(fm);
    }
    
    @Override public final int getCount()
    {
      // Caps the pager at four pages; types beyond the third are merged into the fourth page by
      // getItem.
      return wineTypeCount <= 4 ? wineTypeCount : 4;
    }
    
    @Override public final Fragment getItem(int position)
    {
      // With exactly one type, the single page gets an empty type set. With four or more types,
      // the fourth page gets a set of the first three sorted types to exclude, so it lists every
      // type after them. Every other page gets its own single type.
      if(wineTypeCount == 1 || (wineTypeCount >= 4 && position == 3))
      {
        Set<WineType> types = new HashSet<>();
        if(wineTypeCount >= 4)
        {
          for(int i = 0; i < 3; i++)
          {
            types.add(wineTypes.get(i));
          }
        }
        return WineryVintagesByTypeFragment.newInstance(types, wineryId, userVintage);
      }
      return WineryVintagesByTypeFragment.newInstance(wineTypes.get(position), wineryId, userVintage);
    }
    
    @Override public final CharSequence getPageTitle(int position)
    {
      // Positions 0 to 2 show their own type's label, or the "other" string for UNKNOWN. Position
      // 3 shows the fourth type's label only when there are exactly four types; with more, it is
      // titled with the "more" string, matching the merged page built by getItem.
      switch(position)
      {
        case 0:
        case 1:
        case 2:
          switch(wineTypes.get(position))
          {
            case UNKNOWN:
              return getResources().getString(R.string.other);
            default:
              if(!wineTypes.isEmpty())
              {
                return WineTypeLabels.getLocalizedTypeName(wineTypes.get(position), ChangeWineActivity.this);
              }
              switch(position)
              {
                case 0:
                  return WineTypeLabels.getLocalizedTypeName(WineType.RED, ChangeWineActivity.this);
                case 1:
                  return WineTypeLabels.getLocalizedTypeName(WineType.WHITE, ChangeWineActivity.this);
                case 2:
                  return WineTypeLabels.getLocalizedTypeName(WineType.SPARKLING, ChangeWineActivity.this);
              }
          }
          break;
        case 3:
          if(wineTypeCount == 4)
          {
            if(!wineTypes.isEmpty())
            {
              WineType wineType = wineTypes.get(position);
              switch(wineType)
              {
                case UNKNOWN:
                  return getResources().getString(R.string.other);
                default:
                  if(!wineTypes.isEmpty())
                  {
                    return WineTypeLabels.getLocalizedTypeName(wineTypes.get(position), ChangeWineActivity.this);
                  }
                  switch(position)
                  {
                    case 0:
                      return WineTypeLabels.getLocalizedTypeName(WineType.RED, ChangeWineActivity.this);
                    case 1:
                      return WineTypeLabels.getLocalizedTypeName(WineType.WHITE, ChangeWineActivity.this);
                    case 2:
                      return WineTypeLabels.getLocalizedTypeName(WineType.SPARKLING, ChangeWineActivity.this);
                  }
              }
            }
            else
            {
              WineType wineType =
                WineType.UNKNOWN;
              switch(wineType)
              {
                case UNKNOWN:
                  return getResources().getString(R.string.other);
                default:
                  if(!wineTypes.isEmpty())
                  {
                    return WineTypeLabels.getLocalizedTypeName(wineTypes.get(position), ChangeWineActivity.this);
                  }
                  switch(position)
                  {
                    case 0:
                      return WineTypeLabels.getLocalizedTypeName(WineType.RED, ChangeWineActivity.this);
                    case 1:
                      return WineTypeLabels.getLocalizedTypeName(WineType.WHITE, ChangeWineActivity.this);
                    case 2:
                      return WineTypeLabels.getLocalizedTypeName(WineType.SPARKLING, ChangeWineActivity.this);
                  }
              }
            }
          }
          return getResources().getString(R.string.more);
      }
      return null;
    }
    
    @Override public final int getItemPosition(Object object)
    {
      // Reporting every page as changed makes FragmentStatePagerAdapter drop and recreate all
      // fragments on notifyDataSetChanged, so pages built for a previous winery or type list are
      // not reused.
      return PagerAdapter.POSITION_NONE;
    }
  }
  
  private void setTabIcon(int position, boolean ofType)
  {
    // position must be a valid tab index into wineTypes. Only when ofType is true does this call
    // select the tab; the icon is always set from the type, and any type not listed falls back to
    // the unknown icon.
    WineType wineType = wineTypes.get(position);
    if(ofType)
    {
      tabLayout.getTabAt(position).select();
    }
    switch(wineType)
    {
      case RED:
        tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_red_selector);
        break;
      case WHITE:
        tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_white_selector);
        break;
      case SPARKLING:
        tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_sparkling_selector);
        
        break;
      case ROSE:
        tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_rose_selector);
        break;
      case FORTIFIED:
        tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_fortified_selector);
        break;
      case DESSERT:
        tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_dessert_selector);
        break;
      case UNKNOWN:
      default:
        tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_unknown_selector);
        break;
    }
  }
  
  @Override public final void onItemClick(VintageCorrection vintageCorrection, int listSize)
  {
    // Finds a local vintage of the chosen wine with the same year as the user's current vintage.
    // It is used only to report the new vintage id, which falls back to the correction's own
    // vintage id when no match is found.
    Vintage vintage = SoltatorDatabaseHelper.vintageDao.queryBuilder()
      .where(VintageDao.Properties.Wine_id.eq(vintageCorrection.getWineId()),
        VintageDao.Properties.Year.like(userVintage.getLocal_vintage().getYear())).build().unique();
    
    String fromWhat;
    
    // "Current winery list" only when the chosen wine's winery equals the winery of the user's
    // current wine. A missing current wine or a null on either side counts as another winery.
    if(userVintage.getLocal_vintage().getLocal_wine() != null && userVintage.getLocal_vintage().getLocal_wine().getWinery_id() != null && userVintage.getLocal_vintage().getLocal_wine()
      .getWinery_id().equals(vintageCorrection.getWine() != null ? vintageCorrection.getWine().getWinery_id() : null))
    {
      fromWhat = "Current winery list";
    }
    else
    {
      fromWhat = "Another winery list";
    }
    
    WineCorrectionEvents.post(WineCorrectionEvents.CorrectionAction.WINE_EDIT_CHOSEN_WINE, "From", fromWhat, "Previous vintage id",
      userVintage.getVintage_id(), "New Vintage id", vintage != null ? vintage.getId() : vintageCorrection.getVintageId(), "List length", listSize);
    
    // The confirmation screen receives the correction's vintage id, not the looked-up local
    // vintage.
    Intent i = new Intent(this, ChangeWineConfirmationActivity.class);
    i.putExtra("arg_user_vintage_id", userVintage.getLocal_id());
    i.putExtra("arg_new_vintage_id", vintageCorrection.getVintageId());
    startActivity(i);
  }
  
  @Override public final void onClear()
  {
    // Switches to EditWineActivity in add-wine mode and closes this screen, so going back does not
    // return here.
    Intent i = new Intent(this, EditWineActivity.class);
    i.putExtra("arg_user_vintage_id", userVintage.getLocal_id());
    i.putExtra("arg_add_wine", true);
    startActivity(i);
    supportFinishAfterTransition();
  }
  
  private Integer getSelectedWineTypeId()
  {
    // A user correction's wine type takes precedence over the wine's stored type. The result is
    // null when neither exists, and in that case no tab is selected while rebuilding the tabs.
    Integer selectedTypeId = null;
    
    if(userVintage != null)
    {
      if(userVintage.getLocal_corrections() != null && userVintage.getLocal_corrections().getWine_type_id() != null)
      {
        selectedTypeId = userVintage.getLocal_corrections().getWine_type_id().number();
      }
      else if(userVintage.getLocal_vintage() != null && userVintage.getLocal_vintage().getLocal_wine() != null && userVintage
        .getLocal_vintage().getLocal_wine().getType_id() != null)
      {
        selectedTypeId = userVintage.getLocal_vintage().getLocal_wine().getType_id().number();
      }
    }
    
    return selectedTypeId;
  }
}
