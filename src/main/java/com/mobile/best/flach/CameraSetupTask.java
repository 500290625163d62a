/*
 * Runs the controller's prepare on a background thread and hands its boolean result to
 * onSetupResult on the UI thread. When the controller has a pending check, it then hides the
 * progress view and shows the ready view.
 */
package com.mobile.best.flach;

import android.os.AsyncTask;
import android.view.View;

final class CameraSetupTask extends AsyncTask<Void, Void, Boolean> {

    final CameraController controller;

    CameraSetupTask(CameraController controller) {
        super();
        this.controller = controller;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        // Prepare the camera in background thread
        return controller.prepare();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // Let controller know if it's okay to use camera
        if(result){
            // Both branches pass the same value as the result.
            controller.onSetupResult(true);
        } else {
            controller.onSetupResult(false);
        }
        if(controller.pendingCheck){
            Flashlight flashlight = controller.flashlight;
            // progressView is checked for null, but readyView is used without a check.
            if(flashlight.progressView != null){
                flashlight.progressView.setVisibility(View.GONE);
            }
            flashlight.readyView.setVisibility(View.VISIBLE);
        }
    }
}
