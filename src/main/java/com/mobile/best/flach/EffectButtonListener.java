/*
 * Click handler for the effect button; it opens the effect chooser through
 * Flashlight.showEffectDialog and keeps no state.
 */
package com.mobile.best.flach;

import android.view.View;

final class EffectButtonListener implements View.OnClickListener {

    final Flashlight flashlight;

    EffectButtonListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void onClick(View view) {
        Flashlight.showEffectDialog(flashlight);
    }
}
