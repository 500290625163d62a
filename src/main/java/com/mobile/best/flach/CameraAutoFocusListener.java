/*
 * Restarts autofocus each time a focus cycle ends. It passes itself as the callback again, so
 * focusing repeats while the controller holds an open camera.
 */
package com.mobile.best.flach;

import android.hardware.Camera;

final class CameraAutoFocusListener implements Camera.AutoFocusCallback {

    final CameraController controller;

    CameraAutoFocusListener(CameraController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onAutoFocus(boolean focus, Camera camera) {
        try {
            // The same lock guards releaseCamera, so the camera cannot be released between the
            // null check and the autoFocus call.
            synchronized(controller.lock) {
                // Keep refocusing as long as the camera is open
                if(controller.camera != null) {

                    controller.camera.autoFocus(this);
                }
            }
        } catch(Exception e) {
            // On failure the error is logged under the autofocus tag and no new request is made,
            // which ends the loop.
            ErrorLogger.instance.log("autofocus", e);
        }
    }
}
