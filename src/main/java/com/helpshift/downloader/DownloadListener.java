package com.helpshift.downloader;

/** Told how a download goes; onSuccess gets where the resource was stored. */
public interface DownloadListener {

    void onSuccess(String resourceLocation);

    void onFailure();

    void onProgressChange(int percent);
}
