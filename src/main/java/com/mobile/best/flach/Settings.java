/*
 * Preference screen inflated from R.xml.settings, plus a static reader that other classes use to
 * get the start-up setting without opening the screen.
 */
package com.mobile.best.flach;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * The app's one setting, kept in the default shared preferences: whether the LED turns on at start.
 */
public class Settings extends PreferenceActivity {

    static final String KEY_TURN_ON = "KEY_TURN_ON";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    static boolean shouldTurnOn(Context context) {
        // Reads true while the key has never been stored, so the LED turns on by default until
        // false is saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_TURN_ON, true);
    }
}
