/*
 * Gson model that maps the JSON field "id" onto a single long.
 */
package com.android.vivino.jsonModels;

import com.google.gson.annotations.SerializedName;

public class WeiBo {
    @SerializedName("id")
    public long id;
}
