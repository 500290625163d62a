/*
 * Handles a tap on an effect grid entry. It reads the entry's effect code, marks that the user
 * chose an effect, applies it through setEffect, and then closes the dialog.
 */
package com.mobile.best.flach;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class EffectItemClickListener implements AdapterView.OnItemClickListener {

    final EffectDialog dialog;

    EffectItemClickListener(EffectDialog pDialog) {
        super();
        dialog = pDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Retrieve effect type
        @SuppressWarnings("unchecked")
        HashMap<String, Object> map = (HashMap<String, Object>) parent.getAdapter().getItem(position);
        // The value is unboxed, so each entry must hold an Integer under the "effect" key.
        int effect = ((Integer) map.get("effect")).intValue();
        // effectChosen is set before setEffect runs, so setEffect already sees it.
        dialog.flashlight.effectChosen = true;
        dialog.flashlight.setEffect(effect, false, false);
        dialog.dismiss();
    }
}
