/*
 * Click handler that calls the flashlight's updateMenu with the fixed arguments 1 and 5.
 */
package com.mobile.best.flach;

import android.view.View;

final class ModeClickListener implements View.OnClickListener {

    final Flashlight flashlight;

    ModeClickListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void onClick(View v) {
        flashlight.updateMenu(1, 5);
    }
}
