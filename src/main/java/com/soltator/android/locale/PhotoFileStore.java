/*
 * Writes images into an app cache subfolder as new .jpg files, either from a Uri decoded by
 * Picasso and compressed again, from raw bytes, or from a stream copied as is. All three go
 * through createImageFile, which makes sure the folder exists and names the file after the current
 * time in milliseconds. Each returns the file it wrote, and write errors surface to the caller as
 * IOException.
 */
package com.soltator.android.locale;

import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.soltator.android.CoreApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoFileStore {
    private static final String TAG = "b";

    public static File saveUriToFile(Uri uri) throws IOException {
        File copyOfFile = createImageFile();
        // Picasso's get() loads synchronously and can't be called on the main thread; the decoded
        // bitmap is then re-encoded as JPEG instead of copying the source bytes.
        Bitmap bitmap = Picasso.get().load(uri).get();
        compressBitmapToFile(bitmap, copyOfFile);
        return copyOfFile;
    }

    public static File writeBytesToFile(byte[] imageData) throws IOException {
        File copyOfFile = createImageFile();
        FileOutputStream out = new FileOutputStream(copyOfFile);
        try {
            out.write(imageData);
        } finally {
            out.close();
        }
        return copyOfFile;
    }

    public static File copyStreamToFile(InputStream in) throws IOException {
        File copyOfFile = createImageFile();
        FileOutputStream out = new FileOutputStream(copyOfFile);
        try {
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read gives no more bytes; the input stream is left
            // open for the caller to close.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            out.close();
        }
        return copyOfFile;
    }

    /**
     * Create outputFile
     */
    public static File createImageFile() {
        long currentTimeMillis = System.currentTimeMillis();
        ensureCacheDirectory();
        // At time 1234 ms, for example, the file is camera_1234.jpg inside the cache path.
        return new File(getCacheDirectoryPath(), "camera_" + currentTimeMillis + ".jpg");
    }

    public static void ensureCacheDirectory() {
        File path = new File(getCacheDirectoryPath());
        if (!path.exists()) {
            path.mkdirs();
        }
    }

    public static String getCacheDirectoryPath() {
        // getCacheDir is app-private storage that the system may clear when space runs low, so
        // these files are not kept for good.
        return CoreApplication.getAppContext().getCacheDir() + "/Wines/Large/";
    }

    public static void compressBitmapToFile(Bitmap bitmap, File copyOfFile) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(copyOfFile);
            // Quality 85 on the 0 to 100 scale gives a smaller file at some cost in detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // Errors on close are ignored
                }
            }
        }
    }
}
