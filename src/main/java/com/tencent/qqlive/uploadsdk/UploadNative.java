package com.tencent.qqlive.uploadsdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native upload core: it numbers the tasks, passes events to the callback and
 * sends a started task's file to the upload server the CGI named (serverIp:serverPort), as an
 * HTTPS POST to /upload/<checkKey>. Progress comes as event 3, the end as event 7 (param1 0 when the
 * server took the file, ERR_NO_UPLOADER when it could not be reached or refused it).
 */
public class UploadNative {
	public static final long ERR_NO_UPLOADER = 100099L;
	private static final UploadNative INSTANCE = new UploadNative();

	private UploadNativeCallback callback;
	private final Map<Integer, String> tasks = new HashMap<>();
	private final Map<Integer, String> targets = new HashMap<>();
	private final Map<Integer, Long> uploaded = new HashMap<>();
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

	public synchronized int prepareStart(int taskId, String serverIp, int serverPort, String checkKey, String sha1, String md5, String proxy) {
		if (!tasks.containsKey(taskId)) return -1;
		targets.put(taskId, "https://" + serverIp + ":" + serverPort + "/upload/" + checkKey);
		return 0;
	}

	public synchronized int start(int taskId) {
		final String path = tasks.get(taskId);
		final String target = targets.get(taskId);
		if (path == null || target == null) return -1;
		new Thread(() -> {
			long code = ERR_NO_UPLOADER;
			HttpURLConnection c = null;
			try {
				c = (HttpURLConnection) new URL(target).openConnection();
				c.setDoOutput(true);
				c.setFixedLengthStreamingMode(new File(path).length());
				c.setRequestMethod("POST");
				c.setRequestProperty("Content-Type", "application/octet-stream");
				byte[] buf = new byte[64 * 1024];
				long sent = 0;
				try (InputStream in = new FileInputStream(path); OutputStream out = c.getOutputStream()) {
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
						sent += n;
						synchronized (UploadNative.this) { uploaded.put(taskId, sent); }
						onEvent(taskId, 3, sent, n);
					}
				}
				if (c.getResponseCode() == 200) code = 0;
			} catch (Exception e) {
				UploadLog.error("UploadNative", "upload failed: " + e);
			} finally {
				if (c != null) c.disconnect();
			}
			onEvent(taskId, 7, code, 0);
		}, "upload-" + taskId).start();
		return 0;
	}

	public void stop(int taskId) { }

	public synchronized void remove(int taskId) {
		tasks.remove(taskId);
		targets.remove(taskId);
		uploaded.remove(taskId);
	}

	public synchronized long getUploadedBytes(int taskId) {
		Long n = uploaded.get(taskId);
		return n == null ? 0 : n;
	}

	public long getRealUploadBytes(int taskId) { return getUploadedBytes(taskId); }
}
