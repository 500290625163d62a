/*
 * Turns a colour chosen in the brightness picker into a backlight level from 0 to 255, which
 * Flashlight.setBacklight then applies.
 */
package com.mobile.best.flach;

import android.graphics.Color;
import com.socialnmobile.lib.ui.ColorPickerDialog;

final class BacklightColorListener implements ColorPickerDialog.OnColorChangedListener {

    final Flashlight flashlight;

    BacklightColorListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void colorChanged(int color) {
        // The brightness picker offers grays, so any one channel is the backlight level.
        flashlight.setBacklight(Color.red(color));
    }
}
