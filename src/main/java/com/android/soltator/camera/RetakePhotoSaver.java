/*
 * Writes a retaken photo's bytes to a file and returns it, without creating any database records.
 * On a write error, a failed-to-save toast is shown through the fragment's preview and null is
 * returned.
 */
package com.android.soltator.camera;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import com.soltator.android.locale.PhotoFileStore;

import soltator.web.app.R;

public final class RetakePhotoSaver {

    public static File savePhotoForRetake (byte photoData[], CameraFragmentForRetake fragment){
        File file = null;
        try {
            file = PhotoFileStore.writeBytesToFile(photoData);
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fragment.preview.showToast(null, R.string.failed_to_save_photo);
        } catch (IOException e) {
            e.printStackTrace();
            fragment.preview.showToast(null, R.string.failed_to_save_photo);
        }
        return null;
    }
}
