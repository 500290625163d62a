/*
 * Click handler for the brightness button; it keeps no state of its own and leaves both clearing
 * the screen and opening the picker to Flashlight.
 */
package com.mobile.best.flach;

import android.view.View;

final class BrightnessButtonListener implements View.OnClickListener {

    final Flashlight flashlight;

    BrightnessButtonListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void onClick(View view) {
        // Other overlays are hidden before the brightness picker opens.
        flashlight.hideAll();
        Flashlight.showBacklightPicker(flashlight);
    }
}
