package com.helpshift.logger.model;

/** A named value attached to a log line. */
public final class LogArg {
    public final String key;
    public final Object value;

    public LogArg(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
