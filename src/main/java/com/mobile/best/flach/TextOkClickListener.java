package com.mobile.best.flach;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class TextOkClickListener implements View.OnClickListener {

    final TextDialog dialog;

    TextOkClickListener(TextDialog pDialog) {
        super();
        dialog = pDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Refreshes after dismissing.
        dialog.flashlight.refreshEffect();
        InputMethodManager manager = (InputMethodManager) dialog.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_IMPLICIT_ONLY leaves open a keyboard the user showed explicitly.
        manager.hideSoftInputFromWindow(dialog.editText.getApplicationWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
