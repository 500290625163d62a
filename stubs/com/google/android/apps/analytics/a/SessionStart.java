/*
 * Stand-in for an outside service: the usage tracker's session-start hit.
 */
package com.google.android.apps.analytics.a;

import android.content.Context;

public final class SessionStart {

    private final String description;

    public SessionStart(Tracker tracker, boolean forceNewSession, Context context) {
        description = "session start " + context.getPackageName() + " installed " + tracker.installMonth
                + (forceNewSession ? " new session" : "") + (tracker.firstRun ? " first run" : "");
    }

    @Override
    public String toString() {
        return description;
    }
}
