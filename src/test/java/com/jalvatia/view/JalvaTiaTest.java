/*
 * Robolectric tests of the com.jalvatia ad views, the JalvaTia facade and its mediation adapter,
 * all run against the local StubServer whose jalvaTia handler each test configures. setUp clears
 * every static singleton and throttle through reflection, so each test behaves like a fresh
 * process; DownloadTest uses the same reset. Ads are loaded through the public entry points, and
 * the tests then inspect the server's recorded requests, the shared events list filled by the
 * AdListener, and the shadowed web views. Work finishes on background threads and on the main
 * looper, so tests poll with await and idle or advance the main looper to run delayed callbacks
 * such as refreshes and display timeouts.
 */
package com.jalvatia.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adsmogo.adapters.AdsMogoCoreListener;
import com.adsmogo.adapters.RomConfigReader;
import com.adsmogo.adapters.sdk.JalvaTiaAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.adview.AdsMogoListener;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.Scheduler;
import com.jalvatia.AppInfo;
import com.jalvatia.JalvaTia;
import com.jalvatia.common.AppConfig;
import com.jalvatia.config.AdResponse;
import com.jalvatia.device.DeviceInfo;
import com.jalvatia.device.DeviceUtil;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.AdListener;
import com.jalvatia.listener.StringResponseListener;
import com.jalvatia.request.AdRequestBase;
import com.jalvatia.request.EventAdRequest;
import com.jalvatia.request.FixedAdRequest;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Await;
import stubserver.JalvaTiaStub;
import stubserver.StubServer;

/** The com.jalvatia ad jobs and the JalvaTia mediation adapter against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class JalvaTiaTest {
	Activity activity;
	StubServer server;
	JalvaTiaStub stub;
	/**
	 * Listener callbacks arrive on other threads while the test thread reads the list, which is
	 * why a copy-on-write list is used; entries are recorded in order, so the assertions check
	 * both sequence and count.
	 */
	final List<String> events = new CopyOnWriteArrayList<String>();
	final AdListener listener = new AdListener() {
		public void onReceiveAd() {
			events.add("receive");
		}

		public void onFailedToReceiveAd(PBException error) {
			events.add("fail " + error.getErrorCode());
		}

		public void onPresentScreen() {
			events.add("present");
		}

		public void onDismissScreen() {
			events.add("dismiss");
		}
	};

	/** Clears the SDK's singletons and caches, as a new process would have them. */
	public static void reset() throws Exception {
		// Each pair names a class and a static field to null. Class.forName is used so that
		// package-private classes can be reset without being imported.
		String[][] statics = { { "com.jalvatia.JalvaTia", "instance" }, { "com.jalvatia.device.DeviceInfo", "instance" },
				{ "com.jalvatia.http.JalvaTiaHttp", "instance" }, { "com.jalvatia.view.FixedAdView", "cachedResponse" },
				{ "com.jalvatia.view.EventAdView", "cachedResponse" },
				{ "com.jalvatia.monitor.DownloadManager", "instance" },
				{ "com.jalvatia.monitor.DownloadDatabase", "instance" },
				{ "com.jalvatia.monitor.PreferenceStore", "instance" } };
		for (String[] s : statics) {
			set(Class.forName(s[0]), s[1], null);
		}
		set(FixedAdView.class, "lastRequestTime", 0L);
		set(EventAdView.class, "lastRequestTime", 0L);
		// Turned off here so no test starts with the test-data flag on.
		AppConfig.IS_TEST_DATA = false;
		Application app = RuntimeEnvironment.getApplication();
		// Every test starts with these permissions granted; tests that need one missing deny it
		// again.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
	}

	/**
	 * Only works for static fields, because the owner passed to Field.set is null;
	 * getDeclaredField finds private fields but not inherited ones.
	 */
	static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Looks up the field on the object's runtime class only, so a field declared in a superclass
	 * is not found.
	 */
	static Object get(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Before
	public void setUp() throws Exception {
		reset();
		StubServer.stop();
		server = StubServer.start();
		stub = server.jalvaTia;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		Await.until(10, condition);
	}

	void init() {
		JalvaTia.getInstance().init(activity, "app1", "", "1.0");
	}

	StubServer.Request request(String path) throws InterruptedException {
		return Await.request(server, path, 10);
	}

	/**
	 * Returns only after "present" has been recorded, so callers can inspect the web views and the
	 * server log at once.
	 */
	FixedAdView banner() throws Exception {
		init();
		FixedAdView view = new FixedAdView(activity);
		activity.setContentView(view);
		view.setAdListener(listener);
		view.loadAd(new FixedAdRequest(activity));
		await(() -> events.contains("present"));
		return view;
	}

	/**
	 * Unlike banner, this does not wait for presentation; each caller waits itself.
	 */
	EventAdView eventAd() throws Exception {
		init();
		EventAdView view = new EventAdView(activity);
		activity.setContentView(view);
		view.setAdListener(listener);
		view.loadAd(new EventAdRequest(activity, "关卡_1"));
		return view;
	}

	FullScreenAdView fullAd(int type) throws Exception {
		init();
		return JalvaTia.getInstance().showFullAd(type, activity, listener);
	}

	@Test
	public void initKeepsIdsAndBindsTheDownloadService() {
		init();
		AppInfo info = JalvaTia.getInstance().getAppInfo();
		// 0.9 and switch status 1 are the values right after init; parsersAndSizes shows that 0.9
		// is also kept when the info cannot be parsed.
		assertEquals(0.9, info.getFulltpl(), 0);
		assertEquals(1, info.getSwitchStatus());
		assertNotNull(DeviceInfo.getInstance());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		// The same valid app id is rejected with a version of "1", and an empty app id is rejected
		// outright.
		assertThrows(java.security.InvalidParameterException.class,
				() -> JalvaTia.getInstance().init(activity, "app1", "", "1"));
		assertThrows(IllegalArgumentException.class, () -> JalvaTia.getInstance().init(activity, "", "", "1.0"));
	}

	@Test
	public void commonQueryAndTestMode() throws Exception {
		JalvaTia.getInstance().setTestMode(true);
		banner();
		StubServer.Request fix = request("/fix/");
		assertEquals("1", fix.param("test"));
		// Every common parameter must be present in the banner query, even when its value is
		// empty.
		for (String key : "v uid ckid dt osv os jb sr ori gps net app appv cc lang sdk dev puid wmac isp fshv rnd at test btn dsty"
				.split(" ")) {
			assertTrue(key, fix.query.containsKey(key));
		}
		assertFalse(fix.param("uid").isEmpty());
		// The "at" value must equal the verification code computed from the app id with the
		// request's own ckid and rnd values.
		assertEquals(DeviceUtil.getVerificationCode("app1", fix.param("ckid"), fix.param("rnd")), fix.param("at"));
	}

	@Test
	public void switchConfigUpdates() throws Exception {
		init();
		List<String> updates = new CopyOnWriteArrayList<String>();
		JalvaTia.getInstance().requestSwitch(activity, "app1", "1.0", () -> updates.add("updated"));
		await(() -> !updates.isEmpty());
		StubServer.Request v1 = request("/v1/");
		assertEquals("app1", v1.param("appid"));
		assertEquals("1.0", v1.param("ver"));
		// 75 is the impression interval the server's switch answer sets.
		assertEquals(75, JalvaTia.getInstance().getImpressInterval());
	}

	@Test
	public void appInfoBadgeOnlyOnce() throws Exception {
		init();
		List<String> updates = new CopyOnWriteArrayList<String>();
		JalvaTia.getInstance().requestInfo(() -> updates.add("updated"));
		await(() -> updates.size() == 1);
		assertEquals(1, JalvaTia.getInstance().getAppInfo().getNewcon());
		JalvaTia.getInstance().requestInfo(() -> updates.add("updated"));
		await(() -> updates.size() == 2);
		// The badge count is 1 on the first info answer and 0 on the second.
		assertEquals(0, JalvaTia.getInstance().getAppInfo().getNewcon());
	}

	@Test
	public void bannerShowsServedHtml() throws Exception {
		FixedAdView view = banner();
		assertEquals(List.of("receive", "present"), events);
		assertEquals("320x50", request("/fix/").param("size"));
		AdResponse served = FixedAdView.cachedResponse;
		assertTrue(served.getDatas()[0].getBody().contains("广告 320x50"));
		assertEquals(30, served.getCtrl().getReqInterval());
		// Finishing the page load is what makes the primary web view the view's single child.
		shadowOf(view.mPrimaryWebView).getWebViewClient().onPageFinished(view.mPrimaryWebView, null);
		assertEquals(1, view.getChildCount());
		assertSame(view.mPrimaryWebView, view.getChildAt(0));
		WebView shown = view.mPrimaryWebView;
		view.destroy();
		assertTrue(shadowOf(shown).wasDestroyCalled());
	}

	@Test
	public void bannerSwapsWebViews() throws Exception {
		FixedAdView view = banner();
		set(FixedAdView.class, "lastRequestTime", 0L);
		view.loadAd(new FixedAdRequest(activity));
		// Active web view 2 means the new page loads into the secondary view.
		await(() -> view.mActiveWebView == 2);
		shadowOf(view.mSecondaryWebView).getWebViewClient().onPageFinished(view.mSecondaryWebView, null);
		// The primary view finishes late on purpose; it must not take back the slot from the
		// secondary one.
		shadowOf(view.mPrimaryWebView).getWebViewClient().onPageFinished(view.mPrimaryWebView, null);
		assertEquals(1, view.getChildCount());
		assertSame(view.mSecondaryWebView, view.getChildAt(0));
	}

	@Test
	public void bannerFromOtherSdk() throws Exception {
		// Setting otherSdks makes the server answer with an ad from another SDK, so the child is
		// that SDK's view and not a web view.
		stub.otherSdks = 1;
		FixedAdView view = banner();
		assertTrue(view.getChildAt(0) instanceof com.google.ads.AdView);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.isShowing());
	}

	@Test
	public void bannerFromOtherSdkWithoutAnActivityStillRefreshes() throws Exception {
		stub.otherSdks = 1;
		init();
		// Built on the application context, with no activity behind it and no listener, so the
		// test only checks that the refresh request goes out.
		FixedAdView view = new FixedAdView(RuntimeEnvironment.getApplication());
		view.loadAd(new FixedAdRequest(activity));
		request("/fix/");
		shadowOf(Looper.getMainLooper()).idle();
		set(FixedAdView.class, "lastRequestTime", 0L);
		// Moving the main looper forward 75 seconds lets the scheduled refresh run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
		await(() -> server.requests("/fix/").size() >= 2);
	}

	@Test
	public void cachedBannerStillRefreshes() throws Exception {
		banner().destroy();
		events.clear();
		FixedAdView second = new FixedAdView(activity);
		second.setAdListener(listener);
		second.loadAd(new FixedAdRequest(activity));
		await(() -> events.contains("present"));
		// The second view is filled from the static cachedResponse, so the server still has only
		// one /fix/ request.
		assertEquals(1, server.requests("/fix/").size());
		set(FixedAdView.class, "lastRequestTime", 0L);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
		await(() -> server.requests("/fix/").size() >= 2);
	}

	@Test
	public void bannerWithoutPhonePermission() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		// Denying the permission to the telephony shadow as well is needed for the SDK to fall
		// back to a uid starting with "emulator".
		shadowOf(activity.getSystemService(android.telephony.TelephonyManager.class)).setReadPhoneStatePermission(false);
		banner();
		assertTrue(request("/fix/").param("uid").startsWith("emulator"));
	}

	@Test
	public void eventAdShowsInAWebView() throws Exception {
		EventAdView view = eventAd();
		await(() -> events.contains("present"));
		StubServer.Request evt = request("/evt/");
		assertEquals("POST", evt.method);
		// The event name is sent as field "n" of a JSON POST body.
		assertEquals("关卡_1", new org.json.JSONObject(new String(evt.body, "UTF-8")).getString("n"));
		assertEquals(List.of("receive", "present"), events);
		WebView web = (WebView) view.getChildAt(0);
		assertEquals("http://api.adserver.example/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
		view.destroy();
		// Destroying the view reports "dismiss", removes the web view and destroys it.
		assertEquals(List.of("receive", "present", "dismiss"), events);
		assertEquals(0, view.getChildCount());
		assertTrue(shadowOf(web).wasDestroyCalled());
		// An event name containing a space is rejected by the request constructor.
		assertThrows(IllegalArgumentException.class, () -> new EventAdRequest(activity, "a b"));
	}

	@Test
	public void eventErrorShowsTheCachedAd() throws Exception {
		eventAd();
		await(() -> events.contains("present"));
		events.clear();
		// Error 113 makes the second /evt/ call fail, and the view must show the cached ad without
		// reporting a failure.
		stub.eventError = 113;
		set(EventAdView.class, "lastRequestTime", 0L);
		EventAdView second = new EventAdView(activity);
		second.setAdListener(listener);
		second.loadAd(new EventAdRequest(activity, "关卡_2"));
		await(() -> events.contains("present"));
		assertEquals(2, server.requests("/evt/").size());
		assertFalse(events.toString(), events.toString().contains("fail"));
	}

	@Test
	public void serverModeEventWithoutCtrl() throws Exception {
		init();
		JalvaTia.getInstance().setServerMode(true);
		// With withCtrl off the answer carries no control block, so the 15-second display interval
		// set below decides when the ad is hidden.
		stub.withCtrl = false;
		EventAdView view = new EventAdView(activity);
		activity.setContentView(view);
		view.setAdListener(listener);
		view.setDisplayInterval(15);
		view.loadAd(new EventAdRequest(activity, "关卡_1"));
		await(() -> events.contains("present"));
		assertTrue(view.isShowing());
		// After 15 seconds of looper time the view hides itself and becomes GONE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertFalse(view.isShowing());
		assertEquals(View.GONE, view.getVisibility());
	}

	@Test
	public void fullScreenAdShowsAndCloses() throws Exception {
		FullScreenAdView view = fullAd(1);
		await(() -> events.contains("present"));
		assertEquals(List.of("receive", "present"), events);
		assertEquals("http://ads.example/mrg/", shadowOf(view.webView).getLastLoadDataWithBaseURL().baseUrl);
		assertNotNull(view.getParent());
		view.closeButton.performClick();
		assertEquals(List.of("receive", "present", "dismiss"), events);
		assertNull(view.getParent());
	}

	@Test
	public void fullScreenClosedOrEmpty() throws Exception {
		// Marking "full" as closed on the server gives a lone "dismiss" with no receive or
		// present.
		stub.closed.add("full");
		fullAd(1);
		await(() -> events.contains("dismiss"));
		assertEquals(List.of("dismiss"), events);
		events.clear();
		stub.closed.clear();
		// Type 0 makes the ad fail with error -500.
		JalvaTia.getInstance().showFullAd(0, activity, listener);
		await(() -> !events.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("fail -500"), events);
		events.clear();
		// Once the activity is finishing, both entry points return null and report -700 each,
		// without any network call.
		activity.finish();
		assertNull(JalvaTia.getInstance().showFullAd(1, activity, listener));
		assertNull(JalvaTia.getInstance().showRecommendedAd(activity, listener));
		assertEquals(List.of("fail -700", "fail -700"), events);
	}

	@Test
	public void adLinksWithoutABrowserOrAnActivity() throws Exception {
		init();
		RecommendedView wall = JalvaTia.getInstance().showRecommendedAd(activity, listener);
		FullScreenAdView full = fullAd(1);
		await(() -> events.stream().filter("present"::equals).count() == 2);
		// With checkActivities on, starting an activity that nothing resolves throws, so this test
		// passes only if none of the link and progress calls below throws.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(wall.webView).getWebViewClient().shouldOverrideUrlLoading(wall.webView, "http://ads.example/page");
		shadowOf(full.webView).getWebViewClient().shouldOverrideUrlLoading(full.webView, "http://ads.example/page");
		// A full-screen view built on the application context, with no activity, must still handle
		// a progress callback.
		FullScreenAdView detached = new FullScreenAdView(RuntimeEnvironment.getApplication());
		FullScreenAdView.buildAdLayout(detached);
		shadowOf(detached.webView).getWebChromeClient().onProgressChanged(detached.webView, 50);
		new RecommendedTimeoutRunnable(new RecommendedView(activity)).run();
	}

	@Test
	public void fullScreenSurvivesRotation() throws Exception {
		FullScreenAdView view = fullAd(2);
		await(() -> events.contains("present"));
		events.clear();
		// onConfigurationChanged is called through reflection because it is not reachable from the
		// test.
		java.lang.reflect.Method changed = FullScreenAdView.class.getDeclaredMethod("onConfigurationChanged",
				Configuration.class);
		changed.setAccessible(true);
		changed.invoke(view, new Configuration());
		assertNotNull(view.webView);
		// After rotation the page is reloaded with its content, stays visible and sends no
		// dismiss.
		assertTrue(shadowOf(view.webView).getLastLoadDataWithBaseURL().data.contains("全屏广告"));
		assertEquals(View.VISIBLE, view.getVisibility());
		assertFalse(events.contains("dismiss"));
	}

	@Test
	public void innerAdOncePerDay() throws Exception {
		InnerAdView view = JalvaTia.getInstance().showInnerAd(activity);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertNotNull(((android.widget.ImageView) get(view, "adImage")).getDrawable());
		// A second call on the same day returns null.
		assertNull(JalvaTia.getInstance().showInnerAd(activity));
		android.content.SharedPreferences prefs = activity.getSharedPreferences("jalvatia_config", 0);
		assertEquals(1, prefs.getInt("count", 0));
		assertEquals(1, prefs.getInt("todayCount", 0));
		// The stored date uses the yyyy-MM-dd format of the current day, and both the total and
		// the daily count are 1 after one display.
		assertEquals(android.text.format.DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString(),
				prefs.getString("time", ""));
		((View) get(view, "closeButton")).performClick();
		assertNull(view.getParent());
	}

	@Test
	public void recommendedWallClosesFromThePage() throws Exception {
		init();
		RecommendedView view = JalvaTia.getInstance().showRecommendedAd(activity, listener);
		await(() -> events.contains("present"));
		// Loading this URL scheme from the page closes the wall just as the close button does.
		shadowOf(view.webView).getWebViewClient().shouldOverrideUrlLoading(view.webView, "moregame://operation:close");
		assertEquals(List.of("receive", "present", "dismiss"), events);
	}

	RecommendedButton button() throws Exception {
		init();
		RecommendedButton button = new RecommendedButton(activity);
		activity.setContentView(button);
		// Marks the activity's window visible before the listener is attached. The helper then
		// waits for the /info/ request and drains the main looper, so the badge data has arrived.
		activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		button.setAdListener(listener);
		await(() -> !server.requests("/info/").isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		return button;
	}

	@Test
	public void recommendedButtonOpensTheWall() throws Exception {
		RecommendedButton button = button();
		await(() -> button.badgeCount == 1);
		button.performClick();
		// The button stays disabled while the wall is open and is enabled again when the wall
		// closes.
		assertFalse(button.isEnabled());
		await(() -> events.contains("present"));
		RecommendedView wall = (RecommendedView) get(button, "recommendedView");
		wall.closeButton.performClick();
		assertTrue(button.isEnabled());
		assertEquals(List.of("receive", "present", "dismiss"), events);
	}

	@Test
	public void recommendedButtonRefusals() throws Exception {
		stub.closed.add("rec");
		RecommendedButton button = button();
		button.performClick();
		await(() -> !events.isEmpty());
		// A wall marked closed on the server fails with -600 after a request, and the button is
		// enabled again.
		assertEquals(List.of("fail -600"), events);
		assertTrue(button.isEnabled());
		events.clear();
		stub.switchStatus = 0;
		JalvaTia.getInstance().requestInfo(null);
		// The switch status is refreshed from the server before clicking, so the next refusal
		// comes from the stored value and is reported synchronously.
		await(() -> JalvaTia.getInstance().getAppInfo().getSwitchStatus() == 0);
		button.performClick();
		assertEquals(List.of("fail -600"), events);
		assertTrue(button.isEnabled());
		events.clear();
		stub.switchStatus = 1;
		JalvaTia.getInstance().requestInfo(null);
		await(() -> JalvaTia.getInstance().getAppInfo().getSwitchStatus() == 1);
		activity.finish();
		button.performClick();
		// With the activity finishing, the click is refused with -700 while the button stays
		// enabled.
		assertEquals(List.of("fail -700"), events);
		assertTrue(button.isEnabled());
	}

	@Test
	public void virtualGoodsAndRefusedPurchase() throws Exception {
		init();
		List<String> answers = new CopyOnWriteArrayList<String>();
		StringResponseListener collect = new StringResponseListener() {
			public void onReturn(String response) {
				answers.add(response);
			}

			public void onReturnError(PBException error) {
				answers.add("error " + error.getErrorCode());
			}
		};
		JalvaTia.getInstance().getVG(collect);
		await(() -> answers.size() == 1);
		assertEquals("coin100", new org.json.JSONObject(answers.get(0)).getJSONArray("goods").getJSONObject(0)
				.getString("type"));
		JalvaTia.getInstance().purchaseVG("coin100", collect);
		await(() -> answers.size() == 2);
		// The purchase of the listed good is answered as not paid.
		assertEquals(0, new org.json.JSONObject(answers.get(1)).getInt("paid"));
	}

	@Test
	public void gpsUsesADecimalPointInEveryLocale() throws Exception {
		java.util.Locale before = java.util.Locale.getDefault();
		// German formatting uses a decimal comma; the GPS string must still use points, and the
		// default locale is restored in finally so later tests are unaffected.
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			init();
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
			android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
			fix.setLongitude(116.5);
			fix.setLatitude(39.25);
			shadowOf(activity.getSystemService(android.location.LocationManager.class)).simulateLocation(fix);
			// Each coordinate is written with three decimals, longitude first: 116.5 becomes
			// "116.500".
			assertEquals("116.500,39.250", DeviceInfo.getInstance().getGPS());
		} finally {
			java.util.Locale.setDefault(before);
		}
	}

	@Test
	public void parsersAndSizes() throws Exception {
		AdRequestBase request = new FixedAdRequest(activity);
		// At density 240 and width 480 a banner is 480x75; a tablet banner is 728x90 at width 800
		// but 480x60 at width 600.
		assertEquals("480x75", request.getAdSize(AdRequestBase.BANNER, 240, 480));
		assertEquals("728x90", request.getAdSize(AdRequestBase.TABLET_BANNER, 160, 800));
		assertEquals("480x60", request.getAdSize(AdRequestBase.TABLET_BANNER, 160, 600));
		// Text that is not JSON fails with -500, while valid JSON without a control block parses
		// with a null ctrl.
		PBException bad = assertThrows(PBException.class, () -> new AdResponse().parse("x"));
		assertEquals(-500, bad.getErrorCode());
		AdResponse noCtrl = new AdResponse();
		noCtrl.parse("{\"result\":\"ok\",\"error\":0}");
		assertNull(noCtrl.getCtrl());
		AppInfo broken = new AppInfo("x");
		assertTrue(broken.hasError());
		assertEquals(0.9, broken.getFulltpl(), 0);
	}

	@Test
	public void adapterShowsTheBundledBanner() throws Exception {
		AdsMogoConfigData bundled = RomConfigReader.read(activity, "YOUR_BANNER_KEY", "2", "");
		// In the bundled config the ration at index 2 is the JalvaTia adapter; it is the only one
		// given to the layout.
		Ration ration = bundled.getRationList().get(2);
		assertEquals("com.adsmogo.adapters.sdk.JalvaTiaAdapter", ration.type);
		AdsMogoLayout layout = new AdsMogoLayout(activity, "YOUR_BANNER_KEY");
		List<Ration> rations = new ArrayList<Ration>();
		rations.add(ration);
		layout.getAdsMogoConfigCenter().adsMogoConfigDataList.addConfigData(new AdsMogoConfigData(new Extra(), rations));
		layout.setAdsMogoListener(new AdsMogoListener() {
			public void onReceiveAd(ViewGroup adView, String rationName) {
				events.add("shown " + rationName);
			}

			public void onFailedReceiveAd() {
				events.add("none");
			}
		});
		activity.addContentView(layout, new ViewGroup.LayoutParams(-1, -2));
		await(() -> !events.isEmpty());
		assertEquals(List.of("shown banner-3"), events);
		assertTrue(layout.getChildAt(0) instanceof FixedAdView);
		// The app parameter of the banner request comes from the ID the bundled ration carries.
		assertEquals("jt-app-1", request("/fix/").param("app"));
	}

	@Test
	public void adapterInterstitialReadyShownClosed() throws Exception {
		Ration ration = new Ration();
		// The ration key is JSON that carries the adapter's own ID under mJalvaTiaID.
		ration.key = "{\"mAdMobiID\":\"\",\"mJalvaTiaID\":\"jt-app-1\"}";
		AdsMogoConfigCenter center = new AdsMogoConfigCenter("key", 128, "");
		JalvaTiaAdapter adapter = new JalvaTiaAdapter(new AdsMogoConfigInterface() {
			public AdsMogoConfigCenter getAdsMogoConfigCenter() {
				return center;
			}

			public WeakReference<Activity> getActivityReference() {
				return new WeakReference<Activity>(activity);
			}

			public Scheduler getScheduler() {
				return null;
			}
		}, ration);
		adapter.coreListener = new AdsMogoCoreListener() {
			public void requestAdSuccess(ViewGroup view, int netType) {
				events.add("success " + view + " " + netType);
			}

			public void requestAdSuccess(ViewGroup view, int netType, int width, int height) {
				events.add("success " + netType + " " + width + "x" + height);
			}

			public void requestAdFail(ViewGroup view) {
				events.add("fail");
			}
		};
		adapter.readyListener = name -> events.add("ready " + name);
		adapter.interstitialListener = () -> events.add("closed");
		adapter.handle();
		await(() -> !events.isEmpty());
		// handle only loads the ad and reports it ready; nothing is shown until
		// showInterstitialAd.
		assertEquals(List.of("ready 补余"), events);
		adapter.showInterstitialAd();
		await(() -> events.size() == 2);
		assertEquals("success null 79", events.get(1));
		FullScreenAdView shown = null;
		// The interstitial is added as its own window and not to the activity's views, so it is
		// found in the window manager's list by its close button.
		for (View window : windowViews()) {
			if (window instanceof FullScreenAdView && ((FullScreenAdView) window).closeButton != null) {
				shown = (FullScreenAdView) window;
			}
		}
		shown.closeButton.performClick();
		assertEquals(List.of("ready 补余", "success null 79", "closed"), events);
	}

	@SuppressWarnings("unchecked")
	static List<View> windowViews() throws Exception {
		Class<?> global = Class.forName("android.view.WindowManagerGlobal");
		Object instance = global.getMethod("getInstance").invoke(null);
		Field views = global.getDeclaredField("mViews");
		views.setAccessible(true);
		return new ArrayList<View>((List<View>) views.get(instance));
	}
}
