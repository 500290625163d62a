/*
 * Stand-in for an outside service: the error log of Facebook's ads library; reports go to the
 * device log, as no server is reached here.
 */
package com.facebook.ads.internal.g;

import android.util.Log;

public final class ErrorLog {

    private ErrorLog() {
    }

    public static void log(String report) {
        Log.w("FacebookAds", report);
    }
}
