/*
 * Downloads resources through a DownloadManager backed by a five-thread pool and a StorageAdapter
 * over the given StorageBridge. Each startDownload registers its listener under the URL, chooses
 * the public downloads directory or internal storage from the requested location and the
 * storage-write permission, and starts the download with parameters signed as GET. Finish and
 * progress callbacks fan out to every listener registered for that key, and finishing drops the
 * set.
 */
package com.helpshift.network;

import android.content.Context;
import android.os.Environment;

import com.helpshift.core.domain.NamedThreadFactory;
import com.helpshift.core.domain.security.RequestSigner;
import com.helpshift.network.request.HttpMethod;
import com.helpshift.downloader.DownloadListener;
import com.helpshift.downloader.Downloader;
import com.helpshift.lib.download.manager.DownloadConfig;
import com.helpshift.lib.download.manager.DownloadManager;
import com.helpshift.lib.download.manager.contracts.AuthDataProvider;
import com.helpshift.lib.download.manager.contracts.DownloadFinishListener;
import com.helpshift.lib.download.manager.contracts.DownloadProgressListener;
import com.helpshift.lib.download.manager.contracts.DownloadStorage;
import com.helpshift.util.PermissionUtil;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloader that stores resources in internal storage or in the public downloads directory,
 * depending on the requested storage location.
 */
public final class ResourceDownloader implements Downloader {

    /**
     * Listeners per download URL, read and changed only through the three synchronized helpers at
     * the end of the class.
     */
    private Map<String, Set<DownloadListener>> listeners;
    private final DownloadManager downloadManager;
    private Context context;

    public ResourceDownloader(final Context context, final StorageBridge bridge) {
        this.context = context;
        listeners = new HashMap<String, Set<DownloadListener>>();

        DownloadStorage storageAdapter = new StorageAdapter(bridge);

        // Core and maximum size are both 5 and the queue is unbounded, so at most five downloads
        // run at once and the rest wait in the queue; the one-second keep-alive only applies to
        // threads above the core size, and there are none.
        int keepAliveTime = 1;
        int minThreads = 5;
        int maxThreads = 5;
        LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        ThreadPoolExecutor threadExecutor = new ThreadPoolExecutor(minThreads,
                maxThreads, keepAliveTime, timeUnit, taskQueue, new NamedThreadFactory("sp-dwnld"));

        this.downloadManager = new DownloadManager(context, storageAdapter, threadExecutor);
    }

    @Override
    public final void startDownload(final String downloadUrl, boolean forceDownload, final int loc,
                        final RequestSigner signer, final DownloadListener listener) {
        addListener(downloadUrl, listener);

        // The downloads directory is offered only when WRITE_EXTERNAL_STORAGE is granted; a null
        // directory leaves the file in internal storage.
        boolean hasWritePermission = PermissionUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        String publicDirectory = (hasWritePermission ? Environment.DIRECTORY_DOWNLOADS : null);

        boolean isAntiVirusEnabled;
        // Example: EXTERNAL_OR_INTERNAL with the permission keeps the downloads directory and sets
        // the flag false; without it the directory is null and the flag true, so isNoMedia is set.
        // INTERNAL_ONLY always drops the directory, and EXTERNAL_ONLY without the permission fails
        // before any download starts.
        switch (loc) {
            case Downloader.StorageLocation.INTERNAL_ONLY:
                isAntiVirusEnabled = true;
                publicDirectory = null;
                break;
            case Downloader.StorageLocation.EXTERNAL_ONLY:
                if (publicDirectory == null) {
                    listener.onFailure();
                    return;
                }
                isAntiVirusEnabled = false;
                break;
            case Downloader.StorageLocation.EXTERNAL_OR_INTERNAL:
                isAntiVirusEnabled = publicDirectory == null;
                break;
            // Unknown locations keep whatever directory the permission check chose and leave
            // isNoMedia off.
            default:
                isAntiVirusEnabled = false;
        }

        DownloadConfig.Builder builder = new DownloadConfig.Builder();
        builder.useCache = true;
        builder.writeToFile = true;
        builder.isNoMedia = isAntiVirusEnabled;
        builder.externalStorageDirectoryPath = publicDirectory;

        // Adapts the caller's RequestSigner to the manager's contract; every auth map is signed as
        // a GET.
        AuthDataProvider signerAdapter = new AuthDataProvider() {
            @Override
            public Map<String, String> getAuthData(Map<String, String> stringStringMap) throws GeneralSecurityException {
                return signer.sign(HttpMethod.GET, stringStringMap);
            }
        };

        downloadManager.startDownload(downloadUrl, forceDownload, builder.build(), signerAdapter, new DownloadFinishListener() {
                    @Override
                    public void onDownloadFinish(boolean success, String tag, Object details) {
                        // details is turned into a string on both paths, but only the success path
                        // hands it to listeners as the resource location.
                        String resourceLocation = details.toString();
                        if (success) {
                            // Listeners are looked up under the manager's tag while addListener
                            // stored them under downloadUrl, so only a tag equal to that URL
                            // reaches them.
                            Set<DownloadListener> tagListeners = getListeners(tag);
                            for (DownloadListener listener : tagListeners) {
                                listener.onSuccess(resourceLocation);
                            }
                            clearListeners(tag);
                        } else {
                            Set<DownloadListener> tagListeners = getListeners(tag);
                            for (DownloadListener listener : tagListeners) {
                                listener.onFailure();
                            }
                            clearListeners(tag);
                        }
                    }
                },
                new DownloadProgressListener() {
                    @Override
                    public void onProgressChange(String url, int percent) {
                        // Progress leaves the listeners registered; only the finish callback
                        // clears them.
                        Set<DownloadListener> tagListeners = getListeners(url);
                        for (DownloadListener listener : tagListeners) {
                            listener.onProgressChange(percent);
                        }
                    }
                });
    }

    /**
     * Null listeners are ignored; because the set is a HashSet, registering the same listener
     * twice for a URL keeps one entry, which is notified once.
     */
    private synchronized void addListener(String downloadUrl, DownloadListener listener) {
        if (listener == null) {
            return;
        }
        Set<DownloadListener> tagListeners = listeners.get(downloadUrl);
        if (tagListeners == null) {
            tagListeners = new HashSet<DownloadListener>();
        }
        tagListeners.add(listener);
        listeners.put(downloadUrl, tagListeners);
    }

    synchronized void clearListeners(String downloadUrl) {
        listeners.remove(downloadUrl);
    }

    /**
     * Returns a copy, never null, so callers can iterate outside the lock while addListener or
     * clearListeners change the map.
     */
    synchronized Set<DownloadListener> getListeners(String downloadUrl) {
        Set<DownloadListener> tagListeners = listeners.get(downloadUrl);
        if (tagListeners == null) {
            tagListeners = new HashSet<DownloadListener>();
        } else {
            tagListeners = new HashSet<DownloadListener>(tagListeners);
        }
        return tagListeners;
    }
}
