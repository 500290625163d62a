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

public final class b_2 {

    /** The screen-state receiver is registered. */
    public boolean g;
    public Context b_3;
    public BroadcastReceiver f;
    /** An ad shows. */
    public boolean c_3;
    /** The view of the ad that shows. */
    public View d_3;
    /** The pending answer to the load. */
    public Runnable e_3;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public b_2(final AdView adView) {
        b_3 = adView.getContext();
        f = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("FacebookAds", "screen state: " + intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        b_3.registerReceiver(f, filter);
        g = true;
        e_3 = new Runnable() {
            @Override
            public void run() {
                if (adView.a != b_2.this) {
                    return;
                }
                TextView banner = new TextView(b_3);
                banner.setText("Ad");
                d_3 = banner;
                adView.addView(banner);
                c_3 = true;
                if (adView.c != null) {
                    adView.c.onAdLoaded(adView);
                }
            }
        };
        handler.post(e_3);
    }

    /** Stops any pending answer. */
    public void d() {
        handler.removeCallbacks(e_3);
    }

    /** Takes an ad's view off the screen. */
    public static void a(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
