/*
 * Stand-in for an outside service: the controller behind Facebook's banner view. It registers the
 * screen-state receiver and, later on the main thread, shows a placeholder banner and tells the
 * listener that the ad loaded.
 */
package com.facebook.ads.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;

public final class BannerController {

    /** The screen-state receiver is registered. */
    public boolean receiverRegistered;
    public Context context;
    public BroadcastReceiver screenStateReceiver;
    /** An ad shows. */
    public boolean adShown;
    /** The view of the ad that shows. */
    public View bannerView;
    /** The pending answer to the load. */
    public Runnable pendingAnswer;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public BannerController(final AdView adView) {
        context = adView.getContext();
        screenStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("FacebookAds", "screen state: " + intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(screenStateReceiver, filter);
        receiverRegistered = true;
        pendingAnswer = new Runnable() {
            @Override
            public void run() {
                if (adView.controller != BannerController.this) {
                    return;
                }
                TextView banner = new TextView(context);
                banner.setText("Ad");
                bannerView = banner;
                adView.addView(banner);
                adShown = true;
                if (adView.listener != null) {
                    adView.listener.onAdLoaded(adView);
                }
            }
        };
        handler.post(pendingAnswer);
    }

    /** Stops any pending answer. */
    public void cancelPendingAnswer() {
        handler.removeCallbacks(pendingAnswer);
    }

    /** Takes an ad's view off the screen. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
