/*
 * Computes the SHA-1 of a file on its own thread and reports progress to an UploadNative through
 * onEvent: code 201 when hashing starts and 203 when it ends, with the bytes read and the expected
 * size. The hex digest is kept for getSha1 only when the read covered at least the expected
 * length. cancel sets a flag that the read loop checks after each block, then waits up to 3
 * seconds for the thread to end.
 */
package com.tencent.qqlive.uploadsdk;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileSha1Thread extends Thread {

	private String filePath;
	private int taskId = -1;
	private UploadNative uploader;
	private Boolean cancelled = false;
	private long expectedSize = 0;
	private String sha1Result = null;
	private boolean done = false;
	private long uploadedBytes = 0;
	
	public FileSha1Thread(String filePath, int taskId, UploadNative uploader, long length)
	{
		this.filePath = filePath;
		this.taskId = taskId;
		this.uploader = uploader;
		this.cancelled = false;
		this.expectedSize = length;
		this.uploadedBytes = 0;
	}
		
	public void cancel() {
		uploadedBytes = 0;
		cancelled = true;
		try {
			this.join(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

    /**
     * Stays null unless a full-length hash completed, so callers should read it after the thread
     * has finished.
     */
    public String getSha1(){
    	return sha1Result;
    }

    @Override
    public void run() {
    	
		// If a digest already exists, the thread ends without re-reading the file or sending
		// events.
		if (sha1Result != null)	//already generated
		{return;}
		
		computeSha1();
    }

	private boolean computeSha1() {

		File file = new File(filePath);
		// A missing path or a directory returns before any event, so neither 201 nor 203 is sent.
		if (!file.isFile())
		{
			return false;
		}
		
		uploader.onEvent(taskId, 201, 0, 0);
		
		FileInputStream fis = null;
		uploadedBytes = 0;
		
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			fis = new FileInputStream(file);
			 
			// The file is read in 1 MiB blocks, and the cancel flag is checked once per block.
			byte[] dataBytes = new byte[1024*1024];
			long readTotal = 0;
			int read;
			while ((read = fis.read(dataBytes, 0, dataBytes.length)) != -1) {
				synchronized (cancelled) {
					if (cancelled) {break;}
				}
				readTotal += read;
				md.update(dataBytes, 0, read);	
				uploadedBytes = readTotal;
			}
			
			fis.close();
			fis = null;
			
			// A short read sends 203 without a digest; for example, cancelling after three blocks
			// of a 10 MiB file reports 3145728 of 10485760.
			if (readTotal < expectedSize)
			{
				uploader.onEvent(taskId, 203, readTotal, expectedSize);
				return false;
			}

	    	byte[] shaHash = md.digest();
			sha1Result = toHex(shaHash);
			uploader.onEvent(taskId, 203, readTotal, expectedSize);
			
		} catch (Exception e) {
			e.printStackTrace();
			uploader.onEvent(taskId, 203, uploadedBytes, expectedSize);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	private static String toHex(byte[] bytes) {
		String ret = "";
		for (int i = 0; i < bytes.length; i++) {
			// Adding 256 gives three hex digits, and substring(1) keeps the low two, so 0x0a
			// becomes "10a" and then "0a", which keeps leading zeros.
			ret += Integer.toString(256 + (0xff & bytes[i]), 16).substring(1);
		}
		return ret.toLowerCase();
	}
}
