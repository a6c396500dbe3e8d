package com.helpshift.network;

import java.util.TimeZone;

/** Platform settings read from the device. */
public class PlatformConfig {

    /** Offset of the device's time zone from UTC at this moment, in milliseconds. */
    public long getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }
}
