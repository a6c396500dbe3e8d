/*
 * Sends the price the user entered for a vintage to the server. If the local row already has a
 * server id, only the price is posted. Otherwise the wine is added with the price in the same
 * request, and the server copy is saved under the local id. A run throws while the row's label
 * scan is still being matched, so the price is not sent until the match is done.
 */
package com.android.vivino.jobqueue;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.jobqueue.PersistentJob;
import com.android.soltator.jobqueue.events.UserVintagesJob;
import com.android.soltator.jobqueue.events.VintageIdJob;
import com.android.soltator.jsonModels.UserVintageHelper;
import com.android.soltator.requestbodies.AddPriceUserVintageBody;
import com.android.soltator.requestbodies.AddWineBody;
import com.android.soltator.requestbodies.Price;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.retrofit.RestClient;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

public class AddPriceJob extends PersistentJob {
    
    private static final String TAG = "h";

    private final long localVintageId;
    
	public AddPriceJob(UserVintage userVintage) {
        // Rows that already have a server id go to a queue named after this class; rows still
        // waiting for one go to PRIMARY_QUEUE.
        super(userVintage.getId() != null ? AddPriceJob.class.getSimpleName() : PRIMARY_QUEUE, 2, 0L);
        this.localVintageId = userVintage.getLocal_id();
	}

	@Override
	public final void onRun() throws Throwable {

        UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(localVintageId);
        if (userVintage == null) {
            return;
        }
        // Without a price there is nothing to send, and the job ends without an error.
        if (userVintage.getLocal_price() == null) {
            return;
        }

        LabelScan labelScan = userVintage.getLabelScan();
        // Any of these four statuses means the photo match is unfinished; throwing fails this run,
        // so nothing is sent until the status moves on.
        if (labelScan != null && (MatchStatus.Analyzing.equals(labelScan.getMatch_status())
                || MatchStatus.Offline.equals(labelScan.getMatch_status())
                || MatchStatus.Created.equals(labelScan.getMatch_status()) 
                || MatchStatus.RetryFailedUpload.equals(labelScan.getMatch_status()))) {
            throw new Throwable("Photo matching is still pending...");
        }

        if (userVintage.getId() != null) {
            final AddPriceUserVintageBody addPriceUserVintageBody = new AddPriceUserVintageBody(new Price(userVintage.getLocal_price()));

            retrofit2.Response addPriceCall = RestClient.getInstance().restGoApi.addPriceUserVintage(userVintage.getId(),
                    addPriceUserVintageBody).execute();
            if (!addPriceCall.isSuccessful()) {
                throw new Throwable("Adding price failed with status " + addPriceCall.code());
            }

            EventBus.getDefault().post(new UserVintagesJob(Collections.singletonList(userVintage)));

        } else {
            Long labelId = userVintage.getLabel_id();
            AddWineBody addWineBody = new AddWineBody(userVintage.getPlace(), labelId,
                    new Price(userVintage.getLocal_price()), userVintage.getPersonal_note());
            retrofit2.Response userVintageBackendCall = RestClient.getInstance().restGoApi.addWine(
                    RestClient.getInstance().getUserId(), userVintage.getVintage_id(), addWineBody).execute();
            if (userVintageBackendCall.isSuccessful()) {
                final UserVintageBackend userVintageBackend = (UserVintageBackend) userVintageBackendCall.body();
                userVintageBackend.setLocal_id(localVintageId);

                // The server copy is saved first; then the local review and drinking window are
                // put on it and it is updated, so the row keeps both.
                UserVintageHelper.saveUserVintage(userVintageBackend);

                userVintageBackend.setLocal_review(userVintage.getLocal_review());
                userVintageBackend.setDrinkingWindow(userVintage.getDrinkingWindow());
                userVintageBackend.update();
                userVintage.refresh();
                // The refreshed row takes the server id, so a later run for this row takes the
                // price-only branch.
                userVintage.setId(userVintageBackend.getId());
                userVintage.update();
                
                EventBus.getDefault().post(new VintageIdJob(userVintage.getLocal_id()));
            } else {
                throw new Throwable("Adding wine with price failed with status " + userVintageBackendCall.code());
            }
        }
	}
}
