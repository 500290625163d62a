/*
 * Dialog for editing four text slots on the flashlight at once. The constructor fills the fields
 * with the given strings, then wires listeners. Each field's watcher sends its text to setTextAt
 * with slot 1 to 4, and the plus and minus buttons change the text size. The OK button, or a touch
 * down that no view inside handles, closes the dialog and then calls refreshEffect.
 */
package com.mobile.best.flach;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

public final class MultiTextDialog extends Dialog {

    /**
     * Package-visible so the button and watcher classes can reach the flashlight and the fields.
     */
    Flashlight flashlight;
    EditText editText1;
    EditText editText2;
    EditText editText3;
    EditText editText4;
    Button plusButton;
    Button minusButton;
    ImageButton okButton;

    public MultiTextDialog(Context context, Flashlight flashlightReference, String text1, String text2, String text3, String text4) {
        super(context, R.style.ThemeDialog);
        flashlight = flashlightReference;
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // The soft keyboard is not shown on opening; it appears only when a field is tapped.
        windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        getWindow().setAttributes(windowParams);
        setContentView(R.layout.dialog_text_multi);
        editText1 = (EditText) findViewById(R.id.edittext1);
        editText2 = (EditText) findViewById(R.id.edittext2);
        editText3 = (EditText) findViewById(R.id.edittext3);
        editText4 = (EditText) findViewById(R.id.edittext4);
        editText1.setText(text1);
        editText2.setText(text2);
        editText3.setText(text3);
        editText4.setText(text4);
        plusButton = (Button) findViewById(R.id.plus);
        plusButton.setOnClickListener(new MultiPlusClickListener(this));
        minusButton = (Button) findViewById(R.id.minus);
        minusButton.setOnClickListener(new MultiMinusClickListener(this));
        // Watchers are added after the fields are filled, so the setText calls above do not reach
        // setTextAt.
        editText1.addTextChangedListener(new MultiText1Watcher(this));
        editText2.addTextChangedListener(new MultiText2Watcher(this));
        editText3.addTextChangedListener(new MultiText3Watcher(this));
        editText4.addTextChangedListener(new MultiText4Watcher(this));
        okButton = (ImageButton) findViewById(R.id.okbutton);
        okButton.setOnClickListener(new MultiOkClickListener(this));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean result;
        switch(event.getAction()) {

            // Dismisses first and then refreshes, the same order the OK button uses.
            case MotionEvent.ACTION_DOWN:
            this.dismiss();
            flashlight.refreshEffect();
            result = true;
            break;

            default:
            // Moves and releases get the default handling.
            result = super.onTouchEvent(event);
            break;
        }
        return result;
    }
}
