// Stand-in server's part for the com.valneno.sdkoffer hosts (apt.*, exp.*): banner ads, offer wall,
// points ledger, stats, update announcement and files, computed from the requests and its state.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValnenoStub implements StubServer.Route {
	static final String HOSTS = " exp.acme.example exp.adwall.example exp.adnet.example exp.offersdk.example"
			+ " apt.adnet.example apt.acme.example ";
	static final String FILES = "http://apt.adnet.example/files/";

	private final Map<String, Integer> ledger = new ConcurrentHashMap<String, Integer>();
	private final Set<String> paid = ConcurrentHashMap.newKeySet();
	private final JSONObject offers = new JSONObject();
	private int nextBanner = 0;
	private volatile int latestVersion = 0;

	ValnenoStub() throws Exception {
		offers.put("201", offer(201, "offerA", 30, 10, 20));
		offers.put("202", offer(202, "offerB", 50, 20, 30));
	}

	private static JSONObject offer(int adId, String name, int point, int install, int active) throws Exception {
		String pkg = "com.example." + name.toLowerCase();
		return new JSONObject().put("download_url", "http://exp.adnet.example/files/" + pkg + ".apk")
				.put("app_name", name).put("package_name", pkg).put("track_id", "t" + adId).put("ad_id", adId)
				.put("point", point).put("steps_point", new JSONObject().put("install", install)
						.put("active", new JSONArray().put(active)))
				.put("page_level", 1);
	}

	/** Version code that connect announces to apps below it; 0 announces none. */
	public void setLatestVersion(int versionCode) {
		latestVersion = versionCode;
	}

	public int balance(String user) {
		return ledger.getOrDefault(user, 0);
	}

	@Override
	public StubServer.Response answer(StubServer.Request request) throws Exception {
		if (!HOSTS.contains(" " + request.host + " ")) {
			return null;
		}
		String path = request.path;
		String user = request.param("point_user_id");
		if (user.isEmpty()) {
			user = request.param("udid");
		}
		int points = request.intParam("point");
		JSONObject ad = offers.optJSONObject(request.param("ad_id"));
		switch (path) {
		case "/api/sdk/connect": {
			JSONObject update = new JSONObject().put("new_version", "false");
			String version = request.param("app_version_code");
			if (!version.isEmpty() && Integer.parseInt(version) < latestVersion) {
				update.put("new_version", "true").put("version_code", "" + latestVersion)
						.put("version_name", latestVersion + ".0")
						.put("download_url", "http://exp.adnet.example/files/update.apk").put("app_name", "goldenflower");
			}
			return StubServer.Response.json(new JSONObject().put("state", "success")
					.put("data", new JSONObject().put("enabled", "true").put("update", update)).toString());
		}
		case "/api/sdk/wallboard":
			return new StubServer.Response(200, "text/html; charset=utf-8", wall(balance(user)));
		case "/api/sdk/wallboard/stat/clicked":
		case "/api/sdk/wallboard/stat/downloaded":
			return StubServer.Response.json("{\"state\":\"success\",\"data\":{}}");
		case "/api/sdk/wallboard/stat/installed":
		case "/api/sdk/wallboard/stat/actived": {
			boolean install = path.endsWith("installed");
			boolean first = ad != null && paid.add(user + "/" + ad.getInt("ad_id") + (install ? "/i" : "/a"));
			if (first) {
				JSONObject steps = ad.getJSONObject("steps_point");
				ledger.merge(user, install ? steps.getInt("install") : steps.getJSONArray("active").getInt(0),
						Integer::sum);
			}
			return StubServer.Response.json(new JSONObject().put("state", ad == null ? "error" : "success")
					.put("data", new JSONObject().put("return_point", "" + first)
							.put(install ? "point" : "balance_point", balance(user))).toString());
		}
		case "/api/sdk/wallboard/point/get":
			return points("success", user);
		case "/api/sdk/wallboard/point/spend":
			if (points > 0 && balance(user) >= points) {
				ledger.merge(user, -points, Integer::sum);
				return points("success", user);
			}
			return points("error", user);
		case "/api/sdk/wallboard/point/award":
			if (points > 0) {
				ledger.merge(user, points, Integer::sum);
				return points("success", user);
			}
			return points("error", user);
		case "/api/sdk/ad/get":
			return banner(request.param("app_code"));
		case "/api/sdk/stat/displayed":
		case "/api/sdk/stat/clicked":
		case "/api/sdk/stat/Downloaded":
		case "/api/sdk/stat/installed":
		case "/api/sdk/stat/actived":
			return StubServer.Response.json("{\"state\":\"success\"}");
		default:
			return file(path);
		}
	}

	private StubServer.Response points(String state, String user) throws Exception {
		return StubServer.Response.json(new JSONObject().put("state", state)
				.put("data", new JSONObject().put("point", balance(user))).toString());
	}

	private synchronized StubServer.Response banner(String appCode) throws Exception {
		if (appCode.isEmpty() || appCode.equals("null")) {
			return StubServer.Response.json("{\"state\":\"error\",\"data\":{}}");
		}
		boolean page = nextBanner++ % 2 == 0;
		int adId = page ? 101 : 102;
		String name = page ? "bannerPage" : "bannerApp";
		String pkg = "com.example." + name.toLowerCase();
		return StubServer.Response.json(new JSONObject().put("state", "success").put("data", new JSONObject()
				.put("picture_url", FILES + "banner-" + adId + ".png")
				.put("target_url", FILES + (page ? "page-101.html" : pkg + ".apk")).put("app_name", name)
				.put("ad_id", "" + adId).put("layout_format", 1).put("click_event", page ? 1 : 2)
				.put("track_id", "t" + adId).put("package_name", pkg)).toString());
	}

	private static StubServer.Response file(String path) throws Exception {
		String name = path.startsWith("/files/") ? path.substring(7) : "";
		if (name.endsWith(".apk")) {
			ByteArrayOutputStream apk = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(apk)) {
				zip.putNextEntry(new ZipEntry("readme.txt"));
				zip.write("stand-in package".getBytes(StandardCharsets.UTF_8));
			}
			return new StubServer.Response(200, "application/vnd.android.package-archive", apk.toByteArray());
		}
		if (name.matches("banner-\\d+\\.png")) {
			int adId = Integer.parseInt(name.replaceAll("\\D", ""));
			return StubServer.Response.png(320, 50, adId % 2 == 0 ? 0x1E88E5 : 0xFB8C00);
		}
		if (name.matches("page-\\d+\\.html")) {
			return new StubServer.Response(200, "text/html; charset=utf-8",
					("<html><body><h1>ad " + name.replaceAll("\\D", "") + "</h1></body></html>")
							.getBytes(StandardCharsets.UTF_8));
		}
		return StubServer.Response.notFound();
	}

	private byte[] wall(int balance) {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>\n<p>积分: <span id=\"bal\">"
				+ balance + "</span></p>\n");
		for (String id : new String[] { "201", "202" }) {
			JSONObject ad = offers.optJSONObject(id);
			html.append("<p>").append(ad.optString("app_name")).append(" +").append(ad.optInt("point"))
					.append(" <button id=\"b").append(id).append("\" onclick=\"go('").append(id)
					.append("')\">下载</button></p>\n");
		}
		html.append("<button onclick=\"window.wallboard.dispatch('backPage','{&quot;page_level&quot;:&quot;list&quot;}')\">返回</button>\n")
				.append("<script>\nvar ads = ").append(offers.toString()).append(";\n")
				.append("var labels = [\"下载\",\"打开\",\"安装\",\"下载中\"];\n")
				.append("function updateState(adId, s) { document.getElementById(\"b\" + adId).innerText = labels[s]; }\n")
				.append("function updatePoint(b) { document.getElementById(\"bal\").innerText = b; }\n")
				.append("function go(id) { window.wallboard.dispatch(\"download\", JSON.stringify(ads[id])); }\n")
				.append("if (window.wallboard) { var r = JSON.parse(window.wallboard.dispatch(\"checkstate\", JSON.stringify(ads)));\n")
				.append("  for (var k in r) updateState(k, +r[k].state); }\n</script>\n</body></html>\n");
		return html.toString().getBytes(StandardCharsets.UTF_8);
	}
}
