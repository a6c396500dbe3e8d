/*
 * Pairs a long id with a File; both fields are final once set.
 */
package com.android.soltator.jobqueue.events;

import java.io.File;

public final class FileHolder {

    public final long id;
    public final File file;

    public FileHolder(long id, File file) {
        this.id = id;
        this.file = file;
    }
}
