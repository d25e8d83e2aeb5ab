// Stand-in server's part for com.jalvatia: the switch config, app info, banner/event ads,
// full-screen and recommended pages, virtual goods, a refused purchase and the APK downloads with
// byte ranges, computed from the requests and its state.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class JalvaTiaStub implements StubServer.Route {
	public static final int APK_SIZE = 1048577;
	static final String HOST = "api.adserver.example";

	public volatile int otherSdks = 0;
	public volatile int eventError = 0;
	public volatile boolean withCtrl = true;
	public volatile int switchStatus = 1;
	public volatile boolean ignoreRange = false;
	/** Kinds ("full", "rec") answered with "ad close". */
	public final Set<String> closed = ConcurrentHashMap.newKeySet();
	private final Set<String> ckids = ConcurrentHashMap.newKeySet();
	private final AtomicInteger slowRequests = new AtomicInteger();

	/** The bytes every APK path serves: byte i is i mod 251. */
	public static byte[] apk() {
		byte[] bytes = new byte[APK_SIZE];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i % 251);
		}
		return bytes;
	}

	@Override
	public StubServer.Response answer(StubServer.Request request) throws Exception {
		if (request.host.equals("switching.atm.sdkhost.example") && request.path.equals("/v1/")) {
			return StubServer.Response.json(
					"{\"JalvaTia\":{\"Impress-Interval\":75},\"other-sdks\":{\"scan\":0},\"scan\":{\"scan\":0,\"up\":0}}");
		}
		if (!request.host.equals(HOST)) {
			return null;
		}
		switch (request.path) {
		case "/info/":
			return StubServer.Response.json(new JSONObject().put("error", 0).put("fulltpl", 0.9).put("sizetpl", 0.9)
					.put("switch", switchStatus).put("newcon", ckids.add(request.param("ckid")) ? 1 : 0).toString());
		case "/fix/":
			return ad(request.param("size"), 0);
		case "/evt/":
			return ad(request.param("size"), eventError);
		case "/full/": {
			String type = request.param("type");
			if (closed.contains("full")) {
				return html("ad close");
			}
			return html(type.equals("1") || type.equals("2") ? page("#202040", "全屏广告", "") : "");
		}
		case "/rec/":
			return html(closed.contains("rec") ? "ad close"
					: page("#204020", "推荐游戏", "<a href=\"moregame://operation:close\">关闭</a>"));
		case "/vg/":
			return StubServer.Response.json("{\"goods\":[{\"type\":\"coin100\",\"name\":\"100金币\",\"price\":\"1.00\"}]}");
		case "/buy/":
			return StubServer.Response.json(new JSONObject().put("paid", 0).put("type", request.param("type"))
					.put("msg", "refused").toString());
		case "/dl/slow.apk":
			if (slowRequests.incrementAndGet() <= 3) {
				Thread.sleep(6000);
			}
			return download(request);
		case "/dl/game.apk":
			return download(request);
		default:
			return StubServer.Response.notFound();
		}
	}

	private StubServer.Response ad(String size, int error) throws Exception {
		String[] wh = size.split("x");
		String body = "<html><body style=\"margin:0\"><div style=\"width:" + wh[0] + "px;height:"
				+ (wh.length > 1 ? wh[1] : "") + "px;background:#3366cc;color:#ffffff\">广告 " + size
				+ "</div></body></html>";
		JSONObject answer = new JSONObject().put("result", error == 0 ? "ok" : "fail").put("error", error)
				.put("other-sdks", otherSdks).put("size", size).put("fullscr", 0)
				.put("domain", "http://api.adserver.example/")
				.put("datas", new JSONArray().put(new JSONObject().put("type", "html").put("body", body)
						.put("surl", "").put("pturl", "")));
		if (withCtrl) {
			answer.put("ctrl", new JSONObject().put("req-interval", 30));
		}
		return StubServer.Response.json(answer.toString());
	}

	private static String page(String background, String title, String extra) {
		return "<html><body style=\"margin:0;background:" + background + ";color:#ffffff\"><h3>" + title
				+ "</h3><a href=\"http://api.adserver.example/dl/game.apk\">下载游戏</a>" + extra + "</body></html>";
	}

	private static StubServer.Response html(String text) {
		return new StubServer.Response(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private StubServer.Response download(StubServer.Request request) {
		byte[] whole = apk();
		String range = request.header("Range");
		String type = "application/vnd.android.package-archive";
		if (range == null || ignoreRange || !range.startsWith("bytes=")) {
			return new StubServer.Response(200, type, whole);
		}
		String[] ends = range.substring(6).split("-", -1);
		long start = Long.parseLong(ends[0].trim());
		if (start >= APK_SIZE) {
			return new StubServer.Response(416, type, new byte[0]).header("Content-Range", "bytes */" + APK_SIZE);
		}
		long end = ends[1].trim().isEmpty() ? APK_SIZE - 1 : Math.min(Long.parseLong(ends[1].trim()), APK_SIZE - 1);
		byte[] part = java.util.Arrays.copyOfRange(whole, (int) start, (int) end + 1);
		return new StubServer.Response(206, type, part).header("Content-Range",
				"bytes " + start + "-" + end + "/" + APK_SIZE);
	}
}
