/*
 * Plus button of the four-line text dialog. It calls increaseTextSize only and, unlike the
 * single-text dialog, does not resend any text.
 */
package com.mobile.best.flach;

import android.view.View;

final class MultiPlusClickListener implements View.OnClickListener {

    final MultiTextDialog dialog;

    MultiPlusClickListener(MultiTextDialog pDialog) {
        super();
        dialog = pDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.flashlight.increaseTextSize();
    }
}
