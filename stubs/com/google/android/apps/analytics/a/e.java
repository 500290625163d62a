/*
 * Stand-in for an outside service: the usage tracker's session-end hit.
 */
package com.google.android.apps.analytics.a;

public final class e {

    private final boolean endsSession;

    public e(a tracker, boolean endsSession) {
        this.endsSession = endsSession;
    }

    @Override
    public String toString() {
        return endsSession ? "session end" : "activity stop";
    }
}
