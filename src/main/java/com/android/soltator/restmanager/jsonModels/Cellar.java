/*
 * Gson model pairing an id with a cellar value and a count, all ints that default to 0 when keys
 * are missing.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Cellar implements Serializable {

    private static final long serialVersionUID = -8507453507090277469L;

    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "cellar")
    private int cellar;

    @SerializedName(value = "count")
    private int count;

    public Cellar() {

    }

    public int getId() {
        return id;
    }

    public int getCellar() {
        return cellar;
    }

    /**
     * The only setter here, so cellar is the one field that can be changed after parsing.
     */
    public void setCellar(final int cellar) {
        this.cellar = cellar;
    }

    public int getCount() {
        return count;
    }
}
