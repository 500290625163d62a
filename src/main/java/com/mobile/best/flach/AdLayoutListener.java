package com.mobile.best.flach;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Runs on every global layout and keeps the bottom placeholder as tall as the ad.
 */
final class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final Flashlight flashlight;

    AdLayoutListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void onGlobalLayout() {
        int height = flashlight.adBottom.getHeight();
        // A gone ad collapses the placeholder to zero.
        if(flashlight.adBottom.getVisibility() == View.GONE) {
            View toolBar = flashlight.findViewById(R.id.bottom_ad_place);
            ViewGroup.LayoutParams toolParams = toolBar.getLayoutParams();
            // Setting an unchanged height asks for another layout, and so on every frame.
            if(toolParams.height != 0) {
                toolParams.height = 0;
                toolBar.setLayoutParams(toolParams);
            }
        } else if(height > 0){
            View toolBar = flashlight.findViewById(R.id.bottom_ad_place);
            ViewGroup.LayoutParams toolParams = toolBar.getLayoutParams();
            if(toolParams.height != height) {
                toolParams.height = flashlight.adBottom.getHeight();
                toolBar.setLayoutParams(toolParams);
            }
        }
    }
}
