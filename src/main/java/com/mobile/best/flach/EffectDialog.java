/*
 * Full-screen transparent dialog that shows the effect choices as an icon grid and hands the
 * tapped one to the flashlight. The constructor builds one map entry per effect through
 * Flashlight.addEffect. onStart sizes the grid to the screen width in dp. EffectItemClickListener
 * reads the tapped entry's effect code and dismisses the dialog. A click on the outer layout, a
 * touch release that no view consumes, or the back key also closes it, with no effect change.
 */
package com.mobile.best.flach;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class EffectDialog extends Dialog {

    /**
     * Package-visible so EffectItemClickListener can set effectChosen and call setEffect.
     */
    Flashlight flashlight;
    private View layout;
    private View adView;
    private GridView grid;
    /**
     * Both listeners are created during field initialisation, before the constructor body runs,
     * and each holds this dialog.
     */
    private View.OnClickListener backClickListener = new EffectDismissClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new EffectItemClickListener(this);

    public EffectDialog(Context context, Flashlight pFlashlight) {
        super(context, R.style.ThemeDialog);
        flashlight = pFlashlight;
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        // No background drawable plus a transparent format lets the screen behind the dialog show
        // through.
        getWindow().setBackgroundDrawable(null);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // The soft keyboard is kept hidden when the dialog opens.
        windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        getWindow().setAttributes(windowParams);
        setContentView(R.layout.dialog_effect);
        layout = findViewById(R.id.layout);
        adView = findViewById(R.id.ad);
        grid = (GridView) findViewById(R.id.grid);
        layout.setOnClickListener(backClickListener);
        // Each entry is a map: the adapter binds its "icon" key to the icon view, and the item
        // listener reads its "effect" key.
        ArrayList<HashMap<String, Object>> effects = new ArrayList<>();
        // The camera effect is only offered when the camera can be used
        if(flashlight.cameraAvailable) {
            Flashlight.addEffect(effects, R.drawable.effect_camera, 21);
        }
        // Grid order follows call order, so these come after the camera entry when it is present.
        Flashlight.addEffect(effects, R.drawable.effect_screen, 20);
        Flashlight.addEffect(effects, R.drawable.effect_strobe, 1);
        Flashlight.addEffect(effects, R.drawable.effect_emergency, 3);
        Flashlight.addEffect(effects, R.drawable.effect_police, 2);
        Flashlight.addEffect(effects, R.drawable.effect_text, 4);
        Flashlight.addEffect(effects, R.drawable.effect_blink, 5);
        Flashlight.addEffect(effects, R.drawable.effect_scroll, 9);
        Flashlight.addEffect(effects, R.drawable.effect_slide, 7);
        Flashlight.addEffect(effects, R.drawable.effect_heart, 12);
        Flashlight.addEffect(effects, R.drawable.effect_iloveyou, 13);
        Flashlight.addEffect(effects, R.drawable.effect_candle, 10);
        Flashlight.addEffect(effects, R.drawable.effect_rainbow, 6);
        Flashlight.addEffect(effects, R.drawable.effect_spiral, 8);
        Flashlight.addEffect(effects, R.drawable.effect_disco, 11);
        // The adapter uses the flashlight as its context, not the dialog's own context.
        grid.setAdapter(new SimpleAdapter(flashlight, effects, R.layout.view_effect_item, new String[]{"icon"}, new int[]{R.id.icon}));
        grid.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Width in dp is pixels divided by density. For example, 1080 px at 3.0 is 360 dp, and
        // 1600 px at 2.0 is 800 dp.
        int width = (int) (metrics.widthPixels / metrics.density);

        // At 550 dp or more, five fixed columns fill a grid capped at 550 dp (1100 px at density
        // 2.0). Narrower screens get auto-fit columns across the full width. This is recomputed on
        // each start.
        if(width >= 550) {
            grid.setNumColumns(5);
            ViewGroup.LayoutParams gridParams = grid.getLayoutParams();
            gridParams.width = (int) (550 * metrics.density);
            grid.setLayoutParams(gridParams);
        } else {
            grid.setNumColumns(GridView.AUTO_FIT);
            ViewGroup.LayoutParams gridParams = grid.getLayoutParams();
            gridParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            grid.setLayoutParams(gridParams);
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }

    @Override
    public final void show() {
        super.show();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back dismisses and consumes the key; every other key gets the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Close dialog on back key event
            this.dismiss();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The event is always consumed, but only the release dismisses, so a press alone does not
        // close the dialog.
        if(event.getAction() == MotionEvent.ACTION_UP) {

            this.dismiss();
        }
        return true;
    }
}
