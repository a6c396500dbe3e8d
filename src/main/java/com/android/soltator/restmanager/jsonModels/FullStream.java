/*
 * Gson model for a stream of reviews whose getter never returns null.
 */
package com.android.soltator.restmanager.jsonModels;

import com.android.soltator.restmanager.vivinomodels.ReviewBackend;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FullStream implements Serializable {

    private static final long serialVersionUID = -5635708616459976451L;
    @SerializedName(value = "reviews")
    private List<ReviewBackend> reviews;

    public List<ReviewBackend> getStream() {
        // A missing reviews key leaves the field null; the empty list made here is stored, so
        // later calls return the same mutable list.
        if (reviews == null) {
            reviews = new ArrayList<>();
        }
        return reviews;
    }
}
