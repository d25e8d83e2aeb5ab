// Stand-in server's part for http://api.appbase.example/base/: config, update, apk, login,
// recommend, icon and message, computed from the request, stubs/data/appbase.json and its state.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppBaseStub implements StubServer.Route {
	static final String BASE = "http://api.appbase.example/base/";
	public static final int APK_SIZE = 65536;

	private final JSONObject data;
	private final Map<Integer, Integer> latest = new ConcurrentHashMap<Integer, Integer>();
	private final Map<String, Integer> logins = new ConcurrentHashMap<String, Integer>();
	private volatile Map<String, String> lastApkForm;

	AppBaseStub(String json) throws Exception {
		data = new JSONObject(json);
	}

	public void setLatestVersion(int appId, int versionCode) {
		latest.put(appId, versionCode);
	}

	public int loginCount(int appId, String imei) {
		Integer count = logins.get(appId + "/" + imei);
		return count == null ? 0 : count;
	}

	public Map<String, String> lastApkForm() {
		return lastApkForm;
	}

	@Override
	public StubServer.Response answer(StubServer.Request request) throws Exception {
		if (!request.host.equals("api.appbase.example") || !request.path.startsWith("/base/")) {
			return null;
		}
		int appId = request.intParam("appid");
		JSONObject entry = data.optJSONObject(String.valueOf(appId));
		switch (request.path.substring("/base/".length())) {
		case "config":
			return entry == null ? StubServer.Response.notFound()
					: StubServer.Response.json(entry.getJSONObject("config").toString());
		case "update": {
			if (entry == null) {
				return StubServer.Response.json("{\"update\":0}");
			}
			JSONObject update = new JSONObject(entry.getJSONObject("update").toString());
			Integer newest = latest.get(appId);
			int versionCode = newest != null ? newest : update.getInt("versionCode");
			if (request.intParam("ver") >= versionCode) {
				return StubServer.Response.json("{\"update\":0}");
			}
			update.put("update", 1).put("versionCode", versionCode)
					.put("url", BASE + "apk?appid=" + appId + "&ver=" + versionCode);
			return StubServer.Response.json(update.toString());
		}
		case "apk": {
			lastApkForm = StubServer.form(new String(request.body, StandardCharsets.UTF_8));
			byte[] apk = new byte[APK_SIZE];
			for (int i = 0; i < apk.length; i++) {
				apk[i] = (byte) ((i * 31 + appId) & 0xff);
			}
			StubServer.Response response = new StubServer.Response(200,
					"application/vnd.android.package-archive", apk);
			return "1".equals(request.param("chunked")) ? response.chunked() : response;
		}
		case "login": {
			String key = appId + "/" + request.param("imei");
			int count = logins.merge(key, 1, Integer::sum);
			return StubServer.Response.json("{\"result\":0,\"count\":" + count + "}");
		}
		case "recommend":
			if (entry == null) {
				return StubServer.Response.notFound();
			}
			return StubServer.Response.json(new JSONObject(entry.getJSONObject("recommend")
					.toString()).put("icon", BASE + "icon?appid=" + appId).toString());
		case "icon":
			return StubServer.Response.png(96, 96, 0x336699 ^ (appId * 0x9E3779 & 0xffffff));
		case "message":
			return StubServer.Response.json(new JSONObject().put("messages",
					entry == null ? new JSONArray() : entry.getJSONArray("messages")).toString());
		default:
			return StubServer.Response.notFound();
		}
	}
}
