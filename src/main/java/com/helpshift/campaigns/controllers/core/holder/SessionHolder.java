/*
 * Keeps the metadata store and the app information together; AppInfo wraps a Platform, which
 * carries only an id. The static instance is public and mutable, and nothing in this class assigns
 * it, so it stays null until it is set elsewhere.
 */
package com.helpshift.campaigns.controllers.core.holder;

import com.helpshift.campaigns.store.MetaDataStore;

/** Process-wide session context: the metadata store and the app it runs in. */
public final class SessionHolder {
    public static SessionHolder instance;

    public final MetaDataStore metaDataStore;
    public final AppInfo appInfo;

    public SessionHolder(MetaDataStore metaDataStore, AppInfo appInfo) {
        this.metaDataStore = metaDataStore;
        this.appInfo = appInfo;
    }

    public static final class AppInfo {
        public final Platform platform;

        public AppInfo(Platform platform) {
            this.platform = platform;
        }
    }

    public static final class Platform {
        public final String id;

        public Platform(String id) {
            this.id = id;
        }
    }
}
