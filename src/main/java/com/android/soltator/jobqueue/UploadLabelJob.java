package com.android.soltator.jobqueue;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.UploadStatus;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.jobqueue.events.IdFlagJob;
import com.android.soltator.jobqueue.events.ValidatedLabelScanListJob;
import com.android.soltator.jobqueue.events.VintageIdJob;
import com.android.soltator.jsonModels.BasicLabelScan;
import com.android.soltator.jsonModels.LabelScanHelper;
import com.android.soltator.retrofit.RestClient;

import java.io.File;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Sends a label photo to the server and stores its answer on the photo's scan, whose upload is
 * marked Failed when the server refuses it. The user's wine taken with the photo is added on the
 * server with the scan, and gets its server ids.
 */
public class UploadLabelJob extends PersistentJob {

    private final File file;

    public UploadLabelJob(File file) {
        super(PRIMARY_QUEUE, 10);
        this.file = file;
    }

    @Override
    public void onRun() throws Throwable {
        // The scan whose image is this photo; one already sent (or refused) is not sent again.
        LabelScan labelScan = SoltatorDatabaseHelper.labelScanDao.queryBuilder()
                .where(LabelScanDao.Properties.Image_id.eq(file.getName())).limit(1).build().unique();
        if (labelScan == null || labelScan.getUpload_status() != null) {
            return;
        }
        UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                .where(UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id())).limit(1).build().unique();
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        Response<BasicLabelScan> response = RestClient.getInstance().restGoApi.uploadImageFile(null, null, null,
                userVintage != null, null, null, image).execute();

        if (response.isSuccessful() && response.body() != null) {
            LabelScanHelper.saveUploadedLabel(labelScan, response.body());
            if (userVintage != null) {
                userVintage.setId(labelScan.getUser_vintage_id());
                userVintage.setLabel_id(labelScan.getId());
                userVintage.update();
                postEvent(new VintageIdJob(userVintage.getLocal_id()));
            }
            postEvent(new ValidatedLabelScanListJob(Collections.singletonList(labelScan)));
        } else {
            labelScan.setUpload_status(UploadStatus.Failed);
            labelScan.update();
        }
        IdFlagJob sent = new IdFlagJob();
        sent.id = labelScan.getLocal_id();
        sent.flag = labelScan.getUpload_status() == UploadStatus.Completed;
        postEvent(sent);
    }
}
