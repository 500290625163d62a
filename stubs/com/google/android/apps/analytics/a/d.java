/*
 * Stand-in for an outside service: the usage tracker's session-start hit.
 */
package com.google.android.apps.analytics.a;

import android.content.Context;

public final class d {

    private final String description;

    public d(a tracker, boolean forceNewSession, Context context) {
        description = "session start " + context.getPackageName() + " installed " + tracker.n
                + (forceNewSession ? " new session" : "") + (tracker.o ? " first run" : "");
    }

    @Override
    public String toString() {
        return description;
    }
}
