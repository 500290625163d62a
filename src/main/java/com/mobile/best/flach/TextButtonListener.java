/*
 * Click handler for the text button; it opens the message text dialog through showTextDialog and
 * holds no state.
 */
package com.mobile.best.flach;

import android.view.View;

final class TextButtonListener implements View.OnClickListener {

    final Flashlight flashlight;

    TextButtonListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void onClick(View view) {
        flashlight.showTextDialog();
    }
}
