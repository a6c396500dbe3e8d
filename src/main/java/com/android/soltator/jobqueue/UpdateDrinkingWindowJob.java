/*
 * Keeps a user vintage's drinking window in step with the backend. The constructor captures the
 * start and end years and posts an event so views redraw at once. onRun fails while photo matching
 * is pending. It adds the wine on the backend when the wine has no remote id, then sends the
 * window and saves what the server returns. applyDrinkingWindow merges a server copy into the
 * local vintage and queues this job when the local window is new or differs.
 */
package com.android.soltator.jobqueue;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.jobqueue.events.UserVintagesJob;
import com.android.soltator.jobqueue.events.VintageIdJob;
import com.android.soltator.jsonModels.UserVintageHelper;
import com.android.soltator.requestbodies.AddWineBody;
import com.android.soltator.requestbodies.EditDrinkingWindowBody;
import com.android.soltator.requestbodies.Price;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.retrofit.RestClient;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

public class UpdateDrinkingWindowJob extends PersistentJob {

    private static final String tag = "ab";
    /**
     * Only the local id and the years are kept, so onRun works on the row as it stands when the
     * job runs.
     */
    private final long localVintageId;
    private int startYear;
    private int endYear;

    /**
     * @param userVintage
     *            we add some properties to the object before updating our local copy.
     */
    public UpdateDrinkingWindowJob(final UserVintage userVintage) {
        // getDrinkingWindow() must be non-null here, since both years are read from it.
        super(PersistentJob.PRIMARY_QUEUE, 5);
        this.localVintageId = userVintage.getLocal_id();
        this.startYear = userVintage.getDrinkingWindow().getStart_year();
        this.endYear = userVintage.getDrinkingWindow().getEnd_year();

        // A vintage with a remote id is refreshed through the user vintage list event, one without
        // through its local id.
        if (userVintage.getId() != null) {
            List<UserVintage> userVintages = Collections.singletonList(userVintage);
            UserVintagesJob userVintagesJob = new UserVintagesJob(userVintages);
            EventBus.getDefault().post(userVintagesJob);
        } else {
            final VintageIdJob vintageIdJob = new VintageIdJob(
                    userVintage.getLocal_id());
            EventBus.getDefault().post(vintageIdJob);
        }
    }

    @Override
    public final void onRun() throws Throwable {
        UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(localVintageId);

        if (userVintage == null) {
            return;
        }

        LabelScan labelScan = userVintage.getLabelScan();
        // While the scan is in any of these four match states, the run throws before any request
        // is sent.
        if (labelScan != null && (
                MatchStatus.Analyzing.equals(labelScan.getMatch_status())
                        || MatchStatus.Offline.equals(labelScan.getMatch_status())
                        || MatchStatus.Created.equals(labelScan.getMatch_status())
                        || MatchStatus.RetryFailedUpload.equals(labelScan.getMatch_status()))
                ) {
            throw new Throwable("Photo matching is still pending...");
        }
        // Without a remote id, the wine is added first and the window is then set on the id the
        // server returns.
        if (userVintage.getId() == null) {
            Price price = null;
            if (userVintage.getLocal_price() != null) {
                price = new Price(userVintage.getLocal_price());
            }

            Long labelId = userVintage.getLabel_id();
            retrofit2.Response addResponse = RestClient.getInstance().restGoApi
                    .addWine(RestClient.getInstance().getUserId(), userVintage.getVintage_id(), new AddWineBody(
                            userVintage.getPlace(),
                            labelId,
                            price,
                            userVintage.getPersonal_note()
                    )).execute();
            if (addResponse.isSuccessful()) {
                // The remote id is saved locally before the window call, so after a failed window
                // call a later run takes the path below instead of adding the wine again.
                userVintage.setId(((UserVintageBackend) addResponse.body()).getId());
                userVintage.update();
                retrofit2.Response windowResponse = RestClient.getInstance().restGoApi
                        .drinkingWindowUserVintage(
                                ((UserVintageBackend) addResponse.body()).getId(),
                                new EditDrinkingWindowBody(
                                        new EditDrinkingWindowBody.DrikingWindow(startYear, endYear)
                                ))
                        .execute();
                if (windowResponse.isSuccessful()) {
                    UserVintageBackend updatedBackend = (UserVintageBackend) windowResponse.body();
                    updatedBackend.setLocal_id(userVintage.getLocal_id());
                    // saveUserVintage writes the server copy over the local row through the local
                    // id; the local review is then set and written again, and refresh reloads the
                    // row into userVintage.
                    UserVintageHelper.saveUserVintage(updatedBackend);
                    updatedBackend.setLocal_review(userVintage.getLocal_review());
                    updatedBackend.update();
                    userVintage.refresh();
                    // Update the vintages and profile with new data.
                    List<UserVintage> userVintages = Collections.singletonList(userVintage);
                    UserVintagesJob userVintagesJob = new UserVintagesJob(userVintages);
                    postEvent(userVintagesJob);
                }
                // This event is posted whether or not the window call succeeded; a failed call
                // throws only afterwards.
                final VintageIdJob vintageIdJob = new VintageIdJob(
                        userVintage.getLocal_id());
                EventBus.getDefault().post(vintageIdJob);
                if (!windowResponse.isSuccessful()) {
                    throw new Throwable("Drinking window update failed");
                }
            } else {
                throw new Throwable("Adding the wine failed");
            }
            // Returning here keeps the window from being sent a second time below.
            return;
        }

        retrofit2.Response response = RestClient.getInstance().restGoApi
                .drinkingWindowUserVintage(userVintage.getId(), new EditDrinkingWindowBody(new EditDrinkingWindowBody.DrikingWindow(
                        this.startYear, this.endYear)))
                .execute();
        if (response.isSuccessful()) {
            final UserVintageBackend userVintageBackend = (UserVintageBackend) response.body();

            // A successful response without a window leaves the local row as it is.
            if (userVintageBackend != null
                    && userVintageBackend.drinking_window != null) {
                // The new window carries the vintage's existing drinking_window_id together with
                // the server's years.
                DrinkingWindow drinkingWindow = new DrinkingWindow(userVintage.getDrinking_window_id());
                drinkingWindow.setStart_year(userVintageBackend.drinking_window.getStart_year());
                drinkingWindow.setEnd_year(userVintageBackend.drinking_window.getEnd_year());
                userVintage.setDrinkingWindow(drinkingWindow);
                userVintage.update();
                // Update the vintages and profile with new data.
                List<UserVintage> userVintages = Collections.singletonList(userVintage);
                UserVintagesJob userVintagesJob = new UserVintagesJob(userVintages);
                postEvent(userVintagesJob);
            }
        } else {
            // A non-successful response throws, so the job counts as failed.
            throw new Throwable("Drinking window update failed");
        }
    }

    /**
     * Example: a local window of 2020 to 2030 and a server window of 2021 to 2030 differ, so the
     * local one is kept, saved and queued to be sent. Equal years or no server window return at
     * once. No local window means the server's window is inserted and then queued.
     */
    public static void applyDrinkingWindow(UserVintage userVintage, UserVintageBackend userVintageBackend) {
        if (userVintage == null
                || userVintageBackend == null
                || userVintageBackend.getVintage_id() == null) {
            return;
        }

        DrinkingWindow storedWindow = userVintage.getDrinkingWindow();
        DrinkingWindow serverWindow = userVintageBackend.drinking_window;
        if (storedWindow == null) {
            if (serverWindow == null) {
                return;
            }
            // The server's window object itself is inserted and attached to the local vintage.
            SoltatorDatabaseHelper.drinkingWindowDao.insert(serverWindow);
            userVintage.setDrinkingWindow(serverWindow);
        } else if (serverWindow == null || (storedWindow.getStart_year() == serverWindow.getStart_year()
                && storedWindow.getEnd_year() == serverWindow.getEnd_year())) {
            return;
        }

        if (userVintage != null) {
            userVintage.update();
            // The new job's constructor posts its UI event at once, on the calling thread.
            MainApplication.getJobManager().addJobInBackground(new UpdateDrinkingWindowJob(userVintage));
        }
    }
}
