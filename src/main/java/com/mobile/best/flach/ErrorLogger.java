/*
 * One shared logger that writes caught exceptions with a place label under the Flashlight log tag.
 */
package com.mobile.best.flach;

import android.util.Log;

final class ErrorLogger {

    static final ErrorLogger instance = new ErrorLogger();

    private ErrorLogger() {
    }

    final void log(String where, Exception e) {
        Log.e("Flashlight", where, e);
    }
}
