/*
 * Robolectric tests that drive the Flashlight activity through its views, key handlers and touch
 * handlers, and check what it shows and how it times the effect frames. The main looper runs
 * posted and delayed work only when a test idles it, so the tests move time forward with idle,
 * idleFor and runToNextTask. The static helpers choose, frame, looper and back are reused by
 * TextEffectTest and MenuTest. Native graphics mode makes drawing produce real pixels, which pixel
 * reads back.
 */
package com.mobile.best.flach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The light effects: the effect dialog, the animation and its speed, the siren and the menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectTest {

    /**
     * Sends a full press, down then up, straight to the activity's handlers instead of through the
     * window; anything the activity posts in response waits for the looper, which is why
     * MenuTest.back idles after calling this.
     */
    static void back(Flashlight flashlight) {
        flashlight.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        flashlight.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * The shadow of the main looper; every wait in these tests goes through it, so the clock only
     * advances when a test asks.
     */
    static ShadowLooper looper() {
        return shadowOf(Looper.getMainLooper());
    }

    /** Picks an effect from the dialog that the menu's effect button opens, as a shown icon. */
    static void choose(Flashlight flashlight, int effect) {
        flashlight.findViewById(R.id.btn_effect).performClick();
        // The dialog and its grid are only shown and laid out once posted work runs; without this
        // the grid's children would have no size yet.
        looper().idle();
        GridView grid = (GridView) flashlight.effectDialog.findViewById(R.id.grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The effect argument is boxed to an Integer here, so an item matches only if its map
            // holds the id as an Integer.
            if (((Map<?, ?>) grid.getAdapter().getItem(i)).get("effect").equals(effect)) {
                // getChildAt counts only the laid-out children, not adapter positions, so the
                // first visible position is subtracted: item 5 with position 3 first on screen is
                // child 2, and an item scrolled out of view gives null.
                View icon = grid.getChildAt(i - grid.getFirstVisiblePosition());
                assertTrue("effect " + effect + " not shown", icon != null && icon.getWidth() > 0 && icon.getHeight() > 0);
                // The adapter position is passed again as the row id; no idle follows, so the
                // click must set effectId at once for the next assert.
                grid.performItemClick(icon, i, i);
                assertEquals(effect, flashlight.effectId);
                return;
            }
        }
        // Reached only when no adapter item carries the requested id.
        fail("no effect " + effect);
    }

    static int colour(View view) {
        Drawable background = view.getBackground();
        // A missing or non-colour background gives 0, the same as a fully transparent colour, so
        // frame cannot tell those two apart.
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }

    /** What the screen shows: the background and zone colours, the text, the image matrix and bitmap. */
    static String frame(Flashlight flashlight) {
        // Each part is turned into text and joined with spaces, so two equal strings mean no
        // tracked colour, text, text colour, scroll offset or matrix changed.
        String shown = colour(flashlight.messageSwitcher) + " " + colour(flashlight.leftZone) + " "
                + colour(flashlight.rightZone) + " " + flashlight.mainImage.getImageMatrix();
        for (TextView text : flashlight.textViews) {
            shown += " " + text.getText() + " " + text.getCurrentTextColor() + " " + text.getScrollX();
        }
        Bitmap bitmap = flashlight.backBitmap;
        if (bitmap != null) {
            // Hashing every pixel lets a change in the bitmap's content show up even when the
            // bitmap object stays the same.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            shown += " " + Arrays.hashCode(pixels);
        }
        return shown;
    }

    /** The window as drawn: the colour at a fraction of its width, halfway down. */
    static int pixel(Flashlight flashlight, float across) {
        View window = flashlight.getWindow().getDecorView();
        // createBitmap fails on a zero width or height, so the window must be laid out before this
        // is called.
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        // For a window 480 wide, across 0.25 reads x 120 and 0.75 reads x 360, both on the middle
        // row.
        return drawn.getPixel((int) (window.getWidth() * across), window.getHeight() / 2);
    }

    /** Draws the next frame, after what is due now. */
    static void nextFrame() {
        // The first idle runs what is already due, runToNextTask moves the clock to the next
        // delayed task and runs it, and the last idle runs whatever that task posted for immediate
        // execution.
        looper().idle();
        looper().runToNextTask();
        looper().idle();
    }

    /** The time until the next frame, once this one is drawn. */
    static long nextFrameIn() {
        // The scheduled time and uptimeMillis share the same clock, so the difference is the delay
        // still left before the next task.
        return looper().getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void eachEffectChangesTheScreenFromFrameToFrame() {
        Flashlight flashlight = Robolectric.buildActivity(Flashlight.class).setup().get();
        for (int effect : new int[] { 1, 2, 3, 6, 8, 10, 11, 12, 13 }) {
            choose(flashlight, effect);
            String before = frame(flashlight);
            // The slowest frame comes after 700 ms at the default speed.
            for (int waited = 0; waited < 800 && before.equals(frame(flashlight)); waited += 10) {
                looper().idleFor(Duration.ofMillis(10));
            }
            assertNotEquals("effect " + effect, before, frame(flashlight));
        }
    }

    @Test
    public void policeShowsRedAndBlueHalvesThatSwapFromTheScreenLightAndAfterStrobe() {
        Flashlight flashlight = Robolectric.buildActivity(Flashlight.class).setup().get();
        // Police is chosen twice, once from the starting state and once after switching to effect
        // 1, so both ways into it are checked.
        for (int effect : new int[] { 2, 1, 2 }) {
            choose(flashlight, effect);
            if (effect == 2) {
                int left = pixel(flashlight, 0.25f);
                int right = pixel(flashlight, 0.75f);
                // Either half may start red; the test only needs one red half and one blue half.
                assertTrue(left == Color.RED && right == Color.BLUE || left == Color.BLUE && right == Color.RED);
                // One frame later each half must show the colour the other half had.
                nextFrame();
                assertEquals(right, pixel(flashlight, 0.25f));
                assertEquals(left, pixel(flashlight, 0.75f));
            }
        }
    }

    @Test
    public void aHigherSpeedOnTheSeekBarChangesFramesSooner() {
        Flashlight flashlight = Robolectric.buildActivity(Flashlight.class).setup().get();
        choose(flashlight, 2);
        SeekBar speed = (SeekBar) flashlight.findViewById(R.id.speedControl);
        // The bar runs from 0 to 14, so the test compares its two ends.
        assertEquals(14, speed.getMax());
        speed.setProgress(0);
        // A frame is drawn after each change so that the next delay is scheduled with the new
        // speed before it is measured.
        nextFrame();
        long slow = nextFrameIn();
        speed.setProgress(14);
        nextFrame();
        assertTrue(nextFrameIn() < slow);
    }

    @Test
    public void sirenToggleMutesAndUnmutesThePoliceSiren() {
        // Gives every data source a 1000 ms duration and no preparation delay; it has to be in
        // place before the activity is built, since the player is created while the test runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Flashlight flashlight = Robolectric.buildActivity(Flashlight.class).setup().get();
        choose(flashlight, 2);
        // ReflectionHelpers reads the private sirenPlayer field, which has no accessor.
        MediaPlayer siren = ReflectionHelpers.getField(flashlight, "sirenPlayer");
        assertTrue(siren.isLooping());
        ToggleButton toggle = (ToggleButton) flashlight.findViewById(R.id.toggleSiren);
        toggle.setChecked(true);
        // A delta of 0 means the volume must be exactly 1 when checked and exactly 0 when
        // unchecked.
        assertEquals(1f, shadowOf(siren).getLeftVolume(), 0f);
        toggle.setChecked(false);
        assertEquals(0f, shadowOf(siren).getLeftVolume(), 0f);
    }

    @Test
    public void theMenuHidesByItselfAfterItsDelay() {
        Flashlight flashlight = Robolectric.buildActivity(Flashlight.class).setup().get();
        View menu = flashlight.findViewById(R.id.menu_btns);
        flashlight.optionButton.performClick();
        // Visible at 4 s and gone at 6 s after the click, so the hide delay lies between the two.
        looper().idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, menu.getVisibility());
        looper().idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, menu.getVisibility());
    }

    static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates make the rectangles of different views comparable with each other.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void theMenuButtonsLieWholeOnTheScreenAndBesideTheOptionButton() {
        Flashlight flashlight = Robolectric.buildActivity(Flashlight.class).setup().get();
        flashlight.optionButton.performClick();
        looper().idle();
        Rect screen = bounds(flashlight.getWindow().getDecorView());
        for (int id : new int[] { R.id.btn_effect, R.id.btn_text, R.id.btn_color, R.id.btn_brightness }) {
            Rect button = bounds(flashlight.findViewById(id));
            // contains alone accepts an empty button rectangle, so isEmpty is checked as well.
            assertTrue(!button.isEmpty() && screen.contains(button));
            // Rect.intersects is false when two rectangles only share an edge, so buttons may
            // touch the option button but not overlap it.
            assertTrue(!Rect.intersects(button, bounds(flashlight.optionButton)));
        }
    }

    static void tap(Flashlight flashlight, long at) {
        // Down at the given time and up 10 ms later at the same point; both events use the down
        // time as their downTime.
        flashlight.onTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
        flashlight.onTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void aTapShowsOrHidesTheMenuAndADoubleTapTogglesTheLight() {
        Flashlight flashlight = Robolectric.buildActivity(Flashlight.class).setup().get();
        View menu = flashlight.findViewById(R.id.menu_btns);
        tap(flashlight, SystemClock.uptimeMillis());
        // The 400 ms wait lets a single tap take effect, since a single tap may only be confirmed
        // once no second tap can follow.
        looper().idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, menu.getVisibility());
        tap(flashlight, SystemClock.uptimeMillis());
        looper().idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, menu.getVisibility());

        long now = SystemClock.uptimeMillis();
        tap(flashlight, now);
        // Two taps 100 ms apart count as a double tap; an unselected power button is read as the
        // light being off.
        tap(flashlight, now + 100);
        assertTrue(!flashlight.findViewById(R.id.btn_turnon).isSelected());
    }

    @Test
    public void theOptionButtonStaysHiddenAfterItsFadeAndBackReturnsToTheLight() {
        Flashlight flashlight = Robolectric.buildActivity(Flashlight.class).setup().get();
        choose(flashlight, 3);
        Transformation transformation = new Transformation();
        // The first getTransformation call fixes the animation's start at time 0, so the second
        // call lands 6 s in, expected to be past its end; ending it is what leaves the button
        // invisible.
        flashlight.optionButton.getAnimation().getTransformation(0, transformation);
        flashlight.optionButton.getAnimation().getTransformation(6000, transformation);
        assertEquals(View.INVISIBLE, flashlight.optionButton.getVisibility());

        back(flashlight);
        // Back from an effect returns to 20, the screen light.
        assertEquals(20, flashlight.effectId);
    }
}
