/*
 * Marks a user vintage as wishlisted, first on the device and then on the server. onAdded stamps
 * each local row that shares the server vintage id with the current time, and posts events so
 * screens update before any network call. onRun, run later by the queue, creates the user vintage
 * on the server if the local row has no server id yet, then sends the wishlist request and stamps
 * the row again. onCancel clears those stamps so the shown state falls back when the job is
 * cancelled.
 */
package com.android.soltator.jobqueue;

import android.util.Log;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.jobqueue.events.RangeJob;
import com.android.soltator.jobqueue.events.UserVintagesJob;
import com.android.soltator.jobqueue.events.VintageIdJob;
import com.android.soltator.jsonModels.UserVintageHelper;
import com.android.soltator.requestbodies.AddWineBody;
import com.android.soltator.requestbodies.Price;
import com.android.soltator.requestbodies.WishlistUserVintageBody;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.retrofit.RestClient;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.List;

public class WishlistJob extends PersistentJob {

    private static final String TAG = "j";

    /**
     * Server-side vintage id, which may be null; when it is null, onAdded and onCancel touch no
     * rows and post nothing.
     */
    private final Long vintageId;
    /**
     * Primary key of the local user vintage row; onRun reloads the row by it so it works on the
     * row as stored at run time.
     */
    private final long localVintageId;

    public WishlistJob(UserVintage vintage) {
        super(WishlistJob.class.getName());

        vintageId = vintage.getVintage_id();
        localVintageId = vintage.getLocal_id();
    }

    @Override
    public final void onAdded() {
        if (vintageId != null) {
            // Several local rows can share one vintage id, and all of them are stamped, not only
            // the row at localVintageId.
            List<UserVintage> vintages = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                    .where(UserVintageDao.Properties.Vintage_id.eq(vintageId)).build().list();
            if (vintages != null) {
                for (UserVintage vintage : vintages) {
                    vintage.setWishlisted_at(new Date());
                    vintage.update();
                }
            }
            postEvent(new RangeJob(vintageId, localVintageId, true));

            UserVintagesJob event = new UserVintagesJob(vintages);
            postEvent(event);
        }
    }

    @Override
    public final void onRun() throws Throwable {
        UserVintage vintage = SoltatorDatabaseHelper.userVintageDao.load(localVintageId);
        // The row was deleted after the job was queued, so there is nothing to wishlist; returning
        // without a throw ends the run normally.
        if (vintage == null) {
            return;
        }
        // With no server id yet, the wine is added first, because the wishlist request below is
        // addressed by the server id that this step writes into the row.
        if (vintage.getId() == null) {
            Price price = vintage.getLocal_price() != null ? new Price(vintage.getLocal_price()) : null;
            Long labelId = vintage.getLabel_id();
            AddWineBody addWineBody = new AddWineBody(vintage.getPlace(), labelId, price, vintage.getPersonal_note());
            retrofit2.Response userVintageBackendCall = RestClient.getInstance().restGoApi.addWine(
                    RestClient.getInstance().getUserId(), vintageId, addWineBody).execute();
            if (userVintageBackendCall.isSuccessful()) {
                UserVintageBackend userVintageBackend = (UserVintageBackend) userVintageBackendCall.body();
                userVintageBackend.setLocal_id(localVintageId);
                
                userVintageBackend.setLocal_review(vintage.getLocal_review());
                userVintageBackend.setDrinkingWindow(vintage.getDrinkingWindow());

                UserVintageHelper.saveUserVintage(userVintageBackend);
                vintage.refresh(); // Need the reference for updating
                EventBus.getDefault().post(new VintageIdJob(vintage.getLocal_id()));
            } else {
                // Throwing fails this run, so the wishlist request is never sent for a row that
                // still lacks a server id.
                throw new Exception("Add wine request failed: " + userVintageBackendCall.code());
            }
        }

        WishlistUserVintageBody body = new WishlistUserVintageBody(true);
        retrofit2.Response wishlistCall = RestClient.getInstance().restGoApi.wishlistUserVintage(vintage.getId(), body).execute();
        if (!wishlistCall.isSuccessful()) {
            throw new Exception("Wishlist request failed: " + wishlistCall.code());
        }

        // Stamped again after the server accepts, so the row holds the time of the confirmed
        // request.
        vintage.setWishlisted_at(new Date());
        vintage.update();
    }

    @Override
    protected final void onCancel(int cancelReason, Throwable throwable) {
        Log.e(TAG, "cancelled");
        if (vintageId != null) {
            // Mirrors onAdded: the same rows lose their wishlisted_at, and listeners get the
            // reverted list.
            List<UserVintage> vintages = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                    .where(UserVintageDao.Properties.Vintage_id.eq(vintageId)).build().list();
            if (vintages != null) {
                for (UserVintage vintage : vintages) {
                    vintage.setWishlisted_at(null);
                    vintage.update();
                }
                UserVintagesJob event = new UserVintagesJob(vintages);
                EventBus.getDefault().post(event);
            }
        }
    }
}
