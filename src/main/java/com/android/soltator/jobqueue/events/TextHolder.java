package com.android.soltator.jobqueue.events;

public final class TextHolder {

    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }

    /**
     * The no-argument form leaves text null, so readers must handle null.
     */
    public TextHolder() {
        this.text = null;
    }
}
