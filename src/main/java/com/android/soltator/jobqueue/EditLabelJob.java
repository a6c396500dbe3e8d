/*
 * Sends a user's edit of a label scan to the backend and brings the local database and UI in line
 * with the answer. The constructor records the scan's processing id and row id. When matching is
 * requested, it marks the scan InProgress at once. Later, onRun reloads the scan and posts the
 * edit, keyed by processing id or else by scan id. It then saves the returned scan while keeping
 * the local vintage id. When asked to create a vintage, it makes or updates a local user vintage
 * and pushes that vintage id. Results reach the UI as EventBus events.
 */
package com.android.soltator.jobqueue;

import android.text.TextUtils;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.jobqueue.events.ValidatedLabelScanListJob;
import com.android.soltator.jobqueue.events.VintageIdJob;
import com.android.soltator.jsonModels.LabelScanHelper;
import com.android.soltator.requestbodies.ChangeVintageUserVintageBody;
import com.android.soltator.restmanager.vivinomodels.LabelScanBackend;
import com.android.soltator.retrofit.RestClient;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EditLabelJob extends PersistentJob {

    private static final String tag = "ac";
    /**
     * createVintage and startMatching are unboxed, startMatching in the constructor and
     * createVintage in onRun, so both must be non-null.
     */
    private final Boolean createVintage;
    private final Boolean startMatching;
    /**
     * Set to null in the constructor and never reassigned, so every edit request sends a null
     * vintage id.
     */
    private final Long vintageId;
    private String processingId;
    private Long localVintageId;
    private Long scanId;

    /**
     * Takes the scan from the user vintage, so both must be non-null: the main constructor reads
     * the scan's id and processing id at once.
     */
    public EditLabelJob(final UserVintage temporaryVintage, final Boolean createVin, final Boolean startMatch) {
        this(temporaryVintage.getLabelScan(), temporaryVintage, createVin, startMatch);
    }

    public EditLabelJob(final LabelScan labelScan, final UserVintage userVintage,
            final Boolean createVin, final Boolean startMatch) {
        super(PersistentJob.PRIMARY_QUEUE, 10);
        this.scanId = labelScan.getId();
        this.processingId = labelScan.getProcessing_id();
        this.createVintage = createVin;
        this.startMatching = startMatch;
        vintageId = null;
        // The status is written when the job is built, not when it runs, so screens reading the
        // scan see InProgress while the job waits in the queue.
        if (this.startMatching) {
            labelScan.setMatch_status(MatchStatus.InProgress);
            labelScan.update();
        }
        // Save the local id.
        if (userVintage != null) {
            localVintageId = userVintage.getLocal_id();
        }
    }

    @Override
    public final void onRun() throws Throwable {

        final retrofit2.Response response;

        LabelScan labelScan = null;

        // Processing id takes precedence over scan id, both for this lookup and for the request
        // below; unique() gives null when no row matches.
        if (!TextUtils.isEmpty(processingId)) {
            labelScan = SoltatorDatabaseHelper.labelScanDao.queryBuilder()
                    .where(LabelScanDao.Properties.Processing_id.eq(processingId))
                    .build()
                    .unique();
        } else if (scanId != null) {
            labelScan = SoltatorDatabaseHelper.labelScanDao.queryBuilder()
                    .where(LabelScanDao.Properties.Id.eq(scanId))
                    .build()
                    .unique();
        }
        // If the scan was deleted locally before the job ran, the job ends with no network call
        // and no event.
        if (labelScan == null) {
            return;
        }

        // Load the local user vintage, if any.
        UserVintage userVintage = null;
        if (localVintageId != null) {
            userVintage = SoltatorDatabaseHelper.userVintageDao.load(localVintageId);
        }

        if (!TextUtils.isEmpty(processingId)) {
            response = RestClient.getInstance().restGoApi.editLabel(
                    processingId,
                    vintageId,
                    createVintage,
                    startMatching
            ).execute();
        } else if (scanId != null) {
            response = RestClient.getInstance().restGoApi.editLabel(
                    String.valueOf(scanId),
                    vintageId,
                    createVintage,
                    startMatching
            ).execute();
        } else {
            return;
        }

        // Any other response ends the run without throwing and without posting events.
        if (response.isSuccessful()) {
            // Save the backend response but keep the local vintage id.
            final LabelScanBackend labelScanBackend = (LabelScanBackend) response.body();
            if (labelScanBackend != null) {

                // saveLabel writes the server's fields over the local row, vintage id included;
                // the value kept here is written back afterwards, so the local vintage choice
                // survives the save.
                final Long origVintageId = labelScan.getVintage_id();
                // Copying the local id makes the save target this scan's row.
                labelScanBackend.setLocal_id(labelScan.getLocal_id());
                LabelScanHelper.saveLabel(labelScanBackend);
                // refresh reloads the saved fields into this entity; without it, update() below
                // would write the pre-save values back over the server data.
                labelScan.refresh();
                labelScan.setVintage_id(origVintageId);
                labelScan.update();
            }

            if (createVintage) {

                // Create a local user vintage if there is none yet.
                if (userVintage == null) {
                    // A fresh vintage takes the scan's image, the scan link and the vintage id
                    // restored above; insert gives it the local id used for the event below.
                    userVintage = new UserVintage();
                    userVintage.setCreated_at(new Date());
                    userVintage.setWineImage(labelScan.getWineImage());
                    userVintage.setLabelScan(labelScan);
                    userVintage.setVintage_id(labelScan.getVintage_id());
                    SoltatorDatabaseHelper.userVintageDao.insert(userVintage);
                }

                // Update the user vintage.
                userVintage.setId(labelScan.getUser_vintage_id());
                // The remote id and label id come from the refreshed scan, which links this
                // vintage to the server's user vintage; a scan without a user vintage id leaves
                // the remote id null.
                userVintage.setLabel_id(labelScan.getId());
                userVintage.update();

                // Update the vintage id tied to this user vintage.
                final ChangeVintageUserVintageBody changeVintageUserVintageBody = new ChangeVintageUserVintageBody(
                        userVintage.getVintage_id());
                // The response is not read; only an exception from execute() stops the UI event
                // below from being posted.
                RestClient.getInstance().restGoApi.changeVintageUserVintage(
                        userVintage.getId(),
                        changeVintageUserVintageBody
                ).execute();

                // Now update the UI.
                final VintageIdJob vintageIdJob = new VintageIdJob(userVintage.getLocal_id());
                EventBus.getDefault().post(vintageIdJob);
            }

            // Holds just this scan, and it is posted on every path where response.isSuccessful()
            // holds.
            final List<LabelScan> validatedLabelScanList = new ArrayList<LabelScan>();
            validatedLabelScanList.add(labelScan);
            final ValidatedLabelScanListJob validatedLabelScanListJob = new ValidatedLabelScanListJob(validatedLabelScanList);
            EventBus.getDefault().post(validatedLabelScanListJob);
        }
    }
}
