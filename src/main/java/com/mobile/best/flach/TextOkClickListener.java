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
        InputMethodManager manager = (InputMethodManager) dialog.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hidden before dismiss, while the field still has its window token. HIDE_NOT_ALWAYS
        // keeps only a force-shown keyboard, so one that a tap on the field opened is hidden.
        manager.hideSoftInputFromWindow(dialog.editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        dialog.dismiss();
        // Refreshes after dismissing.
        dialog.flashlight.refreshEffect();
    }
}
