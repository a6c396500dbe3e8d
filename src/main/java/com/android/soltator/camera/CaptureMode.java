/*
 * Kind of capture being taken; PhotoSaver.saveScan chooses which records to create from it.
 */
package com.android.soltator.camera;

public enum CaptureMode {
    QUICK_COMPARE,
    WINE_LIST,
    SINGLE
}
