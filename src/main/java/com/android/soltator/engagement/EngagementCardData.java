/*
 * Immutable value holding one card's id, the resource ids of its image, title, text and button,
 * and its priority and type, each set once by the constructor and never changed.
 */
package com.android.soltator.engagement;

/** The fixed content and ordering of one engagement card. */
public final class EngagementCardData {

    public final int id;
    public final int imageRes;
    public final int titleRes;
    public final int textRes;
    public final int buttonRes;
    public final int priority;
    public final int type;

    public EngagementCardData(int id, int imageRes, int titleRes, int textRes, int buttonRes, int priority, int type) {
        this.id = id;
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.textRes = textRes;
        this.buttonRes = buttonRes;
        this.priority = priority;
        this.type = type;
    }
}
