/*
 * Click handler for the power button; it calls Flashlight.toggleLight, the same call that a double
 * tap makes for effects 20 and 21.
 */
package com.mobile.best.flach;

import android.view.View;

final class PowerButtonListener implements View.OnClickListener {

    final Flashlight flashlight;

    PowerButtonListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void onClick(View view) {
        flashlight.toggleLight();
    }
}
