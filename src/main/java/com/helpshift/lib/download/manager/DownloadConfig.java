package com.helpshift.lib.download.manager;

/** How one download is done; build it with {@link Builder}. */
public final class DownloadConfig {
    /** Reuse an earlier download of the same URL whose file still exists. */
    public final boolean useCache;
    /** Store the body in a file (else the body text itself is reported). */
    public final boolean writeToFile;
    /** Put a .nomedia marker in the target directory. */
    public final boolean isNoMedia;
    /** Public directory type (e.g. Downloads) to write to; null for internal storage. */
    public final String externalStorageDirectoryPath;

    DownloadConfig(Builder builder) {
        this.useCache = builder.useCache;
        this.writeToFile = builder.writeToFile;
        this.isNoMedia = builder.isNoMedia;
        this.externalStorageDirectoryPath = builder.externalStorageDirectoryPath;
    }

    public static final class Builder {
        public boolean useCache;
        public boolean writeToFile;
        public boolean isNoMedia;
        public String externalStorageDirectoryPath;

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
