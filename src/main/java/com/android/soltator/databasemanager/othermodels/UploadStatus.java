/*
 * Records whether an upload completed or failed.
 */
package com.android.soltator.databasemanager.othermodels;

public enum UploadStatus {
    Completed, Failed
}
