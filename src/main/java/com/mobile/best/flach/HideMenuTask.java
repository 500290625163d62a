/*
 * Delayed hide of the menu, driven by hideDelay on the Flashlight.
 */
package com.mobile.best.flach;

final class HideMenuTask implements Runnable {

    final Flashlight flashlight;

    HideMenuTask(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void run() {
        // postHide hands over the delay in seconds: a positive delay is waited out once, zero
        // hides now, and a negative delay never hides.
        int delay = flashlight.hideDelay;
        // Example: a delay of 5 posts this task again after 5000 ms with hideDelay now 0, and that
        // second run hides the menu, unless hideDelay is changed in the meantime.
        if(delay > 0) {
            flashlight.hideDelay = 0;
            flashlight.handler.postDelayed(this, delay * 1000L);
        } else if(delay == 0) {
            flashlight.hideAll();
        }
    }
}
