package com.tencent.qqlive.uploadsdk.output;

/** Receives the upload SDK's log lines when set with TVLiveUploadSdk_Manager.setLogListener. */
public interface TVLiveUploadSdk_LogListener {
	void onLog(int level, String tag, String msg);
}
