/*
 * Robolectric tests, with native graphics on an 800×480 landscape screen, that drive
 * EngineActivity through TestEngineActivity: screen sizing at start, draw order, touch routing,
 * back keys, scene switching, asset loading, sheet splitting, particles, text splitting and the
 * render loop. Each test builds its own activity with start(), and tearDown runs it through pause,
 * stop and destroy. Drawing is checked by letting the loop run briefly, then drawing the content
 * view's first child into an 800×480 bitmap and reading pixels. The render loop draws on a thread
 * other than the test thread, so tests wait with real sleeps rather than by draining the looper.
 */
package com.zaltetec.game.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zaltetec.game.engine.image.EngineImage;
import com.zaltetec.game.engine.layer.EngineLayer;
import com.zaltetec.game.engine.scene.Scene;
import com.zaltetec.game.engine.sprite.ParticleSprite;
import com.zaltetec.game.engine.sprite.ProgressSprite;
import com.zaltetec.game.engine.sprite.Sprite;
import com.zaltetec.game.engine.sprite.TextSprite;
import com.zaltetec.game.engine.utils.GraphicsUtils;
import com.zaltetec.game.engine.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class EngineTest {
	/**
	 * Kept so tearDown and the loop test can drive the lifecycle.
	 */
	private ActivityController<TestEngineActivity> controller;

	@After
	public void tearDown() {
		// Null if a test failed before start() assigned it.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private TestEngineActivity start() {
		// setup() runs create through resume, which is what calls onMain.
		controller = Robolectric.buildActivity(TestEngineActivity.class).setup();
		return controller.get();
	}

	static EngineImage solid(int w, int h, int color) {
		// A bitmap filled with one colour, used as sprite images and backgrounds.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return new EngineImage(b, true);
	}

	static Bitmap picture(EngineActivity activity) throws InterruptedException {
		// 200 ms lets the render loop pick up scenes and layers added just before.
		Thread.sleep(200);
		View view = activity.findViewById(android.R.id.content);
		Bitmap shot = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		((android.view.ViewGroup) view).getChildAt(0).draw(new Canvas(shot));
		return shot;
	}

	static MotionEvent touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; meta state is 0.
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void startHostsTheGameFullScreen() {
		TestEngineActivity activity = start();
		View content = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof Engine2DView);
		assertSame(activity, activity.context);
		assertEquals(1, activity.mainCalls);
		// At this 800×480 configuration the scale seen in onMain is exactly 1.
		assertEquals(1f, activity.scaleSeen, 0f);
		assertEquals(800, SystemUtil.MAX_SCREEN_WIDTH);
		assertEquals(480, SystemUtil.MAX_SCREEN_HEIGHT);
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp-port")
	public void startOnTheDefaultDisplayTakesTheLongSideAsWidth() {
		start();
		// The device is 320 wide and 470 high in portrait, yet width becomes 470 and height 320:
		// the longer side is taken as width.
		assertEquals(470, SystemUtil.MAX_SCREEN_WIDTH);
		assertEquals(320, SystemUtil.MAX_SCREEN_HEIGHT);
	}

	@Test
	public void drawPaintsBackgroundThenLayersInOrder() throws Exception {
		TestEngineActivity activity = start();
		Scene scene = activity.testScene;
		scene.setBackGround(solid(8, 8, Color.BLUE));
		EngineLayer one = new EngineLayer();
		EngineLayer two = new EngineLayer();
		one.add(new Sprite(activity, 100, 100, solid(100, 100, Color.RED), null));
		two.add(new Sprite(activity, 150, 150, solid(100, 100, Color.GREEN), null));
		Sprite hidden = new Sprite(activity, 400, 100, solid(50, 50, Color.WHITE), null);
		hidden.setVisible(false);
		two.add(hidden);
		ProgressSprite progress = new ProgressSprite(activity, 500, 300, null,
				solid(200, 20, Color.YELLOW));
		progress.setCurrentProgress(0.5f);
		two.add(progress);
		scene.addLayer(one);
		scene.addLayer(two);
		Bitmap shot = picture(activity);
		// The 8×8 background still covers (700, 50), so it fills the screen. Layer two's green
		// overlaps layer one's red at (170, 170) and wins. The hidden sprite leaves (420, 120)
		// blue. The progress sprite starts at x = 500 and is 200 wide at 0.5, so it ends at 600:
		// 590 is yellow and 610 blue.
		assertEquals(Color.BLUE, shot.getPixel(700, 50));
		assertEquals(Color.RED, shot.getPixel(120, 120));
		assertEquals(Color.GREEN, shot.getPixel(170, 170));
		assertEquals(Color.BLUE, shot.getPixel(420, 120));
		assertEquals(Color.YELLOW, shot.getPixel(590, 310));
		assertEquals(Color.BLUE, shot.getPixel(610, 310));
	}

	@Test
	public void touchReachesTheTopmostClickableSprite() {
		TestEngineActivity activity = start();
		List<String> calls = new ArrayList<String>();
		EngineLayer layer = new EngineLayer();
		// The button has a second image, which shows while it is pressed.
		Sprite button = new Sprite(activity, 100, 100, solid(100, 100, Color.RED),
				solid(100, 100, Color.GREEN));
		button.setOnDownClickListener((s, e) -> calls.add("down"));
		button.setOnUpClickListener((s, e) -> calls.add("up"));
		Sprite cover = new Sprite(activity, 150, 100, solid(100, 100, Color.BLUE), null);
		cover.setOnDownClickListener((s, e) -> calls.add("cover"));
		Sprite glass = new Sprite(activity, 100, 100, solid(30, 30, Color.WHITE), null);
		// Glass lies on top of the button but is not clickable, so touches at (110, 110) pass
		// through to the button.
		glass.setClickAble(false);
		glass.setOnDownClickListener((s, e) -> calls.add("glass"));
		layer.add(button);
		layer.add(cover);
		layer.add(glass);
		activity.testScene.addLayer(layer);
		Engine2DView view = (Engine2DView) ((android.view.ViewGroup) activity
				.findViewById(android.R.id.content)).getChildAt(0);

		// Returns true because a sprite took the touch; the button is then drawn green and, after
		// the up, red again.
		assertTrue(view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 110, 110)));
		Bitmap now = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		button.onDraw(new Canvas(now));
		assertEquals(Color.GREEN, now.getPixel(120, 120));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 110, 110));
		button.onDraw(new Canvas(now));
		assertEquals(Color.RED, now.getPixel(120, 120));
		assertEquals(List.of("down", "up"), calls);

		// (160, 110) lies in both the button and the cover; the cover, added later, receives it.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 160, 110));
		assertEquals("cover", calls.get(2));
	}

	@Test
	public void backKeysReachTheSceneAndKeepTheActivity() {
		TestEngineActivity activity = start();
		List<String> keys = new ArrayList<String>();
		activity.setScene(new Scene(activity) {
			@Override
			public boolean onKeyDown(int keyCode) {
				keys.add("down" + keyCode);
				return false;
			}

			@Override
			public boolean onKeyUp(int keyCode) {
				keys.add("up" + keyCode);
				return false;
			}
		});
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Keycode 4 is KEYCODE_BACK; the scene returns false for both, yet the activity does not
		// finish.
		assertEquals(List.of("down4", "up4"), keys);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void scenesSwitchByObjectAndByIndex() throws Exception {
		TestEngineActivity activity = start();
		Scene a = new Scene(activity);
		a.setBackGround(solid(4, 4, Color.RED));
		Scene b = new Scene(activity);
		b.setBackGround(solid(4, 4, Color.GREEN));
		// addScene only stores a at index 0; setScene shows b, and runScene(0) later switches to
		// a.
		activity.addScene(a);
		activity.setScene(b);
		assertEquals(Color.GREEN, picture(activity).getPixel(400, 240));
		activity.runScene(0);
		assertSame(a, activity.current());
		assertEquals(Color.RED, picture(activity).getPixel(400, 240));
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp-port")
	public void imagesLoadFromAssetsScaledOnRequest() {
		TestEngineActivity activity = start();
		// The asset is 800×480 unscaled; with scaling its width becomes round(800 × scale) for
		// this portrait screen.
		EngineImage plain = GraphicsUtils.loadImage(activity, "img/background.png", false, false);
		assertEquals(800, plain.getWidth());
		assertEquals(480, plain.getHeight());
		EngineImage scaled = GraphicsUtils.loadImage(activity, "img/background.png", true, true);
		assertEquals(Math.round(800 * SystemUtil.scale), scaled.getWidth());
		// A missing asset gives null from loadImage, whereas the EngineImage constructor gives a
		// 0×0 image instead.
		assertNull(GraphicsUtils.loadImage(activity, "img/none.png", false, false));
		EngineImage missing = new EngineImage(activity, "img/none.png", true, true);
		assertEquals(0, missing.getWidth());
		assertEquals(0, missing.getHeight());
	}

	@Test
	public void cardSheetSplitsRowMajor() {
		start();
		// 13 columns of 10 px by 4 rows of 12 px, each cell a distinct colour.
		Bitmap sheet = Bitmap.createBitmap(13 * 10, 4 * 12, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(sheet);
		android.graphics.Paint paint = new android.graphics.Paint();
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 13; c++) {
				paint.setColor(Color.rgb(r * 60, c * 19, 7));
				canvas.drawRect(c * 10, r * 12, c * 10 + 10, r * 12 + 12, paint);
			}
		}
		// Cells come back row by row: cell r = 1, c = 2 is index 15 and has colour rgb(60, 38, 7),
		// read at its centre (5, 6).
		EngineImage[] cells = GraphicsUtils.getSplitAveImage(new EngineImage(sheet, true), 4, 13, true);
		assertEquals(52, cells.length);
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 13; c++) {
				EngineImage cell = cells[r * 13 + c];
				assertEquals(10, cell.getWidth());
				assertEquals(12, cell.getHeight());
				assertEquals(Color.rgb(r * 60, c * 19, 7), cell.getBitmap().getPixel(5, 6));
			}
		}
		// A null sheet gives null.
		assertNull(GraphicsUtils.getSplitAveImage(null, 4, 13, true));
	}

	@Test
	public void particlesDriftAroundTheirCentre() throws Exception {
		TestEngineActivity activity = start();
		EngineLayer layer = new EngineLayer();
		ParticleSprite particles = new ParticleSprite(activity, 400, 240, 20);
		layer.add(particles);
		activity.testScene.addLayer(layer);
		// Two frames 200 ms apart are both lit near the centre but differ, so the particles moved;
		// once hidden, nothing is lit there.
		Bitmap first = picture(activity);
		Bitmap second = picture(activity);
		assertTrue(litNear(first, 400, 240));
		assertTrue(litNear(second, 400, 240));
		assertFalse(first.sameAs(second));
		particles.setVisible(false);
		assertFalse(litNear(picture(activity), 400, 240));
	}

	@Test
	public void textLinesAndAMissingBackground() {
		TestEngineActivity activity = start();
		// A missing background part must not throw.
		activity.testScene.setBackGroundByPart("img/missing.png", false);
		android.graphics.Paint paint = new android.graphics.Paint();
		paint.setTextSize(20);
		TextSprite text = new TextSprite(activity, 0, 0, 0, 0, null, null, "");
		// At width 500 a short text stays on one line; each newline starts a line, and empty
		// lines, including a leading one, are kept.
		assertEquals(List.of("ab cd"), text.splitText(500, "ab cd", paint));
		assertEquals(List.of("", "ab", "", "cd"), text.splitText(500, "\nab\n\ncd", paint));
	}

	private static boolean litNear(Bitmap shot, int cx, int cy) {
		// Scans a 300×240 box around (cx, cy) for any pixel that is not black, the colour an empty
		// frame has here.
		for (int x = cx - 150; x < cx + 150; x++) {
			for (int y = cy - 120; y < cy + 120; y++) {
				if (shot.getPixel(x, y) != Color.BLACK) {
					return true;
				}
			}
		}
		return false;
	}

	/** Moves one pixel to the right each time it is drawn. */
	static class Walker extends Sprite {
		/**
		 * Counts onDraw calls; volatile because the loop thread writes it and the test thread
		 * reads it.
		 */
		volatile int steps;

		Walker(EngineActivity activity) {
			super(activity, 0, 0);
		}

		@Override
		public void onDraw(Canvas canvas) {
			steps++;
		}
	}

	@Test
	public void loopStopsOnPauseAndGoesOnAfterResume() throws Exception {
		TestEngineActivity activity = start();
		Walker walker = new Walker(activity);
		EngineLayer layer = new EngineLayer();
		layer.add(walker);
		activity.testScene.addLayer(layer);
		Thread.sleep(200);
		assertTrue(walker.steps > 0);
		controller.pause();
		// 100 ms lets a frame already under way finish before the count is taken; the next 200 ms
		// must add nothing.
		Thread.sleep(100);
		int paused = walker.steps;
		Thread.sleep(200);
		assertEquals(paused, walker.steps);
		controller.resume();
		Thread.sleep(200);
		assertTrue(walker.steps > paused);
	}

	@Test
	public void aFailingFrameDoesNotStopTheLoop() throws Exception {
		TestEngineActivity activity = start();
		// The first draw throws once; more than two draws within 300 ms show the loop carried on
		// past it.
		Walker walker = new Walker(activity) {
			boolean thrown;

			@Override
			public void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				if (!thrown) {
					thrown = true;
					throw new IllegalStateException("once");
				}
			}
		};
		EngineLayer layer = new EngineLayer();
		layer.add(walker);
		activity.testScene.addLayer(layer);
		Thread.sleep(300);
		assertTrue(walker.steps > 2);
	}
}
