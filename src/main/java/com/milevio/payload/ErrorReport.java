/*
 * Turns a Throwable into an error report. The constructor prints a frame-trimmed copy of its trace
 * into a string. fillJson adds that string as "er" and the error code as "ea" to the common JSON
 * that BaseReport builds. With a null throwable nothing is captured, and errorCode keeps its
 * default of 0.
 */
package com.milevio.payload;

import android.content.Context;

import com.milevio.sdk.core.common.JsonUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application Error info {@link ReportType#ERROR}:<br>
 * er:崩溃的栈信息（必填）<br>
 * ea:崩溃类型（必填）
 */
public final class ErrorReport extends BaseReport {

	private String stackTrace;
	private int maxFrames = 100;
	private int errorCode;

	public ErrorReport(Context context, int sessionIndex, int errCode, Throwable t) {
		super(context, sessionIndex);
		if (t != null) {
			// The override keeps the original toString for the printed header, and passing the
			// cause makes its "Caused by" section appear.
			Throwable capture = new Throwable(t.getMessage(), t.getCause()) {
				@Override
				public String toString() {
					return t.toString();
				}
			};
			// Keep at most maxFrames stack frames in the report: the first, innermost ones.
			StackTraceElement[] elements = t.getStackTrace();
			// For example, 250 frames are trimmed to the first 100, while 40 frames are all kept.
			capture.setStackTrace(Arrays.copyOf(elements, Math.min(elements.length, maxFrames)));

			StringWriter mStringWriter = new StringWriter();
			PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
			capture.printStackTrace(mPrintWriter);
			this.stackTrace = mStringWriter.toString();
			this.errorCode = errCode;

			mPrintWriter.close();
		}
	}

	@Override
	public final boolean fillJson(JSONObject jObj) throws JSONException {
		JsonUtil.putString(jObj, "er", stackTrace);
		jObj.put("ea", errorCode);

		return true;
	}

	@Override
	public final ReportType getType() {
		return ReportType.ERROR;
	}

}
