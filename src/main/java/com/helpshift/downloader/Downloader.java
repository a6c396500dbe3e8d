package com.helpshift.downloader;

import com.helpshift.core.domain.security.RequestSigner;

/** Downloads a URL to device storage; loc is one of the StorageLocation values. */
public interface Downloader {

    void startDownload(String downloadUrl, boolean forceDownload, int loc, RequestSigner signer,
                       DownloadListener listener);

    final class StorageLocation {
        public static final int INTERNAL_ONLY = 0;
        public static final int EXTERNAL_ONLY = 1;
        public static final int EXTERNAL_OR_INTERNAL = 2;

        private StorageLocation() {
        }
    }
}
