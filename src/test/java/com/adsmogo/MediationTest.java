/*
 * Runs the AdsMogo banner mediation under Robolectric and advances the main looper's clock by
 * hand. Each test builds a layout for a key, either injecting rations into its config centre or
 * leaving it to the bundled config. Adapter calls are recorded in log and listener outcomes in
 * results. The test then idles the looper and checks the order of calls, the timing and the
 * attached views. The last two tests run RomConfigSourceFast alone through a bare config
 * interface.
 */
package com.adsmogo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoCustomEventPlatformAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.adview.AdsMogoListener;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.ConfigSource;
import com.adsmogo.controller.adsmogoconfigsource.fast.RomConfigSourceFast;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.Scheduler;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
	static final String BANNER_KEY = "YOUR_BANNER_KEY";
	/**
	 * Static because the core creates adapters itself from the ration's class name, so they cannot
	 * reach a test instance; setUp clears it.
	 */
	static final List<String> log = new ArrayList<String>();

	private Activity activity;
	private final List<String> results = new ArrayList<String>();

	/** Answers success at once while its timer runs, or never, or fails at once, as its key says. */
	public static class ScriptedAdapter extends AdsMogoCustomEventPlatformAdapter {
		/**
		 * Kept so requestTimeOut can report failure with the same view onHandle attached.
		 */
		public FrameLayout view;

		public ScriptedAdapter(AdsMogoConfigInterface i, Ration ration) {
			super(i, ration);
		}

		@Override
		public void onHandle(AdsMogoLayout layout, Activity activity) {
			log.add("handle " + getRation().name);
			// Started before answering; the stop key shuts it down again, so no timeout ever fires
			// for that ration.
			startTimer();
			view = new FrameLayout(activity);
			layout.addView(view);
			if (getAPPID_1().equals("ok")) {
				requestAdSuccess(view);
			} else if (getAPPID_1().equals("fail")) {
				requestAdFail(view);
			} else if (getAPPID_1().equals("ok-then-fail")) {
				requestAdSuccess(view);
				requestAdFail(view);
			} else if (getAPPID_1().equals("stop")) {
				shutdownTimer();
			}
		}

		@Override
		public void onFinish() {
			log.add("finish " + getRation().name);
		}

		@Override
		public void requestTimeOut() {
			log.add("timeout " + getRation().name);
			// Turning the timeout into a failure is what moves rotation on: the log then reads
			// timeout, finish, then the next handle.
			requestAdFail(view);
		}
	}

	/** An SDK adapter whose banner the core must attach itself. */
	public static class SdkAdapter extends AdsMogoAdapter {
		public SdkAdapter(AdsMogoConfigInterface i, Ration ration) {
			super(i, ration);
		}

		@Override
		public void handle() {
			FrameLayout banner = new FrameLayout(adsMogoConfigInterfaceReference.get()
					.getActivityReference().get());
			// Hands the banner to the core without adding it; sdkViewAddedByCoreCentred checks
			// that the core attaches it.
			coreListener.requestAdSuccess(banner, 79, -2, -2);
		}

		@Override
		public void requestTimeOut() {
		}
	}

	@Before
	public void setUp() {
		// The log and both AdsMogoUtil flags are static and tests change them, so each test starts
		// from known values.
		log.clear();
		AdsMogoUtil.useRomConfig = false;
		AdsMogoUtil.refreshEnabled = true;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	static Ration ration(String name, String type, String key) {
		Ration r = new Ration();
		r.name = name;
		r.type = type;
		r.key = key;
		r.key2 = "app";
		return r;
	}

	private AdsMogoLayout layout(String key, Ration... rations) {
		AdsMogoLayout layout = new AdsMogoLayout(activity, key);
		if (rations.length > 0) {
			List<Ration> list = new ArrayList<Ration>();
			for (Ration r : rations) {
				list.add(r);
			}
			// Injected rations bypass any config source; with none, the layout depends on what its
			// source finds for the key.
			layout.getAdsMogoConfigCenter().adsMogoConfigDataList
					.addConfigData(new AdsMogoConfigData(new Extra(), list));
		}
		layout.setAdsMogoListener(new AdsMogoListener() {
			@Override
			public void onReceiveAd(ViewGroup adView, String rationName) {
				results.add("shown " + rationName);
			}

			@Override
			public void onFailedReceiveAd() {
				results.add("none");
			}
		});
		// Attached with MATCH_PARENT width and WRAP_CONTENT height, so the layout sits in the
		// activity's view tree.
		activity.addContentView(layout, new ViewGroup.LayoutParams(-1, -2));
		return layout;
	}

	private static void idle(long seconds) {
		// Moves the main looper's clock forward, running every task that falls due, including
		// adapter timers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static final String SCRIPTED = ScriptedAdapter.class.getName();

	@Test
	public void bannerShowsFirstRationFromTheBundledConfig() {
		AdsMogoLayout layout = layout(BANNER_KEY);
		idle(1);
		assertEquals(1, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof com.qq.e.ads.AdView);
		assertEquals(List.of("shown banner-1"), results);
	}

	@Test
	public void romConfigFillsCentreAndCache() {
		AdsMogoLayout layout = layout(BANNER_KEY);
		// Checked before any idling, so the bundled config is read while the layout is built.
		assertTrue(AdsMogoUtil.useRomConfig);
		AdsMogoConfigData data = layout.getAdsMogoConfigCenter().adsMogoConfigDataList
				.getCurrentConfigData();
		assertEquals(3, data.getRationList().size());
		assertEquals("banner-1", data.getRationList().get(0).name);
		assertEquals("banner-2", data.getRationList().get(1).name);
		// The cache key joins the key, the ad type and the country; with country US it ends in
		// 2US.
		assertSame(data, AdsMogoConfigCenter.configDataCache.get(BANNER_KEY + 2
				+ Locale.getDefault().getCountry()));
	}

	@Test
	public void successStopsTimerAndRotation() {
		AdsMogoLayout layout = layout("test-key", ration("a", SCRIPTED, "ok"),
				ration("b", SCRIPTED, "ok"));
		// Sixty seconds spans two timer periods, yet b is never handled.
		idle(60);
		assertEquals(List.of("handle a"), log);
		assertEquals(List.of("shown a"), results);
		assertEquals(1, layout.getChildCount());
	}

	@Test
	public void timerCallsRequestTimeOutOnceThenNextRation() {
		layout("test-key", ration("a", SCRIPTED, "silent"), ration("b", SCRIPTED, "stop"));
		// At 29 s, a is still waiting. Two more seconds, 31 s in all, pass its timer, so the
		// timeout lies between those two points.
		idle(29);
		assertEquals(List.of("handle a"), log);
		idle(2);
		assertEquals(List.of("handle a", "timeout a", "finish a", "handle b"), log);
		// b's stop key shut its timer down, so a further minute adds nothing.
		idle(60);
		assertEquals(4, log.size());
	}

	@Test
	public void emptyIdsFailToNextRation() {
		// An empty key makes this adapter fail, and the next ration shows within a second.
		Ration empty = ration("gdt-empty", "com.zaltetec.adsmogo.adapters.AdGdtAdapter", "");
		Ration gdt = ration("gdt", "com.zaltetec.adsmogo.adapters.AdGdtAdapter", "pos");
		AdsMogoLayout layout = layout("test-key", empty, gdt);
		idle(1);
		assertEquals(List.of("shown gdt"), results);
		assertEquals(1, layout.getChildCount());
	}

	@Test
	public void unknownKeyFailsOnce() {
		AdsMogoLayout layout = layout("test-key");
		idle(60);
		// There are no rations and no bundled config for this key, so the flag stays false and the
		// listener hears a single none in a minute.
		assertFalse(AdsMogoUtil.useRomConfig);
		assertEquals(List.of("none"), results);
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void badClassSkipped() {
		layout("test-key", ration("x", "com.example.NoSuchAdapter", "ok"),
				ration("y", SCRIPTED, "ok"));
		idle(1);
		assertEquals(List.of("shown y"), results);
	}

	@Test
	public void allFailEndsQuietly() {
		AdsMogoLayout layout = layout("test-key", ration("a", SCRIPTED, "fail"),
				ration("b", SCRIPTED, "fail"));
		idle(120);
		// Each failure is followed by finish for that ration, and the last failure gives one none
		// instead of a new round.
		assertEquals(List.of("handle a", "finish a", "handle b", "finish b"), log);
		assertEquals(List.of("none"), results);
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void secondResultIgnored() {
		AdsMogoLayout layout = layout("test-key", ration("a", SCRIPTED, "ok-then-fail"),
				ration("b", SCRIPTED, "ok"));
		idle(60);
		// The failure after a shown banner neither removes it nor hands on to b.
		assertEquals(List.of("shown a"), results);
		assertEquals(1, layout.getChildCount());
	}

	@Test
	public void sdkViewAddedByCoreCentred() {
		AdsMogoLayout layout = layout("test-key", ration("sdk", SdkAdapter.class.getName(), "k"));
		idle(1);
		assertEquals(1, layout.getChildCount());
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) layout
				.getChildAt(0).getLayoutParams();
		// -1 is RelativeLayout.TRUE, so the core centred the child it added.
		assertEquals(-1, params.getRules()[android.widget.RelativeLayout.CENTER_IN_PARENT]);
		assertEquals(List.of("shown sdk"), results);
	}

	/** A bare config interface for running RomConfigSourceFast alone. */
	private ConfigSource source(String key, int adType, Scheduler scheduler) {
		// A standalone centre, so these tests need no layout or view.
		AdsMogoConfigCenter centre = new AdsMogoConfigCenter(key, adType, "cn");
		return new RomConfigSourceFast(new AdsMogoConfigInterface() {
			public AdsMogoConfigCenter getAdsMogoConfigCenter() {
				return centre;
			}

			public WeakReference<Activity> getActivityReference() {
				return new WeakReference<Activity>(activity);
			}

			public Scheduler getScheduler() {
				return scheduler;
			}
		});
	}

	@Test
	public void onlineSourceCalledInsteadOrAfterTheBundledRead() throws Exception {
		List<String> threads = new ArrayList<String>();
		CountDownLatch called = new CountDownLatch(2);
		ConfigSource online = new ConfigSource(null) {
			@Override
			public void refreshConfig() {
				threads.add(Thread.currentThread().getName());
				called.countDown();
			}
		};
		ConfigSource absent = source("test-key", 2, new Scheduler());
		absent.onlineConfigSource = online;
		absent.refreshConfig();
		// With no bundled config, the online source runs before refreshConfig returns, and the
		// flag stays false.
		assertEquals(1, threads.size());
		assertFalse(AdsMogoUtil.useRomConfig);

		ConfigSource present = source(BANNER_KEY, 2, new Scheduler());
		present.onlineConfigSource = online;
		present.refreshConfig();
		// With a bundled config, the online refresh comes later on a thread named
		// AdsMogoScheduler; the latch allows five seconds for it.
		assertTrue(called.await(5, TimeUnit.SECONDS));
		assertTrue(AdsMogoUtil.useRomConfig);
		assertEquals("AdsMogoScheduler", threads.get(1));
	}

	@Test
	public void type32StopsRefresh() throws Exception {
		// Ad type 32, with no scheduler given.
		source(BANNER_KEY, 32, null).refreshConfig();
		assertTrue(AdsMogoUtil.refreshEnabled);
		// The flag is still on right after the call and off within 1.5 s, so it is cleared
		// asynchronously.
		Thread.sleep(1500);
		assertFalse(AdsMogoUtil.refreshEnabled);
	}
}
