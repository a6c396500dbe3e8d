package com.android.soltator.jobqueue.events;

import com.android.soltator.camera.CaptureMode;
import com.android.soltator.jsonModels.Mode;

import java.io.File;

/**
 * Bundles a captured file with its timestamp, Mode and CaptureMode; all fields are final once
 * constructed.
 */
public final class CameraShotHolder {

    public final File file;
    public final long timestamp;
    public final Mode mode;
    public final CaptureMode camera;

    public CameraShotHolder(File file, long timestamp, Mode mode, CaptureMode camera) {
        this.file = file;
        this.timestamp = timestamp;
        this.mode = mode;
        this.camera = camera;
    }
}
