package com.helpshift.lib.download.manager.contracts;

/** Called once per download; details is the file path (or content) on success, the reason on failure. */
public interface DownloadFinishListener {

    void onDownloadFinish(boolean success, String url, Object details);
}
