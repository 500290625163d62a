/*
 * Hides both ad progress spinners; the ad listeners run it directly, on a load and on a failure
 * that has no fallback.
 */
package com.mobile.best.flach;

import android.view.View;

final class AdProgressHider implements Runnable {

    final Flashlight flashlight;

    AdProgressHider(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void run() {
        flashlight.adProgress1.setVisibility(View.GONE);
        flashlight.adProgress2.setVisibility(View.GONE);
    }
}
