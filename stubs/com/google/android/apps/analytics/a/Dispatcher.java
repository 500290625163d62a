/*
 * Stand-in for an outside service: the usage tracker's dispatcher. It takes each queued hit and
 * writes it to the device log, as no analytics server is reached here.
 */
package com.google.android.apps.analytics.a;

import android.util.Log;

public final class Dispatcher extends Thread {

    private final Tracker tracker;

    public Dispatcher(Tracker tracker) {
        super("analytics dispatcher");
        this.tracker = tracker;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            while (true) {
                Log.i("Analytics", "dispatched " + tracker.hits.take());
            }
        } catch (InterruptedException e) {
            // The dispatcher ends with the process.
        }
    }
}
