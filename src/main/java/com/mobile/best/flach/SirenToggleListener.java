/*
 * Passes the siren switch's checked state straight to Flashlight.setSound, so the sound follows
 * the switch whether the user or code changed it.
 */
package com.mobile.best.flach;

import android.widget.CompoundButton;

final class SirenToggleListener implements CompoundButton.OnCheckedChangeListener {

    final Flashlight flashlight;

    SirenToggleListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Flashlight.setSound(flashlight, isChecked);
    }
}
