/*
 * Stand-in for an outside service: the usage tracker's session-end hit.
 */
package com.google.android.apps.analytics.a;

public final class SessionEnd {

    private final boolean endsSession;

    public SessionEnd(Tracker tracker, boolean endsSession) {
        this.endsSession = endsSession;
    }

    @Override
    public String toString() {
        return endsSession ? "session end" : "activity stop";
    }
}
