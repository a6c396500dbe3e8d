/*
 * Pairs a long id with a Bitmap; both public fields are final once the constructor sets them.
 */
package com.android.soltator.jobqueue.events;

import android.graphics.Bitmap;

public final class BitmapHolder {

    public final long id;
    public final Bitmap bitmap;

    public BitmapHolder(long id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }
}
