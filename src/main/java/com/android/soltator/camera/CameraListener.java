/*
 * Callbacks a camera screen uses to report capture, retake, gallery, flash, close and
 * page-selection actions.
 */
package com.android.soltator.camera;

public interface CameraListener {
    void onCaptureRequested();
    void onRetakeRequested();
    void onGalleryRequested();
    void onFlashToggled();
    void onCameraClosed();
    void onPageSelected2(int position);
}
