/*
 * Confirms replacing the wine on a user's logged entry (a UserVintage) with another vintage.
 * onCreate reads both ids from the intent and loads both records from the local database. Any
 * record that is missing is fetched over REST, saved and reloaded, in a fixed chain: onCreate,
 * then loadVintageDetails, then showConfirmation. showConfirmation may swap in a stored vintage of
 * the same wine and year, may fetch the winery, and then adds ConfirmationDialogFragment. The
 * fragment reaches back into the activity's package-private fields (userVintage, vintage,
 * vintageCall, fromSearch) to send the change request, re-point the entry and reopen
 * EditWineActivity. Each network failure or unsuccessful response closes the activity, and
 * onDestroy cancels the calls it keeps in fields.
 */
package com.soltator.android.usercorrections.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.othermodels.WineryReviewStatus;
import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.VintageDao;
import com.android.soltator.databasemanager.vivinomodels.Winery;
import com.android.soltator.jobqueue.ChangeVintageJob;
import com.android.soltator.jsonModels.DaoHelper;
import com.android.soltator.jsonModels.UserVintageHelper;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.requestbodies.CreateNewVintageBody;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.restmanager.vivinomodels.WineryBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.retrofit.TopListInclude;
import com.android.soltator.views.ViewUtils;
import com.android.soltator.winedetails.WineTypeLabels;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.usercorrections.R;
import com.soltator.android.usercorrections.WineCorrectionEvents;
import com.soltator.android.views.ImageTransforms;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.Locale;

/**
 * Hosts no layout of its own; after the data is ready, the only UI is the progress dialog and the
 * confirmation dialog fragment.
 */
public class ChangeWineConfirmationActivity extends BaseActivity {

  private static final String TAG = "ChangeWineConfirmationActivity";

  /**
   * Shows the target wine's details and handles the user's choice. It loads its own copies of the
   * records from the ids in its arguments, so it does not depend on the activity's fields while
   * building the view.
   */
  public static class ConfirmationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String TAG = ChangeWineConfirmationActivity.TAG + "$ConfirmationDialogFragment";
    
    private UserVintage userVintage;
    private Vintage newVintage;
    private Vintage existingVintage;

    /**
     * The ids go into the arguments bundle rather than fields, so the framework can recreate the
     * fragment and onCreate can reload both records by id. The keys are the outer class's
     * constants.
     */
    public static DialogFragment newInstance(long user_vintage_id, long new_vintage_id) {
      ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
      Bundle args = new Bundle();
      args.putLong(ARG_USER_VINTAGE_ID, user_vintage_id);
      args.putLong(ARG_NEW_VINTAGE_ID, new_vintage_id);
      fragment.setArguments(args);
      return fragment;
    }

    /**
     * A non-cancelable dialog can only be closed by its two buttons, and both paths in onClick end
     * by finishing the activity.
     */
    public ConfirmationDialogFragment() {
      setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      userVintage = SoltatorDatabaseHelper.userVintageDao.load(getArguments().getLong(ARG_USER_VINTAGE_ID, 0));
      // When an id argument is absent it defaults to 0.
      newVintage = SoltatorDatabaseHelper.vintageDao.load(getArguments().getLong(ARG_NEW_VINTAGE_ID, 0));
      // Same query as in showConfirmation: a vintage of the target's wine whose year matches the
      // user's year. A LIKE pattern with no wildcard characters matches the year text as a whole.
      // Because the activity passes the already-swapped vintage id, this usually finds that same
      // record.
      existingVintage = SoltatorDatabaseHelper.vintageDao.queryBuilder()
              .where(VintageDao.Properties.Wine_id.eq(newVintage.getWine_id()), VintageDao.Properties.Year.like(userVintage.getLocal_vintage().getYear()))
              .limit(1)
              .build().unique();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      // The parent is null because the AlertDialog, not a container view, holds the inflated
      // layout.
      View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_change_wine_confirmation, null);
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
          .setView(view)
          .setNegativeButton(R.string.cancel, this)
          .setPositiveButton(R.string.change, this);


      // Show details about the changes
      if (newVintage.getLocal_wine() != null && newVintage.getLocal_wine().getLocal_winery() != null && newVintage.getLocal_wine().getLocal_winery().getReview_status() == WineryReviewStatus.Completed) {
        // Load the user's image and the new wine's image
        RequestCreator request;
        // Each image is requested only when a URL exists; otherwise the ImageView keeps what the
        // layout gives it. fit() makes Picasso wait until the view is measured before it resizes
        // the image.
        Uri imageUri = UserVintageHelper.getImageUrl(userVintage);
        if (imageUri != null) {
          request = Picasso.get().load(imageUri).placeholder(R.drawable.thumbnail_placeholder).noFade();
          request.fit();
          request.transform(ImageTransforms.roundedCorners).into((ImageView) view.findViewById(R.id.yourImage), null);
        }
        imageUri = VintageHelper.getImageUrl(newVintage);
        if (imageUri != null) {
          request = Picasso.get().load(imageUri).placeholder(R.drawable.thumbnail_placeholder).noFade();
          request.fit();
          request.transform(ImageTransforms.roundedCorners).into((ImageView) view.findViewById(R.id.wineImage), null);
        }
      } else {
        // Without a winery whose review status is Completed, the whole image row is hidden rather
        // than showing empty frames.
        view.findViewById(R.id.wineImages).setVisibility(View.GONE);
      }
      // The full local winery takes precedence; the light winery is only the fallback. If neither
      // is present or the name is empty, the text view keeps its layout text.
      String winery_name = null;
      if (newVintage.getLocal_wine() != null && newVintage.getLocal_wine().getLocal_winery() != null) {
        winery_name = newVintage.getLocal_wine().getLocal_winery().getName();
      } else if (newVintage.getLocal_wine() != null && newVintage.getLocal_wine().getLightWinery() != null) {
        winery_name = newVintage.getLocal_wine().getLightWinery().getName();
      }

      if (!TextUtils.isEmpty(winery_name)) {
        ((TextView) view.findViewById(R.id.winery_name_textView)).setText(winery_name);
      }
      
      // Set wine name
      String vintageYear = userVintage.getLocal_vintage().getYear();
      String wine_text = null;
      if (newVintage.getLocal_wine() != null) {
        wine_text = newVintage.getLocal_wine().getName();
      }

      // "U.V." appends nothing and "N.V." appends the localized label; any other year is appended
      // as is. For example, name "Reserva" with year "2015" gives "Reserva 2015".
      if (!"U.V.".equalsIgnoreCase(vintageYear)) {
        if ("N.V.".equalsIgnoreCase(vintageYear)) {
          wine_text += " " + getString(R.string.n_v);
        } else {
          wine_text += " " + vintageYear;
        }
      }
      ((TextView) view.findViewById(R.id.wine_name_textView)).setText(wine_text);
      
      // Set country
      String region = VintageHelper.getRegionName(newVintage);
      // The region comes first, and the country name is added after a comma only when a code
      // exists. For example, region "Rioja" with code "ES" gives "Rioja, " followed by the display
      // name of ES in MainApplication.fallbackLocale. A code with no region yields the country
      // name alone.
      String country_code = VintageHelper.getCountryCode(newVintage);
      
      String country_name = null;
      if (!TextUtils.isEmpty(region)) {
        country_name = region;
        if (!TextUtils.isEmpty(country_code)) {
          Locale locale = new Locale("", country_code);
          country_name += ", " + locale.getDisplayCountry(MainApplication.fallbackLocale);
        }
      } else if (!TextUtils.isEmpty(country_code)) {
        country_name = new Locale("", country_code).getDisplayCountry(MainApplication.fallbackLocale);
      }

      // The row, including the flag, is filled only when a country code exists, so a region with
      // no code is never shown.
      if (!TextUtils.isEmpty(country_code)) {
        TextView countryTextView = (TextView) view.findViewById(R.id.country);

        countryTextView.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(getContext(), country_code), null, null, null);
        countryTextView.setText(country_name);
      }

      // Set wine type text and icon
      ImageView wineTypeIcon = (ImageView) view.findViewById(R.id.wineTypeIcon);
      TextView wineTypeText = (TextView) view.findViewById(R.id.wineType);
      // A missing type is first re-read from the database. If it is still missing, UNKNOWN is
      // stored and persisted, because switching on a null enum would throw a NullPointerException.
      if (newVintage.getLocal_wine().getType_id() == null) {
        newVintage.getLocal_wine().refresh();
      }
      if (newVintage.getLocal_wine().getType_id() == null) {
        newVintage.getLocal_wine().setType_id(WineType.UNKNOWN);
        newVintage.getLocal_wine().update();
      }
      wineTypeText.setText(WineTypeLabels.getLocalizedTypeName(newVintage.getLocal_wine().getType_id(), getContext()));
      // UNKNOWN and any type without its own case both fall back to the generic icon.
      switch (newVintage.getLocal_wine().getType_id()) {
      case RED:
        wineTypeIcon.setImageResource(R.drawable.winetype_red);
        break;
      case WHITE:
        wineTypeIcon.setImageResource(R.drawable.winetype_white);
        break;
      case SPARKLING:
        wineTypeIcon.setImageResource(R.drawable.winetype_sparkling);
        break;
      case ROSE:
        wineTypeIcon.setImageResource(R.drawable.winetype_rose);
        break;
      case FORTIFIED:
        wineTypeIcon.setImageResource(R.drawable.winetype_fortified);
        break;
      case DESSERT:
        wineTypeIcon.setImageResource(R.drawable.winetype_dessert);
        break;
      case UNKNOWN:
        wineTypeIcon.setImageResource(R.drawable.winetype_other);
        break;
      default:
        wineTypeIcon.setImageResource(R.drawable.winetype_other);
        break;
      }

      // Set price if a vintage of the same year exists
      PriceAvailability currentAvailability = newVintage.getPriceAvailability();
      // The price appears only when a same-year vintage exists and a median price is known. It is
      // formatted with the availability's currency in the fallback locale.
      if (existingVintage != null && currentAvailability != null && currentAvailability.getMedian() != null) {
        view.findViewById(R.id.priceLayout).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.winePrice)).setText(com.android.soltator.views.TextUtils.avgPriceFormatter(currentAvailability.getMedian().getAmount(), currentAvailability.getCurrency(), MainApplication.fallbackLocale));
      } else {
        view.findViewById(R.id.priceLayout).setVisibility(View.GONE);
      }

      // Set ratings if a vintage of the same year exists
      if (existingVintage != null && newVintage.getLocal_statistics() != null && newVintage.getLocal_statistics().getRatings_average() > 0) {
        view.findViewById(R.id.ratingsLayout).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.wineRating)).setText(Html.fromHtml(getString(R.string.rating_num_ratings, newVintage.getLocal_statistics().getRatings_average(), newVintage.getLocal_statistics().getRatings_count())));
      } else {
        view.findViewById(R.id.ratingsLayout).setVisibility(View.GONE);
      }

      return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
        // The analytics payload alternates labels and values: the entry's current vintage id, then
        // the target id, which is the same-year vintage when one exists.
        Serializable[] additional_info = {"Previous Vintage id", userVintage.getVintage_id(), "New Vintage id", (existingVintage != null ? existingVintage : newVintage).getId()};
        WineCorrectionEvents.post(WineCorrectionEvents.CorrectionAction.WINE_EDIT_CONFIRMATION_CONFIRM, additional_info);
        final ChangeWineConfirmationActivity activity = (ChangeWineConfirmationActivity) getActivity();
        activity.showProgress();
        // The request uses the activity's wine and the user's year, not the fragment's copies. It
        // is stored on the activity so that onDestroy can cancel it.
        activity.vintageCall = RestClient.getInstance().restGoApi.createNewVintage(activity.vintage.getWine_id(), activity.userVintage.getLocal_vintage().getYear(), new CreateNewVintageBody());
        activity.vintageCall.enqueue(new Callback<VintageBackend>() {

          @Override
          public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
            activity.hideProgress();
            activity.vintageCall = null;
            // A success status with an empty body is treated like an error and simply closes the
            // screen.
            if (response.isSuccessful() && response.body() != null) {
              VintageBackend newVintage = response.body();
              // The response is saved first, and only after that is the same object used as the
              // entry's new local vintage. When the response carries no wine, the chosen vintage's
              // local wine is attached and persisted so the entry still has a wine.
              VintageHelper.saveVintage(newVintage);

              if (newVintage.wine == null) {
                newVintage.setLocal_wine(activity.vintage.getLocal_wine());
                newVintage.update();
              }
              // The entry is re-pointed locally before the job runs, so the UI sees the change
              // right away; ChangeVintageJob is given the entry to process in the background.
              activity.userVintage.setWineImage(newVintage.getWineImage());
              activity.userVintage.setLocal_vintage(newVintage);
              
              MainApplication.getJobManager().addJobInBackground(new ChangeVintageJob(activity.userVintage));
              
              // The local id is read before the corrections are deleted and written back
              // afterwards, so the entry keeps that value whatever the delete does to it.
              if (activity.userVintage.getLocal_corrections() != null) {
                Long id = activity.userVintage.getLocal_id();
                activity.userVintage.getLocal_corrections().delete();
                activity.userVintage.setLocal_id(id);
              }
              activity.userVintage.update();
              // The Handler is bound to the thread creating it, here the main thread on which
              // Retrofit's Android callbacks run. After 500 ms, EditWineActivity is started with
              // flags telling it the wine changed and that it should close, and fromSearch is
              // forwarded.
              new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                  Intent intent = new Intent(activity, EditWineActivity.class);
                  intent.putExtra("arg_wine_changed", true);
                  intent.putExtra("arg_close", true);
                  intent.putExtra("FROM_SEARCH", activity.fromSearch);
                  activity.startActivity(intent);
                }
              }, 500);
              // Finishing starts immediately; the delayed start above still runs afterwards
              // because it holds the activity reference.
              activity.supportFinishAfterTransition();
            } else {
              activity.supportFinishAfterTransition();
            }
          }

          @Override
          public void onFailure(Call<VintageBackend> call, Throwable t) {
            activity.hideProgress();
            activity.vintageCall = null;
            activity.supportFinishAfterTransition();
          }
        });
        // Returning skips the finish at the end of the method, because the callbacks finish the
        // activity once the request completes.
        return;
      } else if (which == DialogInterface.BUTTON_NEGATIVE) {
        Serializable[] additional_info = {"Previous Vintage id", userVintage.getVintage_id(), "New Vintage id", (existingVintage != null ? existingVintage : newVintage).getId()};
        WineCorrectionEvents.post(WineCorrectionEvents.CorrectionAction.WINE_EDIT_CONFIRMATION_CANCEL, additional_info);
      }
      // Reached for the negative button and any other button value; the cancel event is posted
      // only for the negative button.
      getActivity().supportFinishAfterTransition();
    }

  }

  /**
   * These keys are shared by the intent extras this activity reads and by the fragment's
   * arguments.
   */
  private static final String ARG_USER_VINTAGE_ID = "arg_user_vintage_id";
  private static final String ARG_NEW_VINTAGE_ID = "arg_new_vintage_id";

  /**
   * Package-private fields are read and written by the nested fragment through its cast of
   * getActivity().
   */
  long userVintageId;
  private long newVintageId;

  UserVintage userVintage;
  Vintage vintage;
  /**
   * The same-year vintage found in showConfirmation; when it is present, it also replaces vintage.
   */
  private Vintage existingVintage;

  private Call<WineryBackend> wineryCall;
  Call<VintageBackend> vintageCall;
  /**
   * Remains null until showConfirmation reads the extra.
   */
  Boolean fromSearch;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Missing extras default to 0.
    userVintageId = getIntent().getLongExtra(ARG_USER_VINTAGE_ID, 0);
    newVintageId = getIntent().getLongExtra(ARG_NEW_VINTAGE_ID, 0);
    userVintage = SoltatorDatabaseHelper.userVintageDao.load(userVintageId);
    vintage = SoltatorDatabaseHelper.vintageDao.load(newVintageId);
    // The entry is fetched from the server when it is missing locally or has no vintage id;
    // otherwise the chain goes straight to the vintage step.
    if (userVintage == null || userVintage.getVintage_id() == null) {
      showProgress();

      RestClient.getInstance().restGoApi.getUserVintage(userVintageId, true).enqueue(new Callback<UserVintageBackend>() {

        @Override
        public void onResponse(Call<UserVintageBackend> call, Response<UserVintageBackend> response) {
          hideProgress();
          // The progress dialog is hidden first, so a late response cannot leave it open after the
          // user has left.
          if (isFinishing()) {
            return;
          }
          if (response.isSuccessful()) {
            UserVintageHelper.saveUserVintage(response.body());
            // The record is reloaded by id after saving, so the field holds the database entity
            // rather than the response object.
            userVintage = SoltatorDatabaseHelper.userVintageDao.load(userVintageId);
            loadVintageDetails();
          } else {
            supportFinishAfterTransition();
          }
        }

        @Override
        public void onFailure(Call<UserVintageBackend> call, Throwable t) {
          hideProgress();
          supportFinishAfterTransition();
        }
      });
    } else {
      loadVintageDetails();
    }
  }

  /**
   * The second step of the chain: it ensures the target vintage is present locally before the
   * dialog is shown.
   */
  void loadVintageDetails() {
    if (vintage == null) {
      showProgress();
      // The two earlier loads are not kept in fields and so are not cancelled in onDestroy; their
      // callbacks return early when isFinishing(). The stored "pref_key_state" preference is
      // passed along and may be null.
      RestClient.getInstance().restGoApi.getVintageDetails(String.valueOf(newVintageId), true, TopListInclude.reference, true, null, null, RestClient.getInstance().getPreferences().getString("pref_key_state", null)).enqueue(new Callback<VintageBackend>() {

        @Override
        public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
          hideProgress();
          if (isFinishing()) {
            return;
          }
          if (response.isSuccessful()) {
            VintageHelper.saveVintage(response.body());
            vintage = SoltatorDatabaseHelper.vintageDao.load(newVintageId);
            showConfirmation();
          } else {
            supportFinishAfterTransition();
          }
        }

        @Override
        public void onFailure(Call<VintageBackend> call, Throwable t) {
          hideProgress();
          supportFinishAfterTransition();
        }
      });
    } else {
      showConfirmation();
    }
  }

  private void showConfirmation() {
    // This guard covers every path into this method, including responses that arrived without the
    // needed data; any missing piece closes the screen.
    if (userVintage == null || userVintage.getVintage_id() == null || vintage == null) {
      supportFinishAfterTransition();
      return;
    }
    
    // Read here so that the fragment can forward it to EditWineActivity after a successful change.
    fromSearch = getIntent().getBooleanExtra("FROM_SEARCH", false);

    // For example, if the user logged 2015 and a 2015 vintage of the target wine is already
    // stored, that record becomes the vintage the dialog and request use.
    existingVintage = SoltatorDatabaseHelper.vintageDao.queryBuilder()
            .where(VintageDao.Properties.Wine_id.eq(vintage.getWine_id()), VintageDao.Properties.Year.like(userVintage.getLocal_vintage().getYear()))
            .limit(1)
            .build().unique();
    
    // The event is posted before vintage is replaced, so the logged ids match what the fragment
    // posts later.
    Serializable[] additional_info = {"Previous Vintage id", userVintage.getVintage_id(), "New Vintage id", (existingVintage != null ? existingVintage : vintage).getId()};
    WineCorrectionEvents.post(WineCorrectionEvents.CorrectionAction.WINE_EDIT_CONFIRMATION_SHOW, additional_info);

    if (existingVintage != null) {
      vintage = existingVintage;
    }
    
    // Fetch the winery first when its review status is not known locally
    if ((vintage.getLocal_wine().getLocal_winery() == null || vintage.getLocal_wine().getLocal_winery().getReview_status() == null) && vintage.getLocal_wine().getWinery_id() != null) {
      showProgress();
      wineryCall = RestClient.getInstance().restGoApi.getWineryDetails(vintage.getLocal_wine().getWinery_id());
      wineryCall.enqueue(new Callback<WineryBackend>() {

        @Override
        public void onResponse(Call<WineryBackend> call, Response<WineryBackend> response) {
          hideProgress();
          wineryCall = null;
          if (response.isSuccessful()) {
            DaoHelper.saveWinery(response.body());
            // After saving, either the newly stored winery is attached or the existing one is
            // refreshed, so the dialog reads the updated review status.
            vintage.getLocal_wine().setWinery_id(response.body().getId());
            if (vintage.getLocal_wine().getLocal_winery() == null) {
              Winery winery = SoltatorDatabaseHelper.wineryDao.load(response.body().getId());
              vintage.getLocal_wine().setLocal_winery(winery);
            } else {
              vintage.getLocal_wine().getLocal_winery().refresh();
            }
            // Any earlier "dialog" fragment is removed so that only one confirmation is showing.
            // The state-loss commit lets a response that arrives after state was saved still show
            // the dialog.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
              ft.remove(prev);
            }
            ft.addToBackStack(null);

            // Create and show the dialog.
            DialogFragment newFragment = ConfirmationDialogFragment.newInstance(userVintage.getLocal_id(), vintage.getId());
            ft.add(newFragment, "dialog");
            ft.commitAllowingStateLoss();
          } else {
            supportFinishAfterTransition();
          }
        }

        @Override
        public void onFailure(Call<WineryBackend> call, Throwable t) {
          wineryCall = null;
          hideProgress();
          supportFinishAfterTransition();
        }
      });
    } else {
    	// Same dialog setup as after the winery fetch, used when the winery status is already
    	// known or no winery id exists.
    	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
      if (prev != null) {
        ft.remove(prev);
      }
      ft.addToBackStack(null);

      // Create and show the dialog.
      DialogFragment newFragment = ConfirmationDialogFragment.newInstance(userVintage.getLocal_id(), vintage.getId());
      ft.add(newFragment, "dialog");
      ft.commitAllowingStateLoss();
    }
  }

  private ProgressDialog progressDialog;

  /**
   * Repeated calls while a dialog is showing do nothing, so overlapping requests share one dialog.
   */
  void showProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      return;
    }

    // Clears a dialog that exists but is no longer showing before a new one is created.
    hideProgress();

    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.loading));
    progressDialog.show();
  }

  /**
   * Safe to call repeatedly; the null check makes every call after the first do nothing.
   */
  void hideProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  /**
   * Stored calls are cancelled and their fields cleared, and the progress dialog is dismissed so
   * the destroyed activity does not keep a window open.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (wineryCall != null) {
      wineryCall.cancel();
      wineryCall = null;
    }
    hideProgress();
    if (vintageCall != null) {
      vintageCall.cancel();
      vintageCall = null;
    }
  }
}
