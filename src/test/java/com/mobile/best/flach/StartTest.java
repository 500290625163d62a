/*
 * Builds the activity from the launch intent the package manager gives for the app, prints which
 * mode it opened in and expects the screen light, effect 20.
 */
package com.mobile.best.flach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does: the README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensFlashlightInTheScreenLight() {
        Application application = RuntimeEnvironment.getApplication();
        // The intent comes from the app's launcher entry; null means no launcher activity is
        // declared.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertNotNull(launch);
        Flashlight flashlight = Robolectric.buildActivity(Flashlight.class, launch).setup().get();
        // The mode text is only for the printed line; the assert below checks the id.
        String mode = flashlight.effectId == 21 ? "LED light" : flashlight.effectId == 20 ? "screen light" : "effect " + flashlight.effectId;
        System.out.println("Flashlight runs, opened in the " + mode);
        assertEquals(20, flashlight.effectId);
    }
}
