/*
 * Serializes analytics payloads to JSON and checks each short key the payload classes emit. Custom
 * events, error reports and session-environment reports are built from a Robolectric application
 * context and parsed back with JSONObject, and "et" tells them apart as 1, 2 and 3. Every test
 * starts from a fresh user singleton and empty user preferences, so the generated user id and
 * first-run state never carry over from one test to the next.
 */
package com.milevio.payload;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Build;

import com.milevio.sdk.core.common.JsonUtil;

import java.util.Properties;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayloadTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		// Clears the private static singleton by reflection before the preferences are wiped, so
		// no cached instance keeps the user id or user type of an earlier test.
		java.lang.reflect.Field instance = com.milevio.sdk.core.UserInfoManager.class
				.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the cleared state is already in place when the test
		// builds its first payload.
		context.getSharedPreferences("milevio_user", Context.MODE_PRIVATE).edit().clear().commit();
	}

	@Test
	public void customEventJson() throws Exception {
		CustomEvent event = new CustomEvent(context, 3, "open");
		event.setDuration(5);
		String[] args = { "a", "b" };
		event.setArgs(args);
		// Changing the caller's array after setArgs must not reach the output; the "ar" assertion
		// below still expects a and b.
		args[0] = "changed";
		Properties properties = new Properties();
		properties.setProperty("k", "v");
		event.setProperties(properties);
		JSONObject json = new JSONObject(event.toJson());
		assertEquals("goldenflower", json.getString("ky"));
		assertEquals(1, json.getInt("et"));
		assertFalse(json.getString("ui").isEmpty());
		assertEquals(3, json.getInt("si"));
		assertTrue(json.getLong("ts") > 0);
		assertEquals("open", json.getString("ei"));
		assertEquals(5, json.getLong("du"));
		assertEquals("[\"a\",\"b\"]", json.getJSONArray("ar").toString());
		assertEquals("v", json.getJSONObject("kv").getString("k"));
	}

	@Test
	public void customEventLeavesOutWhatWasNeverSet() throws Exception {
		// With a null event name and no optional setters, the name, duration, args and properties
		// keys must be absent rather than present with null values.
		JSONObject json = new JSONObject(new CustomEvent(context, 1, null).toJson());
		assertFalse(json.has("ei"));
		assertFalse(json.has("du"));
		assertFalse(json.has("ar"));
		assertFalse(json.has("kv"));
	}

	@Test
	public void errorReportCapsThrowable() throws Exception {
		RuntimeException t = new RuntimeException("boom");
		StackTraceElement frame = new StackTraceElement("a.B", "c", "B.java", 1);
		// Three hundred and two identical frames go in, and the serialized trace must hold exactly
		// 100 "at" lines.
		StackTraceElement[] frames = new StackTraceElement[302];
		java.util.Arrays.fill(frames, frame);
		t.setStackTrace(frames);
		JSONObject json = new JSONObject(new ErrorReport(context, 1, 7, t).toJson());
		String er = json.getString("er");
		assertTrue(er.startsWith("java.lang.RuntimeException: boom\n"));
		// A limit of -1 keeps trailing empty pieces, so pieces minus one counts the separators:
		// 100 frames give 101 pieces.
		assertEquals(100, er.split("\n\tat ", -1).length - 1);
		assertEquals(7, json.getInt("ea"));
		assertEquals(2, json.getInt("et"));
		// The cap applies only to the serialized text; the throwable itself still holds all 302
		// frames.
		assertEquals(302, t.getStackTrace().length);
	}

	@Test
	public void errorReportKeepsCauseAndNullThrowable() throws Exception {
		Throwable t = new IllegalStateException("outer", new IllegalArgumentException("inner"));
		String er = new JSONObject(new ErrorReport(context, 1, 7, t).toJson()).getString("er");
		assertTrue(er.contains("Caused by: java.lang.IllegalArgumentException: inner"));
		// With a null throwable the "er" key is left out and "ea" reads 0, although 7 was passed.
		JSONObject none = new JSONObject(new ErrorReport(context, 1, 7, null).toJson());
		assertFalse(none.has("er"));
		assertEquals(0, none.getInt("ea"));
	}

	@Test
	public void sessionEnvJsonAndUserType() throws Exception {
		JSONObject first = new JSONObject(new SessionEnvReport(context, 1,
				new JSONObject("{\"x\":1}")).toJson());
		assertEquals(3, first.getInt("et"));
		assertEquals(0, first.getInt("ut"));
		assertEquals(1, first.getJSONObject("cfg").getInt("x"));
		assertEquals("Android", first.getString("os"));
		assertEquals(Build.MODEL, first.getString("md"));
		assertEquals(context.getPackageName(), first.getString("pk"));
		// The second report follows the first against the same preferences, so "ut" moves from 0
		// to 1 while "ui" stays the same; this only holds because setUp cleared both the singleton
		// and the preferences.
		JSONObject second = new JSONObject(new SessionEnvReport(context, 2, null).toJson());
		assertEquals(1, second.getInt("ut"));
		assertEquals(first.getString("ui"), second.getString("ui"));
	}

	@Test
	public void putStringSkipsNull() throws Exception {
		JSONObject o = new JSONObject();
		// A null value adds no key at all rather than a JSON null.
		JsonUtil.putString(o, "k", null);
		assertFalse(o.has("k"));
	}
}
