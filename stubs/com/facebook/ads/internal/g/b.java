/*
 * Stand-in for an outside service: the error report of Facebook's ads library.
 */
package com.facebook.ads.internal.g;

public final class b {

    private b() {
    }

    public static String a(Throwable error, String message) {
        return message + ": " + error;
    }
}
