/*
 * Drives the LED through the android.hardware.Camera API. turnOn records the request and starts
 * the set-up, and onSetupResult handles the outcome. The torch is lit in startPreview, which runs
 * either from onSetupResult or from the preview's surface callback, whichever comes second.
 * turnOff clears the request and releases the camera. Every access to camera goes through lock,
 * because opening happens on another thread.
 */
package com.mobile.best.flach;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The camera LED: the camera opens off the UI thread (CameraSetupTask) and the torch burns while a
 * preview runs on the CameraPreview that lives in the frame Flashlight hands in.
 */
final class CameraController {

    final Flashlight flashlight;
    /**
     * Guards camera between prepare on the set-up thread and the UI-thread calls that start, stop
     * or release it.
     */
    final Object lock = new Object();
    final CameraPreview preview;
    Camera camera;
    /**
     * Not set in this class; onSetupResult starts the preview only when it is true, because
     * setPreviewDisplay needs the surface from preview.holder.
     */
    boolean surfaceReady;
    /**
     * True from turnOn until turnOff; a set-up that finishes late reads it to learn whether the
     * light is still wanted.
     */
    boolean startRequested;
    boolean pendingCheck;

    CameraController(Flashlight flashlightReference, FrameLayout frame) {
        super();
        flashlight = flashlightReference;
        preview = new CameraPreview(this, flashlight);
        frame.addView(preview);
    }

    /**
     * 0: the device has no camera flash, 1: the camera opens, 3: the camera can't be opened now.
     */
    final int checkAvailability() {
        if(!flashlight.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return 0;
        }
        // Opening is the only test that the camera is free now; a successful open is released at
        // once, so the check does not hold the camera.
        if(!prepare()) {
            return 3;
        }
        releaseCamera();
        return 1;
    }

    /** Opens the camera; runs off the UI thread. */
    final boolean prepare() {
        synchronized(lock) {
            if(camera == null) {
                try {
                    // Camera.open throws a RuntimeException when the camera is busy or missing;
                    // the failure is logged and camera stays null, so false is returned.
                    camera = Camera.open();
                } catch(RuntimeException e) {
                    ErrorLogger.instance.log("camera open", e);
                }
            }
            return camera != null;
        }
    }

    final void turnOn() {
        // Set before the task starts, so that onSetupResult sees a turnOff that comes before the
        // task ends.
        startRequested = true;
        pendingCheck = true;
        if(flashlight.progressView != null) {
            flashlight.progressView.setVisibility(View.VISIBLE);
        }
        new CameraSetupTask(this).execute();
    }

    final void onSetupResult(boolean ready) {
        // A failed open only shows the error; there is no camera to release.
        if(!ready) {
            flashlight.errorMessage.setVisibility(View.VISIBLE);
        } else if(!startRequested) {
            // Turned off while the camera was opening.
            releaseCamera();
        } else if(surfaceReady) {
            // Otherwise CameraPreview.surfaceCreated starts it.
            startPreview();
        }
    }

    final void startPreview() {
        synchronized(lock) {
            // Returns quietly when the camera was already released, for example by a turnOff
            // before the surface arrived.
            if(camera == null) {
                return;
            }
            // Any failure in the parameters, the display or the preview is logged and shows the
            // error message; the camera stays open until turnOff releases it.
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.setPreviewDisplay(preview.holder);
                camera.startPreview();
                camera.autoFocus(new CameraAutoFocusListener(this));
            } catch(Exception e) {
                ErrorLogger.instance.log("camera preview", e);
                flashlight.errorMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    final void turnOff() {
        // Clearing the flags first makes a set-up still in progress release the camera in
        // onSetupResult instead of starting it.
        startRequested = false;
        pendingCheck = false;
        if(flashlight.progressView != null) {
            flashlight.progressView.setVisibility(View.GONE);
        }
        synchronized(lock) {
            if(camera != null) {
                // The flash is switched off before the release; releaseCamera takes the same lock
                // again, which Java allows for the thread that already holds it.
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                releaseCamera();
            }
        }
    }

    final void releaseCamera() {
        synchronized(lock) {
            // A set-up that ends after turnOff finds the camera already released.
            if(camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
}
