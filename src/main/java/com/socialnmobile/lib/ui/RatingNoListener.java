/*
 * Stores in RATING_TIME the moment from which the prompt may show again, three days from now, and
 * then finishes the activity.
 */
package com.socialnmobile.lib.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

/**
 * Not now: asks again after a few days, and closes the app.
 */
public class RatingNoListener implements DialogInterface.OnClickListener {

    static final long ASK_AGAIN_AFTER = 3 * DateUtils.DAY_IN_MILLIS;

    private final SharedPreferences preferences;
    private final Activity activity;

    public RatingNoListener(SharedPreferences preferences, Activity activity) {
        this.preferences = preferences;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit writes synchronously, so the time is saved before finish runs; the dialog and the
        // button id are not used.
        preferences.edit().putLong("RATING_TIME", System.currentTimeMillis() + ASK_AGAIN_AFTER).commit();
        activity.finish();
    }
}
