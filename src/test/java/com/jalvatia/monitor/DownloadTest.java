/*
 * Robolectric tests that drive the APK download path end to end against the local StubServer: a
 * probe request with an open range, three ranged section fetches, rows in the download database,
 * and finally an install intent or a failure toast. Each test rebuilds the SDK state through
 * JalvaTiaTest.reset, restarts the server, and binds the real ArchiveDownloadService so that
 * JalvaTia.init connects to it through the shadow application. Progress is observed only from
 * outside: by polling the "config" and "subConfig" tables, the Range headers the server logged,
 * started activities and toasts. Downloads run off the main thread, so every check waits through
 * Await.until.
 */
package com.jalvatia.monitor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.WebView;

import com.jalvatia.JalvaTia;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.AdListener;
import com.jalvatia.view.FullScreenAdView;
import com.jalvatia.view.JalvaTiaTest;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Await;
import stubserver.JalvaTiaStub;
import stubserver.StubServer;

/** APK downloads from ad links: the queue service, the size probe, the sections and the install. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * The path /dl/game.apk is what the range assertions filter the server log by.
	 */
	static final String GAME = "http://api.adserver.example/dl/game.apk";

	Application app;
	Activity activity;
	/**
	 * The service instance is created directly so tests can query its queue, and tearDown destroys
	 * it so its work stops before the next test.
	 */
	ArchiveDownloadService service;
	/**
	 * Robolectric hands this binder to any bindService call for the service component, so the SDK
	 * and the test share one service.
	 */
	IBinder binder;
	StubServer server;

	@Before
	public void setUp() throws Exception {
		// Runs before the server restarts and before init, so singletons left over from an earlier
		// test cannot point at a stopped server or an old database.
		JalvaTiaTest.reset();
		// Stops any server still running, so start always begins with an empty request log.
		StubServer.stop();
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		service = Robolectric.buildService(ArchiveDownloadService.class).create().get();
		binder = service.onBind(new Intent());
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ArchiveDownloadService.class),
				binder);
		// Must come after the binder is registered, because init binds the download service.
		JalvaTia.getInstance().init(activity, "app1", "", "1.0");
	}

	@After
	public void tearDown() {
		service.onDestroy();
		StubServer.stop();
	}

	/**
	 * Returns -1 when the URL has no row. It reads only the status column, although totalsize is
	 * also selected.
	 */
	int configStatus(String url) {
		try (Cursor c = DownloadDatabase.getInstance(app).query("config", new String[] { "status", "totalsize" }, "url=?",
				new String[] { url }, null, null, null)) {
			return c.moveToNext() ? c.getInt(0) : -1;
		}
	}

	/**
	 * Ordered by sid, so index 0 is the first section; a URL that was never queued gives an empty
	 * list.
	 */
	List<Integer> sectionStatuses(String url) {
		List<Integer> statuses = new ArrayList<Integer>();
		try (Cursor c = DownloadDatabase.getInstance(app).query("subConfig", new String[] { "status" }, "url=?",
				new String[] { url }, null, null, "sid")) {
			while (c.moveToNext()) {
				statuses.add(c.getInt(0));
			}
		}
		return statuses;
	}

	/**
	 * Gives one entry per logged request for the path, in log order; a request without a Range
	 * header adds its header value as it comes back.
	 */
	List<String> ranges(String path) {
		List<String> ranges = new ArrayList<String>();
		for (StubServer.Request request : server.requests(path)) {
			ranges.add(request.header("Range"));
		}
		return ranges;
	}

	/**
	 * Drains started activities until one carries the APK MIME type. It consumes every intent it
	 * passes, so calling it again only sees later launches; it returns null when none is found.
	 */
	Intent installer() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if ("application/vnd.android.package-archive".equals(intent.getType())) {
				return intent;
			}
		}
		return null;
	}

	File file(String name) {
		return new File(DownloadUtils.getDownloadPath(), name);
	}

	@Test
	public void downloadsInThreeSectionsAndInstalls() throws Exception {
		DownloadManager manager = DownloadManager.getInstance(activity);
		// The duplicate call checks that one URL is queued only once: the four requests asserted
		// below are the probe plus one per section, not twice that.
		manager.startDownloadPreprocess(activity, GAME, 2);
		manager.startDownloadPreprocess(activity, GAME, 2);
		// Status 2 is the config state the other tests also wait for before they expect an install
		// intent.
		Await.until(20, () -> configStatus(GAME) == 2);
		Intent intent = installer();
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertEquals(file("game.apk").getPath(), intent.getData().getPath());
		assertArrayEquals(JalvaTiaStub.apk(), Files.readAllBytes(file("game.apk").toPath()));
		try (Cursor c = DownloadDatabase.getInstance(app).query("config", new String[] { "totalsize" }, "url=?",
				new String[] { GAME }, null, null, null)) {
			c.moveToNext();
			assertEquals(JalvaTiaStub.APK_SIZE, c.getInt(0));
		}
		assertEquals(List.of(3, 3, 3), sectionStatuses(GAME));
		List<String> seen = ranges("/dl/game.apk");
		// The open "bytes=0-" request is the size probe. The three section ranges are each 349525
		// bytes wide (0 + 349525 - 1 = 349524), and the last section runs on to 1048576.
		assertEquals(4, seen.size());
		assertTrue(seen.containsAll(List.of("bytes=0-", "bytes=0-349524", "bytes=349525-699049", "bytes=699050-1048576")));
	}

	@Test
	public void fullScreenApkLinkStartsADownload() throws Exception {
		List<String> events = new CopyOnWriteArrayList<String>();
		FullScreenAdView view = JalvaTia.getInstance().showFullAd(1, activity, new AdListener() {
			public void onReceiveAd() {
			}

			public void onFailedToReceiveAd(PBException error) {
			}

			public void onPresentScreen() {
				events.add("present");
			}

			public void onDismissScreen() {
				events.add("dismiss");
			}
		});
		// The link can only be clicked once the ad page has been presented and its web view
		// exists.
		Await.until(10, () -> events.contains("present"));
		// The web view sits inside the first child container of the full-screen view.
		WebView web = (WebView) ((android.view.ViewGroup) view.getChildAt(0)).getChildAt(0);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, GAME);
		// Following an APK link closes the ad at once, before any download work is done.
		assertTrue(events.contains("dismiss"));
		Await.until(20, () -> configStatus(GAME) == 2);
		assertNotNull(installer());
	}

	@Test
	public void bindAndRelease() {
		// Bind results are delivered on the main looper, so it has to be idled before the
		// connection is counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		JalvaTia.getInstance().release();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void queueOverBinder() throws Exception {
		// For this in-process binder, asInterface gives back the binder object itself rather than
		// a new proxy.
		assertSame(binder, ArchiveDownloadQueueStub.asInterface(binder));
		ArchiveDownloadQueue proxy = new DownloadQueueProxy(binder);
		String url = "http://api.adserver.example/dl/missing.apk";
		// A missing URL is not in the queue beforehand, and adding it makes it queued with size 1
		// before any network activity finishes.
		assertFalse(proxy.isAddedToDownloadQueue(url));
		proxy.addToDownloadQueue(url);
		assertTrue(proxy.isAddedToDownloadQueue(url));
		assertEquals(1, proxy.getSize());
		// The probe is answered 404 and ends; a probe cut off by the server's stop would fail
		// into the next test.
		Await.until(10, () -> !server.requests("/dl/missing.apk").isEmpty());
		// The main looper is idled on each poll so that the failure handling posted there runs and
		// removes the URL from the queue.
		Await.until(10, () -> {
			shadowOf(Looper.getMainLooper()).idle();
			return !service.isQueued(url);
		});
		// A probe answered 404 ends in the same failure toast the other failure tests check for.
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void slowProbeRetriesWithoutAFalseFailure() throws Exception {
		String slow = "http://api.adserver.example/dl/slow.apk";
		DownloadManager.getInstance(activity).startDownloadPreprocess(activity, slow, 3);
		Await.until(40, () -> configStatus(slow) == 2);
		// Four requests with the open range show that the slow probe was repeated rather than
		// treated as a failure.
		assertEquals(4, ranges("/dl/slow.apk").stream().filter("bytes=0-"::equals).count());
		assertNotNull(installer());
		// The pause and the idle give any late failure callback time to post a toast before the
		// test checks that none appeared and the status is still 2.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowToast.showedToast("下载失败"));
		assertEquals(2, configStatus(slow));
	}

	@Test
	public void ignoredRangeFailsTheLaterSections() throws Exception {
		// With the range ignored the server sends the whole file for every request, so only the
		// section starting at 0 gets the bytes it expects.
		server.jalvaTia.ignoreRange = true;
		DownloadManager.getInstance(activity).startDownloadPreprocess(activity, GAME, 2);
		Await.until(30, () -> configStatus(GAME) == 3);
		// The first section reaches 3, as in a successful run, while the two later sections stay
		// at 2 and the config row moves to failed state 3.
		assertEquals(List.of(3, 2, 2), sectionStatuses(GAME));
		// One probe, one request for the first section and four attempts for each of the other two
		// sections.
		assertEquals(1 + 1 + 4 + 4, ranges("/dl/game.apk").size());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(installer());
	}

	@Test
	public void resumedSectionFetchesItsLastByte() throws Exception {
		DownloadManager.getInstance(activity).startDownloadPreprocess(activity, GAME, 2);
		Await.until(20, () -> configStatus(GAME) == 2);
		// Consumes the first install intent, so the wait below only succeeds on the launch from
		// the resumed run.
		installer();
		ContentValues values = new ContentValues();
		// Section sid 2 starts at 699050, so 349526 downloaded bytes leave it resuming at 699050 +
		// 349526 = 1048576, which is the one-byte range asserted below.
		values.put("downloaded", 349526);
		DownloadDatabase.getInstance(app).update("subConfig", values, "sid=2 AND url=?", new String[] { GAME });
		try (RandomAccessFile apk = new RandomAccessFile(file("game.apk"), "rw")) {
			// Damages the last byte on disk, so the final byte comparison only passes if the
			// resumed fetch rewrote it.
			apk.seek(JalvaTiaStub.APK_SIZE - 1);
			apk.write(0x7f);
		}
		// Clears the log so that only the second run's requests are compared.
		server.seen.clear();
		DownloadManager.getInstance(activity).startDownloadPreprocess(activity, GAME, 2);
		Await.until(20, () -> installer() != null);
		assertEquals(List.of("bytes=0-", "bytes=1048576-1048576"), ranges("/dl/game.apk"));
		assertArrayEquals(JalvaTiaStub.apk(), Files.readAllBytes(file("game.apk").toPath()));
	}

	@Test
	public void lengthHeaders() {
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 206, "Partial");
		// Without a Content-Range header the parsed total is 0.
		assertEquals(0, HttpClient2.parseContentRange(response));
		response.setHeader("Content-Range", "bytes 0-9/1234");
		response.setHeader("Content-Length", "abc");
		// The total is read after the slash, "bytes 0-9/1234" gives 1234, while a non-numeric
		// Content-Length gives 0 rather than an exception.
		assertEquals(1234, HttpClient2.parseContentRange(response));
		assertEquals(0, HttpClient2.parseContentLength(response));
	}
}
