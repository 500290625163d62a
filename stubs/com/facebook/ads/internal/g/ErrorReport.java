/*
 * Stand-in for an outside service: the error report of Facebook's ads library.
 */
package com.facebook.ads.internal.g;

public final class ErrorReport {

    private ErrorReport() {
    }

    public static String describe(Throwable error, String message) {
        return message + ": " + error;
    }
}
