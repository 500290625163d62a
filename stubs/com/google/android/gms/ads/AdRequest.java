/*
 * Stand-in for an outside service: the ad request of Google's banner view and its builder. A
 * request here carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
