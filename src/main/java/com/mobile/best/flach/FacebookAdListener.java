/*
 * Puts a loaded Facebook banner into the activity's ad slot: the old adView is detached from its
 * parent, the banner becomes adView and showAdBottom places it. An error only hides the progress
 * spinners, so no ad shows.
 */
package com.mobile.best.flach;

import android.view.ViewGroup;
import com.facebook.ads.AdView;

final class FacebookAdListener implements com.facebook.ads.AdListener {

    final Flashlight flashlight;

    FacebookAdListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void onAdLoaded(AdView view) {
        // The banner replaces the current ad view in the bottom slot.
        ViewGroup parent = (ViewGroup) flashlight.adView.getParent();
        // A view that is not attached has no parent, and there is nothing to remove.
        if(parent != null) {
            parent.removeView(flashlight.adView);
        }
        flashlight.adView = view;
        flashlight.showAdBottom();
    }

    @Override
    public final void onError(AdView view, String message) {
        new AdProgressHider(flashlight).run();
    }
}
