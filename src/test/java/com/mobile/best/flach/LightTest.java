/*
 * Tests for the screen light and the LED torch, with the camera-flash system feature turned on or
 * off before each activity is built. Camera set-up runs as an AsyncTask whose background part is
 * made to run inline, and its results still arrive through the main looper. led fakes the creation
 * of the preview surface, which the camera needs, and torchOn idles the looper before checking
 * that the camera is open, previewing and in torch mode.
 */
package com.mobile.best.flach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The screen light, the LED torch, switching between them and the "turn on at start" setting.
 */
@RunWith(RobolectricTestRunner.class)
public class LightTest {

    @Before
    public void openTheCameraAtOnce() {
        // Runs the background part of every AsyncTask on the calling thread at once; results are
        // still posted to the main looper, which is why torchOn idles first.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Flashlight start(boolean flash) {
        // The feature has to be set before the activity is built, since start-up decides between
        // the LED (21) and the screen light (20) on it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        return Robolectric.buildActivity(Flashlight.class).setup().get();
    }

    /** The camera behind the preview in the frame; the test creates its surface, as the phone would. */
    static CameraController led(Flashlight flashlight) {
        // The controller belongs to the preview, which is the first child of the frame.
        CameraController controller = ((CameraPreview) ((FrameLayout) flashlight.findViewById(R.id.tempframe))
                .getChildAt(0)).controller;
        SurfaceHolder holder = controller.preview.getHolder();
        // Calls the callbacks the code registered on the fake holder, standing in for the system
        // creating the surface; surfaceChanged is never sent.
        for (SurfaceHolder.Callback callback : shadowOf(controller.preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return controller;
    }

    static boolean torchOn(CameraController controller) {
        shadowOf(Looper.getMainLooper()).idle();
        // All three must hold: the camera is open, its preview runs and its flash mode is torch.
        return controller.camera != null && shadowOf(controller.camera).isPreviewing()
                && Camera.Parameters.FLASH_MODE_TORCH.equals(controller.camera.getParameters().getFlashMode());
    }

    @Test
    public void ledStartsWithTheTorchOnAndThePowerButtonTogglesIt() {
        Flashlight flashlight = start(true);
        assertEquals(21, flashlight.effectId);
        CameraController controller = led(flashlight);
        assertTrue(torchOn(controller));
        assertEquals(FrameLayout.GONE, flashlight.progressView.getVisibility());

        flashlight.findViewById(R.id.btn_turnon).performClick();
        // Turning off releases the camera at once, with no idle needed.
        assertNull(controller.camera);
        flashlight.findViewById(R.id.btn_turnon).performClick();
        assertTrue(torchOn(controller));
    }

    @Test
    public void aCameraSetUpThatEndsAfterTheTorchWasTurnedOffLeavesItReleased() {
        Flashlight flashlight = start(true);
        CameraController controller = led(flashlight);
        flashlight.findViewById(R.id.btn_turnon).performClick();
        List<Runnable> opening = new ArrayList<>();
        // From here set-ups are only queued, so the test decides when the opening runs.
        ShadowPausedAsyncTask.overrideExecutor(opening::add);
        flashlight.findViewById(R.id.btn_turnon).performClick();
        // The progress view is shown while a set-up is still pending.
        assertEquals(FrameLayout.VISIBLE, flashlight.progressView.getVisibility());
        flashlight.findViewById(R.id.btn_turnon).performClick();
        assertEquals(FrameLayout.GONE, flashlight.progressView.getVisibility());

        // The queued set-up runs only after the light was turned off again; it must neither keep
        // the camera open nor show an error.
        opening.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.camera);
        assertEquals(FrameLayout.GONE, flashlight.errorMessage.getVisibility());

        // opened, then released by the power button before the set-up reports
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With inline execution restored, the camera opens on the first click and is released by
        // the second before the posted result is handled.
        flashlight.findViewById(R.id.btn_turnon).performClick();
        flashlight.findViewById(R.id.btn_turnon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.camera);
    }

    @Test
    public void flashButtonMovesToTheScreenLightAndBack() {
        Flashlight flashlight = start(true);
        CameraController controller = led(flashlight);

        flashlight.findViewById(R.id.btn_flash).performClick();
        // The flash button leaves the LED for the screen light, releasing the camera, and the
        // screen light comes on with the power button selected.
        assertEquals(20, flashlight.effectId);
        assertNull(controller.camera);
        assertTrue(flashlight.findViewById(R.id.btn_turnon).isSelected());

        flashlight.findViewById(R.id.btn_flash).performClick();
        assertEquals(21, flashlight.effectId);
        assertTrue(torchOn(controller));
    }

    @Test
    public void withTheSettingOffTheLedStartsOff() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        CheckBoxPreference turnOn = (CheckBoxPreference) settings.findPreference(Settings.KEY_TURN_ON);
        assertTrue(turnOn.isChecked());
        // setChecked also stores the value, which the Flashlight started next reads at start-up.
        turnOn.setChecked(false);

        Flashlight flashlight = start(true);
        CameraController controller = led(flashlight);
        assertEquals(21, flashlight.effectId);
        assertFalse(torchOn(controller));
        assertFalse(flashlight.findViewById(R.id.btn_turnon).isSelected());
    }

    @Test
    public void withoutACameraTheScreenLightTogglesAndTheFlashButtonOpensTheEffects() {
        Flashlight flashlight = start(false);
        assertEquals(20, flashlight.effectId);
        // A colour filter on the main image is what the screen light looks like while it is on.
        assertNotNull(flashlight.mainImage.getColorFilter());

        flashlight.findViewById(R.id.btn_turnon).performClick();
        assertNull(flashlight.mainImage.getColorFilter());
        // When off, the option button is drawn fully opaque.
        assertEquals(255, flashlight.optionButton.getImageAlpha());
        flashlight.findViewById(R.id.btn_turnon).performClick();
        assertNotNull(flashlight.mainImage.getColorFilter());

        // Without an LED there is nothing to switch to, so the flash button opens the effect
        // dialog.
        flashlight.findViewById(R.id.btn_flash).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EffectDialog);
        assertTrue(dialog.isShowing());
    }
}
