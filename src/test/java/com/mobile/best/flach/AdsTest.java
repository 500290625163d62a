/*
 * Robolectric tests that build Flashlight through its full lifecycle and check three things. The
 * note promotion disappears after one click that opens its market page. After setup the Facebook
 * banner fills the ad slot, survives a rotation and unregisters its screen receiver on destroy. A
 * start and an effect choice both leave analytics entries in the log. Helpers from EffectTest
 * drive the looper and choose effects.
 */
package com.mobile.best.flach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The ads, the note-app promotion and usage tracking, on the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Robolectric answers getPackageGids for any package; a phone knows only the installed ones. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class InstalledGidsOnly extends ShadowApplicationPackageManager {
        /**
         * Looking the package up first makes an uninstalled package throw NameNotFoundException,
         * as a device would, while an installed one gets an empty gid array.
         */
        @Implementation
        @Override
        protected int[] getPackageGids(String packageName) throws PackageManager.NameNotFoundException {
            RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return new int[0];
        }
    }

    @Test
    @Config(shadows = InstalledGidsOnly.class)
    public void theNotePromotionShowsUntilItIsFollowed() {
        Flashlight flashlight = Robolectric.buildActivity(Flashlight.class).setup().get();
        View note = flashlight.findViewById(R.id.note_ads);
        // The option button is clicked before each visibility check of the promotion.
        flashlight.optionButton.performClick();
        assertEquals(View.VISIBLE, note.getVisibility());

        note.performClick();
        // The next started activity must be the market intent for the note package.
        Intent market = shadowOf(flashlight).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + NoteAdPolicy.NOTE_PACKAGE), market.getData());
        // After the follow, reopening the menu leaves the promotion GONE, because the preference
        // was saved.
        flashlight.optionButton.performClick();
        assertEquals(View.GONE, note.getVisibility());
    }

    static boolean registered(BroadcastReceiver receiver) {
        // Receivers are compared by identity, so only the exact instance counts.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() == receiver) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theFacebookBannerReplacesTheFailedGoogleOneUntilTheActivityCloses() {
        ActivityController<Flashlight> controller = Robolectric.buildActivity(Flashlight.class).setup();
        Flashlight flashlight = controller.get();
        // Idling runs the tasks queued during setup before the ad checks.
        EffectTest.looper().idle();
        assertSame(flashlight.facebookAdView, flashlight.adView);
        assertSame(flashlight.adBottom, flashlight.adView.getParent());
        assertEquals(View.VISIBLE, flashlight.adBottom.getVisibility());
        // Kept in a local, so the same instance can be looked up again after destroy.
        BroadcastReceiver receiver = flashlight.facebookAdView.controller.screenStateReceiver;
        assertTrue(registered(receiver));

        // The spinners still show right after setup; after five seconds of looper time both are
        // hidden.
        assertEquals(View.VISIBLE, flashlight.adProgress1.getVisibility());
        EffectTest.looper().idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, flashlight.adProgress1.getVisibility());
        assertEquals(View.GONE, flashlight.adProgress2.getVisibility());

        com.facebook.ads.AdView banner = flashlight.facebookAdView;
        Configuration landscape = new Configuration(flashlight.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // After the rotation the very same banner instance, not a new one, must be adView and sit
        // in adBottom.
        controller.configurationChange(landscape);
        EffectTest.looper().idle();
        assertSame(banner, flashlight.adView);
        assertSame(flashlight.adBottom, banner.getParent());

        // Going through pause, stop and destroy must unregister the banner's screen-state
        // receiver.
        controller.pause().stop().destroy();
        assertFalse(registered(receiver));
    }

    @Test
    public void startsAndEffectsAreTracked() throws InterruptedException {
        Flashlight flashlight = Robolectric.buildActivity(Flashlight.class).setup().get();
        EffectTest.choose(flashlight, 3);
        String log = "";
        // The log is polled every 50 ms for up to about 2 seconds, because the entry does not
        // appear at once.
        for (int waited = 0; waited < 2000 && !log.contains("event EFFECT 3"); waited += 50) {
            Thread.sleep(50);
            log = ShadowLog.getLogsForTag("Analytics").toString();
        }
        // The log text is the failure message, so a failed run shows what was recorded.
        assertTrue(log, log.contains("session start") && log.contains("event EFFECT 3"));
    }
}
