/*
 * Copies the speed seek bar's position into strobeSpeed, which AnimateTask reads on its next
 * frame; starting and stopping a touch need no handling.
 */
package com.mobile.best.flach;

import android.widget.SeekBar;

final class SpeedChangeListener implements SeekBar.OnSeekBarChangeListener {

    final Flashlight flashlight;

    SpeedChangeListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The seek bar's range 0-14 indexes the four strobe tables.
        flashlight.strobeSpeed = progress;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
