/*
 * Stand-in for an outside service: the usage tracker. Hits queue in p while dispatching is on (a);
 * the dispatcher thread g takes them and writes them to the device log, as no analytics server is
 * reached here.
 */
package com.google.android.apps.analytics.a;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;

public final class a {

    private static final a instance = new a();

    /** Dispatching is on. */
    public boolean a;
    /** The account the hits are for; dispatching starts only with one. */
    public String b = "UA-00000000-0";
    /** The next session start is a new session. */
    public boolean j;
    /** A session runs. */
    public boolean k;
    /** The first context seen. */
    public Context l;
    /** The month of the install, as yyyy-MM. */
    public String n;
    /** This is the first run after the install. */
    public boolean o;
    /** The hits waiting for the dispatcher. */
    public final LinkedBlockingQueue<Object> p = new LinkedBlockingQueue<Object>();
    /** The dispatcher. */
    public g q;
    /** Guards p while it is reordered. */
    public final Object r = new Object();
    /** The activities started and not yet stopped. */
    public int i_2;

    private a() {
    }

    public static a a() {
        return instance;
    }

    /** Queues the end of a session. */
    public void a(e hit) {
        queue(hit);
    }

    /** Queues an event. */
    public void a(String category, String action, String label) {
        queue("event " + category + " " + action + " " + label);
    }

    private void queue(Object hit) {
        if (a) {
            synchronized (r) {
                p.add(hit);
            }
        }
    }
}
