/*
 * Gestures on the light screen: a single tap toggles the menu, and a double tap toggles the light
 * only for effect ids 20 and 21.
 */
package com.mobile.best.flach;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlashGestureListener extends GestureDetector.SimpleOnGestureListener {

    final Flashlight flashlight;

    FlashGestureListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        // A tap shows the menu, or hides it while it shows.
        if(flashlight.menuState == 1) {
            flashlight.hideAll();
        } else {
            flashlight.updateMenu(1, 5);
        }
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        if(flashlight.effectId == 20 || flashlight.effectId == 21) {
            flashlight.toggleLight();
        }
        // The double tap is consumed even when the effect ignores it.
        return true;
    }
}
