/*
 * Plus button of the single-text dialog. It grows the text size, then sends the current field text
 * to setMessage again.
 */
package com.mobile.best.flach;

import android.view.View;

final class TextPlusClickListener implements View.OnClickListener {

    final TextDialog dialog;

    TextPlusClickListener(TextDialog pDialog) {
        super();
        dialog = pDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.flashlight.increaseTextSize();
        dialog.flashlight.setMessage(dialog.editText.getText().toString());
    }
}
