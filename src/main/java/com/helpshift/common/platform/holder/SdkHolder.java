package com.helpshift.common.platform.holder;

import com.helpshift.common.DeviceStorage;

/** Process-wide device storage, set once at start-up. */
public final class SdkHolder {
    public static DeviceStorage deviceStorage;

    private SdkHolder() {
    }
}
