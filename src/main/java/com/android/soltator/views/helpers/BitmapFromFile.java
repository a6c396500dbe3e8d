/*
 * Both entry points decode twice: a bounds-only pass reads the image size, sampleSize picks a
 * power-of-two reduction from it, and the full decode applies that reduction. A file URI or bare
 * path goes through getBitmapFromFile; other URIs are read via the app's content resolver, and any
 * exception there gives null.
 */
package com.android.soltator.views.helpers;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.soltator.android.CoreApplication;

import java.io.File;
import java.io.InputStream;

/**
 * Decodes image files into bitmaps, scaled down so the longer side stays within 2048 pixels.
 */
public final class BitmapFromFile {

    private static final String TAG = BitmapFromFile.class.getSimpleName();
    /**
     * Limit for the decoded longer side; images already within it decode at full size.
     */
    private static final int MAX_SIDE = 2048;

    private BitmapFromFile() {
    }

    /**
     * Null when the file is null or cannot be decoded.
     */
    public static Bitmap getBitmapFromFile(File file) {
        if (file == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Fills only outWidth and outHeight; no pixels are allocated.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds);
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * A file: URI or a path is read as a file, anything else through the content resolver. Null
     * when the uri is null or cannot be read.
     */
    public static Bitmap getBitmapFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A URI without a scheme is taken as a plain path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath() == null ? null : getBitmapFromFile(new File(uri.getPath()));
        }
        ContentResolver resolver = CoreApplication.getAppContext().getContentResolver();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, bounds);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            // A second stream is opened because the bounds pass has already read through the
            // first.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds);
            in = resolver.openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            // Covers a failed open or close as well as a failed read.
            Log.w(TAG, "Could not read " + uri, e);
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options bounds) {
        int sampleSize = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        // Doubles until the longest side fits: 5000 px gives 5000, then 2500 (still over 2048),
        // then 1250, so the sample size is 4.
        while (longest / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
