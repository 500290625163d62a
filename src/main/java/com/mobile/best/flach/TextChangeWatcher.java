/*
 * Sends the whole content of the single-text dialog's field to the flashlight's setMessage on
 * every edit. This includes edits made by setText, such as the help button's.
 */
package com.mobile.best.flach;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher implements TextWatcher {

    final TextDialog dialog;

    TextChangeWatcher(TextDialog pDialog) {
        super();
        dialog = pDialog;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Update text on screen
        dialog.flashlight.setMessage(dialog.editText.getText().toString());
    }

    /**
     * Nothing is needed before or after a change; onTextChanged already sends the full text.
     */
    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
