package com.mobile.best.flach;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class MultiOkClickListener implements View.OnClickListener {

    final MultiTextDialog dialog;

    MultiOkClickListener(MultiTextDialog pDialog) {
        super();
        dialog = pDialog;
    }

    @Override
    public final void onClick(View v) {
        InputMethodManager manager = (InputMethodManager) dialog.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hidden before dismiss, while the fields still have their window token. HIDE_NOT_ALWAYS
        // keeps a force-shown keyboard. One window token covers all four fields.
        manager.hideSoftInputFromWindow(dialog.editText1.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        dialog.dismiss();
        dialog.flashlight.refreshEffect();
    }
}
