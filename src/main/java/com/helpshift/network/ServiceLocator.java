/*
 * Declares one access point for device and app identifiers, localized strings, key-value lookups,
 * event handling and logging, plus getters for the collaborators the rest of the code uses:
 * storage, downloading, caching, threading, time, repositories, analytics, tracking,
 * authentication, serialization, jobs, navigation, request building, media, files, notifications
 * and settings.
 */
package com.helpshift.network;

import com.helpshift.analytics.service.Analytics;
import com.helpshift.auth.service.Authenticator;
import com.helpshift.core.domain.ThreadProvider;
import com.helpshift.core.jobs.JobQueue;
import com.helpshift.core.network.request.Navigator;
import com.helpshift.network.request.PreferenceStore;
import com.helpshift.core.network.request.RequestFactory;
import com.helpshift.data.event.DataEvent;
import com.helpshift.data.store.LocalStore;
import com.helpshift.data.store.RemoteStore;
import com.helpshift.data.store.Repository;
import com.helpshift.downloader.Downloader;
import com.helpshift.media.loader.MediaLoader;
import com.helpshift.media.notification.Notifier;
import com.helpshift.prefs.Cache;
import com.helpshift.prefs.Settings;
import com.helpshift.storage.userdb.FileStore;
import com.helpshift.storage.userdb.FileSystem;
import com.helpshift.storage.userdb.KeyValueStore;
import com.helpshift.time.TimeProvider;
import com.helpshift.tracking.Tracker;

/**
 * Provides access to the platform services and components.
 */
public interface ServiceLocator {

    String getDeviceId();

    String getLocalized(String key);

    void handleEvent(DataEvent event, String origin);

    /**
     * Callers supply a fallback value with the key.
     */
    String getValue(String key, String defaultValue);

    boolean hasKey(String key);

    void store(Object object);

    void logEvent(Long createdAt, String event, int level, String tag);

    String getAppId();

    String getApiKey();

    /**
     * Paired with getApiKey, so the key can be replaced after construction.
     */
    void setApiKey(String value);

    /**
     * StorageBridge is the type that StorageAdapter wraps to give ResourceDownloader's
     * DownloadManager its storage.
     */
    StorageBridge getBridge();

    /**
     * ResourceDownloader is a Downloader implementation that can be returned here.
     */
    Downloader getDownloadService();

    int getVersionCode();

    boolean isDebug();

    PlatformConfig getConfig();

    Cache getCache();

    ThreadProvider getThreadFactory();

    /**
     * Returns the key-value interface declared in the request package.
     */
    PreferenceStore getPreferenceStore();

    TimeProvider getTimeProvider();

    Repository getRepository();

    RemoteStore getRemoteStore();

    LocalStore getLocalStore();

    Analytics getAnalytics();

    Tracker getTracker();

    boolean isActive();

    Authenticator getAuthenticator();

    Serializer getSerializer();

    JobQueue getJobQueue();

    Navigator getNavigator();

    RequestFactory getRequestFactory();

    MediaLoader getMediaLoader();

    KeyValueStore getKeyValueStore();

    FileStore getFileStore();

    FileSystem getFileSystem();

    Notifier getNotifier();

    Settings getSettings();

}
