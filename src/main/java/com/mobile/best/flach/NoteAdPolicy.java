/*
 * Holds the preference key and package name of the note-app promotion and reports from the default
 * shared preferences whether it should still show.
 */
package com.mobile.best.flach;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The note app's promotion shows until it has been followed once.
 */
final class NoteAdPolicy {

    static final String NOTE_PACKAGE = "com.socialnmobile.dictapps.notepad.color.note";
    static final String KEY_FOLLOWED = "KEY_NOTE_ADS_FOLLOWED";

    private NoteAdPolicy() {
    }

    static boolean isEnabled(Context context) {
        // A missing key reads as false, so the promotion stays on until NoteAdsListener stores
        // true.
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_FOLLOWED, false);
    }
}
