/*
 * Stand-in for an outside service: the ad request builder of Google's banner view. A request here
 * carries nothing, so the built request is the builder itself.
 */
package com.google.android.gms.ads;

public final class c {

    /** Builds the request. */
    public c a() {
        return this;
    }
}
