package com.adjust.sdk;

import android.net.Uri;

/**
 * Adds one public Uri field, a, to aq; it starts null.
 */
public final class p extends aq {
    public Uri a;

    /* Public no-argument constructor. */
    public p() {}
}
