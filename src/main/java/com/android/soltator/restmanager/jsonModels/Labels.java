package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Label search response with a status flag, error text, distance, the matched labels and a UI
 * guide.
 */
public class Labels implements Serializable {

    private static final long serialVersionUID = 8590153609143951601L;

    @SerializedName(value = "status")
    private boolean status;

    @SerializedName(value = "error")
    private String error;

    @SerializedName(value = "distance")
    private int distance;

    @SerializedName(value = "labels")
    private List<Label> labels;

    @SerializedName(value = "ui_guide")
    private UIGuide uiGuide;

    /**
     * Constructor.
     */
    public Labels() {

    }

    /**
     * Check if the call was successful.
     *
     * @return true or false
     */
    public boolean isStatus() {
        return status;
    }

    /**
     * Return the error message.
     *
     * @return error message
     */
    public String getError() {
        return error;
    }

    /**
     * Return the distance.
     *
     * @return distance
     */
    public int getDistance() {
        return distance;
    }

    /**
     * Never returns null. When the response had no guide, a default UIGuide is created and kept.
     */
    public UIGuide getUiGuide() {
        if (uiGuide == null) {
            uiGuide = new UIGuide();
        }
        return uiGuide;
    }

    /**
     * Return the labels.
     *
     * @return labels
     */
    public List<Label> getLabels() {
        // Never returns null. When the response had no labels, an empty list is created and kept.
        if (labels == null) {
            labels = new ArrayList<>();
        }
        return labels;
    }
}
