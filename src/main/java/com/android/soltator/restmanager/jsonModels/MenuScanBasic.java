package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Light version of a menu scan, as returned by the upload.
 */
public class MenuScanBasic implements Serializable {

    @SerializedName(value = "id")
    private long id;

    public long getId() {
        return id;
    }
}
