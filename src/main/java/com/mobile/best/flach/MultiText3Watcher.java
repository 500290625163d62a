/*
 * Sends the third field of the four-line dialog to the flashlight on every edit, as slot 3 through
 * setTextAt. It reads the whole field rather than only the changed range.
 */
package com.mobile.best.flach;

import android.text.Editable;
import android.text.TextWatcher;

final class MultiText3Watcher implements TextWatcher {

    final MultiTextDialog dialog;

    MultiText3Watcher(MultiTextDialog pDialog) {
        super();
        dialog = pDialog;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Update text on screen
        dialog.flashlight.setTextAt(dialog.editText3.getText().toString(), 3);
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
