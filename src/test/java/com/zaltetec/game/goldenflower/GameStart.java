/*
 * Launches GoldenFlowerActivity under Robolectric with the stub server running, the listed
 * permissions granted and a media player that accepts any source. It then replays the steps from
 * the steps property and writes a PNG of the screen after each one. Touches and keys go to a
 * showing dialog when there is one, else to the game. Touch points are shifted by the same
 * centring origin that picture() uses to draw the dialog, so a tap lands where the saved picture
 * shows the control.
 */
package com.zaltetec.game.goldenflower;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zaltetec.game.engine.Engine2DView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/**
 * The program's start on this host: does what the device and launcher would, then replays the steps
 * given in -Dsteps (tap:x,y, down:x,y, key:BACK, wait:ms) and saves a picture of the screen after
 * each step to target/screens/. Not named *Test: only README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameStart {
	public static ActivityController<GoldenFlowerActivity> launch() throws Exception {
		StubServer.start();
		// MediaInfo takes a duration and a preparation delay: every source prepares at once and
		// runs for Integer.MAX_VALUE ms, since the shadow player rejects sources it has no info
		// for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_TASKS);
		// setup() takes the activity through create, start and resume until it is visible, so its
		// window has a view tree to touch and draw.
		return Robolectric.buildActivity(GoldenFlowerActivity.class).setup();
	}

	/** Lets the game run for ms of real time, idling the main looper. */
	public static void run(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// The do-while idles at least once even for 0 ms; real sleeps let other threads progress,
		// and the last idle runs what they posted meanwhile.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Engine2DView view(GoldenFlowerActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The game view must be the content frame's first child, or the cast fails.
		return (Engine2DView) content.getChildAt(0);
	}

	public static Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog still returns a dialog after it is dismissed, hence the isShowing check.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** A touch on the game screen: the given actions in turn at (x, y). */
	public static void touch(GoldenFlowerActivity activity, int x, int y, int... actions) {
		touch(view(activity), x, y, actions);
	}

	/** The given actions in turn at (x, y) of the view. */
	static void touch(View target, float x, float y, int... actions) {
		for (int action : actions) {
			long now = SystemClock.uptimeMillis();
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			target.dispatchTouchEvent(event);
			event.recycle();
			// Idling after each action lets work posted by the down run before the up arrives.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void tap(GoldenFlowerActivity activity, int x, int y) {
		touch(activity, x, y, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
	}

	/** A step's touch: goes to the showing dialog's window where picture() draws it, else to the game. */
	static void touchScreen(GoldenFlowerActivity activity, int x, int y, int... actions) {
		Dialog dialog = showingDialog();
		if (dialog == null) {
			touch(activity, x, y, actions);
			return;
		}
		View decor = dialog.getWindow().getDecorView();
		PointF origin = origin(decor);
		// This turns screen points into window points: a 400x200 dialog has origin (200, 140), so
		// a tap at (300, 200) reaches its decor at (100, 60).
		touch(decor, x - origin.x, y - origin.y, actions);
	}

	/** A step's key: goes to the showing dialog, else to the activity. */
	static void keyScreen(GoldenFlowerActivity activity, int code) {
		Dialog dialog = showingDialog();
		// Dialog and Activity are both Window.Callbacks, so one key() serves both.
		key(dialog != null ? dialog : activity, code);
	}

	public static void key(GoldenFlowerActivity activity, int code) {
		key((Window.Callback) activity, code);
	}

	static void key(Window.Callback target, int code) {
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Where a dialog's window stands on the screen: centred. */
	static PointF origin(View decor) {
		// Centring is assumed rather than read from the window; 800 and 480 must match the bitmap
		// that picture() draws into.
		return new PointF((800 - decor.getWidth()) / 2f, (480 - decor.getHeight()) / 2f);
	}

	/** What the screen shows: the activity's window, with a showing dialog drawn centred over it. */
	public static Bitmap picture(GoldenFlowerActivity activity) {
		Bitmap shot = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		activity.getWindow().getDecorView().draw(canvas);
		Dialog dialog = showingDialog();
		if (dialog != null) {
			View decor = dialog.getWindow().getDecorView();
			PointF origin = origin(decor);
			canvas.translate(origin.x, origin.y);
			decor.draw(canvas);
		}
		return shot;
	}

	@Test
	public void start() throws Exception {
		ActivityController<GoldenFlowerActivity> controller = launch();
		GoldenFlowerActivity activity = controller.get();
		File dir = new File("target/screens");
		dir.mkdirs();
		// Steps are split on whitespace; with no property set, the run waits 2000 ms and saves one
		// picture.
		String[] steps = System.getProperty("steps", "wait:2000").trim().split("\\s+");
		for (int i = 0; i < steps.length; i++) {
			String[] step = steps[i].split(":");
			String[] xy = step.length > 1 ? step[1].split(",") : new String[0];
			switch (step[0]) {
			case "tap":
				touchScreen(activity, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]),
						MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
				break;
			case "down":
				touchScreen(activity, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]),
						MotionEvent.ACTION_DOWN);
				break;
			case "key":
				// key:BACK becomes the code of KEYCODE_BACK.
				keyScreen(activity, KeyEvent.keyCodeFromString("KEYCODE_" + step[1]));
				break;
			default:
				break;
			}
			// A wait step idles for its own ms; every other step, unknown names included, gets 500
			// ms before its picture.
			run(step[0].equals("wait") ? Long.parseLong(step[1]) : 500);
			try (FileOutputStream out = new FileOutputStream(new File(dir, String.format(
					"%02d-%s.png", i + 1, steps[i].replaceAll("[^A-Za-z0-9]+", "_"))))) {
				picture(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		controller.pause().stop().destroy();
		StubServer.stop();
	}
}
