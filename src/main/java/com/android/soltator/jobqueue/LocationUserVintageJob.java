/*
 * Sends the purchase place of one stored user vintage to the server, working only from its local
 * id. Each run reloads the user vintage and its place and waits, by retrying, until the place has
 * a server id. A wine that already has a server id gets only its place; one without is added
 * together with the place, and the answer is saved back under the same local id. VintageIdJob is
 * posted when a server id was just assigned, and UserVintagesJob on every run that reaches the
 * end.
 */
package com.android.soltator.jobqueue;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Place;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.jobqueue.events.UserVintagesJob;
import com.android.soltator.jobqueue.events.VintageIdJob;
import com.android.soltator.jsonModels.UserVintageHelper;
import com.android.soltator.requestbodies.AddWineBody;
import com.android.soltator.requestbodies.LocationUserVintageBody;
import com.android.soltator.requestbodies.Price;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.retrofit.RestClient;

import java.util.Collections;

import retrofit2.Response;

/**
 * Sends the place where the user bought a wine of theirs. It runs in the queue of the job that
 * adds a new place, after it; a wine without a server id is added with the place.
 */
public class LocationUserVintageJob extends PersistentJob {

    /**
     * Only the local id is held, so each run works on the row as it is stored at that moment.
     */
    private final long localVintageId;

    public LocationUserVintageJob(UserVintage userVintage) {
        super(PRIMARY_QUEUE);
        localVintageId = userVintage.getLocal_id();
    }

    @Override
    public void onRun() throws Throwable {
        // A deleted user vintage, or one with no place, ends the run quietly and is not retried.
        UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(localVintageId);
        Place place = userVintage != null ? userVintage.getPlace() : null;
        if (place == null) {
            return;
        }
        // Reloading the place lets a server id that was stored after the user vintage was loaded
        // be seen here.
        place.refresh();
        if (place.getId() == null) {
            // Throwing makes the queue rerun the job with exponential backoff from 1000 ms (see
            // PersistentJob), until the place-adding job has stored the id.
            throw new Throwable("The place is not on the server yet");
        }
        if (userVintage.getId() != null) {
            RestClient.getInstance().restGoApi.locationUserVintage(userVintage.getId(), new LocationUserVintageBody(place.getId())).execute();
        } else {
            // A price is sent only when a local price was entered; otherwise null goes in the
            // body.
            Price price = userVintage.getLocal_price() != null ? new Price(userVintage.getLocal_price()) : null;
            Response<UserVintageBackend> response = RestClient.getInstance().restGoApi.addWine(RestClient.getInstance().getUserId(),
                    userVintage.getVintage_id(), new AddWineBody(place, userVintage.getLabel_id(), price, userVintage.getPersonal_note())).execute();
            if (response.isSuccessful() && response.body() != null) {
                UserVintageBackend userVintageBackend = response.body();
                // The server answer lacks the local fields, so local_id, review, drinking window,
                // place and cellar count are copied from the stored row before saving.
                userVintageBackend.setLocal_id(localVintageId);
                userVintageBackend.setLocal_review(userVintage.getLocal_review());
                userVintageBackend.setDrinkingWindow(userVintage.getDrinkingWindow());
                userVintageBackend.setPlace(place);
                userVintageBackend.setCellar_count(userVintage.getCellar_count());
                UserVintageHelper.saveUserVintage(userVintageBackend);
                userVintage.refresh();
                postEvent(new VintageIdJob(localVintageId));
            } else {
                // Throwing here retries the add and skips both events below.
                throw new Throwable("Adding the wine failed with status " + response.code());
            }
        }
        postEvent(new UserVintagesJob(Collections.singletonList(userVintage)));
    }
}
