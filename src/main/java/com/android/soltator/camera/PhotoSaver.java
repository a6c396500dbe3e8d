/*
 * Turns a captured photo into stored records and then announces it on the EventBus. savePhoto
 * writes the JPEG bytes to a file and hands the file to saveScan. saveScan stores a WineImage and
 * a LabelScan for it, and then, depending on the capture mode, a QuickCompare or a UserVintage.
 * For those two modes it posts FileHolder and CameraShotHolder events carrying the new row's id.
 */
package com.android.soltator.camera;

import android.net.Uri;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.QuickCompare;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.WineImage;
import com.android.soltator.jobqueue.events.CameraShotHolder;
import com.android.soltator.jobqueue.events.FileHolder;
import com.android.soltator.jobqueue.events.VintageIdJob;
import com.android.soltator.jsonModels.Mode;
import com.soltator.android.locale.PhotoFileStore;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import soltator.web.app.R;

public final class PhotoSaver {

    /**
     * Write errors are reported to the user through the fragment's preview with the failed-to-save
     * message, and nothing is stored then (null is returned).
     */
    public static File savePhoto
        (byte photoData[], CameraFragment fragment, CaptureMode captureMode, Mode mode)
    {
        File file = null;
        try {
            file = PhotoFileStore.writeBytesToFile(photoData);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fragment.preview.showToast(null, R.string.failed_to_save_photo);
        } catch (IOException e) {
            e.printStackTrace();
            fragment.preview.showToast(null, R.string.failed_to_save_photo);
        }
        if (file == null) {
            return null;
        }

        // Reached only when the write succeeded.
        return saveScan(file, captureMode, mode);
    }

    /**
     * Inserts records in dependency order, because each later record points at the ones inserted
     * before it. WINE_LIST captures get only the image and label-scan rows, and no events are
     * posted for them.
     */
    public static File saveScan(File file, CaptureMode captureMode, Mode mode) {
        // Stays 0 only on the WINE_LIST path, which returns before this value is used.
        long objectId = 0L;

        WineImage wineImage = new WineImage();
        wineImage.setLocation(file.getName());
        // The cache directory path is joined to the file name with no separator added.
        wineImage.setVariation_large(Uri.parse("file://" + PhotoFileStore.getCacheDirectoryPath() + file.getName()));
        SoltatorDatabaseHelper.wineImageDao.insert(wineImage);


        LabelScan labelScan = new LabelScan();
        labelScan.setUser_id(MainApplication.getCurrentUserId());
        labelScan.setWineImage(wineImage);
        // Must run before the branches below, since QuickCompare takes labelScan's local id and
        // UserVintage references the scan.
        SoltatorDatabaseHelper.labelScanDao.insertOrReplace(labelScan);

        if (captureMode == CaptureMode.QUICK_COMPARE) {

            QuickCompare quickCompare =
                new QuickCompare(null, null, labelScan.getLocal_id(), new Date());

            // The id returned by the DAO insert becomes the objectId carried by both events posted
            // below.
            objectId = SoltatorDatabaseHelper.quickCompareDao.insert(quickCompare);
        } else if (captureMode == CaptureMode.SINGLE) {
            UserVintage userVintage = new UserVintage();
            userVintage.setCreated_at(new Date());
            userVintage.setWineImage(wineImage);
            userVintage.setLabelScan(labelScan);
            objectId =  SoltatorDatabaseHelper.userVintageDao.insert(userVintage);
            // Posted only for SINGLE captures, and before the FileHolder and CameraShotHolder
            // events.
            EventBus.getDefault().post(new VintageIdJob(userVintage.getLocal_id()));
        } else  {
            return file;
        }

        // FileHolder is posted ahead of CameraShotHolder.
        EventBus.getDefault().post(new FileHolder(objectId, file));
        EventBus.getDefault().post(new CameraShotHolder(file, objectId, mode, captureMode));

        return file;
    }
}
