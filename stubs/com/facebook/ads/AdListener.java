/*
 * Stand-in for an outside service: the listener of Facebook's banner view.
 */
package com.facebook.ads;

public interface AdListener {

    void onAdLoaded(AdView view);

    void onError(AdView view, String message);
}
