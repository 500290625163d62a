/*
 * Handles the positive answer to the rating prompt: it stores the never-ask marker, opens the
 * market listing for this app's own package and finishes the activity.
 */
package com.socialnmobile.lib.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Rates now: never asks again, opens the app's market page and closes the app.
 */
public class RatingYesListener implements DialogInterface.OnClickListener {

    private final SharedPreferences preferences;
    private final Activity activity;

    public RatingYesListener(SharedPreferences preferences, Activity activity) {
        this.preferences = preferences;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A RATING_TIME of 1 means never ask again.
        preferences.edit().putLong("RATING_TIME", 1L).commit();
        // The package name comes from the activity, so the link follows the package the app runs
        // as.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
        activity.finish();
    }
}
