package com.mobile.best.flach;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    final CameraController controller;
    SurfaceHolder holder = this.getHolder();

    CameraPreview(CameraController controller, Context context) {
        super(context);
        this.controller = controller;
        holder.addCallback(this);
        // Push buffers are required for camera preview on older Android versions; newer ones
        // ignore this setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Nothing to do on surface changes
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Surface is created now; start the preview if it was already requested
        controller.surfaceReady = true;
        // Covers a start requested before the surface existed.
        if(controller.startRequested){
            controller.startPreview();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        controller.surfaceReady = false;
        // Release the camera together with its surface
        synchronized(controller.lock) {
            // Released under the same lock the autofocus callback uses, so autofocus cannot re-arm
            // on a released camera.
            if(controller.camera != null){
                controller.releaseCamera();
            }
        }
    }
}
