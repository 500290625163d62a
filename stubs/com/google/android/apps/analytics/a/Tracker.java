/*
 * Stand-in for an outside service: the usage tracker. Hits queue while dispatching is on; the
 * dispatcher thread takes them and writes them to the device log, as no analytics server is
 * reached here.
 */
package com.google.android.apps.analytics.a;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;

public final class Tracker {

    private static final Tracker instance = new Tracker();

    /** Dispatching is on. */
    public boolean dispatching;
    /** The account the hits are for; dispatching starts only with one. */
    public String account = "UA-00000000-0";
    /** The next session start is a new session. */
    public boolean startNewSession;
    /** A session runs. */
    public boolean sessionRunning;
    /** The first context seen. */
    public Context context;
    /** The month of the install, as yyyy-MM. */
    public String installMonth;
    /** This is the first run after the install. */
    public boolean firstRun;
    /** The hits waiting for the dispatcher. */
    public final LinkedBlockingQueue<Object> hits = new LinkedBlockingQueue<Object>();
    /** The dispatcher. */
    public Dispatcher dispatcher;
    /** Guards hits while it is reordered. */
    public final Object hitsLock = new Object();
    /** The activities started and not yet stopped. */
    public int startedActivities;

    private Tracker() {
    }

    public static Tracker getInstance() {
        return instance;
    }

    /** Queues the end of a session. */
    public void send(SessionEnd hit) {
        queue(hit);
    }

    /** Queues an event. */
    public void trackEvent(String category, String action, String label) {
        queue("event " + category + " " + action + " " + label);
    }

    private void queue(Object hit) {
        if (dispatching) {
            synchronized (hitsLock) {
                hits.add(hit);
            }
        }
    }
}
