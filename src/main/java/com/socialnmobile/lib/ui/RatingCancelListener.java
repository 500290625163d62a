/*
 * Handles a cancelled rating prompt through a RatingNoListener built from the same preferences and
 * activity, so the next prompt time and the closing match the "not now" button.
 */
package com.socialnmobile.lib.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * A cancelled prompt counts as "not now".
 */
public class RatingCancelListener implements DialogInterface.OnCancelListener {

    private final RatingNoListener noListener;

    public RatingCancelListener(SharedPreferences preferences, Activity activity) {
        noListener = new RatingNoListener(preferences, activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The dialog is passed on with the negative button id, the same as a real click on it.
        noListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
