/*
 * Animation listener for the option button's fade-out; only the end of the animation matters, and
 * the start and repeat callbacks do nothing.
 */
package com.mobile.best.flach;

import android.view.View;
import android.view.animation.Animation;

final class OptionFadeListener implements Animation.AnimationListener {

    final Flashlight flashlight;

    OptionFadeListener(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The option button stays hidden once it has faded out.
        flashlight.optionButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
