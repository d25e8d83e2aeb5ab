/*
 * Drives the banner, offer-wall, points and self-update flows end to end under Robolectric against
 * a StubServer. The tests assert the HTTP requests the server records and the preferences, toasts,
 * dialogs and intents the code leaves behind. setUp gives each test a fresh server and resets the
 * static flags the code keeps its state in, which would otherwise leak between tests. Helpers
 * connect the offer wall for user u1, open the wall activity and fetch its JavaScript bridge.
 * Timer tasks and download threads are often run directly on the test thread, and the main looper
 * is idled to flush whatever they post.
 */
package com.valneno.sdkoffer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.adsmogo.adapters.RomConfigReader;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.zaltetec.api.base.AdUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Await;
import stubserver.StubServer;
import stubserver.ValnenoStub;

/** The banner, offer wall, points and self-update jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ValnenoTest {
	/**
	 * The offer most wall tests dispatch: ad 201 with track t201, whose steps_point gives 10 for
	 * install and 20 as the first active step.
	 */
	static final String AD_201 = "{\"download_url\":\"http://exp.adnet.example/files/com.example.offera.apk\","
			+ "\"app_name\":\"offerA\",\"package_name\":\"com.example.offera\",\"track_id\":\"t201\",\"ad_id\":201,"
			+ "\"point\":30,\"steps_point\":{\"install\":10,\"active\":[20]},\"page_level\":1}";

	private Activity activity;
	private StubServer server;
	private ValnenoStub stub;
	/**
	 * Callback results land here as "points N" or "failed message", so tests wait on them with
	 * note() and compare plain strings; one queue serves every QmOs call in a test.
	 */
	private final LinkedBlockingQueue<String> notes = new LinkedBlockingQueue<String>();
	private final QuMiNotifier notifier = new QuMiNotifier() {
		public void getUpdatePoints(int points) {
			notes.add("points " + points);
		}

		public void getUpdatePointsFailed(String error) {
			notes.add("failed " + error);
		}
	};

	@Before
	public void setUp() throws Exception {
		// Stopping first means start() always begins with no server running.
		StubServer.stop();
		server = StubServer.start();
		stub = server.valneno;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// These statics survive between tests in the same JVM. Resetting them keeps init state,
		// test mode, auto refresh, an announced update, the wall WebView and the earn-points
		// listener of one test out of the next.
		AdUtil.mInitQumi = false;
		ConnectConfig.tMode = false;
		QumiDisplayAd.autoRefresh = false;
		Qocc.versionUpdate = false;
		QMOfsActivity.webView = null;
		QmOs.quMiEarnPointsNotify = null;
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/**
	 * Waits on the condition, passing the same limit of 15 that request() passes.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		Await.until(15, condition);
	}

	/**
	 * Waits for the server to record a request on the given path and returns it, so its host and
	 * parameters can be checked.
	 */
	StubServer.Request request(String path) throws InterruptedException {
		return Await.request(server, path, 15);
	}

	String note() throws InterruptedException {
		// Waits up to 15 seconds for the next callback string; null means no callback came, and
		// the test fails with "no callback".
		String note = notes.poll(15, TimeUnit.SECONDS);
		assertNotNull("no callback", note);
		return note;
	}

	SharedPreferences prefs(String name) {
		return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The bundled mediation config's AdQumiAdapter ration, shown through AdsMogoLayout. */
	AdView banner() throws Exception {
		// Takes the ration at index 1 of the bundled config for this key and asserts it names
		// AdQumiAdapter, so a different config order fails here instead of showing another
		// adapter.
		AdsMogoConfigData bundled = RomConfigReader.read(activity, "YOUR_BANNER_KEY", "2", "");
		Ration qumi = bundled.getRationList().get(1);
		assertEquals("com.zaltetec.adsmogo.adapters.AdQumiAdapter", qumi.type);
		AdsMogoLayout layout = new AdsMogoLayout(activity, "YOUR_BANNER_KEY");
		List<Ration> rations = new ArrayList<Ration>();
		rations.add(qumi);
		// The layout is handed a config holding only that one ration, so it has no other adapter
		// to choose.
		layout.getAdsMogoConfigCenter().adsMogoConfigDataList.addConfigData(new AdsMogoConfigData(new Extra(), rations));
		activity.addContentView(layout, new ViewGroup.LayoutParams(-1, -2));
		// Idling the main looper runs the work the layout posted once attached, after which its
		// first child is the adapter's AdView.
		shadowOf(Looper.getMainLooper()).idle();
		return (AdView) layout.getChildAt(0);
	}

	/** Connects the offer wall for user u1, whose ledger first gets the given award. */
	void connectOffers(int award) throws Exception {
		if (award > 0) {
			// Seeds u1's balance with a direct call to the award endpoint before connecting;
			// clearing what the server has seen keeps later waits from matching this seeding call.
			HttpURLConnection seed = (HttpURLConnection) new URL(
					"http://exp.adnet.example/api/sdk/wallboard/point/award?point_user_id=u1&point=" + award)
					.openConnection();
			assertEquals(200, seed.getResponseCode());
			server.seen.clear();
		}
		// Connects as user u1 and waits for the connect request, so later steps start only after
		// it has been sent.
		Qocc.requestQuMiConnect(activity, "c", "k", "ch", "u1");
		request("/api/sdk/connect");
	}

	@Test
	public void pointUserIdKeepsItsReservedCharacters() throws Exception {
		// A user id containing + and & must reach the server unchanged; sent unencoded, & would
		// split it into another parameter and + would be read as a space.
		Qocc.requestQuMiConnect(activity, "c", "k", "ch", "a+b&c");
		new QmOs(activity).showpoints(notifier);
		assertEquals("a+b&c", request("/api/sdk/wallboard/point/get").param("point_user_id"));
	}

	QMOfsActivity wall() throws Exception {
		new QmOs(activity).showOffers(notifier);
		// showOffers only starts an intent; building the activity from that intent with setup()
		// runs its creation, which fills the static webView that bridge() and lastUrl() read.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(QMOfsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(QMOfsActivity.class, intent).setup().get();
	}

	QMOfsActivity.WallBoardJavaScriptInterface bridge() {
		// The JavaScript interface registered under the name wallboard; tests call dispatch on it
		// as the page script would.
		return (QMOfsActivity.WallBoardJavaScriptInterface) shadowOf(QMOfsActivity.webView)
				.getJavascriptInterface("wallboard");
	}

	String lastUrl() {
		return shadowOf(QMOfsActivity.webView).getLastLoadedUrl();
	}

	@Test
	public void bannerConnectSendsKeys() throws Exception {
		banner();
		// Adding the banner alone triggers the connect; none of the keys asserted here are passed
		// anywhere in this test.
		StubServer.Request connect = request("/api/sdk/connect");
		assertEquals("apt.adnet.example", connect.host);
		assertEquals("app-code-1", connect.param("app_code"));
		assertEquals("app-secret-1", connect.param("app_secretkey"));
		assertEquals("1.3.5.8", connect.param("library_version"));
		assertNotNull(QuMiConnect.getQumiConnectInstance());
	}

	@Test
	public void bannerShowsOneSizedView() throws Exception {
		AdView adView = banner();
		// The banner requests an ad in mode deploy, fetches its image, then reports ad 101 with
		// track t101 as displayed; the stored id in qumibpre is awaited rather than read at once.
		assertEquals("deploy", request("/api/sdk/ad/get").param("mode"));
		request("/files/banner-101.png");
		StubServer.Request displayed = request("/api/sdk/stat/displayed");
		assertEquals("101", displayed.param("ad_id"));
		assertEquals("t101", displayed.param("track_id"));
		await(() -> "101".equals(prefs("qumibpre").getString("qumibpreid", null)));
		assertEquals(1, adView.getChildCount());
		// At the default screen size the banner keeps a single child laid out at 320 by 50.
		ViewGroup.LayoutParams lp = adView.getChildAt(0).getLayoutParams();
		assertEquals(320, lp.width);
		assertEquals(50, lp.height);
	}

	@Test
	public void bannerPageClickOpensQuMiActivity() throws Exception {
		AdView adView = banner();
		request("/api/sdk/stat/displayed");
		// A click on ad 101 reports clicked and opens QuMiActivity with the ad page in the
		// includeUrl extra; building that activity shows it loads exactly that URL in the WebView
		// it uses as content.
		adView.getChildAt(0).performClick();
		assertEquals("101", request("/api/sdk/stat/clicked").param("ad_id"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuMiActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://apt.adnet.example/files/page-101.html", intent.getStringExtra("includeUrl"));
		QuMiActivity page = Robolectric.buildActivity(QuMiActivity.class, intent).setup().get();
		View content = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://apt.adnet.example/files/page-101.html",
				shadowOf((android.webkit.WebView) content).getLastLoadedUrl());
	}

	@Test
	public void bannerDownloadClickRunsDownloadInstallActivate() throws Exception {
		AdView adView = banner();
		request("/api/sdk/stat/displayed");
		// A second getDisplayAd on the same view brings ad 102. Waiting for a second displayed
		// report ensures the new banner has replaced the old one before the click, and the view
		// still has one child.
		QuMiConnect.getQumiConnectInstance().getDisplayAd(adView);
		request("/files/banner-102.png");
		await(() -> server.requests("/api/sdk/stat/displayed").size() == 2);
		assertEquals(1, adView.getChildCount());
		adView.getChildAt(0).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("应用下载", shadowOf(dialog).getTitle().toString());
		// Confirming the dialog fetches the APK and reports Downloaded with ad 102 and t102. It
		// saves the file as bannerApp.apk in the app's files dir, starts the package installer and
		// stores the ad id under "ban" plus the package name.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		request("/files/com.example.bannerapp.apk");
		StubServer.Request downloaded = request("/api/sdk/stat/Downloaded");
		assertEquals("102", downloaded.param("ad_id"));
		assertEquals("t102", downloaded.param("track_id"));
		await(() -> "下载完成,现在可以免费体验".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(activity.getFilesDir(), "bannerApp.apk").length() > 0);
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals("102", prefs("qumibannerid").getString("bancom.example.bannerapp", null));

		install("com.example.bannerapp", false);
		java.util.Timer timer = new java.util.Timer();
		// The install poll runs once on the test thread instead of through the timer; with the
		// package now present it reports installed, to a different host than the connect.
		new InstallPollTask(activity, "bannerApp", "102", "t102", timer, "com.example.bannerapp").run();
		StubServer.Request installed = request("/api/sdk/stat/installed");
		assertEquals("apt.acme.example", installed.host);
		assertEquals("102", installed.param("ad_id"));
		// The package-added broadcast, delivered when the looper idles, finds the ad id stored for
		// this package and reports actived with ad 102 and t102.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.bannerapp")));
		shadowOf(Looper.getMainLooper()).idle();
		StubServer.Request actived = request("/api/sdk/stat/actived");
		assertEquals("102", actived.param("ad_id"));
		assertEquals("t102", actived.param("track_id"));
	}

	@Test
	public void offerConnectReadsUpdateAndReplaysSpend() throws Exception {
		// The server announces version 2, and 4 points are left unsent from an earlier spend.
		// Connecting with a balance of 10 replays that spend as point=4, clears the pending count
		// to 0 and leaves 10 - 4 = 6 both on the server and in the cached balance. The same
		// connect flags the update along with its URL and app name.
		stub.setLatestVersion(2);
		prefs("qumiPointsPrefrences").edit().putInt("qumiOfPNeedtoann", 4).commit();
		connectOffers(10);
		assertEquals("4", request("/api/sdk/wallboard/point/spend").param("point"));
		await(() -> prefs("qumiPointsPrefrences").getInt("qumiOfPNeedtoann", -1) == 0);
		assertEquals(6, stub.balance("u1"));
		assertEquals(6, prefs("qumiPointsPrefrences").getInt("qumiOfferPoints", 0));
		await(() -> Qocc.versionUpdate);
		assertEquals("http://exp.adnet.example/files/update.apk", Qocc.updateUrl);
		assertEquals("goldenflower", Qocc.updateAppName);
	}

	@Test
	public void wallLoadsAndDownloads() throws Exception {
		connectOffers(0);
		new QmOs(activity).showOffers(notifier);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The wall's launch intent carries the query string with the user id, and the & after it
		// shows more parameters follow.
		assertTrue(intent.getStringExtra("URL_PARAMS").contains("point_user_id=u1&"));
		Robolectric.buildActivity(QMOfsActivity.class, intent).setup();
		assertTrue(lastUrl().startsWith("http://exp.adwall.example/api/sdk/wallboard?"));
		// Download for ad 201 reports clicked, fetches the APK and reports downloaded. It then
		// tells the page updateState(201, 2) and sets 1 under "in" plus the package name in
		// qumiads.
		bridge().dispatch("download", AD_201);
		assertEquals("201", request("/api/sdk/wallboard/stat/clicked").param("ad_id"));
		request("/files/com.example.offera.apk");
		assertEquals("201", request("/api/sdk/wallboard/stat/downloaded").param("ad_id"));
		await(() -> "javascript:updateState(201, 2)".equals(lastUrl()));
		await(() -> prefs("qumiads").getInt("incom.example.offera", 0) == 1);
		// Other activities may have been started from the application first, so the loop skips
		// intents until it reaches one with the APK MIME type.
		Intent installer = shadowOf(activity.getApplication()).getNextStartedActivity();
		while (installer != null && !"application/vnd.android.package-archive".equals(installer.getType())) {
			installer = shadowOf(activity.getApplication()).getNextStartedActivity();
		}
		assertNotNull(installer);
	}

	@Test
	public void showpointsReportsBalance() throws Exception {
		connectOffers(30);
		new QmOs(activity).showpoints(notifier);
		// With 30 awarded before connecting, showpoints reports 30 and caches it in
		// qumiOfferPoints.
		assertEquals("points 30", note());
		assertEquals(30, prefs("qumiPointsPrefrences").getInt("qumiOfferPoints", 0));
	}

	@Test
	public void spendLowersBalance() throws Exception {
		connectOffers(30);
		// The cached balance is set to 30 first because a spend larger than the cached value is
		// never sent (see spendRulesWithoutACallback); the server balance also drops from 30 to
		// 20.
		prefs("qumiPointsPrefrences").edit().putInt("qumiOfferPoints", 30).commit();
		new QmOs(activity).spendQmMiPoints(notifier, 10);
		assertEquals("points 20", note());
		assertEquals(20, stub.balance("u1"));
	}

	@Test
	public void awardRaisesBalance() throws Exception {
		connectOffers(0);
		new QmOs(activity).awardQmMiPoints(notifier, 5);
		assertEquals("points 5", note());
	}

	@Test
	public void wallUpdateDialogDownloadsUpdate() throws Exception {
		connectOffers(0);
		// The update is announced through the statics instead of a connect, and reloadRunnable is
		// run directly. Accepting shows a progress dialog that stays up until the APK is fetched,
		// then the file under qumi in external storage, named after the app, is opened from the
		// wall with its file Uri.
		Qocc.versionUpdate = true;
		Qocc.updateUrl = "http://exp.adnet.example/files/update.apk";
		Qocc.updateAppName = "goldenflower";
		QMOfsActivity wall = wall();
		wall.reloadRunnable.run();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("应用goldenflower有新版本", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		request("/files/update.apk");
		await(() -> !progress.isShowing());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "qumi/goldenflower.apk").length() > 0);
		Intent installer = shadowOf(wall).getNextStartedActivity();
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "qumi/goldenflower.apk")),
				installer.getData());
	}

	@Test
	public void failedDownloadsStopTheirTimerAndTell() throws Exception {
		connectOffers(0);
		QMOfsActivity wall = wall();
		// The server is stopped so both downloads fail. Each run() goes on the test thread, and
		// the looper is idled to show the failure toast. Scheduling on the thread's timer must
		// then throw IllegalStateException, which java.util.Timer does for a cancelled timer.
		StubServer.stop();
		AppDownloadThread banner = new AppDownloadThread(activity, "http://exp.adnet.example/files/com.example.bannerapp.apk", 102, "bannerApp",
				"com.example.bannerapp", "t102");
		banner.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertThrows(IllegalStateException.class, () -> banner.scheduler.schedule(new java.util.TimerTask() {
			public void run() {
			}
		}, 0));
		// Reset so the second toast check cannot pass on the first download's toast.
		ShadowToast.reset();
		ApkDownloadThread offer = new ApkDownloadThread(wall, "http://exp.adnet.example/files/com.example.offera.apk",
				201, "offerA", "com.example.offera", 10, "t201");
		offer.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertThrows(IllegalStateException.class, () -> offer.timer.schedule(new java.util.TimerTask() {
			public void run() {
			}
		}, 0));
	}

	@Test
	public void checkUpdateDownloadsAnnouncedUpdate() throws Exception {
		// Without a newer version the check connects again but downloads nothing, and the 500 ms
		// pause gives a started download time to show up before the empty check. Once the server
		// announces version 2, the same call fetches the update.
		Qocc.requestQuMiConnect(activity, "c", "k", "ch", "u1");
		QmOs qmOs = new QmOs(activity);
		qmOs.checkUpdate();
		await(() -> server.requests("/api/sdk/connect").size() == 2);
		Thread.sleep(500);
		assertTrue(server.requests("/files/update.apk").isEmpty());
		stub.setLatestVersion(2);
		qmOs.checkUpdate();
		request("/files/update.apk");
	}

	@Test
	public void spendRulesWithoutACallback() throws Exception {
		connectOffers(0);
		QmOs qmOs = new QmOs(activity);
		// A cached 5 is below the 10 asked, so that spend never reaches the server; with 100
		// cached it is sent once. Neither call produces a notifier callback within 500 ms, and the
		// cached value stays 100.
		prefs("qumiPointsPrefrences").edit().putInt("qumiOfferPoints", 5).commit();
		qmOs.spendQmMiPoints(notifier, 10);
		prefs("qumiPointsPrefrences").edit().putInt("qumiOfferPoints", 100).commit();
		qmOs.spendQmMiPoints(notifier, 10);
		request("/api/sdk/wallboard/point/spend");
		assertNull(notes.poll(500, TimeUnit.MILLISECONDS));
		assertEquals(1, server.requests("/api/sdk/wallboard/point/spend").size());
		assertEquals(100, prefs("qumiPointsPrefrences").getInt("qumiOfferPoints", 0));
	}

	@Test
	public void pointsWithoutTheServer() throws Exception {
		connectOffers(0);
		// With the server stopped a spend still succeeds locally. It reports and caches 30 - 10 =
		// 20 and queues the 10 in qumiOfPNeedtoann for replay at the next connect. showpoints then
		// falls back to the cached 20, while an award reports the failure message.
		StubServer.stop();
		QmOs qmOs = new QmOs(activity);
		prefs("qumiPointsPrefrences").edit().putInt("qumiOfferPoints", 30).commit();
		qmOs.spendQmMiPoints(notifier, 10);
		assertEquals("points 20", note());
		assertEquals(10, prefs("qumiPointsPrefrences").getInt("qumiOfPNeedtoann", 0));
		assertEquals(20, prefs("qumiPointsPrefrences").getInt("qumiOfferPoints", 0));
		qmOs.showpoints(notifier);
		assertEquals("points 20", note());
		qmOs.awardQmMiPoints(notifier, 5);
		assertEquals("failed Failed to retrieve points from server", note());
	}

	void install(String packageName, boolean launcher) {
		// Registers the package with the shadow package manager; with launcher true it also
		// resolves a launcher intent to a Main activity in that package, so a launch-intent lookup
		// finds one.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
		if (launcher) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
			android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
			resolve.activityInfo = new android.content.pm.ActivityInfo();
			resolve.activityInfo.packageName = packageName;
			resolve.activityInfo.name = packageName + ".Main";
			shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, resolve);
		}
	}

	@Test
	public void installAnnouncedOnceWithPoints() throws Exception {
		connectOffers(0);
		QMOfsActivity wall = wall();
		install("com.example.offera", false);
		java.util.Timer timer = new java.util.Timer();
		// Running the same check twice sends installed once and pays 10 points once; afterwards
		// qumiinsan holds "1" under 201anins.
		QMOfsActivity.InstallApkCheck check = new QMOfsActivity.InstallApkCheck(wall, "offerA", "com.example.offera",
				"201", 10, timer, "t201");
		check.run();
		check.run();
		assertEquals(1, server.requests("/api/sdk/wallboard/stat/installed").size());
		assertEquals("points 10", note());
		assertEquals("1", prefs("qumiinsan").getString("201anins", null));
	}

	@Test
	public void installNoticeRetriedAfterANetworkError() throws Exception {
		connectOffers(0);
		QMOfsActivity wall = wall();
		install("com.example.offera", false);
		// Each poll first runs with the server down. Scheduling a no-op on both timers afterwards
		// would throw IllegalStateException had either been cancelled, so the failure leaves them
		// polling. After the restart the next run reports and pays the 10 points.
		StubServer.stop();
		java.util.Timer timer = new java.util.Timer();
		QMOfsActivity.InstallApkCheck check = new QMOfsActivity.InstallApkCheck(wall, "offerA", "com.example.offera",
				"201", 10, timer, "t201");
		check.run();
		java.util.Timer installCheckTimer = new java.util.Timer();
		InstallCheckTask installCheck = new InstallCheckTask(wall, "com.example.offera", "201", 10, installCheckTimer);
		installCheck.run();
		for (java.util.Timer polling : new java.util.Timer[] { timer, installCheckTimer }) {
			polling.schedule(new java.util.TimerTask() {
				public void run() {
				}
			}, 0);
		}
		server = StubServer.start();
		check.run();
		assertEquals("points 10", note());
		assertEquals("1", prefs("qumiinsan").getString("201anins", null));
	}

	@Test
	public void installCheckPostsThroughHandler() throws Exception {
		connectOffers(0);
		QMOfsActivity wall = wall();
		// Running the task on the test thread leaves the page URL unchanged until the main looper
		// idles, so the page update is posted through a handler; the 10 earned points reach the
		// static listener.
		String before = lastUrl();
		LinkedBlockingQueue<Integer> earned = new LinkedBlockingQueue<Integer>();
		QmOs.quMiEarnPointsNotify = earned::add;
		install("com.example.offera", false);
		java.util.Timer timer = new java.util.Timer();
		new InstallCheckTask(wall, "com.example.offera", "201", 10, timer).run();
		assertEquals(before, lastUrl());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:updateState(201, 1)", lastUrl());
		assertEquals(Integer.valueOf(10), earned.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void installedAppDispatchActivatesOnceIn10s() throws Exception {
		connectOffers(0);
		wall();
		// With the app already installed and launchable, download for ad 201 sends actived with
		// actived_count 0 instead of downloading. It also shows the toast, pays 20 points, tells
		// the page updatePoint(20) and counts 1 under 201actcount. A second dispatch right after
		// sends no further actived request within 500 ms.
		install("com.example.offera", true);
		bridge().dispatch("download", AD_201);
		StubServer.Request actived = request("/api/sdk/wallboard/stat/actived");
		assertEquals("0", actived.param("actived_count"));
		assertEquals("该应用已经安装过", ShadowToast.getTextOfLatestToast());
		assertEquals("points 20", note());
		await(() -> "javascript:updatePoint(20)".equals(lastUrl()));
		assertEquals(1, prefs("qumiactan").getInt("201actcount", 0));
		bridge().dispatch("download", AD_201);
		Thread.sleep(500);
		assertEquals(1, server.requests("/api/sdk/wallboard/stat/actived").size());
	}

	@Test
	public void installedAppWithoutLauncherStillActivates() throws Exception {
		connectOffers(0);
		wall();
		// Without a launcher entry the installed app is still reported as actived.
		install("com.example.offera", false);
		bridge().dispatch("download", AD_201);
		assertEquals("201", request("/api/sdk/wallboard/stat/actived").param("ad_id"));
	}

	File apkFile(boolean finished, long start) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "qumi/offerA.apk");
		file.getParentFile().mkdirs();
		file.createNewFile();
		// Creates an empty offerA.apk under qumi in external storage and records the download
		// start; when unfinished, the finish time is a fixed value instead of now.
		SharedPreferences.Editor stats = prefs("qumiAppStats").edit().putLong("offerAdStart", start);
		stats.putLong("offerAdFinishTime", finished ? System.currentTimeMillis() : 1111111111L).commit();
		return file;
	}

	String state() throws Exception {
		// Asks checkstate about a map keyed by ad id 201 and returns the state the bridge gives
		// back for that id.
		return new JSONObject(bridge().dispatch("checkstate", "{\"201\":" + AD_201 + "}")).getJSONObject("201")
				.getString("state");
	}

	@Test
	public void checkstateAndDownloadFollowTheFile() throws Exception {
		connectOffers(0);
		wall();
		// The state follows the file. No file gives 0. An unfinished download gives 3, and
		// download then only toasts. A finished one gives 2, and download starts the installer
		// from the file without fetching. An installed package gives 1.
		assertEquals("0", state());
		apkFile(false, System.currentTimeMillis());
		assertEquals("3", state());
		bridge().dispatch("download", AD_201);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("该应用已经在下载中，不需重复下载", ShadowToast.getTextOfLatestToast());
		apkFile(true, System.currentTimeMillis());
		assertEquals("2", state());
		bridge().dispatch("download", AD_201);
		Intent installer = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(server.requests("/files/com.example.offera.apk").isEmpty());
		install("com.example.offera", false);
		assertEquals("1", state());
	}

	@Test
	public void wallBackNavigation() throws Exception {
		connectOffers(0);
		QMOfsActivity wall = wall();
		// backPage from the detail level sets pageState to 1 and keeps the wall open; from the
		// list level, or through backPage1, the wall finishes.
		bridge().dispatch("backPage", "{\"page_level\":\"detail\"}");
		assertEquals(1, wall.pageState);
		assertFalse(wall.isFinishing());
		bridge().dispatch("backPage", "{\"page_level\":\"list\"}");
		assertTrue(wall.isFinishing());
		QMOfsActivity other = wall();
		bridge().dispatch("backPage1", "");
		assertTrue(other.isFinishing());
		QMOfsActivity failed = wall();
		// onPageFinished hides the progress bar, and after onReceivedError a back press finishes
		// the wall.
		OffersWebViewClient client = new OffersWebViewClient(failed);
		client.onPageFinished(QMOfsActivity.webView, lastUrl());
		assertEquals(View.GONE, failed.progressBar.getVisibility());
		client.onReceivedError(QMOfsActivity.webView, -2, "offline", lastUrl());
		failed.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(failed.isFinishing());
		QMOfsActivity first = wall();
		// Keys other than back are not consumed; back on a freshly opened wall finishes it, and
		// the wall can still be created without a launch intent.
		assertFalse(first.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP)));
		first.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(first.isFinishing());
		assertNotNull(Robolectric.buildActivity(QMOfsActivity.class).setup().get());
	}

	@Test
	public void remindLaterSuppressesDialog() throws Exception {
		connectOffers(0);
		// Opening the wall with an update announced shows the dialog, and the negative button
		// stores the current time under the app name in qumiVerCheck. A second wall opened within
		// the next 6 seconds shows no new dialog, so the latest dialog is still the first one.
		Qocc.versionUpdate = true;
		Qocc.updateUrl = "http://exp.adnet.example/files/update.apk";
		Qocc.updateAppName = "goldenflower";
		wall();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("应用goldenflower有新版本", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		long remind = prefs("qumiVerCheck").getLong("goldenflower", 0);
		assertTrue(Math.abs(System.currentTimeMillis() - remind) < 5000);
		wall();
		Thread.sleep(6000);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void packageAddedForOfferStartsActivationPoll() throws Exception {
		connectOffers(0);
		QMOfsActivity wall = wall();
		// qumiads holds the offer JSON under the package name and 1 under "in" plus it. A
		// package-added broadcast for another package leaves checkTimer null, while the matching
		// one shows the toast and starts checkTimer.
		prefs("qumiads").edit().putString("com.example.offera", AD_201).putInt("incom.example.offera", 1).commit();
		wall.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(wall.checkTimer);
		wall.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.offera")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("使用三分钟即可获得积分", ShadowToast.getTextOfLatestToast());
		assertNotNull(wall.checkTimer);
		// Cancelled so the timer's thread does not keep running after the test.
		wall.checkTimer.cancel();
	}

	@Test
	public void bannerNetworkErrorAndNoAd() throws Exception {
		LinkedBlockingQueue<String> failures = new LinkedBlockingQueue<String>();
		DisplayAdNotifier listener = new DisplayAdNotifier() {
			public void getDisplayAdResponse(View adView) {
				failures.add("shown");
			}

			public void getDisplayAdResponseFailed(String error) {
				failures.add(error);
			}
		};
		// An empty app code gets no ad and reports the no-ad message; with the server stopped the
		// same call reports the network error, each read with a 10 second limit.
		QuMiConnect.ConnectQuMi(activity, "", "s");
		QuMiConnect.getQumiConnectInstance().getDisplayAd(listener);
		assertEquals("No ad to display.", failures.poll(10, TimeUnit.SECONDS));
		StubServer.stop();
		QuMiConnect.getQumiConnectInstance().getDisplayAd(listener);
		assertEquals("Network error.", failures.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void deviceIdFallbacks() throws Exception {
		android.telephony.TelephonyManager tm = activity.getSystemService(android.telephony.TelephonyManager.class);
		// With this device id, connect turns tMode on and the second ad request carries mode test.
		shadowOf(tm).setDeviceId("000000000000000");
		QuMiConnect.ConnectQuMi(activity, "code1", "secret1");
		assertTrue(ConnectConfig.tMode);
		QuMiConnect.getQumiConnectInstance().getDisplayAd(new AdView(activity));
		await(() -> server.requests("/api/sdk/ad/get").size() == 2);
		assertEquals("test", server.requests("/api/sdk/ad/get").get(1).param("mode"));
		// With no device id, each side generates an id starting with emulator and stores it in its
		// own preferences file, qumiPreferences for the banner and qumiPrefrences for the wall,
		// then sends it as imei.
		shadowOf(tm).setDeviceId(null);
		QuMiConnect.ConnectQuMi(activity, "code1", "secret1");
		Qocc.requestQuMiConnect(activity, "c", "k", "ch", "u1");
		String banner = prefs("qumiPreferences").getString("emulator", "");
		String wall = prefs("qumiPrefrences").getString("emulator", "");
		assertTrue(banner.startsWith("emulator"));
		assertTrue(wall.startsWith("emulator"));
		assertTrue(ConnectConfig.getURLParams().contains("imei=" + banner));
		assertTrue(Qocc.getURLParams().contains("imei=" + wall));
	}

	@Test
	public void packageAddedWithoutBannerIdSendsNothing() throws Exception {
		// No ad id is stored in qumibannerid for this package, so the broadcast reports nothing.
		QuMiConnect.ConnectQuMi(activity, "code1", "secret1");
		request("/api/sdk/connect");
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.unknown")));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.requests("/api/sdk/stat/actived").isEmpty());
	}

	@Test
	public void unfocusedWindowStopsRefresh() throws Exception {
		AdView adView = banner();
		// Window focus switches the static autoRefresh on and off. A banner reply parsed while it
		// is off starts no refresh timer, and the reply is fetched from the server with
		// OfferUrlConnector.
		adView.onWindowFocusChanged(true);
		assertTrue(QumiDisplayAd.autoRefresh);
		adView.onWindowFocusChanged(false);
		assertFalse(QumiDisplayAd.autoRefresh);
		QumiDisplayAd ad = new QumiDisplayAd(activity);
		ad.displayAdListener = adView;
		String reply = new OfferUrlConnector().connectToURL("http://apt.adnet.example/api/sdk/ad/get?", "app_code=code1");
		ad.parseBannerResponse(reply);
		assertNull(ad.refreshTimer);
	}

	@Test
	public void bannerSizeByShortSide() throws Exception {
		// Each row is screen width and height in dp, then the expected banner width and height.
		// Height keeps 320:50 and drops the fraction: 600 * 50 / 320 = 93.75 gives 93, 640 gives
		// 100, 1080 gives 168. A 720-wide screen gets width 640.
		int[][] sizes = { { 600, 900, 600, 93 }, { 720, 1280, 640, 100 }, { 1080, 1920, 1080, 168 } };
		for (int[] size : sizes) {
			// At mdpi one dp is one pixel, so the expected sizes are pixels.
			org.robolectric.RuntimeEnvironment.setQualifiers("w" + size[0] + "dp-h" + size[1] + "dp-mdpi");
			AdView adView = new AdView(org.robolectric.RuntimeEnvironment.getApplication());
			adView.getDisplayAdResponse(sized(new View(activity)));
			shadowOf(Looper.getMainLooper()).idle();
			ViewGroup.LayoutParams lp = adView.getChildAt(0).getLayoutParams();
			assertEquals(size[2], lp.width);
			assertEquals(size[3], lp.height);
		}
	}

	static View sized(View view) {
		view.setLayoutParams(new ViewGroup.LayoutParams(320, 50));
		return view;
	}

	@Test
	public void refreshKeepsOneBanner() throws Exception {
		// A second response replaces the first banner instead of being added next to it, leaving
		// exactly one child.
		QuMiConnect.ConnectQuMi(activity, "code1", "secret1");
		AdView adView = new AdView(activity);
		View first = sized(new View(activity));
		View second = sized(new View(activity));
		adView.getDisplayAdResponse(first);
		shadowOf(Looper.getMainLooper()).idle();
		adView.getDisplayAdResponse(second);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, adView.getChildCount());
		assertSame(second, adView.getChildAt(0));
	}

	@Test
	public void carrierFieldsWithoutPhonePermission() throws Exception {
		android.telephony.TelephonyManager tm = activity.getSystemService(android.telephony.TelephonyManager.class);
		// Without the phone-state permission the carrier name still reaches both parameter
		// strings, and creating an AdView does not throw.
		shadowOf(tm).setReadPhoneStatePermission(false);
		shadowOf(tm).setNetworkOperatorName("TestNet");
		QuMiConnect.ConnectQuMi(activity, "code1", "secret1");
		Qocc.requestQuMiConnect(activity, "c", "k", "ch", "u1");
		assertTrue(ConnectConfig.getURLParams().contains("carrier_name=TestNet"));
		assertTrue(Qocc.getURLParams().contains("carrier_name=TestNet"));
		new AdView(activity);
	}
}
