package net.sourceforge.opencamera;

/**
 * Stand-in for the camera app's preference keys (application source that no registry serves):
 * the per-camera keys under which the app keeps its camera settings.
 */
public final class PreferenceKeys {

    private PreferenceKeys() {
    }

    /** Flash mode of a camera. */
    public static String a(int cameraId) {
        return "flash_value_" + cameraId;
    }

    /** Focus mode of a camera, for photos or for videos. */
    public static String a(int cameraId, boolean isVideo) {
        return "focus_value_" + cameraId + "_" + isVideo;
    }

    /** Picture size of a camera, as "width height". */
    public static String b(int cameraId) {
        return "camera_resolution_" + cameraId;
    }

    /** Video quality of a camera. */
    public static String c(int cameraId) {
        return "video_quality_" + cameraId;
    }
}
