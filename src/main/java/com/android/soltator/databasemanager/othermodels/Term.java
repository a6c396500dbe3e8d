/*
 * Names a term length of month or year. UNKNOWN has no SerializedName, so Gson matches it only by
 * its constant name.
 */
package com.android.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

public enum Term {
    UNKNOWN("unknown"),
    @SerializedName(value = "month")
    MONTH("month"),
    @SerializedName(value = "year")
    YEAR("year");

    final String name;

    private Term(String name) {
        this.name = name;
    }
}
