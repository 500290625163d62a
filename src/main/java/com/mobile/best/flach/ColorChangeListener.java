/*
 * Stores a colour picked in the colour dialog as the flashlight's current colour, which the
 * effects read, then passes it to applyColor.
 */
package com.mobile.best.flach;

import com.socialnmobile.lib.ui.ColorPickerDialog;

final class ColorChangeListener implements ColorPickerDialog.OnColorChangedListener {

    final Flashlight flashlight;

    ColorChangeListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void colorChanged(int color) {
        flashlight.color = color;
        flashlight.applyColor(color);
    }
}
