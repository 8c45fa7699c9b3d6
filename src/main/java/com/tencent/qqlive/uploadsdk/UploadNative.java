package com.tencent.qqlive.uploadsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native upload core: it numbers the tasks and passes events to the callback.
 * There is no upload server here, so a started upload finishes at once with ERR_NO_UPLOADER.
 */
public class UploadNative {
	public static final long ERR_NO_UPLOADER = 100099L;
	private static final UploadNative INSTANCE = new UploadNative();

	private UploadNativeCallback callback;
	private final Map<Integer, String> tasks = new HashMap<>();
	private int nextTaskId = 1;

	public static UploadNative GetUploadInstance() { return INSTANCE; }

	public void setUploadNativeCallBack(UploadNativeCallback cb) { callback = cb; }

	public void onEvent(int taskId, int event, long param1, long param2) {
		if (callback != null) callback.onEvent2(taskId, event, param1, param2);
	}

	public synchronized int addTask(String filePath, long fileSize) {
		int id = nextTaskId++;
		tasks.put(id, filePath);
		return id;
	}

	public int prepareStart(int taskId, String serverIp, int serverPort, String checkKey, String sha1, String md5, String proxy) {
		return tasks.containsKey(taskId) ? 0 : -1;
	}

	public int start(int taskId) {
		if (!tasks.containsKey(taskId)) return -1;
		onEvent(taskId, 7, ERR_NO_UPLOADER, 0);
		return 0;
	}

	public void stop(int taskId) { }

	public synchronized void remove(int taskId) { tasks.remove(taskId); }

	public long getUploadedBytes(int taskId) { return 0; }

	public long getRealUploadBytes(int taskId) { return 0; }
}
