/*
 * Saves label scans from the backend and from the device's own uploads. It also finds the best
 * image for a scan: a local or remote variation image first, then the matched vintage's image.
 */
package com.android.soltator.jsonModels;

import android.net.Uri;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.UploadStatus;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.WineImage;
import com.android.soltator.restmanager.vivinomodels.LabelScanBackend;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;

import java.io.File;

public class LabelScanHelper {

    private LabelScanHelper() {

    }

    /**
     * Only an image with variations is saved and linked. It is then prefetched into Picasso's disk
     * cache, skipping the memory cache. The scan is then written and its row id returned.
     */
    public static long saveLabel(LabelScanBackend item) {
        if (item.image != null && item.image.variations != null) {
            WineImageHelper.saveWineImage(item.image);
            item.setImage_id(item.image.getLocation());

            Uri url = VintageHelper.getVariationImage(item.image);
            if (url != null) {
                // fetch() downloads without showing the image, and the two memory policies keep it
                // out of the in-memory cache.
                Picasso.get().load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fetch();
            }
        }

        long nu_id = SoltatorDatabaseHelper.labelScanDao.insertOrReplace(item);
        return nu_id;
    }

    /**
     * Stores the answer to an uploaded label photo on its scan, which keeps its own image, and
     * marks the upload completed.
     */
    public static void saveUploadedLabel(LabelScan labelScan, BasicLabelScan answer) {
        // The scan takes the server id from the answer along with the match results.
        labelScan.setId(answer.id);
        labelScan.setMatch_status(answer.match_status);
        labelScan.setVintage_id(answer.vintage_id);
        labelScan.setUser_vintage_id(answer.user_vintage_id);
        labelScan.setUpload_status(UploadStatus.Completed);
        labelScan.update();
    }

    /**
     * Uses the scan's own variation image unless it is a file URI whose file no longer exists.
     * Otherwise it falls back to the vintage image. Returns null when neither is available.
     */
    public static Uri getImageUrl(LabelScan labelScan) {
        Uri url = null;
        if(labelScan.getWineImage() != null) {
            url = VintageHelper.getVariationImage(labelScan.getWineImage());
            if (url!= null && url.getScheme().equals("file")) {
                File imageFile = new File(url.getPath());
                if (!imageFile.exists()) {
                    url = null;
                }
            }
        }

        if(url == null && labelScan.getVintage() != null) {
            url = VintageHelper.getImageUrl(labelScan.getVintage());
        }

        return url;
    }
}
