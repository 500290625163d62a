/*
 * Handles a click on the note-app promotion: it records the follow in the preferences, hides the
 * view at once and opens the note app's market page.
 */
package com.mobile.best.flach;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

final class NoteAdsListener implements View.OnClickListener {

    final Flashlight flashlight;

    NoteAdsListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void onClick(View view) {
        // Once followed, the promotion is not shown again.
        PreferenceManager.getDefaultSharedPreferences(flashlight).edit()
                .putBoolean(NoteAdPolicy.KEY_FOLLOWED, true).commit();
        view.setVisibility(View.GONE);
        // When no app handles market links the failure is only logged; the promotion stays off,
        // because the preference is already saved.
        try {
            flashlight.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + NoteAdPolicy.NOTE_PACKAGE)));
        } catch(ActivityNotFoundException e) {
            ErrorLogger.instance.log("note market page", e);
        }
    }
}
