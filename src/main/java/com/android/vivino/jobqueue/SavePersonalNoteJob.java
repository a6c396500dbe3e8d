/*
 * Saves the user's personal note for a vintage to the server. The constructor captures the note
 * and at once posts an event so screens show the change. onRun fails while the label scan is still
 * being matched. Then it either sends the note alone, when the row has a server id, or adds the
 * wine with the note and saves the server copy under the local id.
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
import com.android.soltator.requestbodies.AddWineBody;
import com.android.soltator.requestbodies.PersonalNoteUserVintageBody;
import com.android.soltator.requestbodies.Price;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.retrofit.RestClient;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

public class SavePersonalNoteJob extends PersistentJob {
    private static final String TAG = "f";

    /**
     * The note as it was when the job was made; only the note-only request uses it, while the
     * add-wine request reads the row's current note.
     */
    private final String personalNote;
    private final Long userVintageId;
    private final long localId;

    public SavePersonalNoteJob(UserVintage userVintage) {
        // Same queue rule as AddPriceJob: a queue named after this class when a server id exists,
        // PRIMARY_QUEUE otherwise.
        super(userVintage.getId() != null ? SavePersonalNoteJob.class.getSimpleName() : PRIMARY_QUEUE, 5, 0L);

        this.personalNote = userVintage.getPersonal_note();
        this.userVintageId = userVintage.getId();
        this.localId = userVintage.getLocal_id();

        // Rows with a server id post the row itself; rows without one post only the local id.
        if (userVintageId != null) {
            UserVintagesJob event = new UserVintagesJob(Collections.singletonList(userVintage));
            EventBus.getDefault().post(event);
        } else {
            EventBus.getDefault().post(new VintageIdJob(userVintage.getLocal_id()));
        }
    }

    @Override
    public final void onRun() throws Throwable {

        UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(localId);
        if (userVintage == null) {
            return;
        }
        LabelScan labelScan = userVintage.getLabelScan();
        // Any of these four statuses means matching is unfinished; throwing fails the run, so the
        // note waits.
        if (labelScan != null && (MatchStatus.Analyzing.equals(labelScan.getMatch_status())
                || MatchStatus.Offline.equals(labelScan.getMatch_status())
                || MatchStatus.Created.equals(labelScan.getMatch_status())
                || MatchStatus.RetryFailedUpload.equals(labelScan.getMatch_status()))) {
            throw new Throwable("Photo matching is still pending...");
        }

        PersonalNoteUserVintageBody personalNoteUserVintageBody = new PersonalNoteUserVintageBody(personalNote);

        // The branch follows the row as reloaded now, not the id captured at construction, so a
        // wine that gained a server id in the meantime gets the note-only request.
        if (userVintage.getId() != null) {
            retrofit2.Response personalNoteCall = RestClient.getInstance().restGoApi.personalNoteUserVintage(userVintage.getId(), personalNoteUserVintageBody).execute();
            if (!personalNoteCall.isSuccessful()) {
                throw new Throwable("Saving the personal note failed with status " + personalNoteCall.code());
            }
            postEvent(new UserVintagesJob(Collections.singletonList(userVintage)));
        } else {
            Price price = userVintage.getLocal_price() != null ? new Price(userVintage.getLocal_price()) : null;
            Long labelId = userVintage.getLabel_id();
            AddWineBody addWineBody = new AddWineBody(userVintage.getPlace(), labelId, price,
                    userVintage.getPersonal_note());
            retrofit2.Response userVintageBackendCall = RestClient.getInstance().restGoApi.addWine(
                    RestClient.getInstance().getUserId(), userVintage.getVintage_id(), addWineBody).execute();
            if (userVintageBackendCall.isSuccessful()) {
                UserVintageBackend userVintageBackend = (UserVintageBackend) userVintageBackendCall.body();
                userVintageBackend.setLocal_id(localId);
                // The local review and drinking window are copied onto the server copy before
                // saving, so the saved row keeps them.
                userVintageBackend.setLocal_review(userVintage.getLocal_review());
                userVintageBackend.setDrinkingWindow(userVintage.getDrinkingWindow());

                UserVintageHelper.saveUserVintage(userVintageBackend);
                userVintage.refresh();

                EventBus.getDefault().post(new VintageIdJob(userVintage.getLocal_id()));

            } else {
                throw new Throwable("Adding the wine failed with status " + userVintageBackendCall.code());
            }
        }
    }
}
