/*
 * Tests for the text effects and their dialogs. type chooses an effect and writes into the text
 * dialog's edit field, which updates the message switcher at once. assertChanges polls
 * EffectTest.frame to see that an effect animates, and the slide test follows the order of its
 * four lines. The last test checks that the texts and the size are kept across a restart.
 */
package com.mobile.best.flach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The text effects (text, blink, scroll and slide) and their dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class TextEffectTest {

    /**
     * The view that the message switcher's setText writes. Robolectric's ViewAnimator shadow keeps its
     * own displayed index, so under it that is always the switcher's next view.
     */
    static TextView shown(Flashlight flashlight) {
        return (TextView) flashlight.messageSwitcher.getNextView();
    }

    /** Picks the effect, then types the message in the dialog that the menu's text button opens. */
    static TextDialog type(Flashlight flashlight, int effect, String message) {
        EffectTest.choose(flashlight, effect);
        flashlight.findViewById(R.id.btn_text).performClick();
        assertTrue(flashlight.textDialog.isShowing());
        // Setting the text updates the screen immediately, with no idle, as the tests right after
        // this rely on.
        flashlight.textDialog.editText.setText(message);
        return flashlight.textDialog;
    }

    @Test
    public void textShowsTheTypedMessageAndItsButtonsWork() {
        Flashlight flashlight = Robolectric.buildActivity(Flashlight.class).setup().get();
        TextDialog dialog = type(flashlight, 4, "Hello you");
        assertEquals("Hello you", shown(flashlight).getText().toString());
        float size = shown(flashlight).getTextSize();
        dialog.findViewById(R.id.plus).performClick();
        // One plus step must make the text larger, and two minus steps after it must end below the
        // starting size.
        assertTrue(shown(flashlight).getTextSize() > size);
        dialog.findViewById(R.id.minus).performClick();
        dialog.findViewById(R.id.minus).performClick();
        assertTrue(shown(flashlight).getTextSize() < size);

        dialog.editText.setText("A");
        assertEquals("A", shown(flashlight).getText().toString());
        // An empty message is shown as empty text.
        dialog.editText.setText("");
        assertEquals("", shown(flashlight).getText().toString());

        dialog.findViewById(R.id.helpbutton).performClick();
        assertEquals(flashlight.getString(R.string.help), shown(flashlight).getText().toString());
        // The help button shows the help string in yellow on the screen.
        assertEquals(Color.YELLOW, shown(flashlight).getCurrentTextColor());
        dialog.findViewById(R.id.okbutton).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Waits up to a second for what the screen shows to change. */
    static void assertChanges(Flashlight flashlight) {
        String before = EffectTest.frame(flashlight);
        // Up to 100 steps of 10 ms; the loop ends at the first change.
        for (int waited = 0; waited < 1000 && before.equals(EffectTest.frame(flashlight)); waited += 10) {
            EffectTest.looper().idleFor(Duration.ofMillis(10));
        }
        assertNotEquals(before, EffectTest.frame(flashlight));
    }

    @Test
    public void blinkAndScrollAnimateTheMessageAndAnEmptyOneDoesNotFail() {
        Flashlight flashlight = Robolectric.buildActivity(Flashlight.class).setup().get();
        type(flashlight, 5, "Hello you");
        assertChanges(flashlight);
        type(flashlight, 9, "Hello you");
        assertChanges(flashlight);
        type(flashlight, 9, "");
        // Running a second of the animation with an empty message must not fail, and the text
        // stays empty.
        EffectTest.looper().idleFor(Duration.ofSeconds(1));
        assertEquals("", shown(flashlight).getText().toString());
    }

    @Test
    public void slideShowsTheFourLinesOneAfterAnother() {
        Flashlight flashlight = Robolectric.buildActivity(Flashlight.class).setup().get();
        EffectTest.choose(flashlight, 7);
        flashlight.findViewById(R.id.btn_text).performClick();
        // Effect 7 opens the four-line dialog instead of the single text dialog.
        MultiTextDialog dialog = flashlight.multiTextDialog;
        assertTrue(dialog.isShowing());
        dialog.editText1.setText("one");
        dialog.editText2.setText("two");
        dialog.editText3.setText("three");
        dialog.editText4.setText("four");
        dialog.findViewById(R.id.okbutton).performClick();

        List<String> lines = Arrays.asList("one", "two", "three", "four");
        assertChanges(flashlight);
        // Which line comes first is not fixed, so the order is checked from whichever line shows
        // after the first change.
        int from = lines.indexOf(shown(flashlight).getText().toString());
        assertTrue(from >= 0);
        for (int i = 1; i < 4; i++) {
            assertChanges(flashlight);
            // Each change moves on by one line, wrapping after four: starting from "three" gives
            // "four", then "one", then "two".
            assertEquals(lines.get((from + i) % 4), shown(flashlight).getText().toString());
        }
    }

    @Test
    public void theTextsSurviveARestart() {
        ActivityController<Flashlight> first = Robolectric.buildActivity(Flashlight.class).setup();
        // One plus from the default size leaves textSize at 1 after the restart.
        type(first.get(), 4, "Kept").findViewById(R.id.plus).performClick();
        EffectTest.choose(first.get(), 7);
        first.get().findViewById(R.id.btn_text).performClick();
        // The second line is set without pressing OK, and is still expected in texts[1] after the
        // restart.
        first.get().multiTextDialog.editText2.setText("second line");
        first.pause().stop().destroy();

        Flashlight again = Robolectric.buildActivity(Flashlight.class).setup().get();
        assertEquals("second line", again.texts[1]);
        assertEquals(1, again.textSize);
        EffectTest.choose(again, 4);
        // The single-line message is shown again once effect 4 is chosen in the new activity.
        assertEquals("Kept", shown(again).getText().toString());
    }
}
