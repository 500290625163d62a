/*
 * Stand-in for an outside service: the error log of Facebook's ads library; reports go to the
 * device log, as no server is reached here.
 */
package com.facebook.ads.internal.g;

import android.util.Log;

public final class d {

    private d() {
    }

    public static void a(String report) {
        Log.w("FacebookAds", report);
    }
}
