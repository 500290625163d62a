/*
 * Fills the single-text field with the help string and switches the flashlight to yellow.
 */
package com.mobile.best.flach;

import android.graphics.Color;
import android.view.View;

final class TextHelpClickListener implements View.OnClickListener {

    final TextDialog dialog;

    TextHelpClickListener(TextDialog pDialog) {
        super();
        dialog = pDialog;
    }

    @Override
    public final void onClick(View view) {
        // setText fires TextChangeWatcher, which already calls setMessage with this same text
        // before the explicit call below.
        dialog.editText.setText(R.string.help);
        dialog.flashlight.setMessage(dialog.editText.getText().toString());
        // Yellow is applied through applyColor and also stored in the color field.
        dialog.flashlight.applyColor(Color.YELLOW);
        dialog.flashlight.color = Color.YELLOW;
    }
}
