/*
 * Sends the second field of the four-line dialog to the flashlight on every edit, as slot 2
 * through setTextAt. It reads the whole field rather than only the changed range.
 */
package com.mobile.best.flach;

import android.text.Editable;
import android.text.TextWatcher;

final class MultiText2Watcher implements TextWatcher {

    final MultiTextDialog dialog;

    MultiText2Watcher(MultiTextDialog pDialog) {
        super();
        dialog = pDialog;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Update text on screen
        dialog.flashlight.setTextAt(dialog.editText2.getText().toString(), 2);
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
