/*
 * Each debug, info and error call goes through one private method, which asks the manager for its
 * listener on every call, so a listener set or cleared later applies from the next line on.
 */
package com.tencent.qqlive.uploadsdk;

import android.util.Log;

import com.tencent.qqlive.uploadsdk.output.TVLiveUploadSdk_LogListener;
import com.tencent.qqlive.uploadsdk.output.TVLiveUploadSdk_Manager;

/** The upload SDK's log: to the listener set on TVLiveUploadSdk_Manager, else to android.util.Log. */
public class UploadLog {
	private static void log(int level, String tag, String msg) {
		TVLiveUploadSdk_LogListener l = TVLiveUploadSdk_Manager.getLogListener();
		if (l != null) l.onLog(level, tag, msg);
		else Log.println(level, tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) { log(Log.DEBUG, tag, msg); }

	public static void info(String tag, String msg) { log(Log.INFO, tag, msg); }

	public static void error(String tag, String msg) { log(Log.ERROR, tag, msg); }
}
