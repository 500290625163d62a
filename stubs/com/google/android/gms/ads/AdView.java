/*
 * Stand-in for an outside service: Google's banner view. No ad server is reached here, so every
 * load answers later, on the main thread, that no ad could be had.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    /** The error code of a request that no ad could fill. */
    public static final int NO_FILL = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Google's real AdView throws IllegalStateException if the ad unit ID or size is unset; this
     * stub never checks them and always reports NO_FILL.
     */
    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(NO_FILL);
                }
            }
        });
    }

    /** No answer comes after this. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /** There is no refresh to hold here. */
    public void pause() {
    }

    /** There is no refresh to restart here. */
    public void resume() {
    }
}
