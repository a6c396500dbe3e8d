package com.helpshift.lib.download.manager.contracts;

/** Called whenever the downloaded percentage of a URL changes. */
public interface DownloadProgressListener {

    void onProgressChange(String url, int percent);
}
