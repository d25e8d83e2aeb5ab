/*
 * AsyncTask that fetches the app's messages, saves each id the message DAO lacks, and returns only
 * those new items. On the UI thread it shows each one through the custom listener when enabled, or
 * otherwise as a long toast.
 */
package com.zaltetec.api.base;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取应用消息，只交出未见过的消息
 */
class AppMessageTask extends AsyncTask<Void, Void, List<JSONObject>> {
	private final AppMessage msg;

	AppMessageTask(AppMessage msg) {
		this.msg = msg;
	}

	@Override
	protected List<JSONObject> doInBackground(Void... params) {
		List<JSONObject> fresh = new ArrayList<JSONObject>();
		try {
			JSONArray messages = WorkBase.getJson("message?appid=" + msg.appId)
					.getJSONArray("messages");
			for (int i = 0; i < messages.length(); i++) {
				JSONObject item = messages.getJSONObject(i);
				int id = item.getInt("id");
				// Saving the id here means a later run skips this message.
				if (!msg.dao.hasMessage(id)) {
					msg.dao.saveMessage(id, msg.appId, item.optString("title"),
							item.optString("content"), item.optString("url"));
					fresh.add(item);
				}
			}
		} catch (Exception e) {
			// A failure partway keeps the items collected so far, and they are still shown.
			Log.w("AppMessage", "no messages: " + e);
		}
		return fresh;
	}

	@Override
	protected void onPostExecute(List<JSONObject> messages) {
		for (JSONObject item : messages) {
			String title = item.optString("title");
			String content = item.optString("content");
			if (AppMessage.custom && msg.messageListener != null) {
				msg.messageListener.onMessage(title, content, item.optString("url"));
			} else {
				Toast.makeText(msg.context, title + "：" + content, Toast.LENGTH_LONG).show();
			}
		}
	}
}
