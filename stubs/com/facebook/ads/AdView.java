/*
 * Stand-in for an outside service: Facebook's banner view. No ad server is reached here: a load
 * registers the screen-state receiver, as the real view does, and answers later, on the main
 * thread, with a placeholder banner.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.internal.BannerController;

public class AdView extends FrameLayout {

    /** The controller of the loaded ad. */
    public BannerController controller;
    /** The listener. */
    public AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The real view requests an ad; this only builds a BannerController.
     */
    public void loadAd() {
        controller = new BannerController(this);
    }
}
