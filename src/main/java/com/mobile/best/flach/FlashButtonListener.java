/*
 * Click handler for the flash button; what it does depends on whether a camera was found.
 */
package com.mobile.best.flach;

import android.view.View;

final class FlashButtonListener implements View.OnClickListener {

    final Flashlight flashlight;

    FlashButtonListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void onClick(View view) {
        // Without a camera this button carries the effect icon.
        if(!flashlight.cameraAvailable) {
            Flashlight.showEffectDialog(flashlight);
            return;
        }
        // Switches between the screen light and the LED light, asking the settings again.
        Flashlight.requestSettingsCheck(flashlight);
        Flashlight.setCameraMode(flashlight, !flashlight.cameraMode);
        flashlight.setEffect(0, false, false);
    }
}
