/*
 * Runs a full-screen light app that switches between a screen light, a camera LED light and
 * several animated or text effects, each chosen through setEffect by an integer effect id.
 * onCreate restores saved settings and probes camera availability. onResume always returns to a
 * light mode, and onPause releases resources and writes the settings back to the activity's
 * preferences. setEffect first tears down the previous effect with releaseResources, then sets
 * brightness, views, orientation, menu and banner placement for the new id, and runs animateTask
 * for animated effects. The draw methods paint into one shared backBitmap sized by initBitmaps,
 * and the static helpers give listener classes access to private members.
 */
package com.mobile.best.flach;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.ads.internal.BannerController;
import com.google.android.apps.analytics.a.Dispatcher;
import com.google.android.apps.analytics.a.SessionEnd;
import com.google.android.apps.analytics.a.SessionStart;
import com.google.android.apps.analytics.a.Tracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Effect id 20 is the screen light and 21 the camera LED light; 0 passed to setEffect means
 * whichever of the two matches cameraMode. Ids 4, 5, 7 and 9 show text, 2 plays a looping siren,
 * and 8, 10, 11, 12 and 13 show the spiral, candle, disco ball, heart and love bitmaps.
 */
public class Flashlight extends Activity {

	/**
	 * These alphas fade the buttons while the screen light (effect 20) is on; turnOffLight and the
	 * LED mode put all of them back to 255.
	 */
	private static int flashButtonAlpha = 37;
	private static int optionButtonAlpha = 117;
	private static int powerButtonAlpha = 192;
	private static int sideButtonAlpha = 36;

	/**
	 * After any setEffect call this is never 0, because 0 is mapped to 20 or 21 there.
	 */
	int effectId;
	/**
	 * setEffect resets this to 0 when keepTimer is false, and resetEffectFrame resets it from
	 * listener code.
	 */
	int effectFrame;
	int counter = 0;

	/**
	 * setEffect resets offsetX, offsetY and reverse together with effectFrame when keepTimer is
	 * false.
	 */
	int offsetX;
	int offsetY;
	boolean reverse;
	/**
	 * Base text sizes by message length, filled in onCreate: under 3 characters, under 5, under
	 * 15, and 15 or more.
	 */
	int[] textSizeBase;
	Handler handler = new Handler();
	ImageView mainImage;
	int centerX;
	int centerY;
	TextView countdownText;
	/**
	 * Vertical stretch of the candle flame. setEffect sets it to 1 for effects 10, 12 and 13, and
	 * increaseZoom or decreaseZoom move it in steps of 0.005.
	 */
	float zoom;
	/**
	 * Starts true; turnOnLight and turnOffLight keep it in step with the power button's selected
	 * state.
	 */
	private boolean lightOn = true;
	private MediaPlayer sirenPlayer;

	private ToggleButton sirenToggle;
	private View sirenContainer;
	private View effectOptions;
	private boolean soundOn;
	/**
	 * Shared target of every draw method. initBitmaps creates it once, each draw call repaints and
	 * returns this same object, and only onDestroy recycles it.
	 */
	Bitmap backBitmap;
	/**
	 * Background for the candle, heart or love effect. It is decoded on the first draw, and
	 * releaseResources recycles it, so the next effect decodes its own background.
	 */
	Bitmap effectBitmap;
	private FrameLayout tempFrame;
	/**
	 * Target density for decoded drawables: high for the 1024-pixel canvas, medium for the
	 * 680-pixel one.
	 */
	private int bitmapDensity;
	Matrix drawMatrix;
	float scale;
	/**
	 * 1 for the 680-pixel canvas and 2 for the 1024-pixel one; on tier 2 the fixed sprite offsets
	 * are multiplied by 1.5.
	 */
	private int screenTier;
	int color;
	/**
	 * Brightness from 0 to 255; setBacklight maps it to a window brightness.
	 */
	int backlight;
	/**
	 * Spiral tuning chosen by initBitmaps with the canvas size: per-stroke scale decrease and
	 * stroke width factor.
	 */
	private float spiralStep;
	private float spiralWidth;
	private String brightnessModeKey = "screen_brightness_mode";
	private GestureDetector gestureDetector;
	private ImageButton powerButton;

	/**
	 * Sentinel -100; savedBrightnessMode starts at this value.
	 */
	private int unsetBacklight = -100;
	private int savedState = 0;
	private int savedBrightnessMode = unsetBacklight;

	private ImageView colorButton;
	private ImageView brightnessButton;
	int textSize = 0;
	/**
	 * The note app lookup runs once; noteChecked records that hasNoteApp already holds its result.
	 */
	private boolean hasNoteApp = true;
	private boolean noteChecked = false;

	private View colorOption;
	private View brightnessOption;

	private View noteAdsView;
	/**
	 * Four parallel tables of 15 entries each, so any index from 0 to 14 is valid in all of them.
	 */
	static int[] strobeDelays = { 140, 120, 100, 80, 60, 40, 40, 30, 30, 30,
			30, 30, 30, 30, 30 };
	static int[] strobeSteps = { 1, 1, 1, 1, 1, 1, 2, 3, 4, 5, 6, 7, 8, 10, 12 };
	static int[] strobeIntervals = { 1500, 1200, 1100, 1000, 800, 700, 600,
			500, 400, 300, 200, 150, 120, 100, 60 };
	static int[] strobeDurations = { 2, 4, 6, 8, 10, 15, 20, 25, 30, 35, 40,
			45, 50, 60, 70 };

	/**
	 * Six colors, from red through purple.
	 */
	static int[] colorPalette = { Color.RED, 0xffffa500, 0xffffff00,
			0xff008000, Color.BLUE, 0xff800080 };

	private ImageButton flashButton;
	private View menuButtons;
	ImageButton optionButton;

	private SeekBar speedControl;

	RelativeLayout nativeContainer;

	View errorMessage;
	private View optionContainer;

	/**
	 * Text views used by applyTextColor, applyTextSize and setScrolling. bindViews clears the list
	 * before it sets the switcher factory, so views from a replaced layout are dropped.
	 */
	ArrayList<TextView> textViews = new ArrayList<TextView>();
	Random random = new Random();
	/**
	 * 0 after hideAll, otherwise the state last passed to updateMenu: 1 shows the menu buttons, 2
	 * and 3 hide them.
	 */
	int menuState = 0;

	/**
	 * Sprite slots for the heart effect (0 to 6) and the love effect (0 and 1). releaseResources
	 * recycles and nulls each slot that is set.
	 */
	Bitmap[] effectBitmapsArray = new Bitmap[10];
	int[] offsetsXArray = new int[10];
	int[] offsetsYArray = new int[10];

	TextDialog textDialog;
	MultiTextDialog multiTextDialog;
	EffectDialog effectDialog;

	private String text;

	TextSwitcher messageSwitcher;
	/**
	 * updateText resets this to 0 for every new message.
	 */
	int textOffset;

	/**
	 * The four lines of the multi-line text effect 7. setTextAt fills them with a 1-based index.
	 */
	String[] texts = new String[4];

	boolean cameraMode;

	/**
	 * Raised to 2 in onCreate when no camera is available.
	 */
	int modeCount = 1;

	/**
	 * Persisted between runs and shown as the speedControl progress; the default is 5.
	 */
	int strobeSpeed = 5;

	/**
	 * postHide stores the requested hide delay here instead of passing it to the handler.
	 */
	int hideDelay;

	/**
	 * The banner that is actually placed in the layout. It is the Google AdView when loadAd did
	 * not throw, otherwise an empty View, so showAdTop and showAdBottom always have a view to
	 * move.
	 */
	View adView;

	AdView googleAdView;

	View adProgress1;

	View adProgress2;

	RelativeLayout adTop;

	RelativeLayout adBottom;

	com.facebook.ads.AdView facebookAdView;

	View leftZone;
	View rightZone;

	private String adConfig;
	private boolean animationStarted;
	private boolean backPressed = false;

	/**
	 * When true, LED mode asks Settings.shouldTurnOn whether to start lit, and the screen light
	 * starts on. The back key path clears it so the light starts off.
	 */
	boolean needsSettingsCheck;

	private int animFrame;

	/**
	 * Read from the cached preference, or from the probe on the first launches.
	 */
	boolean cameraAvailable = false;

	boolean effectChosen;

	View progressView;
	View readyView;

	private CameraController cameraFlash;

	/**
	 * These handlers are created once per activity and are shared by the handler posts and
	 * removals in this class.
	 */
	Runnable hideMenuTask = new HideMenuTask(this);
	Runnable animateTask = new AnimateTask(this);
	GestureDetector.SimpleOnGestureListener gestureListener = new FlashGestureListener(this);
	AdListener adListener = new BannerAdListener(this);
	com.facebook.ads.AdListener facebookAdListener = new FacebookAdListener(this);

	// Helpers used by the listener classes of this activity

	static int resetEffectFrame(Flashlight flashlight) {
		// Always returns the new value, 0.
		flashlight.effectFrame = 0;
		return 0;
	}

	static float decreaseZoom(Flashlight flashlight) {
		// Each call lowers the stretch by 0.005, for example 1.0 to 0.995. No lower bound is
		// applied here.
		return flashlight.zoom -= 0.005f;
	}

	static float increaseZoom(Flashlight flashlight) {
		// Each call raises the stretch by 0.005, for example 1.0 to 1.005. No upper bound is
		// applied here.
		return flashlight.zoom += 0.005f;
	}

	static void showText(Flashlight flashlight, String text) {
		flashlight.updateText(text);
	}

	static void setSound(Flashlight flashlight, boolean soundOn) {
		flashlight.setSoundEnabled(soundOn);
	}

	static Bitmap renderCandle(Flashlight flashlight, float zoom) {
		return flashlight.drawCandle(zoom);
	}

	static void setCameraMode(Flashlight flashlight, boolean visible) {
		flashlight.setCameraVisible(visible);
	}

	static void setTextColor(Flashlight flashlight, int color) {
		flashlight.applyTextColor(color);
	}

	static void showBacklightPicker(Flashlight flashlight) {
		// The picker opens at the gray whose three channels all equal backlight; backlight 128
		// gives 0xff808080.
		com.socialnmobile.lib.ui.ColorPickerDialog dialog = new com.socialnmobile.lib.ui.ColorPickerDialog(
				flashlight, Color.argb(255, flashlight.backlight,
						flashlight.backlight, flashlight.backlight));
		// The palette runs from black to white in grays, so a picked color carries a single
		// brightness level.
		dialog.setColors(new int[] { 0xff000000, 0xff404040, 0xff808080,
				0xffc0c0c0, 0xffe0e0e0, 0xffffffff, 0xffffffff });
		dialog.setOnColorChangedListener(new BacklightColorListener(flashlight));
		dialog.show();
	}

	static boolean requestSettingsCheck(Flashlight flashlight) {
		// Always returns true after setting the flag.
		flashlight.needsSettingsCheck = true;
		return true;
	}

	static void showEffectDialog(Flashlight flashlight) {
		flashlight.effectDialog.show();
	}

	static void addEffect(ArrayList<HashMap<String, Object>> result,
			int icon, int effect) {
		// Appends one map holding the icon resource under the key icon and the effect id under the
		// key effect.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("icon", icon);
		map.put("effect", effect);
		result.add(map);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tracker is a process-wide singleton, so this setup is shared by every activity using it.
		Tracker tracker = Tracker.getInstance();

		if (this == null) {
			Log.e("EZTracker", "Context cannot be null");
		}

		// Only the first activity to get here sets up the tracker. Later creations find the
		// context already set and skip straight to the window flags.
		if (tracker.context == null) { // First context object we've seen - do the
									// initial set up.
			tracker.context = getApplicationContext();
			SharedPreferences appPreferences = PreferenceManager
					.getDefaultSharedPreferences(tracker.context);

			boolean isFirstInstall = false;
			// A stored time of 0 means no install time has been saved yet. This run then writes
			// the current time and marks the tracker's firstRun.
			if (appPreferences.getLong("APP_INSTALL_TIME_MILLIS", 0) == 0) {
				// First run
				long currTimeMillis = System.currentTimeMillis();
				SharedPreferences.Editor appPrefsEditor = appPreferences.edit();
				appPrefsEditor.putLong("APP_INSTALL_TIME_MILLIS",
						currTimeMillis);
				appPrefsEditor.commit();
				isFirstInstall = true;
			}

			if (isFirstInstall) {
				tracker.firstRun = true;
			}

			appPreferences = PreferenceManager
					.getDefaultSharedPreferences(tracker.context);
			long appInstallTimeMillis = appPreferences.getLong(
					"APP_INSTALL_TIME_MILLIS", 0);
			Time time = new Time();
			// Time.month is zero-based, hence the +1: month index 4 is written as the year
			// followed by -05.
			time.set(appInstallTimeMillis);
			tracker.installMonth = String.format(Locale.US, "%d-%02d", time.year,
					time.month + 1);

			// The dispatcher thread is started once, and only when an account is set.
			if (tracker.account != null) {
				tracker.dispatching = true;
				if (tracker.dispatcher == null) {
					tracker.dispatcher = new Dispatcher(tracker);
					tracker.dispatcher.setPriority(Thread.MAX_PRIORITY);
					tracker.dispatcher.start();
				}
			}
		}
		// Full screen and keep-screen-on hold for the whole activity, whatever the effect.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.main);
		// A fresh start lets the light mode consult Settings.shouldTurnOn before lighting up.
		needsSettingsCheck = true;
		bindViews();

		textSizeBase = new int[] { 240, 190, 135, 100 };

		texts[0] = "";
		texts[1] = "";
		texts[2] = "";
		texts[3] = "";

		// Settings come from this activity's private preferences, the same file onPause writes.
		final SharedPreferences pref = getPreferences(MODE_PRIVATE);
		color = pref.getInt("KEY_COLOR", Color.WHITE);
		backlight = pref.getInt("KEY_BACKLIGHT", 255);
		strobeSpeed = pref.getInt("KEY_STROBESPEED", 5);
		text = pref.getString("KEY_TEXT", getResources()
				.getText(R.string.help).toString());

		texts[0] = pref.getString("KEY_TEXT1", getResources()
				.getText(R.string.text1).toString());
		texts[1] = pref.getString("KEY_TEXT2", getResources()
				.getText(R.string.text2).toString());
		texts[2] = pref.getString("KEY_TEXT3", getResources()
				.getText(R.string.text3).toString());
		texts[3] = pref.getString("KEY_TEXT4", getResources()
				.getText(R.string.text4).toString());

		soundOn = pref.getBoolean("KEY_SOUND", false);
		textSize = pref.getInt("KEY_TEXT_SIZE", 0);

		int camStatus = 0;

		// The camera is probed only until a result is cached. Status 3 leaves the key unset, so
		// the next launch probes again. Status 0 caches false and any other status caches true. An
		// exception counts as unavailable and caches nothing.
		if (!pref.contains("KEY_CAMERA_AVAILABLE")) {
			cameraFlash = new CameraController(this, tempFrame);
			try {
				camStatus = cameraFlash.checkAvailability();
				if (camStatus == 3) {
					cameraAvailable = false;
				} else {
					cameraAvailable = camStatus != 0;
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("KEY_CAMERA_AVAILABLE", cameraAvailable);
					editor.commit();
				}
			} catch (Exception e) {
				cameraAvailable = false;
			}

		} else {
			cameraAvailable = pref.getBoolean("KEY_CAMERA_AVAILABLE", false);
		}

		// Without a saved choice, camera mode defaults on only when this launch's probe returned
		// 1. When the cached value was used, camStatus stays 0, so the default is off.
		cameraMode = pref.getBoolean("KEY_CAMERA", camStatus == 1);
		if (!cameraAvailable) {
			modeCount = 2;
		}

		// One listener receives both plain gestures and double taps.
		gestureDetector = new GestureDetector(gestureListener);
		gestureDetector.setOnDoubleTapListener(gestureListener);

		effectDialog = new EffectDialog(this, this);

	}

	/**
	 * getPackageGids throws NameNotFoundException when the package is absent, and that is the only
	 * way this returns false.
	 */
	private boolean noteAppInstalled() {
		PackageManager packManager = getPackageManager();
		boolean appInstalled = false;
		try {
			packManager.getPackageGids(NoteAdPolicy.NOTE_PACKAGE);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			appInstalled = false;
		}

		return appInstalled;
	}

	/**
	 * Counts this activity as started and queues a SessionStart hit. The startNewSession flag is
	 * read and cleared here, so only this hit forces a new session.
	 */
	@Override
	protected void onStart() {
		Tracker tracker = Tracker.getInstance();

		tracker.startedActivities++;
		boolean forceNewSession = tracker.startNewSession;
		tracker.startNewSession = false;
		tracker.sessionRunning = true;
		SessionStart hit = new SessionStart(tracker, forceNewSession, this);

		if (tracker.dispatching) {
			// Under hitsLock the new hit goes first into a fresh queue, the waiting hits are
			// appended after it, and everything is moved back. The session start thus moves ahead
			// of hits already pending. Nothing is queued while dispatching is off.
			synchronized (tracker.hitsLock) {
				LinkedBlockingQueue holding = new LinkedBlockingQueue();
				holding.add(hit);
				tracker.hits.drainTo(holding);
				holding.drainTo(tracker.hits);
			}
		}

		super.onStart();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// This runs after onStop when the activity is recreated for a configuration change. It
		// clears the flag onStop may have set, so the recreated activity's onStart continues the
		// current session.
		Tracker.getInstance().startNewSession = false;
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	protected void onStop() {
		Tracker tracker = Tracker.getInstance();

		// When the count reaches zero, the next onStart forces a new session; the SessionEnd hit
		// carries the same flag.
		tracker.startedActivities--;
		tracker.startNewSession = tracker.startedActivities == 0;
		tracker.send(new SessionEnd(tracker, tracker.startNewSession));

		super.onStop();
	}

	/**
	 * Looks up the views of R.layout.main and wires their listeners. onConfigurationChanged calls
	 * it again after each setContentView, so it must rebuild all view state from scratch.
	 */
	private void bindViews() {

		noteAdsView = findViewById(R.id.note_ads);
		colorOption = findViewById(R.id.btn_color);
		brightnessOption = findViewById(R.id.btn_brightness);
		menuButtons = findViewById(R.id.menu_btns);

		powerButton = (ImageButton) findViewById(R.id.btn_turnon);
		countdownText = (TextView) findViewById(R.id.countdown);
		tempFrame = (FrameLayout) findViewById(R.id.tempframe);
		messageSwitcher = (TextSwitcher) findViewById(R.id.textswitch);
		mainImage = (ImageView) findViewById(R.id.image);
		mainImage.setScaleType(ImageView.ScaleType.MATRIX);

		colorButton = (ImageView) findViewById(R.id.bottomright);
		brightnessButton = (ImageView) findViewById(R.id.bottomleft);

		colorButton.setImageDrawable(getResources()
				.getDrawable(R.drawable.color_icon).mutate());
		brightnessButton.setImageDrawable(getResources()
				.getDrawable(R.drawable.brightness_icon).mutate());
		nativeContainer = (RelativeLayout) findViewById(R.id.native_container);

		errorMessage = findViewById(R.id.error_message);
		progressView = findViewById(R.id.progress);
		// The ready indicator is the power button itself.
		readyView = powerButton;

		sirenToggle = (ToggleButton) findViewById(R.id.toggleSiren);
		flashButton = (ImageButton) findViewById(R.id.btn_flash);
		optionButton = (ImageButton) findViewById(R.id.btn_option);
		sirenContainer = findViewById(R.id.sirenContainer);
		effectOptions = findViewById(R.id.effect_options);

		adBottom = (RelativeLayout) findViewById(R.id.ad_bottom);
		adBottom.getViewTreeObserver().addOnGlobalLayoutListener(
				new AdLayoutListener(this));

		adTop = (RelativeLayout) findViewById(R.id.ad_top);
		adProgress1 = findViewById(R.id.ad_progress1);
		adProgress2 = findViewById(R.id.ad_progress2);

		// Both banner spinners start visible, and AdProgressHider runs after 5000 ms.
		adProgress1.setVisibility(View.VISIBLE);
		adProgress2.setVisibility(View.VISIBLE);

		adProgress1.postDelayed(new AdProgressHider(this), 5000);

		googleAdView = new AdView(this);
		googleAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Landscape gets the fixed BANNER size; portrait gets SMART_BANNER.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			googleAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		} else {
			googleAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		}
		googleAdView.setAdListener(adListener);
		// If loadAd throws, an empty View takes the banner's place, so the layout code below still
		// has a view to attach.
		try {
			googleAdView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

			adView = googleAdView;
		} catch (Exception e) {
			adView = new View(this);
		}
		// The banner starts in the bottom slot; setEffect and updateMenu may move it.
		showAdBottom();

		leftZone = findViewById(R.id.left);
		rightZone = findViewById(R.id.right);

		optionContainer = findViewById(R.id.option_container);
		// The option panel stays hidden until updateMenu shows it.
		optionContainer.setVisibility(View.INVISIBLE);
		speedControl = (SeekBar) findViewById(R.id.speedControl);
		speedControl.setOnSeekBarChangeListener(new SpeedChangeListener(this));
		colorButton.setOnClickListener(new ControlClickListener(this));
		brightnessButton.setOnClickListener(new BrightnessButtonListener(this));

		noteAdsView.setOnClickListener(new NoteAdsListener(this));

		sirenToggle.setOnCheckedChangeListener(new SirenToggleListener(this));
		powerButton.setOnClickListener(new PowerButtonListener(this));

		flashButton.setOnClickListener(new FlashButtonListener(this));

		optionButton.setOnClickListener(new ModeClickListener(this));

		// Clearing the list before setFactory drops text views from the previous layout.
		textViews.clear();
		messageSwitcher.setFactory(new TextViewFactory(this));

		colorOption.setOnClickListener(new ControlClickListener(this));
		brightnessOption.setOnClickListener(new BrightnessButtonListener(this));

		findViewById(R.id.btn_effect).setOnClickListener(
				new EffectButtonListener(this));

		findViewById(R.id.btn_text).setOnClickListener(
				new TextButtonListener(this));
	}

	/**
	 * Releases the banners and the shared canvas. For the Facebook banner it unregisters the
	 * screen-state receiver and detaches a shown banner through the controller's fields. A failed
	 * unregister is logged, not thrown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (googleAdView != null) {
			googleAdView.destroy();
			googleAdView = null;
		}

		if (facebookAdView != null) {
			if (facebookAdView.controller != null) {
				BannerController controller = facebookAdView.controller;
				// receiverRegistered is cleared only after the unregister succeeds.
				if (controller.receiverRegistered) {
					try {
						controller.context.unregisterReceiver(controller.screenStateReceiver);
						controller.receiverRegistered = false;
					} catch (Exception e) {
						com.facebook.ads.internal.g.ErrorLog.log(com.facebook.ads.internal.g.ErrorReport.describe(e,
								"Error unregistering screen state receiever"));
					}
				}
				if (controller.adShown) {
					controller.cancelPendingAnswer();
					BannerController.removeFromParent(controller.bannerView);
					controller.pendingAnswer = null;
					controller.adShown = false;
				}
				facebookAdView.controller = null;
			}
			facebookAdView.removeAllViews();
			facebookAdView.listener = null;
			facebookAdView = null;
		}

		// This is the only place where the shared canvas is recycled, because every effect reuses
		// it.
		if (backBitmap != null) {
			backBitmap.recycle();
			backBitmap = null;
		}

	}

	@Override
	protected void onPause() {
		// releaseResources runs first, so the LED, the siren and the animation stop whenever the
		// activity leaves the foreground.
		releaseResources();

		// Writes back every setting onCreate reads except the cached camera availability, plus the
		// ad configuration.
		final SharedPreferences pref = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putInt("KEY_COLOR", color);
		ed.putInt("KEY_BACKLIGHT", backlight);
		ed.putString("KEY_TEXT", text);
		ed.putString("KEY_TEXT1", texts[0]);
		ed.putString("KEY_TEXT2", texts[1]);
		ed.putString("KEY_TEXT3", texts[2]);
		ed.putString("KEY_TEXT4", texts[3]);
		ed.putInt("KEY_STROBESPEED", strobeSpeed);
		ed.putBoolean("KEY_SOUND", soundOn);
		ed.putBoolean("KEY_CAMERA", cameraMode);
		ed.putInt("KEY_TEXT_SIZE", textSize);
		ed.putString("KEY_AD_CONFIG", adConfig);

		ed.commit();
		if (googleAdView != null) {
			googleAdView.pause();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

		if (googleAdView != null) {
			googleAdView.resume();
		}

		// Reapplies brightness and tint, then closes any text dialog left open.
		setBacklight(backlight);
		applyColor(color);

		if (multiTextDialog != null && multiTextDialog.isShowing()) {
			multiTextDialog.dismiss();
		}

		if (textDialog != null && textDialog.isShowing()) {
			textDialog.dismiss();
		}

		// Each resume returns to a light mode: effect 0 becomes 20 or 21 depending on cameraMode,
		// with intro set.
		setEffect(0, false, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.effect:
			effectDialog.show();
			break;
		case R.id.color:
			showColorPicker();
			break;
		case R.id.settings:
			Intent intent = new Intent(this, Settings.class);
			startActivity(intent);
			break;
		case R.id.about:
			new com.socialnmobile.lib.ui.AboutDialog(this).show();
			break;
		default:
			// Returning false lets the platform handle menu ids not listed here.
			return false;
		}
		return true;
	}

	/**
	 * The branch follows lightOn, so the two calls below must keep that flag accurate.
	 */
	final void toggleLight() {
		if (lightOn) {
			turnOffLight();
		} else {
			turnOnLight();
		}
	}

	/**
	 * In camera mode nothing changes, not even lightOn, while cameraFlash is null. In screen mode
	 * the buttons fade to the alpha constants and the tint is reapplied.
	 */
	final void turnOnLight() {

		if (cameraMode) {
			if (cameraFlash != null) {
				lightOn = true;
				powerButton.setSelected(true);
				mainImage.setImageResource(R.drawable.bg_flash_on);
				mainImage.setColorFilter(null);

				cameraFlash.turnOn();
				errorMessage.setVisibility(View.GONE);
			}
		} else {

			lightOn = true;
			powerButton.setSelected(true);
			mainImage.setImageResource(R.drawable.bg_screen_on);
			// lightOn is already true here, so for effect 20 applyColor falls through to the tint
			// branch.
			applyColor(color);
			flashButton.setAlpha(flashButtonAlpha);
			optionButton.setAlpha(optionButtonAlpha);
			powerButton.setAlpha(powerButtonAlpha);
			colorButton.setAlpha(sideButtonAlpha);
			brightnessButton.setAlpha(sideButtonAlpha);
		}
	}

	/**
	 * Mirrors turnOnLight: in camera mode it does nothing without cameraFlash; in screen mode it
	 * clears the tints and makes every button fully opaque.
	 */
	final void turnOffLight() {
		if (cameraMode) {
			if (cameraFlash != null) {
				lightOn = false;
				powerButton.setSelected(false);
				mainImage.setImageResource(R.drawable.bg_flash_off);
				mainImage.setColorFilter(null);

				cameraFlash.turnOff();
				errorMessage.setVisibility(View.GONE);
			}
		} else {

			lightOn = false;
			powerButton.setSelected(false);
			mainImage.setImageResource(R.drawable.bg_screen_off);

			// The filters are cleared directly because the screen is dark and no tint should
			// remain.
			powerButton.setColorFilter(null);
			mainImage.setColorFilter(null);
			flashButton.setAlpha(255);
			optionButton.setAlpha(255);
			powerButton.setAlpha(255);
			colorButton.setAlpha(255);
			brightnessButton.setAlpha(255);
		}
	}

	/**
	 * Effect 4 is left alone; any other effect gets the hidden-menu state with hide value 5.
	 */
	public final void refreshEffect() {
		if (effectId != 4) {
			updateMenu(2, 5);
		}
	}

	/**
	 * Cancels a pending hide, hides the option panel, the menu buttons and the note banner, and
	 * collapses the bottom ad placeholder.
	 */
	final void hideAll() {
		handler.removeCallbacks(hideMenuTask);
		optionContainer.setVisibility(View.INVISIBLE);
		menuButtons.setVisibility(View.GONE);
		noteAdsView.setVisibility(View.GONE);

		menuState = 0;
		// Setting the placeholder height to 0 collapses the space it reserves.
		View v = findViewById(R.id.bottom_ad_place);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = 0;
		v.setLayoutParams(lp);

	}

	static void noop() {
	}

	/**
	 * State 1 shows the menu buttons and the top banner. State 2 hides the buttons and hides all
	 * banners unless landscape was requested. State 3 only hides the buttons. hide is passed to
	 * postHide; the callers here pass 5 or -1000.
	 */
	final void updateMenu(int state, int hide) {
		this.menuState = state;
		if (state == 1) {
			menuButtons.setVisibility(View.VISIBLE);
			showAdTop();
		} else if (state == 3) {
			menuButtons.setVisibility(View.GONE);
		} else if (state == 2) {
			menuButtons.setVisibility(View.GONE);
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				hideAds();
			} else {
				showAdTop();
			}
		}

		// The note banner is hidden first, and only the light-mode branch below can show it again.
		noteAdsView.setVisibility(View.GONE);

		if (effectId == 20 || effectId == 21) {
			// The package lookup runs once per activity, and its result is cached.
			if (!noteChecked) {
				noteChecked = true;
				hasNoteApp = noteAppInstalled();
			}

			// The note banner appears only with the menu open (state 1), when the note app is
			// missing and NoteAdPolicy allows it.
			if (state == 1 && !hasNoteApp && NoteAdPolicy.isEnabled(this)) {
				noteAdsView.setVisibility(View.VISIBLE);
			}

			// LED mode hides both side buttons. The color button still gets the settings icon, and
			// screen mode restores the color icon.
			if (effectId == 21) {
				colorButton.setVisibility(View.GONE);
				brightnessButton.setVisibility(View.GONE);
				colorButton.setImageDrawable(getResources()
						.getDrawable(R.drawable.settings_icon).mutate());
			} else {

				colorButton.setVisibility(View.VISIBLE);
				brightnessButton.setVisibility(View.VISIBLE);
				colorButton.setImageDrawable(getResources()
						.getDrawable(R.drawable.color_icon).mutate());
			}

		} else {
			colorButton.setVisibility(View.GONE);
			brightnessButton.setVisibility(View.GONE);
		}

		boolean showOptions = false;
		// The speed bar appears for every effect except 20, 21, 4 and 10, and showing it also
		// opens the effect options.
		if (effectId != 21 && effectId != 20) {
			if (effectId != 4 && effectId != 10) {
				speedControl.setVisibility(View.VISIBLE);
				speedControl.setProgress(strobeSpeed);

				showOptions = true;
			} else {
				speedControl.setVisibility(View.GONE);
			}
		} else {
			speedControl.setVisibility(View.GONE);
		}
		// updateMenu always shows the option container; only hideAll hides it.
		optionContainer.setVisibility(View.VISIBLE);

		postHide(hide);
		// Only the siren effect shows the sound toggle, and the toggle is synced to soundOn before
		// it appears.
		if (effectId == 2) {
			sirenToggle.setChecked(soundOn);
			sirenContainer.setVisibility(View.VISIBLE);
			showOptions = true;
		} else {
			sirenContainer.setVisibility(View.GONE);
		}

		// The effect options row is shown when the speed bar or the siren toggle is visible.
		if (showOptions) {
			effectOptions.setVisibility(View.VISIBLE);
		} else {
			effectOptions.setVisibility(View.GONE);
		}

	}

	/**
	 * Each call replaces any pending hideMenuTask with a new one.
	 */
	final void postHide(int delay) {
		hideDelay = delay;
		// The hide task is posted with no delay; the requested delay is handed over through
		// hideDelay.
		handler.removeCallbacks(hideMenuTask);
		handler.postDelayed(hideMenuTask, 0L);
	}

	/**
	 * Muting sets the volume to zero instead of pausing, so the looping siren keeps playing
	 * silently and becomes audible again when sound is turned back on.
	 */
	private void setSoundEnabled(boolean soundOn) {
		this.soundOn = soundOn;

		if (sirenPlayer != null) {
			if (soundOn) {
				sirenPlayer.setVolume(1, 1);
			} else {
				sirenPlayer.setVolume(0, 0);
			}
		}
	}

	/**
	 * Also records cameraMode. Hiding uses INVISIBLE, so the layout space of the power button and
	 * image is kept.
	 */
	private void setCameraVisible(boolean visible) {
		this.cameraMode = visible;
		if (this.cameraMode) {
			powerButton.setVisibility(View.VISIBLE);
			mainImage.setVisibility(View.VISIBLE);
			mainImage.setImageResource(R.drawable.bg_flash_on);
		} else {
			powerButton.setVisibility(View.INVISIBLE);
			mainImage.setVisibility(View.INVISIBLE);
		}
	}

	private void applyTextColor(int color) {
		for (TextView view : textViews) {
			view.setTextColor(color);
		}
	}

	private void applyTextSize(int size) {
		for (TextView view : textViews) {
			view.setTextSize(size);
		}
	}

	/**
	 * Sizes are worked out in density-independent pixels. A 1200 by 1920 screen at density 2 gives
	 * 600 by 960, so sizeBase is 600 and minSize 30. With charCount 2 and textSize -15, 240 - 450
	 * is negative, so the result is the floor of 30.
	 */
	private int computeTextSize(int charCount) {
		DisplayMetrics dm = getResources().getDisplayMetrics();

		int width = (int) (dm.widthPixels / dm.density);
		int height = (int) (dm.heightPixels / dm.density);

		int sizeBase = Math.min(width, height);

		int minSize = 12;
		if (sizeBase < 400) {
			minSize = 12;
		} else if (sizeBase < 600) {
			minSize = 20;
		} else if (sizeBase < 720) {
			minSize = 30;
		} else {
			minSize = 40;
		}

		// Base size depends on message length, and each textSize step adds minSize, never below
		// minSize. On a 360 dp short side minSize is 12, so a 5-character text with textSize 2
		// gives 135 + 24 = 159.
		if (charCount < 3) {
			return Math.max(minSize, textSizeBase[0] + minSize * textSize);
		} else if (charCount < 5) {
			return Math.max(minSize, textSizeBase[1] + minSize * textSize);
		} else if (charCount < 15) {
			return Math.max(minSize, textSizeBase[2] + minSize * textSize);
		} else {
			return Math.max(minSize, textSizeBase[3] + minSize * textSize);
		}

	}

	/**
	 * Applies to all current switcher text views at once.
	 */
	private void setScrolling(boolean scrolling) {
		for (TextView view : textViews) {
			view.setHorizontallyScrolling(scrolling);
		}
	}

	/**
	 * Keeps the message for the next updateText call, for the text dialog and for saving in
	 * onPause.
	 */
	public final void setMessage(String text) {
		this.text = text;
		updateText(text);
	}

	/**
	 * Scrolling effect 9 turns on horizontal scrolling and always uses computeTextSize(0), the
	 * largest tier, whatever the length. Other effects pick the tier from the message length.
	 */
	private void updateText(String text) {
		textOffset = 0;
		messageSwitcher.setText(text);
		if (effectId == 9) {
			setScrolling(true);
			applyTextSize(computeTextSize(0));
		} else {
			setScrolling(false);
			applyTextSize(computeTextSize(text.length()));
		}
	}

	/**
	 * The index is 1-based: 1 to 4 write texts[0] to texts[3], and 0 or 5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final void setTextAt(String text, int index) {
		this.texts[index - 1] = text;
	}

	/**
	 * keepTimer keeps the animation offsets and frame, as onConfigurationChanged needs. The order
	 * matters: releaseResources tears down the previous effect before any view is set up, and
	 * animateTask runs only after visibility and menu state are settled.
	 */
	public final void setEffect(int effectId, boolean keepTimer, boolean intro) {
		releaseResources();

		if (effectId == 0) {
			if (cameraMode) {
				this.effectId = 21;
			} else {
				this.effectId = 20;
			}
		} else {
			this.effectId = effectId;
		}

		// For LED mode a pending check is replaced by the result of Settings.shouldTurnOn, which
		// then decides below whether the LED starts lit.
		if (this.effectId == 21 && needsSettingsCheck) {
			needsSettingsCheck = Settings.shouldTurnOn(this);
		}

		// LED mode hands brightness back to the system setting; every other effect applies the
		// stored backlight.
		if (this.effectId == 21) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
			getWindow().setAttributes(lp);
		} else {
			setBacklight(backlight);
		}

		Tracker.getInstance().trackEvent("EFFECT", "" + this.effectId, "");

		// The shared defaults below hold for every effect: image and power button hidden, text
		// switcher shown, color and brightness options shown. The switch then shows what each
		// effect needs.
		animFrame = 0;
		mainImage.setVisibility(View.INVISIBLE);
		powerButton.setVisibility(View.INVISIBLE);
		messageSwitcher.setVisibility(View.VISIBLE);
		flashButton.setVisibility(View.INVISIBLE);
		colorOption.setVisibility(View.VISIBLE);
		brightnessOption.setVisibility(View.VISIBLE);

		flashButton.setBackgroundColor(Color.TRANSPARENT);
		optionButton.setBackgroundColor(Color.TRANSPARENT);
		if (nativeContainer != null) {
			nativeContainer.setVisibility(View.GONE);
		}

		// scale must be current before the candle, heart and love matrices below use it.
		updateScale();

		Matrix dm = new Matrix();
		switch (this.effectId) {
		case 8:
			Bitmap spiralBitmap = drawSpiral();
			mainImage.setImageBitmap(spiralBitmap);
			mainImage.setScaleType(ImageView.ScaleType.MATRIX);
			applyColor(color);
			mainImage.setVisibility(View.VISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 4:
		case 9:
		case 5:
			updateText(text);
			applyTextColor(color);
			messageSwitcher.setBackgroundColor(Color.BLACK);

			// The text dialog opens only if landscape was already requested by an earlier call,
			// such as the repeat call onConfigurationChanged makes after the rotation.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				showTextDialog();
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case 7:
			applyTextColor(color);
			messageSwitcher.setBackgroundColor(Color.BLACK);

			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				showTextDialog();
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case 2:
			colorOption.setVisibility(View.GONE);
			// MediaPlayer.create returns null when the sound cannot be prepared; the siren effect
			// then runs without sound.
			sirenPlayer = MediaPlayer.create(Flashlight.this, R.raw.siren1);
			if (sirenPlayer != null) {
				setSoundEnabled(soundOn);
				sirenPlayer.setLooping(true);
				sirenPlayer.start();
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 3:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;

		case 6:
			colorOption.setVisibility(View.GONE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;

		case 10:
			colorOption.setVisibility(View.GONE);

			// The candle, heart and love views are scaled from the 320-unit design width to the
			// screen through the matrix built here.
			zoom = 1;
			mainImage.setScaleType(ImageView.ScaleType.MATRIX);
			mainImage.setColorFilter(null);
			dm.reset();
			dm.setScale(scale, scale, 0, 0);
			mainImage.setImageMatrix(dm);
			mainImage.setImageBitmap(drawCandle(zoom));
			mainImage.setVisibility(View.VISIBLE);
			mainImage.setBackgroundColor(Color.BLACK);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 11:
			colorOption.setVisibility(View.GONE);
			mainImage.setImageBitmap(drawDiscoball());
			applyColor(color);
			mainImage.setVisibility(View.VISIBLE);
			mainImage.setScaleType(ImageView.ScaleType.MATRIX);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 12:
			colorOption.setVisibility(View.GONE);

			zoom = 1;
			mainImage.setScaleType(ImageView.ScaleType.MATRIX);
			mainImage.setColorFilter(null);
			dm.reset();
			dm.setScale(scale, scale, 0, 0);
			mainImage.setImageMatrix(dm);
			mainImage.setImageBitmap(drawHeart());
			mainImage.setVisibility(View.VISIBLE);
			mainImage.setBackgroundColor(Color.BLACK);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 13:
			colorOption.setVisibility(View.GONE);

			zoom = 1;
			mainImage.setScaleType(ImageView.ScaleType.MATRIX);
			mainImage.setColorFilter(null);
			dm.reset();
			dm.setScale(scale, scale, 0, 0);
			mainImage.setImageMatrix(dm);
			mainImage.setImageBitmap(drawLove());
			mainImage.setVisibility(View.VISIBLE);
			mainImage.setBackgroundColor(Color.BLACK);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;

		// lightOn is forced true. Then, when no settings check is pending, toggleLight turns it
		// off, so returning through the back key starts with the screen dark.
		case 20: // screen light
			setCameraVisible(false);
			lightOn = true;

			applyColor(color);
			flashButton.setVisibility(View.VISIBLE);
			// Without a camera the flash button shows the effect icon on a circle background
			// instead of the LED toggle.
			if (cameraAvailable) {
				flashButton.setImageResource(R.drawable.btn_camera_toggle);
			} else {
				flashButton.setImageResource(R.drawable.effect_icon);
				flashButton.setBackgroundResource(R.drawable.btn_circle);
			}

			flashButton.setAlpha(flashButtonAlpha);
			optionButton.setAlpha(optionButtonAlpha);
			powerButton.setAlpha(powerButtonAlpha);
			colorButton.setAlpha(sideButtonAlpha);
			brightnessButton.setAlpha(sideButtonAlpha);

			mainImage.setImageMatrix(null);
			mainImage.setVisibility(View.VISIBLE);
			mainImage.setImageResource(R.drawable.bg_screen_on);
			mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			powerButton.setVisibility(View.VISIBLE);
			powerButton.setSelected(true);
			powerButton.setImageResource(R.drawable.bg_wall_button);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (!needsSettingsCheck) {
				toggleLight();
			}
			break;
		case 21: // LED light
			if (nativeContainer != null) {
				nativeContainer.setVisibility(View.VISIBLE);
			}

			colorOption.setVisibility(View.GONE);
			brightnessOption.setVisibility(View.GONE);

			setCameraVisible(true);
			lightOn = true;
			applyColor(color);

			flashButton.setVisibility(View.VISIBLE);
			flashButton.setImageResource(R.drawable.btn_screen_toggle);
			flashButton.setAlpha(255);
			flashButton
					.setBackgroundResource(R.drawable.btn_led_option_normal);
			optionButton
					.setBackgroundResource(R.drawable.btn_led_option_normal);

			optionButton.setAlpha(255);
			powerButton.setAlpha(255);
			colorButton.setAlpha(255);
			brightnessButton.setAlpha(255);

			powerButton.setVisibility(View.VISIBLE);
			messageSwitcher.setVisibility(View.GONE);
			mainImage.setImageMatrix(null);
			mainImage.setVisibility(View.VISIBLE);
			mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
			mainImage.setColorFilter(null);
			powerButton.setImageResource(R.drawable.bg_led_button);

			// The LED is driven only when the current configuration is portrait. In landscape the
			// controller is left as it is until the next call.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (cameraFlash == null) {
					cameraFlash = new CameraController(this, tempFrame);
				}

				// needsSettingsCheck now holds the Settings.shouldTurnOn result from above, so
				// true starts the LED on and false starts it off.
				if (needsSettingsCheck) {
					lightOn = true;
					powerButton.setSelected(true);
					mainImage.setImageResource(R.drawable.bg_flash_on);

					cameraFlash.turnOn();
					errorMessage.setVisibility(View.GONE);
				} else {
					lightOn = false;
					powerButton.setSelected(false);
					mainImage.setImageResource(R.drawable.bg_flash_off);

					cameraFlash.turnOff();
					errorMessage.setVisibility(View.GONE);
				}

			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		default:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Light modes put the banner at the bottom and hide the menu. Effects other than 4 and 10
		// get the hidden-menu state. Effect 10 hides all banners, and effect 4 leaves menu and
		// banners as they were.
		if (this.effectId == 21) {
			showAdBottom();
			if (intro) {
				updateMenu(3, -1000);
			} else {
				updateMenu(3, -1000);
			}
		} else if (this.effectId == 20) {
			showAdBottom();
			updateMenu(3, -1000);
		} else if (this.effectId != 4 && this.effectId != 10) {
			updateMenu(2, 5);
		} else {
			if (this.effectId == 10) {
				hideAds();
			}
		}

		// Every effect except 20, 21 and 4 starts animateTask right away. Without keepTimer it
		// starts from frame 0 with zero offsets.
		if ((this.effectId != 20 && this.effectId != 21)
				&& this.effectId != 4) {
			if (!keepTimer) {
				offsetX = 0;
				reverse = false;
				offsetY = 0;
				effectFrame = 0;
			}
			animateTask.run();
		}

		// Effects other than the two light modes fade the option button out over 5000 ms.
		optionButton.setVisibility(View.VISIBLE);
		if (this.effectId == 21) {
			optionButton.setAnimation(null);
		} else if (this.effectId == 20) {
			if (!animationStarted) {
				optionButton.setAnimation(null);
			}
		} else {
			Animation anim = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out);
			anim.setDuration(5000);
			anim.setAnimationListener(new OptionFadeListener(this));
			optionButton.startAnimation(anim);
		}
	}

	/**
	 * Undoes whatever the previous effect set up: LED off, bitmaps recycled, animation callbacks
	 * removed, siren released. It is safe to call repeatedly, because each resource is nulled
	 * after release.
	 */
	private void releaseResources() {
		if (cameraAvailable && cameraFlash != null) {

			cameraFlash.turnOff();
			errorMessage.setVisibility(View.GONE);
			powerButton.setSelected(false);
		}

		if (effectBitmap != null) {
			effectBitmap.recycle();
			effectBitmap = null;
		}

		for (int i = 0; i < effectBitmapsArray.length; i++) {
			if (effectBitmapsArray[i] != null) {
				effectBitmapsArray[i].recycle();
				effectBitmapsArray[i] = null;
			}
		}

		handler.removeCallbacks(animateTask);

		if (sirenPlayer != null) {
			sirenPlayer.stop();
			sirenPlayer.release();
			sirenPlayer = null;
		}

		// Reapplying the stored backlight undoes the system-brightness override of LED mode.
		setBacklight(backlight);

		mainImage.setVisibility(View.GONE);
		mainImage.setBackgroundColor(Color.TRANSPARENT);
		leftZone.setBackgroundColor(Color.TRANSPARENT);
		rightZone.setBackgroundColor(Color.TRANSPARENT);
		// The text turns transparent until the next effect sets its own color.
		applyTextColor(Color.TRANSPARENT);
	}

	/**
	 * Hides both banner slots and collapses the bottom placeholder.
	 */
	private void hideAds() {
		adBottom.setVisibility(View.GONE);
		adTop.setVisibility(View.GONE);
		View v = findViewById(R.id.bottom_ad_place);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = 0;
		v.setLayoutParams(lp);
	}

	final void showAdTop() {
		// A view can have only one parent, so the banner is detached before it is added here;
		// otherwise addView would throw IllegalStateException.
		ViewGroup parent = (ViewGroup) adView.getParent();
		if (parent != null) {
			parent.removeView(adView);
		}

		adBottom.setVisibility(View.GONE);
		adTop.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		adTop.addView(adView, lp);

		// With the banner on top, the bottom placeholder reserves no space.
		View v = findViewById(R.id.bottom_ad_place);
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		layoutParams.height = 0;
		v.setLayoutParams(layoutParams);
	}

	final void showAdBottom() {
		// The banner is detached from its current slot first, as in showAdTop.
		ViewGroup parent = (ViewGroup) adView.getParent();
		if (parent != null) {
			parent.removeView(adView);
		}
		adTop.setVisibility(View.GONE);
		adBottom.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		adBottom.addView(adView, lp);
	}

	/**
	 * Each dialog is created lazily once. Its fields are refilled from the current texts every
	 * time it opens, and a dialog already showing is left untouched.
	 */
	final void showTextDialog() {
		if (effectId == 7) {
			if (multiTextDialog == null) {
				multiTextDialog = new MultiTextDialog(this, this, texts[0],
						texts[1], texts[2], texts[3]);
			}

			if (!multiTextDialog.isShowing()) {
				multiTextDialog.editText1.setText(texts[0]);
				multiTextDialog.editText2.setText(texts[1]);
				multiTextDialog.editText3.setText(texts[2]);
				multiTextDialog.editText4.setText(texts[3]);
				multiTextDialog.show();
			}
		} else {
			if (textDialog == null) {
				textDialog = new TextDialog(this, this);
			}
			if (!textDialog.isShowing()) {
				textDialog.editText.setText(this.text);
				textDialog.show();
			}
		}
	}

	final void showColorPicker() {
		// The picker opens at the current color, and ColorChangeListener receives the result.
		com.socialnmobile.lib.ui.ColorPickerDialog dialog = new com.socialnmobile.lib.ui.ColorPickerDialog(this, color);

		dialog.setColors(new int[] { 0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff,
				0xff0000ff, 0xffff00ff, 0xffff0000, 0xffffffff, 0xffffffff });
		dialog.setOnColorChangedListener(new ColorChangeListener(this));
		dialog.show();
	}

	/**
	 * The brightness is clamped: backlight 20 gives 0.078, raised to 0.1 so the screen never goes
	 * black; 250 gives 0.98, snapped to full 1.0; 128 gives about 0.502.
	 */
	final void setBacklight(int backlight) {
		this.backlight = backlight;

		float v = this.backlight * 1.f / 255;
		if (v < 0.1f) {
			v = 0.1f;
		}
		if (v > 0.95f) {
			v = 1.0f;
		}

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = v;
		getWindow().setAttributes(lp);
	}

	/**
	 * When the screen light is off, its tint is cleared. When it is on, case 20 falls through to
	 * the tint shared with effects 0, 1, 6, 8 and 11. Text effects color only the text, LED mode
	 * clears the tints, and other ids are ignored.
	 */
	public final void applyColor(int nowcolor) {
		switch (effectId) {
		case 20:
			if (!lightOn) {
				powerButton.setColorFilter(null);
				mainImage.setColorFilter(null);
				break;
			}
			// light on: tint like the plain color effects
		case 0:
		case 1:
		case 6:
		case 8:
		case 11:
			powerButton.setColorFilter(nowcolor, PorterDuff.Mode.MULTIPLY);
			mainImage.setColorFilter(nowcolor, PorterDuff.Mode.MULTIPLY);
			messageSwitcher.setBackgroundColor(nowcolor);
			break;
		case 7:
		case 4:
		case 5:
		case 9:
			applyTextColor(nowcolor);
			break;
		case 21:
			powerButton.setColorFilter(null);
			mainImage.setColorFilter(null);
			break;
		}
	}

	/**
	 * Scale of the short screen side against 320 units: 720 by 1280 pixels at density 2 gives 360
	 * / 320 = 1.125.
	 */
	private void updateScale() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenX = 0;

		if (dm.widthPixels > dm.heightPixels) {
			screenX = dm.heightPixels;
		} else {
			screenX = dm.widthPixels;
		}
		scale = (screenX / dm.density) / 320;

	}

	/**
	 * Runs its body only once, while backBitmap is null. It sizes the shared square canvas and the
	 * spiral tuning by the screen's long side.
	 */
	private void initBitmaps() {

		if (backBitmap == null) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int screenX = 0;
			int screenY = 0;

			if (dm.widthPixels > dm.heightPixels) {
				screenX = dm.heightPixels;
				screenY = dm.widthPixels;
			} else {
				screenX = dm.widthPixels;
				screenY = dm.heightPixels;
			}

			updateScale();

			Bitmap.Config config = Bitmap.Config.RGB_565;
			// A long side over 500 pixels selects the 1024 by 1024 canvas (tier 2); anything
			// smaller gets 680 by 680 (tier 1).
			if (screenY > 500) {
				screenTier = 2;
				backBitmap = Bitmap.createBitmap(1024, 1024, config);
				spiralStep = 0.00066f;
				spiralWidth = 1.3f;
				bitmapDensity = DisplayMetrics.DENSITY_HIGH;
			} else {
				screenTier = 1;
				backBitmap = Bitmap.createBitmap(680, 680, config);
				spiralStep = 0.0007f;
				spiralWidth = 1f;
				bitmapDensity = DisplayMetrics.DENSITY_MEDIUM;
			}

			backBitmap.setDensity(bitmapDensity);

			drawMatrix = new Matrix();
			WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);

			// The canvas is square, so its scaled height serves both axes. The translation centers
			// it on the display, and the scale is then applied around the display center.
			drawMatrix.postTranslate((manager.getDefaultDisplay().getWidth() - backBitmap
					.getScaledHeight(getResources().getDisplayMetrics())) / 2,
					(manager.getDefaultDisplay().getHeight() - backBitmap
							.getScaledHeight(getResources()
									.getDisplayMetrics())) / 2);
			centerX = manager.getDefaultDisplay().getWidth() / 2;
			centerY = manager.getDefaultDisplay().getHeight() / 2;

			drawMatrix.postScale(scale, scale, centerX, centerY);
		}
	}

	/**
	 * Draws the candle once unchanged, then draws it again clipped to the flame area and stretched
	 * vertically by zoom around the flame's bottom edge, y 405 on tier 2 or 270 on tier 1.
	 */
	private Bitmap drawCandle(float zoom) {
		initBitmaps();

		if (effectBitmap == null) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inScaled = true;
			o.inTargetDensity = bitmapDensity;
			effectBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.candle_lite, o);
		}

		float width = backBitmap.getWidth();
		float height = backBitmap.getHeight();

		Canvas canvas = new Canvas(backBitmap);
		canvas.setDensity(backBitmap.getDensity());

		canvas.clipRect(0, 0, width, height);
		canvas.drawColor(Color.BLACK);

		canvas.drawBitmap(effectBitmap, new Matrix(), null);

		Matrix zm = new Matrix();
		if (screenTier == 2) {
			zm.setScale(1, zoom, 0, 405);
			canvas.clipRect(0, 0, 480, 405);
		} else {
			zm.setScale(1, zoom, 0, 270);
			canvas.clipRect(0, 0, 320, 270);
		}
		canvas.drawBitmap(effectBitmap, zm, null);

		return backBitmap;
	}

	/**
	 * Draws 30 connected strokes. Each one rotates the running point 18 times by -10 degrees, half
	 * a turn, while scaling by s around the center. With i = 0, s is 1.02, so the first stroke
	 * spirals outward, and later strokes expand less and get wider by (i + 2) times spiralWidth.
	 */
	private Bitmap drawSpiral() {
		initBitmaps();

		float width = backBitmap.getWidth();
		float height = backBitmap.getHeight();

		Canvas canvas = new Canvas(backBitmap);
		canvas.clipRect(0, 0, width, height);
		canvas.drawColor(Color.BLACK);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(1f);

		Matrix rotate = new Matrix();
		rotate.setRotate(-10, width / 2, height / 2);

		float[] pt = new float[] { width / 2, height / 2 + 2 };

		// pt is not reset between strokes, so each stroke starts where the previous one ended.
		for (int i = 0; i < 30; i++) {
			Path path = new Path();
			path.moveTo(pt[0], pt[1]);
			float s = 1.02f - i * spiralStep;
			rotate.reset();

			rotate.setRotate(-10, width / 2, height / 2);
			rotate.postScale(s, s, width / 2, height / 2);
			paint.setStrokeWidth((i + 2) * spiralWidth);
			for (int j = 0; j < 18; j++) {
				float prex = pt[0];
				float prey = pt[1];
				rotate.mapPoints(pt);
				path.quadTo(prex, prey, pt[0], pt[1]);
			}

			canvas.drawPath(path, paint);
		}

		return backBitmap;
	}

	/**
	 * Paints 36 wedges of 10 degrees each, alternating light and dark radial gradients, and then
	 * the disco ball image centered on top.
	 */
	private Bitmap drawDiscoball() {
		initBitmaps();

		float width = backBitmap.getWidth();
		float height = backBitmap.getHeight();

		Canvas canvas = new Canvas(backBitmap);
		canvas.clipRect(0, 0, width, height);
		canvas.drawColor(Color.BLACK);

		Paint paint = new Paint();
		paint.setDither(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, width, height, paint);

		for (int i = 0; i < 36; i++) {
			if (i % 2 == 0) {
				paint.setShader(new RadialGradient(width / 2, height / 2, width
						/ 2, Color.WHITE, Color.DKGRAY, Shader.TileMode.CLAMP));
			} else {
				paint.setShader(new RadialGradient(width / 2, height / 2, width
						/ 2, Color.GRAY, Color.BLACK, Shader.TileMode.CLAMP));
			}

			canvas.drawArc(new RectF(0, 0, width, height), i * 10, 10, true,
					paint);
		}

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inScaled = true;
		o.inTargetDensity = bitmapDensity;
		// The ball image is decoded again on every call; it is neither cached nor recycled here.
		Bitmap discoball = BitmapFactory.decodeResource(getResources(),
				R.drawable.discoball, o);
		canvas.drawBitmap(discoball, new Rect(0, 0,
				discoball.getScaledWidth(canvas), discoball
						.getScaledHeight(canvas)), new RectF(width / 2
				- discoball.getScaledWidth(canvas) / 2, height / 2
				- discoball.getScaledHeight(canvas) / 2, width / 2
				+ discoball.getScaledWidth(canvas) / 2, height / 2
				+ discoball.getScaledHeight(canvas) / 2), null);

		return backBitmap;
	}

	/**
	 * Each call advances animFrame by one, draws the background and the centered text, and moves
	 * three heart sprites upward at speeds 1, 2 and 1, wrapping them back below the canvas.
	 */
	final Bitmap drawLove() {
		initBitmaps();

		if (effectBitmap == null) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inScaled = true;
			o.inTargetDensity = bitmapDensity;
			effectBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.love_bg, o);

			effectBitmapsArray[0] = BitmapFactory.decodeResource(
					getResources(), R.drawable.love_text_1, o);
			effectBitmapsArray[1] = BitmapFactory.decodeResource(
					getResources(), R.drawable.love_poong_1, o);
		}

		int screenX = 0;
		int screenY = 0;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		if (dm.widthPixels > dm.heightPixels) {
			screenX = dm.widthPixels;
			screenY = dm.heightPixels;
		} else {
			screenX = dm.widthPixels;
			screenY = dm.heightPixels;
		}

		float width = backBitmap.getWidth();
		float height = backBitmap.getHeight();

		Canvas canvas = new Canvas(backBitmap);
		canvas.setDensity(backBitmap.getDensity());

		canvas.clipRect(0, 0, width, height);
		canvas.drawColor(Color.BLACK);

		canvas.drawBitmap(effectBitmap, new Matrix(), null);

		animFrame += 1;

		if (screenTier == 2) {
			// The text is centered horizontally in the 480- or 320-unit design width and
			// vertically in the screen height converted to design units.
			offsetsXArray[0] = (480 - effectBitmapsArray[0]
					.getScaledWidth(backBitmap.getDensity())) / 2;
			offsetsYArray[0] = ((int) (screenY
					/ getResources().getDisplayMetrics().density / scale * 1.5f) - effectBitmapsArray[0]
					.getScaledHeight(backBitmap.getDensity())) / 2;
		} else {
			offsetsXArray[0] = (320 - effectBitmapsArray[0]
					.getScaledWidth(backBitmap.getDensity())) / 2;
			offsetsYArray[0] = ((int) (screenY
					/ getResources().getDisplayMetrics().density / scale) - effectBitmapsArray[0]
					.getScaledHeight(backBitmap.getDensity())) / 2;
		}

		offsetsXArray[1] = 166;
		offsetsYArray[1] = 32;

		offsetsXArray[2] = -40;
		offsetsYArray[2] = 100;

		offsetsXArray[3] = 214;
		offsetsYArray[3] = 368;

		int h = effectBitmapsArray[1].getScaledHeight(backBitmap.getDensity());
		int h2 = (int) height + h;

		if (screenTier == 2) {
			// Compound assignment on an int truncates the float product: 166 becomes 249, and -40
			// becomes -60.
			offsetsXArray[1] *= 1.5f;
			offsetsYArray[1] *= 1.5f;

			offsetsXArray[2] *= 1.5f;
			offsetsYArray[2] *= 1.5f;

			offsetsXArray[3] *= 1.5f;
			offsetsYArray[3] *= 1.5f;
		}

		// Sprites wrap once they rise more than one sprite height above the top. With h 100 and a
		// canvas of 1024, h2 is 1124, and on tier 2 a y of 48 - 200 = -152 becomes 972.
		animFrame %= h2;
		offsetsYArray[1] -= animFrame;
		offsetsYArray[2] -= animFrame * 2;
		offsetsYArray[3] -= animFrame;

		if (offsetsYArray[1] < -h) {
			offsetsYArray[1] += h2;
		}

		if (offsetsYArray[2] < -h) {
			offsetsYArray[2] += h2;
		}

		if (offsetsYArray[3] < -h) {
			offsetsYArray[3] += h2;
		}

		canvas.drawBitmap(effectBitmapsArray[0], offsetsXArray[0],
				offsetsYArray[0], null);

		// The text is drawn a second time during the first 25 frames of every 50, so it pulses.
		if (animFrame % 50 < 25) {
			canvas.drawBitmap(effectBitmapsArray[0], offsetsXArray[0],
					offsetsYArray[0], null);
		}

		canvas.drawBitmap(effectBitmapsArray[1], offsetsXArray[1],
				offsetsYArray[1], null);

		canvas.drawBitmap(effectBitmapsArray[1], offsetsXArray[2],
				offsetsYArray[2], null);

		canvas.drawBitmap(effectBitmapsArray[1], offsetsXArray[3],
				offsetsYArray[3], null);

		return backBitmap;
	}

	/**
	 * Seven sprites sit at fixed offsets. Sprites 0, 1 and 2 fall at speeds 1, 2 and 1 and wrap
	 * past the bottom of the screen height.
	 */
	final Bitmap drawHeart() {
		initBitmaps();

		if (effectBitmap == null) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inScaled = true;
			o.inTargetDensity = bitmapDensity;
			effectBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.heart_bg, o);

			effectBitmapsArray[0] = BitmapFactory.decodeResource(
					getResources(), R.drawable.heart_circle_1, o);
			effectBitmapsArray[1] = BitmapFactory.decodeResource(
					getResources(), R.drawable.heart_circle_2, o);
			effectBitmapsArray[2] = BitmapFactory.decodeResource(
					getResources(), R.drawable.heart_circle_3, o);
			effectBitmapsArray[3] = BitmapFactory.decodeResource(
					getResources(), R.drawable.heart_heart_1, o);
			effectBitmapsArray[4] = BitmapFactory.decodeResource(
					getResources(), R.drawable.heart_heart_2, o);
			effectBitmapsArray[5] = BitmapFactory.decodeResource(
					getResources(), R.drawable.heart_heart_3, o);
			effectBitmapsArray[6] = BitmapFactory.decodeResource(
					getResources(), R.drawable.heart_heart_4, o);
		}

		float width = backBitmap.getWidth();
		float height = backBitmap.getHeight();

		Canvas canvas = new Canvas(backBitmap);

		canvas.clipRect(0, 0, width, height);
		canvas.drawColor(Color.BLACK);

		canvas.drawBitmap(effectBitmap, new Matrix(), null);

		animFrame += 1;

		offsetsXArray[0] = 183;
		offsetsYArray[0] = 382;

		offsetsXArray[1] = 200;
		offsetsYArray[1] = 86;

		offsetsXArray[2] = 17;
		offsetsYArray[2] = 44;

		offsetsXArray[3] = -40;
		offsetsYArray[3] = 315;

		offsetsXArray[4] = -40;
		offsetsYArray[4] = 138;

		offsetsXArray[5] = 135;
		offsetsYArray[5] = -40;

		offsetsXArray[6] = 193;
		offsetsYArray[6] = 135;

		// Here the wrap span uses the screen height in pixels, not the canvas height as in
		// drawLove.
		int screenY = getResources().getDisplayMetrics().heightPixels;
		int h = effectBitmapsArray[0].getScaledHeight(getResources()
				.getDisplayMetrics());
		int h2 = screenY + h;

		if (screenTier == 2) {
			offsetsXArray[0] *= 1.5f;
			offsetsYArray[0] *= 1.5f;

			offsetsXArray[1] *= 1.5f;
			offsetsYArray[1] *= 1.5f;

			offsetsXArray[2] *= 1.5f;
			offsetsYArray[2] *= 1.5f;

			offsetsXArray[3] *= 1.5f;
			offsetsYArray[3] *= 1.5f;

			offsetsXArray[4] *= 1.5f;
			offsetsYArray[4] *= 1.5f;

			offsetsXArray[5] *= 1.5f;
			offsetsYArray[5] *= 1.5f;

			offsetsXArray[6] *= 1.5f;
			offsetsYArray[6] *= 1.5f;
		}

		offsetsYArray[0] += animFrame;
		offsetsYArray[1] += animFrame * 2;
		offsetsYArray[2] += animFrame * 1;

		// With h 100 and a screen of 1280, h2 is 1380; on tier 2 sprite 0 starts at 573, and at
		// frame 900 it reaches 1473 % 1380 - 100 = -7, just above the top.
		offsetsYArray[0] = offsetsYArray[0] % h2 - h;
		offsetsYArray[1] = offsetsYArray[1] % h2 - h;
		offsetsYArray[2] = offsetsYArray[2] % h2 - h;

		canvas.drawBitmap(effectBitmapsArray[4], offsetsXArray[4],
				offsetsYArray[4], null);

		canvas.drawBitmap(effectBitmapsArray[6], offsetsXArray[6],
				offsetsYArray[6], null);

		canvas.drawBitmap(effectBitmapsArray[0], offsetsXArray[0],
				offsetsYArray[0], null);

		canvas.drawBitmap(effectBitmapsArray[2], offsetsXArray[2],
				offsetsYArray[2], null);

		canvas.drawBitmap(effectBitmapsArray[3], offsetsXArray[3],
				offsetsYArray[3], null);

		canvas.drawBitmap(effectBitmapsArray[5], offsetsXArray[5],
				offsetsYArray[5], null);

		canvas.drawBitmap(effectBitmapsArray[1], offsetsXArray[1],
				offsetsYArray[1], null);

		return backBitmap;
	}

	/**
	 * Rebuilds the layout for the new configuration and reapplies the current effect without
	 * resetting its animation. The old banner is destroyed first, because bindViews creates a new
	 * one.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		if (googleAdView != null) {
			googleAdView.destroy();
			googleAdView = null;
		}

		setContentView(R.layout.main);
		bindViews();
		// keepTimer true keeps the animation offsets and frame across the rotation.
		setEffect(this.effectId, true, false);

		// move the camera preview into the new layout
		if (cameraFlash != null) {
			// The preview still belongs to the old layout's frame and must be detached before
			// tempFrame of the new layout can take it.
			if (cameraFlash.preview.getParent() != null) {
				((FrameLayout) cameraFlash.preview.getParent())
						.removeView(cameraFlash.preview);
			}
			tempFrame.addView(cameraFlash.preview);
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	/**
	 * textSize stays within -15 to 15; each step adds or removes one minSize in computeTextSize.
	 */
	public final void increaseTextSize() {
		textSize += 1;
		if (textSize > 15) {
			textSize = 15;
		}
	}

	public final void decreaseTextSize() {
		textSize -= 1;
		if (textSize < -15) {
			textSize = -15;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Events the gesture detector uses are consumed; any others go to the default handling.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down and acted on only at key up, and only when this flag shows
		// the press started here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressed = true;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && backPressed) {
			// Outside the light modes, back returns to a light mode with needsSettingsCheck
			// cleared, so the screen light starts off and the LED is turned off.
			if (this.effectId != 20 && this.effectId != 21) {
				backPressed = false;
				needsSettingsCheck = false;
				setEffect(0, false, false);
			} else {
				boolean ratingShown = true;
				// The rating prompt needs an activity able to open this package's store details
				// page; without one, back finishes at once.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getPackageName()));
				if (getPackageManager().queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
					ratingShown = false;
				} else {
					SharedPreferences ratingPref = getSharedPreferences(
							"RATING_PREF", MODE_PRIVATE);
					// The first back press in a light mode only stores INSTALL_TIME and finishes;
					// the prompt is possible from the next day on.
					if (!ratingPref.contains("INSTALL_TIME")) {
						SharedPreferences.Editor editor = ratingPref.edit();
						editor.putLong("INSTALL_TIME", System.currentTimeMillis());
						editor.commit();
						ratingShown = false;
					} else {
						long now = System.currentTimeMillis();
						// There is no prompt during the first day after INSTALL_TIME is first stored.
						if (now - ratingPref.getLong("INSTALL_TIME", now) < DateUtils.DAY_IN_MILLIS) {
							ratingShown = false;
						} else {
							long ratingTime = ratingPref.getLong("RATING_TIME", 0L);
							// A RATING_TIME of 0 or in the past makes a prompt due, a future value
							// postpones it, and the value 1 never prompts. When the dialog is
							// shown the activity does not finish here, and the dialog's listeners
							// take over.
							if (ratingTime <= now && ratingTime != 1L) {
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setCancelable(false);
								builder.setTitle(R.string.rating_title);
								builder.setMessage(R.string.rating_content);
								builder.setPositiveButton(R.string.rating_yes,
										new com.socialnmobile.lib.ui.RatingYesListener(ratingPref, this));
								builder.setNegativeButton(R.string.rating_no,
										new com.socialnmobile.lib.ui.RatingNoListener(ratingPref, this));
								builder.setOnCancelListener(
										new com.socialnmobile.lib.ui.RatingCancelListener(ratingPref, this));
								builder.create().show();
							} else {
								ratingShown = false;
							}
						}
					}
				}
				// When no prompt is shown, resources are released, the finish view appears, and
				// FinishTask is posted to run after this key event.
				if (!ratingShown) {
					releaseResources();
					findViewById(R.id.finish).setVisibility(View.VISIBLE);
					handler.post(new FinishTask(this));
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}
