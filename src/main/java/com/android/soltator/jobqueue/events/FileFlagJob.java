package com.android.soltator.jobqueue.events;

import java.io.File;

/**
 * Pairs a saved photo file with a flag; the file may be null.
 */
public final class FileFlagJob {

    public final File file;
    public final boolean flag;

    public FileFlagJob(File file, boolean flag) {
        this.file = file;
        this.flag = flag;
    }
}
