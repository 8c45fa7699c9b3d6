package com.tencent.qqlive.uploadsdk;

/** Events of the native uploader, by task id (UploadModel takes them on the main thread). */
public interface UploadNativeCallback {
	void onEvent2(int taskId, int event, long param1, long param2);
}
