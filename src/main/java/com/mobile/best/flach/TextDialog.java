/*
 * Dialog for one message shown by the flashlight; unlike the four-line dialog, no starting text is
 * passed in. The field's watcher sends each edit to setMessage, and the plus, minus and help
 * buttons act on the flashlight through their own listeners. The OK button, or a touch down that
 * no view handles, closes the dialog and then calls refreshEffect.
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

public final class TextDialog extends Dialog {

    Flashlight flashlight;
    Button plusButton;
    Button minusButton;
    Button helpButton;
    EditText editText;
    ImageButton okButton;

    public TextDialog(Context context, Flashlight flashlightReference) {
        super(context, R.style.ThemeDialog);
        flashlight = flashlightReference;
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // The soft keyboard stays hidden until the field is tapped.
        windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        getWindow().setAttributes(windowParams);
        setContentView(R.layout.dialog_text);
        plusButton = (Button) findViewById(R.id.plus);
        plusButton.setOnClickListener(new TextPlusClickListener(this));
        minusButton = (Button) findViewById(R.id.minus);
        minusButton.setOnClickListener(new TextMinusClickListener(this));
        helpButton = (Button) findViewById(R.id.helpbutton);
        helpButton.setOnClickListener(new TextHelpClickListener(this));
        editText = (EditText) findViewById(R.id.edittext);
        // From here on, every setText on the field, including the help button's, also reaches
        // setMessage.
        editText.addTextChangedListener(new TextChangeWatcher(this));
        okButton = (ImageButton) findViewById(R.id.okbutton);
        okButton.setOnClickListener(new TextOkClickListener(this));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean result;
        switch(event.getAction()) {

            // Dismisses first and then refreshes, the same order as TextOkClickListener.
            case MotionEvent.ACTION_DOWN:
            this.dismiss();
            flashlight.refreshEffect();
            result = true;
            break;

            default:
            result = super.onTouchEvent(event);
            break;
        }
        return result;
    }
}
