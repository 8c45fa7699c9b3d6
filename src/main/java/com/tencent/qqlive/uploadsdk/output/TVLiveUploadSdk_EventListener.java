package com.tencent.qqlive.uploadsdk.output;

/** Upload events as UploadTaskManager hands them to the app, each task wrapped. */
public interface TVLiveUploadSdk_EventListener {
	void onUploadEvent(UploadTaskWrapper task, int event, long errCode, long errSubCode, int speedInKB);

	void onUploadFinished(UploadTaskWrapper task, String message);

	void onUploadProgressChanged(UploadTaskWrapper task);
}
