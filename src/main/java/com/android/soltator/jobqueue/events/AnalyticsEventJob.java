package com.android.soltator.jobqueue.events;

/**
 * A click on an outgoing link, with the item it belongs to and the screen it came from.
 */
public final class AnalyticsEventJob {

    public final String url;
    public final String label;
    public final String category;
    public final String itemId;
    public final String itemName;
    public final String screen;

    public AnalyticsEventJob(String url, String label, String category, String itemId, String itemName, String screen) {
        this.url = url;
        this.label = label;
        this.category = category;
        this.itemId = itemId;
        this.itemName = itemName;
        this.screen = screen;
    }
}
