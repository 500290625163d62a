/*
 * Colour picker drawn by StripView: a horizontal gradient through colors fills the top three
 * quarters and the initial colour the bottom quarter. When the finger lifts, the x position is
 * mapped to a colour by colorAt, using the same even spacing the gradient uses. colors starts as
 * black to white, and both colors and the listener are read at draw and touch time.
 */
package com.socialnmobile.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * A strip of colours, blended from one to the next; a touch on the strip picks the colour there,
 * hands it to the listener and closes the dialog. The colour it opened with shows below the strip.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    private final int initialColor;
    /**
     * Needs at least two entries: colorAt reads index and index + 1, and LinearGradient needs two
     * colours.
     */
    private int[] colors = { Color.BLACK, Color.WHITE };
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        this.initialColor = initialColor;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new StripView(getContext()));
    }

    /** The colour at a fraction 0-1 of the strip, blended between its two neighbours. */
    int colorAt(float fraction) {
        // The fraction is clamped to 0-1 and scaled to the number of segments. Example: three
        // colours and a fraction of 0.75 give position 1.5, index 1 and amount 0.5, halfway from
        // colors[1] to colors[2].
        float position = Math.max(0f, Math.min(1f, fraction)) * (colors.length - 1);
        // At fraction 1 the position equals length - 1; the min keeps index on the last segment
        // with amount 1, so colors[index + 1] stays in range.
        int index = Math.min((int) position, colors.length - 2);
        float amount = position - index;
        int from = colors[index];
        int to = colors[index + 1];
        return Color.argb(mix(Color.alpha(from), Color.alpha(to), amount), mix(Color.red(from), Color.red(to), amount),
                mix(Color.green(from), Color.green(to), amount), mix(Color.blue(from), Color.blue(to), amount));
    }

    private static int mix(int from, int to, float amount) {
        // Rounds to the nearest value, so the midpoint between 0 and 255 gives 128 (127.5
        // rounded).
        return Math.round(from + (to - from) * amount);
    }

    private final class StripView extends View {

        private final Paint paint = new Paint();

        StripView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            float density = getResources().getDisplayMetrics().density;
            // Asks for 300 by 120 dp scaled by the screen density, and resolveSize lets the
            // parent's limits win.
            setMeasuredDimension(resolveSize((int) (300 * density), widthMeasureSpec),
                    resolveSize((int) (120 * density), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Example: a view 160 px tall gives a 120 px strip and a 40 px sample.
            int strip = getHeight() * 3 / 4;
            // Null positions space the colours evenly, which matches the equal segments in
            // colorAt; the gradient is rebuilt on each draw, so it follows the current width and
            // colors.
            paint.setShader(new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), strip, paint);
            paint.setShader(null);
            paint.setColor(initialColor);
            canvas.drawRect(0, strip, getWidth(), getHeight(), paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the lift picks, so a drag settles on where the finger leaves; a lift over the
            // sample area below the strip still picks by x.
            if(event.getAction() == MotionEvent.ACTION_UP) {
                if(listener != null) {
                    listener.colorChanged(colorAt(event.getX() / getWidth()));
                }
                dismiss();
            }
            // Returning true for every action keeps the down event, and without it the later up
            // would not arrive.
            return true;
        }
    }
}
