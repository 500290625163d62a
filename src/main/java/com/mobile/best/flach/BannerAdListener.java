/*
 * Reacts to the Google banner: a load hides the progress spinners, and a failure switches to a
 * Facebook banner, whose listener puts it in the bottom slot.
 */
package com.mobile.best.flach;

import com.google.android.gms.ads.AdListener;

final class BannerAdListener extends AdListener {

    final Flashlight flashlight;

    BannerAdListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void onAdLoaded() {
        new AdProgressHider(flashlight).run();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        // The Facebook banner takes the place of the Google one. After a rotation the banner that
        // is there already moves into the new layout.
        if(flashlight.facebookAdView != null) {
            flashlight.facebookAdListener.onAdLoaded(flashlight.facebookAdView);
            return;
        }
        // The new view is stored on the activity, so the next failure reuses it instead of
        // creating and loading another.
        com.facebook.ads.AdView facebookAdView = new com.facebook.ads.AdView(flashlight);
        facebookAdView.setAdListener(flashlight.facebookAdListener);
        facebookAdView.loadAd();
        flashlight.facebookAdView = facebookAdView;
    }
}
