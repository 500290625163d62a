/*
 * Tests for the options menu, the About box and leaving with the back key. Menu items are clicked
 * through the activity's shadow and the dialogs or started activities they produce are then
 * checked. withMarketApp registers a market app and sets the install time in the rating
 * preferences; back then either closes the app or first shows a rating prompt whose answers are
 * stored in those preferences.
 */
package com.mobile.best.flach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;

import com.socialnmobile.lib.ui.AboutDialog;
import com.socialnmobile.lib.ui.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The options menu, the About box, and leaving with the back key, with or without the rating prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    static Flashlight start() {
        return Robolectric.buildActivity(Flashlight.class).setup().get();
    }

    @Test
    public void eachMenuItemOpensWhatItNames() {
        Flashlight flashlight = start();
        // The shadow sends the click to the activity's menu handling as if the item were chosen
        // from the options menu.
        shadowOf(flashlight).clickMenuItem(R.id.effect);
        assertTrue(flashlight.effectDialog.isShowing());
        shadowOf(flashlight).clickMenuItem(R.id.color);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorPickerDialog && picker.isShowing());
        shadowOf(flashlight).clickMenuItem(R.id.settings);
        // getNextStartedActivity takes the settings intent off the queue, so a later call in this
        // test would not see it again.
        assertEquals(Settings.class.getName(), shadowOf(flashlight).getNextStartedActivity().getComponent().getClassName());

        shadowOf(flashlight).clickMenuItem(R.id.about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about instanceof AboutDialog && about.isShowing());
        assertEquals(flashlight.getString(R.string.app_name), shadowOf(about).getTitle().toString());
        assertEquals("1.0", shadowOf(about).getMessage().toString());
    }

    static void back(Flashlight flashlight) {
        EffectTest.back(flashlight);
        // Idling lets posted work run, such as showing the prompt or finishing.
        EffectTest.looper().idle();
    }

    static SharedPreferences withMarketApp(Flashlight flashlight, long installedAgo) {
        ResolveInfo market = new ResolveInfo();
        // Registered as the default handler of the market link, so the activity finds an app to
        // open it.
        market.isDefault = true;
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "market";
        market.activityInfo.name = "Market";
        shadowOf(flashlight.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + flashlight.getPackageName())), market);
        SharedPreferences rating = flashlight.getSharedPreferences("RATING_PREF", Context.MODE_PRIVATE);
        // commit writes synchronously, so the install time is stored before back is pressed; the
        // time is set installedAgo milliseconds before now.
        rating.edit().putLong("INSTALL_TIME", System.currentTimeMillis() - installedAgo).commit();
        return rating;
    }

    @Test
    public void backClosesTheAppWithoutAMarketAppOrInTheFirstDay() {
        Flashlight flashlight = start();
        back(flashlight);
        // Closing shows the finish view as well as finishing the activity.
        assertEquals(View.VISIBLE, flashlight.findViewById(R.id.finish).getVisibility());
        assertTrue(flashlight.isFinishing());

        Flashlight fresh = start();
        // An install one hour old is too recent for the prompt even with a market app.
        withMarketApp(fresh, DateUtils.HOUR_IN_MILLIS);
        back(fresh);
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void backOnAnOldInstallAsksForARatingAndBothAnswersCloseTheApp() {
        Flashlight flashlight = start();
        SharedPreferences rating = withMarketApp(flashlight, 2 * DateUtils.DAY_IN_MILLIS);
        back(flashlight);
        // Two days after install the app waits on the prompt instead of closing.
        assertFalse(flashlight.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EffectTest.looper().idle();
        // A positive answer stores 1 as the rating time and opens the market page for this
        // package.
        assertEquals(1L, rating.getLong("RATING_TIME", 0));
        assertEquals(Uri.parse("market://details?id=" + flashlight.getPackageName()),
                shadowOf(flashlight).getNextStartedActivity().getData());
        assertTrue(flashlight.isFinishing());

        Flashlight later = start();
        rating = withMarketApp(later, 2 * DateUtils.DAY_IN_MILLIS);
        back(later);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        EffectTest.looper().idle();
        // A negative answer stores a time later than now, and the app closes either way.
        assertTrue(rating.getLong("RATING_TIME", 0) > System.currentTimeMillis());
        assertTrue(later.isFinishing());
    }
}
