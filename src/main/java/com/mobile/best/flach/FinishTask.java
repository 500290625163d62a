/*
 * Runnable that closes the activity with finish; it holds only the activity reference.
 */
package com.mobile.best.flach;

/**
 * Posted by the back key once the finish view shows, so the activity closes after it is drawn.
 */
final class FinishTask implements Runnable {

    final Flashlight flashlight;

    FinishTask(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void run() {
        flashlight.finish();
    }
}
