/*
 * Keeps the bottom placeholder view as tall as the ad view. It runs on every global layout pass
 * and reads flashlight's adBottom. It writes only the layout params of the view with id
 * bottom_ad_place, so content laid out around that placeholder stays clear of the ad.
 */
package com.mobile.best.flach;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final Flashlight flashlight;

    AdLayoutListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void onGlobalLayout() {
        // Height is read before the visibility check; a GONE ad collapses the placeholder to 0
        // whatever this value is.
        int height = flashlight.adBottom.getHeight();
        if(flashlight.adBottom.getVisibility() == View.GONE) {
            View placeholder = flashlight.findViewById(R.id.bottom_ad_place);
            ViewGroup.LayoutParams placeholderParams = placeholder.getLayoutParams();
            // Setting an unchanged height asks for another layout, and so on every frame.
            if(placeholderParams.height != 0) {
                placeholderParams.height = 0;
                placeholder.setLayoutParams(placeholderParams);
            }
        } else if(height > 0){
            View placeholder = flashlight.findViewById(R.id.bottom_ad_place);
            ViewGroup.LayoutParams placeholderParams = placeholder.getLayoutParams();
            // The params are written only when the height differs: an ad 150 px tall beside a 150
            // px placeholder leaves it untouched.
            if(placeholderParams.height != height) {
                placeholderParams.height = flashlight.adBottom.getHeight();
                placeholder.setLayoutParams(placeholderParams);
            }
        }
    }
}
