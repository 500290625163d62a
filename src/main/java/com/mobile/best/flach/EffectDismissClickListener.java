/*
 * Click handler set on the effect dialog's outer layout. A click closes the dialog without
 * changing the effect.
 */
package com.mobile.best.flach;

import android.view.View;

final class EffectDismissClickListener implements View.OnClickListener {

    final EffectDialog dialog;

    EffectDismissClickListener(EffectDialog pDialog) {
        super();
        dialog = pDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
