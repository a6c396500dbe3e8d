/*
 * Runs each download on the supplied executor. It first tries a value cached for the URL in the
 * DownloadStorage; otherwise it signs the URL, opens an HTTP connection, streams the body into a
 * file or memory while reporting whole-percent progress, and records the result under the URL.
 * Results reach the caller only through the two listeners, called on the executor's thread.
 * Failures, including signing errors and non-2xx statuses, are reported through onDownloadFinish
 * with success false rather than thrown.
 */
package com.helpshift.lib.download.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.helpshift.lib.download.manager.contracts.AuthDataProvider;
import com.helpshift.lib.download.manager.contracts.DownloadFinishListener;
import com.helpshift.lib.download.manager.contracts.DownloadProgressListener;
import com.helpshift.lib.download.manager.contracts.DownloadStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Downloads URLs over HTTP on the given executor. The request is signed by adding the
 * AuthDataProvider's parameters to the query; the stored location of each URL is kept in the
 * DownloadStorage so a later call can reuse it.
 */
public final class DownloadManager {
    private static final int BUFFER_SIZE = 8192;
    private static final int TIMEOUT_MILLIS = 30000;

    private final Context context;
    private final DownloadStorage storage;
    private final Executor executor;

    public DownloadManager(Context context, DownloadStorage storage, Executor executor) {
        this.context = context;
        this.storage = storage;
        this.executor = executor;
    }

    /**
     * Returns at once; the listeners are called later on whichever thread the executor uses.
     */
    public void startDownload(final String url, final boolean forceDownload,
                              final DownloadConfig config, final AuthDataProvider authDataProvider,
                              final DownloadFinishListener finishListener,
                              final DownloadProgressListener progressListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(url, forceDownload, config, authDataProvider, finishListener,
                        progressListener);
            }
        });
    }

    private void download(String url, boolean forceDownload, DownloadConfig config,
                          AuthDataProvider authDataProvider, DownloadFinishListener finishListener,
                          DownloadProgressListener progressListener) {
        // The cache is skipped when forceDownload is set. A stored path is reused only while its
        // file still exists, and stored body text needs no check when writeToFile is off.
        if (config.useCache && !forceDownload) {
            Object cached = storage.get(url);
            if (cached instanceof String && (!config.writeToFile || new File((String) cached).exists())) {
                finishListener.onDownloadFinish(true, url, cached);
                return;
            }
        }

        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // Signing may throw GeneralSecurityException, which the catch below reports as a
            // failure like any I/O error.
            connection = (HttpURLConnection) new URL(signedUrl(url, authDataProvider)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int status = connection.getResponseCode();
            // Any status outside 200-299, e.g. 404, ends with details "HTTP 404" and leaves
            // storage unchanged.
            if (status < 200 || status >= 300) {
                finishListener.onDownloadFinish(false, url, "HTTP " + status);
                return;
            }

            File file = null;
            ByteArrayOutputStream memory = null;
            if (config.writeToFile) {
                File directory = targetDirectory(config);
                file = new File(directory, fileName(url));
                out = new FileOutputStream(file);
            } else {
                memory = new ByteArrayOutputStream();
                out = memory;
            }

            // getContentLength is -1 when the length is unknown, and the total > 0 check then
            // suppresses progress entirely.
            long total = connection.getContentLength();
            long done = 0;
            int lastPercent = -1;
            in = connection.getInputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    // Percent is floored and reported only when it changes: for 20000 bytes read
                    // as 8192, 8192 and 3616, the listener sees 40, 81 and 100.
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progressListener.onProgressChange(url, percent);
                    }
                }
            }
            // Closed before the result is stored and reported, then nulled so the finally block
            // skips it.
            out.close();
            out = null;

            String details;
            if (file != null) {
                details = file.getAbsolutePath();
            } else {
                // Non-file downloads decode the whole body as UTF-8 and store and report that text
                // itself.
                details = memory.toString("UTF-8");
            }
            // Storing before notifying lets a later useCache call for the same URL find this
            // result.
            storage.set(url, details);
            finishListener.onDownloadFinish(true, url, details);
        } catch (Exception e) {
            // details is then the exception's toString, e.g. the IOException thrown when the
            // target directory cannot be created.
            finishListener.onDownloadFinish(false, url, String.valueOf(e));
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies the URL's query into a map with one value per name, lets the provider return the
     * parameters to send, and rebuilds the query from that map alone; a null return keeps the URL
     * unchanged.
     */
    private static String signedUrl(String url, AuthDataProvider authDataProvider)
            throws java.security.GeneralSecurityException {
        Uri uri = Uri.parse(url);
        Map<String, String> params = new HashMap<String, String>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        Map<String, String> signed = authDataProvider.getAuthData(params);
        if (signed == null) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /**
     * Chooses the public external directory of the configured type, or else a downloads folder
     * under the app's internal files directory, creating it if needed. If it cannot be created, an
     * IOException fails the download.
     */
    private File targetDirectory(DownloadConfig config) throws IOException {
        File directory;
        if (config.externalStorageDirectoryPath != null) {
            directory = Environment.getExternalStoragePublicDirectory(config.externalStorageDirectoryPath);
        } else {
            directory = new File(context.getFilesDir(), "downloads");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        if (config.isNoMedia) {
            File marker = new File(directory, ".nomedia");
            if (!marker.exists()) {
                marker.createNewFile();
            }
        }
        return directory;
    }

    /** The last path segment of the URL, made unique by the hash of the whole URL. */
    private static String fileName(String url) {
        String segment = Uri.parse(url).getLastPathSegment();
        if (segment == null || segment.length() == 0) {
            segment = "download";
        }
        // The hex hash prefix keeps apart different URLs that share a last segment. Characters
        // other than letters, digits, dot, underscore and hyphen become underscores, so "my
        // report.pdf" becomes "<hash>_my_report.pdf".
        return Integer.toHexString(url.hashCode()) + "_" + segment.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
