package com.tencent.qqlive.uploadsdk;

/** Upload task events, as UploadListenerGroup fans them out. */
public interface UploadEventListener {
	void onUploadEvent(UploadTask task, int event, long param1, long param2, int index);

	void onUploadFinished(UploadTask task, long reason);

	void onUploadProgressChanged(UploadTask task);
}
