/*
 * Tests for the colour and brightness pickers. pick opens a picker dialog with a menu button and
 * touches its colour strip, after which the chosen value must be applied to the activity and the
 * dialog closed. The values are also checked in a second activity started after the first is
 * destroyed, so they have to be stored.
 */
package com.mobile.best.flach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The colour and brightness pickers, and both values across a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** Opens a picker with its button and touches its strip at a fraction of its width. */
    static void pick(Flashlight flashlight, int button, float fraction) {
        // Idle so the dialog is shown and laid out before the strip's width is read.
        flashlight.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View strip = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Only an ACTION_UP is sent, at x = width × fraction and y = 5; with a 320-wide strip, 0.5
        // touches x 160.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, strip.getWidth() * fraction, 5, 0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void colourPickedOnTheStripTintsTheScreenLight() {
        Flashlight flashlight = Robolectric.buildActivity(Flashlight.class).setup().get();
        // The expected colours fit nine colours at eighths of the width: 1/16 is half of the first
        // eighth, and 0.5 is the fifth colour.
        float[] places = { 0f, 1 / 16f, 0.5f, 1f };
        // red, half way from red to yellow, blue (the middle of nine colours), white
        int[] colours = { 0xffff0000, 0xffff8000, 0xff0000ff, 0xffffffff };
        for (int i = 0; i < places.length; i++) {
            pick(flashlight, R.id.bottomright, places[i]);
            assertEquals(colours[i], flashlight.color);
            // PorterDuffColorFilter compares equal by colour and mode, so this checks the tint
            // itself.
            assertEquals(new PorterDuffColorFilter(colours[i], PorterDuff.Mode.MULTIPLY),
                    flashlight.mainImage.getColorFilter());
        }
    }

    @Test
    public void greyPickedSetsTheBrightnessNeverBelowATenth() {
        Flashlight flashlight = Robolectric.buildActivity(Flashlight.class).setup().get();
        pick(flashlight, R.id.btn_brightness, 0f);
        // Brightness 0 is stored as 0, but the window brightness is raised to 0.1.
        assertEquals(0, flashlight.backlight);
        assertEquals(0.1f, flashlight.getWindow().getAttributes().screenBrightness, 0.001f);
        // The corner button opens the same brightness picker; the middle of its strip gives 0xc0,
        // which is 0xc0 / 255 ≈ 0.753 of full brightness.
        pick(flashlight, R.id.bottomleft, 0.5f);
        assertEquals(0xc0, flashlight.backlight);
        assertEquals(0xc0 / 255f, flashlight.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void colourAndBrightnessSurviveARestart() {
        ActivityController<Flashlight> first = Robolectric.buildActivity(Flashlight.class).setup();
        pick(first.get(), R.id.btn_color, 0.5f);
        pick(first.get(), R.id.bottomleft, 0.5f);
        // Pausing, stopping and destroying the first activity is where the values must be stored
        // for the next one.
        first.pause().stop().destroy();

        Flashlight again = Robolectric.buildActivity(Flashlight.class).setup().get();
        assertEquals(0xff0000ff, again.color);
        assertEquals(0xc0, again.backlight);
        assertEquals(new PorterDuffColorFilter(0xff0000ff, PorterDuff.Mode.MULTIPLY), again.mainImage.getColorFilter());
    }
}
