/*
 * Robolectric tests for the api.base helpers: ad config fetch, banner placement, plaque, update
 * offer and install, login counting, exit dialog, offer and point gating, free-use counting,
 * one-time app messages and file downloads, all run against StubServer. AdUtil keeps its state in
 * static fields, and two preference files persist counts, so setUp resets both before every test
 * and the tests stay independent of order. Async results are observed with await, which drains the
 * main looper and polls. settle then gives a late duplicate callback time to arrive, so a count
 * checked afterwards shows that nothing extra came.
 */
package com.zaltetec.api.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsmogo.adview.AdsMogoLayout;
import com.zaltetec.api.base.data.ConfigData;
import com.zaltetec.app.base.utils.SystemComm;
import com.zaltetec.base.api.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiBaseTest {
	/**
	 * Shared by all tests, but setUp reassigns it before each one, so tests read appBase from the
	 * instance started for that test.
	 */
	private static StubServer server;
	private Activity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		// Runs once after the last test; configFailureGivesNull also stops the server mid-class.
		StubServer.stop();
	}

	@Before
	public void setUp() throws Exception {
		// Called before every test so a test that stopped the server (configFailureGivesNull)
		// leaves a running one for the next.
		server = StubServer.start();
		// App 1001 is offered version 1 by default, which shows no update dialog
		// (noUpdateNoDialogAndCloseIsSafe); updateOfferedAndInstalled raises it to 2.
		server.appBase.setLatestVersion(1001, 1);
		// These statics outlive a test; clearing them means each test starts with no config,
		// nothing initialised, no offer dialog and no pay listener.
		AdUtil.mConfig = null;
		AdUtil.mBannerIsInit = false;
		AdUtil.mQianIsInit = false;
		AdUtil.mQianProvider = 0;
		AdUtil.mHavePoints = 0;
		AdUtil.mDialog = null;
		AdUtil.setPayListener(null);
		Context app = RuntimeEnvironment.getApplication();
		for (String prefs : new String[] { "zaltetec_isfree", "provider_points" }) {
			// commit() writes synchronously, so counts persisted by an earlier test are gone
			// before this one starts.
			app.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().clear().commit();
		}
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Closing is accepted even when nothing was opened, as noUpdateNoDialogAndCloseIsSafe
		// shows by closing twice.
		Update.closeUpdateService(activity);
	}

	/** Idles the main looper until the condition holds (10 s at most). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Deadline of 10 s; a condition that holds after the third poll returns after about 40 ms.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Drains the main looper before each check so callbacks posted from background work
			// have run.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/**
	 * Fixed 300 ms grace followed by one drain of the main looper.
	 */
	static void settle() throws InterruptedException {
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Installs a config with the banner on and the given qian switch and extension1/extension2
	 * values, and returns it so a test can set further fields.
	 */
	private ConfigData config(int qian, int ext1, int ext2) {
		ConfigData data = new ConfigData();
		data.setBannerSwitch(1);
		data.setQianSwitch(qian);
		data.setExtension1(ext1);
		data.setExtension2(ext2);
		AdUtil.setConfigData(data);
		return data;
	}

	private static int dialogs() {
		// Counts every dialog shown so far, so tests compare the count before and after an action.
		return ShadowDialog.getShownDialogs().size();
	}

	@Test
	public void configFromServer() throws Exception {
		List<ConfigData> got = new ArrayList<ConfigData>();
		// AdConfig reports through got::add; the await needs exactly one report and the later
		// settle checks that no second one arrives.
		new AdConfig(activity, got::add);
		await(() -> got.size() == 1);
		ConfigData data = got.get(0);
		assertEquals(1, data.getBannerSwitch());
		assertEquals(1, data.getExtension4());
		assertEquals(4, data.getExtension6());
		settle();
		assertEquals(1, got.size());
	}

	@Test
	public void configFailureGivesNull() throws Exception {
		// With the server stopped the fetch fails, yet the callback still fires once, with null.
		StubServer.stop();
		List<ConfigData> got = new ArrayList<ConfigData>();
		new AdConfig(activity, got::add);
		await(() -> got.size() == 1);
		assertNull(got.get(0));
	}

	private List<AdsMogoLayout> banners() {
		List<AdsMogoLayout> found = new ArrayList<AdsMogoLayout>();
		// Banners are looked for only among the direct children of the activity's content view.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof AdsMogoLayout) {
				found.add((AdsMogoLayout) content.getChildAt(i));
			}
		}
		return found;
	}

	@Test
	public void bannerDefaultsWithoutConfig() {
		// No config has been set, yet a config with the banner switch on exists afterwards, and
		// the given gravity ends up on the banner's FrameLayout params.
		AdUtil.initAdBanner(activity, "YOUR_BANNER_KEY", Gravity.RIGHT | Gravity.BOTTOM, 375, 0);
		assertEquals(1, AdUtil.getConfigData().getBannerSwitch());
		assertEquals(1, banners().size());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banners().get(0).getLayoutParams();
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, params.gravity);
		// The inner ad view is only present after the main looper is drained.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(banners().get(0).getChildAt(0) instanceof com.qq.e.ads.AdView);
		// A second call must not add a second banner.
		AdUtil.initAdBanner(activity, "YOUR_BANNER_KEY", 0, 0, 0);
		assertEquals(1, banners().size());
	}

	@Test
	public void bannerSwitchOffAddsNothing() {
		// The switch is turned off after installing, so no banner is added and mBannerIsInit stays
		// false.
		config(0, 0, 0).setBannerSwitch(0);
		AdUtil.initAdBanner(activity, "YOUR_BANNER_KEY", 0, 0, 0);
		assertEquals(0, banners().size());
		assertFalse(AdUtil.mBannerIsInit);
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void bannerWidthCapped() {
		AdUtil.initAdBanner(activity, "YOUR_BANNER_KEY", 0, 0, 0);
		// The screen is 800 px wide at mdpi, yet the banner's width is 480.
		assertEquals(480, banners().get(0).getLayoutParams().width);
	}

	@Test
	public void linearOverloadKeepsGravity() {
		// With extension6 = 1 the LinearLayout overload must place its child with LEFT | TOP
		// gravity.
		config(0, 0, 0).setExtension6(1);
		LinearLayout layout = new LinearLayout(activity);
		AdUtil.initAdBanner(activity, layout, "YOUR_BANNER_KEY");
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getChildAt(0)
				.getLayoutParams();
		assertEquals(Gravity.LEFT | Gravity.TOP, params.gravity);
	}

	@Test
	public void plaqueAfterInit() throws Exception {
		com.zaltetec.app.provider.AdPlaqueProvider plaque = com.zaltetec.app.provider.AdPlaqueProvider
				.GetInstance();
		int before = dialogs();
		// ShowPlaque before Init shows nothing; after Init(activity, null, null) it shows exactly
		// one dialog.
		plaque.ShowPlaque(activity);
		settle();
		assertEquals(before, dialogs());
		plaque.Init(activity, null, null);
		plaque.ShowPlaque(activity);
		settle();
		assertEquals(before + 1, dialogs());
	}

	@Test
	public void updateOfferedAndInstalled() throws Exception {
		server.appBase.setLatestVersion(1001, 2);
		Update.openUpdateService(activity);
		// Version 2 is newer than the app's, so an offer dialog must appear.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// 65536 bytes is the file size the server sends, the same total the download tests see in
		// "start 65536".
		assertEquals(65536, new File(install.getData().getPath()).length());
	}

	@Test
	public void noUpdateNoDialogAndCloseIsSafe() throws Exception {
		Update.closeUpdateService(activity);
		Update.closeUpdateService(activity);
		int before = dialogs();
		Update.openUpdateService(activity);
		// Two settles (about 600 ms) give the version check time to finish and show a dialog if it
		// were going to.
		settle();
		settle();
		assertEquals(before, dialogs());
	}

	@Test
	public void loginCounted() throws Exception {
		String imei = SystemComm.getPhoneImei(activity);
		// The server counts logins per app id and IMEI; constructing UserLogin must add exactly
		// one.
		int before = server.appBase.loginCount(1001, imei);
		new UserLogin(activity);
		await(() -> server.appBase.loginCount(1001, imei) == before + 1);
	}

	@Test
	public void exitDialogButtons() throws Exception {
		List<String> calls = new ArrayList<String>();
		// The middle listener is null, so the neutral button must be hidden; the first listener is
		// bound to the positive button and the last to the negative one.
		UserLogout.exitApplication(activity, d -> calls.add("left"), null, d -> calls.add("right"));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TextView text = dialog.findViewById(R.id.exit_text);
		// The exit text is filled in later, so the test waits for the expected prefix.
		await(() -> text.getText().toString().startsWith("欢乐纸牌"));
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UserLogout.exitApplication(activity, d -> calls.add("left"), null, d -> calls.add("right"));
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("left", "right"), calls);
	}

	@Test
	public void recommendFollowsConfig() {
		// Off with no config; on once extension4 is 1.
		assertFalse(AdUtil.isRecommandOn());
		config(0, 0, 0).setExtension4(1);
		assertTrue(AdUtil.isRecommandOn());
	}

	@Test
	public void offerSwitchGatesInit() {
		config(0, 0, 0);
		// With the qian switch at 0, initAdQian leaves offers off; with it at 1, they turn on.
		AdUtil.initAdQian(activity, AdUtil.QIAN_PROVIDER_DATOUNIAO, "id", "pub");
		assertFalse(AdUtil.isOfferOn(activity));
		config(1, 0, 0);
		AdUtil.initAdQian(activity, AdUtil.QIAN_PROVIDER_DATOUNIAO, "id", "pub");
		assertTrue(AdUtil.isOfferOn(activity));
	}

	@Test
	public void offerWallShown() throws Exception {
		config(1, 0, 0);
		AdUtil.initAdQian(activity, AdUtil.QIAN_PROVIDER_WAPS, "id", "pub");
		int before = dialogs();
		AdUtil.showOffers(activity);
		settle();
		assertEquals(before + 1, dialogs());
	}

	@Test
	public void balanceSpendAndAdd() {
		config(1, 0, 0);
		AdUtil.initAdQian(activity, AdUtil.QIAN_PROVIDER_DATOUNIAO, "id", "pub");
		List<Float> points = new ArrayList<Float>();
		// No waiting between calls, so getPoints must report before it returns. 0 + 10 − 4 gives
		// the second reading, 6.
		AdUtil.getPoints(activity, points::add);
		AdUtil.addPoints(activity, 10);
		AdUtil.spendPoints(activity, 4);
		AdUtil.getPoints(activity, points::add);
		assertEquals(List.of(0f, 6f), points);
	}

	@Test
	public void gateFreeThenPaid() throws Exception {
		// Trace with extension1 = 2 and extension2 = 5: two free opens return 2, the third with no
		// points returns 0 and shows mDialog, and after adding 5 points the next returns 1 and
		// spends them all, leaving 0.
		config(1, 2, 5);
		AdUtil.initAdQian(activity, AdUtil.QIAN_PROVIDER_DATOUNIAO, "id", "pub");
		assertEquals(2, AdUtil.isDirectOpen3(activity, "v", -1, -1));
		assertEquals(2, AdUtil.isDirectOpen3(activity, "v", -1, -1));
		assertEquals(0, AdUtil.isDirectOpen3(activity, "v", -1, -1));
		assertTrue(AdUtil.mDialog.isShowing());
		AdUtil.addPoints(activity, 5);
		assertEquals(1, AdUtil.isDirectOpen3(activity, "v", -1, -1));
		List<Float> points = new ArrayList<Float>();
		AdUtil.getPoints(activity, points::add);
		assertEquals(List.of(0f), points);
	}

	@Test
	public void isDirectOpen2ShortfallShowsNoDialog() {
		config(1, 0, 5);
		AdUtil.initAdQian(activity, AdUtil.QIAN_PROVIDER_DATOUNIAO, "id", "pub");
		// With no free uses and no points, isDirectOpen2 refuses without building a dialog, unlike
		// isDirectOpen3.
		assertFalse(AdUtil.isDirectOpen2(activity, "w", -1, -1));
		assertNull(AdUtil.mDialog);
	}

	@Test
	public void payButtonOnlyWithListener() {
		config(1, 0, 5);
		AdUtil.initAdQian(activity, AdUtil.QIAN_PROVIDER_DATOUNIAO, "id", "pub");
		assertFalse(AdUtil.isDirectOpen(activity, "p", -1, -1));
		// The pay button stays hidden until a pay listener is set; once set, clicking it passes
		// the activity to the listener.
		assertEquals(View.GONE, AdUtil.mDialog.findViewById(R.id.offer_alipay).getVisibility());
		List<Activity> paid = new ArrayList<Activity>();
		AdUtil.setPayListener(paid::add);
		assertFalse(AdUtil.isDirectOpen(activity, "p", -1, -1));
		View pay = AdUtil.mDialog.findViewById(R.id.offer_alipay);
		assertEquals(View.VISIBLE, pay.getVisibility());
		pay.performClick();
		assertEquals(List.of(activity), paid);
	}

	@Test
	public void isFreePersists() {
		// Two uses allowed, the third refused. A new activity is refused too, so the count
		// survives beyond the activity.
		assertTrue(IsFree.Go(activity, "v", 2));
		assertTrue(IsFree.Go(activity, "v", 2));
		assertFalse(IsFree.Go(activity, "v", 2));
		Activity fresh = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(IsFree.Go(fresh, "v", 2));
	}

	@Test
	public void messagesOnce() throws Exception {
		List<String> titles = new ArrayList<String>();
		new AppMessage(activity, 1001, (title, content, url) -> titles.add(title));
		await(() -> titles.size() == 1);
		// The title comes from the server's message; the second AppMessage for the same app must
		// deliver nothing within the two settles.
		assertEquals("公告", titles.get(0));
		new AppMessage(activity, 1001, (title, content, url) -> titles.add(title));
		settle();
		settle();
		assertEquals(1, titles.size());
	}

	/** Records what a download reports. */
	static class Recorder implements Listener.DownloadListener {
		/**
		 * Every callback is synchronized on the recorder, so reports written by the download and
		 * reads by the polling test thread see the same list.
		 */
		final List<String> events = new ArrayList<String>();
		/**
		 * Only the most recent progress string is kept.
		 */
		String lastProgress;

		public synchronized void onDownloadStart(int totalSize) {
			events.add("start " + totalSize);
		}

		public synchronized void onDownloadProgress(int totalSize, int downloaded, String progress) {
			lastProgress = progress;
		}

		public synchronized void onDownloadOk(String filePath) {
			events.add("ok");
		}

		public synchronized void onDownloadBreak() {
			events.add("break");
		}

		public synchronized void onDownloadError() {
			events.add("error");
		}

		/**
		 * True after any of the three end events.
		 */
		synchronized boolean ended() {
			return events.contains("ok") || events.contains("break") || events.contains("error");
		}
	}

	@Test
	public void downloadReportsOkWithTheDeviceForm() throws Exception {
		Recorder recorder = new Recorder();
		new DownloadFile(activity, "http://api.appbase.example/base/apk?appid=1001&ver=2", "a.apk",
				recorder);
		await(recorder::ended);
		settle();
		// A known length gives exactly one start with that length and one ok; progress ends
		// formatted with two decimals.
		assertEquals(List.of("start 65536", "ok"), recorder.events);
		assertEquals("100.00%", recorder.lastProgress);
		// The download request carries the device model in its form.
		assertEquals(Build.MODEL, server.appBase.lastApkForm().get("model"));
	}

	@Test
	public void downloadQuit() throws Exception {
		// One-element array so the anonymous recorder can reach the DownloadFile assigned after it
		// is built.
		DownloadFile[] file = new DownloadFile[1];
		Recorder recorder = new Recorder() {
			@Override
			public synchronized void onDownloadStart(int totalSize) {
				super.onDownloadStart(totalSize);
				file[0].setQuitDownload(true);
			}
		};
		// onDownloadStart locks the same recorder, so a start reported before file[0] is assigned
		// waits here until the assignment is done.
		synchronized (recorder) {
			file[0] = new DownloadFile(activity, "http://api.appbase.example/base/apk?appid=1001",
					"q.apk", recorder);
		}
		await(recorder::ended);
		assertEquals(List.of("start 65536", "break"), recorder.events);
		// After a quit, the partial file must not be left in the work directory.
		assertFalse(new File(WorkBase.getWorkBasePath(activity) + "q.apk").exists());
	}

	@Test
	public void downloadWithoutLength() throws Exception {
		Recorder recorder = new Recorder();
		new DownloadFile(activity, "http://api.appbase.example/base/apk?appid=1001&chunked=1",
				"c.apk", recorder);
		await(recorder::ended);
		settle();
		// Without a content length, start reports -1 and the download still ends with ok.
		assertEquals(List.of("start -1", "ok"), recorder.events);
	}

	@Test
	public void downloadUnreachable() throws Exception {
		Recorder recorder = new Recorder();
		// Nothing listens on port 1 of the loopback address, so only an error is reported and no
		// start.
		new DownloadFile(activity, "http://127.0.0.1:1/x", "u.apk", recorder);
		await(recorder::ended);
		settle();
		assertEquals(List.of("error"), recorder.events);
	}
}
