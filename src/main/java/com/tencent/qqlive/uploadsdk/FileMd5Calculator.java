package com.tencent.qqlive.uploadsdk;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * Computes a file's MD5 on its own thread, as FileSha1Thread does the SHA-1: event 101 when it
 * starts and 103 when it ends (read bytes and expected size as the parameters).
 */
public class FileMd5Calculator extends Thread {
	private final String filePath;
	private final int taskId;
	private final UploadNative uploader;
	private final long expectedSize;
	private volatile boolean cancelled;
	private volatile String md5Result;

	public FileMd5Calculator(String filePath, int taskId, UploadNative uploader, long length) {
		this.filePath = filePath;
		this.taskId = taskId;
		this.uploader = uploader;
		this.expectedSize = length;
	}

	public String getMd5() { return md5Result; }

	/** Waits at most 3 seconds for the thread to end. */
	public void cancel() {
		cancelled = true;
		try {
			join(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		File file = new File(filePath);
		if (md5Result != null || !file.isFile()) return;
		uploader.onEvent(taskId, 101, 0, 0);
		long readTotal = 0;
		try (FileInputStream in = new FileInputStream(file)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[1024 * 1024];
			for (int n; !cancelled && (n = in.read(buf)) != -1; ) {
				md.update(buf, 0, n);
				readTotal += n;
			}
			if (readTotal >= expectedSize && !cancelled) {
				StringBuilder sb = new StringBuilder();
				for (byte b : md.digest()) sb.append(String.format("%02x", b));
				md5Result = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		uploader.onEvent(taskId, 103, readTotal, expectedSize);
	}
}
