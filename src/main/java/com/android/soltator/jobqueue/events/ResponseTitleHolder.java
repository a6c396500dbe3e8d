package com.android.soltator.jobqueue.events;

/**
 * Pairs one retrofit2.Response value with a title and subtitle; all three are final.
 */
public final class ResponseTitleHolder {
    public final retrofit2.Response response;
    public final String title;
    public final String subtitle;

    public ResponseTitleHolder(retrofit2.Response response, String title, String subtitle) {
        this.response = response;
        this.title = title;
        this.subtitle = subtitle;
    }
}
