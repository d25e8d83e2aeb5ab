package com.milevio.payload;

import android.content.Context;

import com.milevio.sdk.core.common.JsonUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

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
		// With a null t, errCode is not stored and stackTrace stays null, so ea is reported as 0.
		if (t != null) {
			// The trimmed frames are the wrapper's own; t is printed beneath them as its cause.
			Throwable capture = new Throwable(t);
			// Keep at most maxFrames stack frames in the report.
			StackTraceElement[] elements = capture.getStackTrace();
			if (elements != null && elements.length > maxFrames) {
				StackTraceElement[] frames = new StackTraceElement[maxFrames];
				for (int i = 0; i < maxFrames; i++) {
					// Keeps the first, innermost frames: with 150 frames, frames 0 to 99 remain.
					frames[i] = elements[i];
				}
				capture.setStackTrace(frames);
			}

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
