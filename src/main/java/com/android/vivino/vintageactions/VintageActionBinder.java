/*
 * Shows or hides a view standing for one vintage, and optionally makes it clickable, based on the
 * object stored in the view's R.id.vintage_id tag. bindVintage turns that tag into a vintage id,
 * loads the vintage from the local database and keeps the view visible only when its market price
 * has type vc. The click listener reads the tag again when the view is clicked. It then opens a
 * quantity picker when a FragmentManager was given, or the details screen otherwise, and records a
 * wine view in analytics. The activity and FragmentManager passed to the constructor are used for
 * every view this binder handles.
 */
package com.android.vivino.vintageactions;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.android.soltator.analytics.AnalyticsTracker;
import com.android.soltator.cache.ActivityNavigator;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.android.soltator.helpers.AnalyticsLocation;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;

import soltator.web.app.R;

/**
 * Class for binding vintages together with actions that can be executed on the wine
 */
public final class VintageActionBinder {

    /**
     * When null, clicks on Vintage, VintageBackend and UserVintage tags navigate to details
     * instead of showing the quantity picker.
     */
    FragmentManager fragmentManager;
    Activity activity;

    public VintageActionBinder(final Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /**
     * @param vintageView View that will be bound to the vintage
     * @param clickable   Whether the vintage is should be clickable to open the wine or not.
     */
    public final void bindVintage(final View vintageView, final AnalyticsTracker.BuyButtonPlacement placement, boolean clickable, final ScreenSource source) {

        // The tag may be any of five types; a null or unrecognized tag leaves id null, and the
        // view is then hidden.
        final Object vintageId = vintageView.getTag(R.id.vintage_id);
        Long id = null;

        // A UserVintageBackend without a nested vintage also yields a null id.
        if (vintageId instanceof UserVintageBackend) {
            if (((UserVintageBackend) vintageId).vintage != null) {
                id = ((UserVintageBackend) vintageId).vintage.getId();
            }
        } else if (vintageId instanceof VintageBackend) {
            id = ((VintageBackend) vintageId).getId();
        } else if (vintageId instanceof Vintage) {
            id = ((Vintage) vintageId).getId();
        } else if (vintageId instanceof Long) {
            id = (Long) vintageId;
        } else if (vintageId instanceof UserVintage) {
            id = ((UserVintage) vintageId).getVintage_id();
        }

        View.OnClickListener onClickListener;
        if (clickable) {
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The tag is read again at click time rather than captured here, so rebinding
                    // the view with a new tag changes what a click opens; a null tag ignores the
                    // click.
                    final Object vintageId = vintageView.getTag(R.id.vintage_id);
                    if (vintageId == null) {
                        return;
                    }
                    Vintage openedVintage = null;
                    UserVintage openedUserVintage = null;
                    // Sources not listed in the switch leave location null, and that null is
                    // passed on to the picker.
                    AnalyticsLocation location = null;
                    switch (source) {
                        case TOPLIST_COMPUTATIONAL:
                        case TOPLIST_EDITORAIL:
                        case TOPLIST_VC:
                            location = AnalyticsLocation.TOP_LISTS;
                            break;
                        case MARKET:
                            location = AnalyticsLocation.MARKET;
                            break;
                        case WINE_EXPLORER:
                            location = AnalyticsLocation.WE_RESULT;
                            break;
                        case NEWSFEED:
                            location = AnalyticsLocation.NEWS_FEED;
                            break;
                        case MY_WINES:
                            location = AnalyticsLocation.MY_WINES;
                            break;

                    }
                    // For a UserVintage, getLocal_vintage supplies the vintage used only for the
                    // analytics call below.
                    if (vintageId instanceof UserVintage) {
                        openedUserVintage = (UserVintage) vintageId;
                        openedVintage = openedUserVintage.getLocal_vintage();
                        if (fragmentManager != null) {
                            BottomSheetDialogFragment df = QuantityPickerBottomSheetDialogFragment.newInstance(
                                    null, openedUserVintage.getVintage_id(), openedUserVintage.getVintage_id(), null, location);
                            df.show(fragmentManager, df.getTag());
                        } else {
                            ActivityNavigator.openUserVintageDetails(activity, openedUserVintage, openedUserVintage.getVintage_id(), null, null, true, null, false, source);
                        }
                    } else if (vintageId instanceof VintageBackend) {
                        // If the vintage is not stored locally, the backend object is saved
                        // through VintageHelper and then used directly.
                        openedVintage = SoltatorDatabaseHelper.vintageDao.load(((VintageBackend) vintageId).getId());
                        if (openedVintage == null) {
                            VintageHelper.saveVintage((VintageBackend) vintageId);
                            openedVintage = (VintageBackend) vintageId;
                        }
                        if (fragmentManager != null) {
                            BottomSheetDialogFragment df = QuantityPickerBottomSheetDialogFragment.newInstance(
                                    null, openedVintage.getId(), openedVintage.getId(), null, location);
                            df.show(fragmentManager, df.getTag());
                        } else {
                            ActivityNavigator.openVintageDetails(activity, openedVintage.getId(), null, null, true, source);
                        }
                    } else if (vintageId instanceof Vintage) {
                        openedVintage = (Vintage) vintageId;
                        if (fragmentManager != null) {
                            BottomSheetDialogFragment df = QuantityPickerBottomSheetDialogFragment.newInstance(
                                    null, openedVintage.getId(), openedVintage.getId(), null, location);
                            df.show(fragmentManager, df.getTag());
                        } else {
                            ActivityNavigator.openVintageDetails(activity, openedVintage.getId(), null, null, true, source);
                        }
                    } else if (vintageId instanceof Long) {
                        // A Long tag always opens the details screen, even when a FragmentManager
                        // exists; the loaded vintage, which may be null, is used only for
                        // analytics.
                        openedVintage = SoltatorDatabaseHelper.vintageDao.load(((Long) vintageId));
                        ActivityNavigator.openVintageDetails(activity, (Long) vintageId, null, null, true, source);
                    }

                    // This call runs for every non-null tag, including unmatched types, in which
                    // case both vintage arguments are null.
                    AnalyticsTracker.trackWineView(openedUserVintage, openedVintage, placement);
                }
            };
        } else {
            onClickListener = null;
        }

        if (id != null) {
            // The vintage is loaded from the database at bind time on the calling thread, and a
            // missing row hides the view.
            Vintage pickedVintage = SoltatorDatabaseHelper.vintageDao.load(id);
            PriceAvailability priceAvailability = pickedVintage != null ? pickedVintage.getPriceAvailability() : null;

            if (priceAvailability != null && priceAvailability.getMarketPrice() != null && PriceAvailabilityType.vc.equals(priceAvailability.getMarketPrice().getType())) {
                vintageView.setVisibility(View.VISIBLE);
                // The listener is touched only when clickable is true, so a non-clickable bind
                // leaves any listener set earlier in place.
                if (clickable) {
                    vintageView.setOnClickListener(onClickListener);
                }
            } else {
                vintageView.setVisibility(View.GONE);
                if (clickable) {
                    // A hidden view also loses its listener, so a stale click cannot open a
                    // vintage the view no longer shows.
                    vintageView.setOnClickListener(null);
                }
            }
        } else {
            vintageView.setVisibility(View.GONE);
            if (clickable) {
                vintageView.setOnClickListener(null);
            }
        }
    }

}
