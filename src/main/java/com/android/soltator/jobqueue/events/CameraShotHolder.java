package com.android.soltator.jobqueue.events;

import com.android.soltator.camera.CaptureMode;
import com.android.soltator.jsonModels.Mode;

import java.io.File;

/**
 * Bundles a captured file with the id of the row stored for it, Mode and CaptureMode; all fields
 * are final once constructed.
 */
public final class CameraShotHolder {

    public final File file;
    public final long id;
    public final Mode mode;
    public final CaptureMode camera;

    public CameraShotHolder(File file, long id, Mode mode, CaptureMode camera) {
        this.file = file;
        this.id = id;
        this.mode = mode;
        this.camera = camera;
    }
}
