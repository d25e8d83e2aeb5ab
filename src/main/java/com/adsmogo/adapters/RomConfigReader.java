/*
 * Reads the bundled asset ad_config, picks the JSON object under the app key, and builds config
 * data whose rations keep the array's order. A missing app key, an unreadable file or any parse
 * error is logged where needed and yields null.
 */
package com.adsmogo.adapters;

import android.content.Context;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取随包配置 assets/ad_config:顶层键为appKey，值含timestamp与按轮换顺序的rations
 */
public class RomConfigReader {
	private static final String ROM_CONFIG = "ad_config";

	public static AdsMogoConfigData read(Context context, String appKey, String adType,
			String countryCode) {
		try {
			InputStream in = context.getAssets().open(ROM_CONFIG);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the asset in 4 KB chunks until read() signals the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The whole file is decoded as UTF-8 before parsing. adType and countryCode play no
			// part in the lookup.
			JSONObject entry = new JSONObject(out.toString("UTF-8")).optJSONObject(appKey);
			if (entry == null) {
				return null;
			}
			Extra extra = new Extra();
			extra.timestamp = entry.optString("timestamp");
			List<Ration> rations = new ArrayList<Ration>();
			// getJSONArray throws when "rations" is missing, and the catch turns that into null.
			// Missing item fields fall back to empty strings through optString.
			JSONArray array = entry.getJSONArray("rations");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Ration ration = new Ration();
				ration.name = item.optString("name");
				ration.type = item.optString("type");
				ration.key = item.optString("key");
				ration.key2 = item.optString("key2");
				rations.add(ration);
			}
			return new AdsMogoConfigData(extra, rations);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "rom config unreadable: " + e);
			return null;
		}
	}
}
