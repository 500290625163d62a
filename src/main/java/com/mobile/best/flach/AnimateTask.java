/*
 * Runs one step of the current screen effect per call: it reads effectId, changes the matching
 * views or image, and picks the wait before the next step from the strobe tables. All state lives
 * on the Flashlight and carries over between calls: effectFrame alternates the two-phase effects,
 * counter and offsetX track the rainbow fade, offsetY holds the rotation angle, textOffset the
 * scroll position and reverse the candle direction. An effect id without a case ends the loop.
 */
package com.mobile.best.flach;

import android.graphics.Color;
import android.graphics.Matrix;
import android.widget.TextView;

/**
 * Draws the next frame of the current effect and posts itself again on Flashlight.handler;
 * releaseResources removes it. The four strobe tables, read at strobeSpeed, set its pace.
 */
final class AnimateTask implements Runnable {

    // The candle has no speed control.
    private static final long CANDLE_DELAY = 50;

    final Flashlight flashlight;

    AnimateTask(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final void run() {
        // speed indexes all four strobe tables; SpeedChangeListener sets it from the seek bar.
        int speed = flashlight.strobeSpeed;
        // Smooth effects draw a frame every strobeDelays ms; flashing ones switch every
        // strobeIntervals ms.
        long delay = Flashlight.strobeDelays[speed];
        long interval = Flashlight.strobeIntervals[speed];
        // effectFrame is read before it is incremented, so frames 0, 2, 4 count as even, and after
        // this line effectFrame is one past the frame being drawn.
        boolean even = flashlight.effectFrame++ % 2 == 0;
        switch(flashlight.effectId) {
            case 1: // strobe: a short flash of the colour, then a longer dark
                flashlight.messageSwitcher.setBackgroundColor(even ? flashlight.color : Color.BLACK);
                delay = even ? delay : interval;
                break;
            case 2: // police
                flashlight.leftZone.setBackgroundColor(even ? Color.RED : Color.BLUE);
                flashlight.rightZone.setBackgroundColor(even ? Color.BLUE : Color.RED);
                delay = interval;
                break;
            case 3: // emergency
                flashlight.messageSwitcher.setBackgroundColor(even ? Color.RED : Color.WHITE);
                delay = interval;
                break;
            case 5: // blink
                Flashlight.setTextColor(flashlight, even ? flashlight.color : Color.TRANSPARENT);
                delay = interval;
                break;
            case 7: // slide: the four lines one after another
                // Because effectFrame was already incremented, effectFrame - 1 is the frame just
                // counted, so frames 0, 1, 2, 3, 4 show texts 0, 1, 2, 3, 0; texts needs at least
                // four entries.
                Flashlight.showText(flashlight, flashlight.texts[(flashlight.effectFrame - 1) % 4]);
                delay = interval;
                break;
            case 6: // rainbow: fades from each palette colour to the next
                // counter is the fade progress in 1/256 steps, and each frame adds
                // strobeDurations[speed]; on reaching 256 it wraps and offsetX moves to the next
                // palette colour, wrapping at the end. Example: counter 250 plus a step of 10
                // gives 260, which becomes 4 with the palette index moved on by one.
                flashlight.counter += Flashlight.strobeDurations[speed];
                int index = flashlight.offsetX;
                if(flashlight.counter >= 256) {
                    flashlight.counter -= 256;
                    index = flashlight.offsetX = (index + 1) % Flashlight.colorPalette.length;
                }
                // After the wrap counter/256 is below 1, so the colour runs from palette[index]
                // towards palette[index + 1], and the last colour fades back into the first.
                flashlight.messageSwitcher.setBackgroundColor(blend(Flashlight.colorPalette[index],
                        Flashlight.colorPalette[(index + 1) % Flashlight.colorPalette.length], flashlight.counter / 256f));
                break;
            case 8: // spiral
            case 11: // disco
                // The angle advances by strobeSteps[speed] degrees a frame and stays in 0-359; the
                // rotation is applied to a copy of drawMatrix around centerX/centerY, so the base
                // matrix never changes and rotations do not pile up.
                flashlight.offsetY = (flashlight.offsetY + Flashlight.strobeSteps[speed]) % 360;
                Matrix matrix = new Matrix(flashlight.drawMatrix);
                matrix.postRotate(flashlight.offsetY, flashlight.centerX, flashlight.centerY);
                flashlight.mainImage.setImageMatrix(matrix);
                break;
            case 9: // scroll: the message moves from right to left and comes round again
                TextView view = (TextView) flashlight.messageSwitcher.getCurrentView();
                flashlight.textOffset += Flashlight.strobeDurations[speed];
                // Once the offset passes the measured text width the text has left on the left; a
                // negative offset of the view width starts it again just past the right edge.
                if(flashlight.textOffset > view.getPaint().measureText(view.getText().toString())) {
                    flashlight.textOffset = -view.getWidth();
                }
                view.scrollTo(flashlight.textOffset, 0);
                break;
            case 10: // candle: the flame grows and shrinks, turning at random
                // The zoom helpers return the new flame scale; the direction flips outside
                // 0.95-1.05 and also on a one-in-five random chance each frame.
                float zoom = flashlight.reverse ? Flashlight.decreaseZoom(flashlight) : Flashlight.increaseZoom(flashlight);
                if(zoom < 0.95f || zoom > 1.05f || flashlight.random.nextInt(5) == 0) {
                    flashlight.reverse = !flashlight.reverse;
                }
                flashlight.mainImage.setImageBitmap(Flashlight.renderCandle(flashlight, zoom));
                flashlight.mainImage.invalidate();
                delay = CANDLE_DELAY;
                break;
            case 12: // heart
                flashlight.drawHeart();
                flashlight.mainImage.invalidate();
                break;
            case 13: // I love you
                flashlight.drawLove();
                flashlight.mainImage.invalidate();
                break;
            // Returning without posting ends the animation loop.
            default:
                return;
        }
        // Cases that do not set delay (rainbow, spiral, disco, scroll, heart, love) keep the
        // strobeDelays value.
        flashlight.handler.postDelayed(this, delay);
    }

    /**
     * Linear blend per RGB channel with alpha forced to opaque; amount 0 gives from and 1 gives
     * to. Example: a red channel going from 255 to 0 at amount 0.25 gives 255 - 63.75 = 191.25,
     * truncated to 191.
     */
    private static int blend(int from, int to, float amount) {
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * amount),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * amount),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * amount));
    }
}
