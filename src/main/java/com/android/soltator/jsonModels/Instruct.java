/*
 * Gson model with one flag, restore_data. It is false when the key is missing.
 */
package com.android.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public class Instruct {
    @SerializedName(value = "restore_data")
    private boolean restoreData;

    public boolean getRestoreData() {
        return restoreData;
    }
}
