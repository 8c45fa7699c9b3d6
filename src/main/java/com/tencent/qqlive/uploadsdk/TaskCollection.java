package com.tencent.qqlive.uploadsdk;

/** Where running upload tasks are kept: in the process (UploadTaskRegistry) or in UploadService. */
public interface TaskCollection {
	boolean addTask(UploadTask task);

	boolean removeTask(UploadTask task);

	int getTaskCount();
}
