/*
 * Click handler that calls the flashlight's hideAll and then showColorPicker, in that order.
 */
package com.mobile.best.flach;

import android.view.View;

final class ControlClickListener implements View.OnClickListener {

    final Flashlight flashlight;

    ControlClickListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void onClick(View view) {
        flashlight.hideAll();
        flashlight.showColorPicker();
    }
}
