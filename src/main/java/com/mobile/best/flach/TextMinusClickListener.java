/*
 * Minus button of the single-text dialog. It shrinks the text size, then sends the current field
 * text to setMessage again.
 */
package com.mobile.best.flach;

import android.view.View;

final class TextMinusClickListener implements View.OnClickListener {

    final TextDialog dialog;

    TextMinusClickListener(TextDialog pDialog) {
        super();
        dialog = pDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.flashlight.decreaseTextSize();
        dialog.flashlight.setMessage(dialog.editText.getText().toString());
    }
}
