package com.tencent.qqlive.uploadsdk;

import android.util.Log;

/** The upload SDK's log: hands on to android.util.Log. */
public class UploadLog {
	public static void debug(String tag, String msg) { Log.d(tag, msg); }

	public static void info(String tag, String msg) { Log.i(tag, msg); }

	public static void error(String tag, String msg) { Log.e(tag, msg); }
}
