/*
 * Builds each TextView a ViewSwitcher requests. Each view is full-size and vertically centered,
 * with bold 180 sp text, no font padding and tightened line spacing. Every view made is added to
 * the flashlight's textViews list, so the flashlight can reach all of them.
 */
package com.mobile.best.flach;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

final class TextViewFactory implements ViewSwitcher.ViewFactory {

    final Flashlight flashlight;

    TextViewFactory(Flashlight flashlightReference) {
        super();
        flashlight = flashlightReference;
    }

    @Override
    public final View makeView() {
        TextView textView = new TextView(flashlight);
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // setTextSize with one argument is in sp, so the size scales with the user's font setting.
        textView.setTextSize(180);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setIncludeFontPadding(false);
        textView.setLineSpacing(0f, 0.9f);
        flashlight.textViews.add(textView);
        return textView;
    }
}
