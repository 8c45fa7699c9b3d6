/*
 * Gives the app a view of one UploadTask. Each getter reads the task's current fields or calls its
 * methods, so the values change as the upload runs; the state constants match the numbers
 * UploadTask uses.
 */
package com.tencent.qqlive.uploadsdk.output;

import com.tencent.qqlive.uploadsdk.UploadTask;

public class UploadTaskWrapper  {

    private UploadTask task;

    public static final int DEFAULT = 0;
    public static final int WAITING = 1;
    public static final int INITING = 2;
    public static final int UPLOADING = 3;
    public static final int STOPPED = 4;
    public static final int COMPLETED = 5;

    public UploadTaskWrapper(UploadTask task) {
        this.task = task;
    }

    public long getCurrentSpeed() {

        return task.getCurrentSpeed();
    }

    public String getFileName() {
        return task.fileName;
    }

    public String getFilePath() {
        return task.getFilePath();
    }

    public long getFileSize() {
        return task.fileSize;
    }

    public int getState() {
        return task.state;
    }

    public String getTaskKey() {
        return task.taskKey;
    }

    public String getVid() {
        return task.vid;
    }

    public long getUploadedBytes(){
        return task.getUploadedBytes();
    }

    public String getMD5() {
        return task.getMD5();
    }

    public String getSHA1() {
        return task.getSHA1();
    }

    /**
     * False after stopTask2 clears the evaluator, and at that point getCurrentSpeed returns 0.
     */
    public boolean hasSpeedEvalutor() {
        if (task.speedEvaluator != null)
            return  true;
        return  false;
    }

    public boolean isStopped() {
        return  task.isStopped();
    }

    public boolean isUploading() {
        // True for both INITING and UPLOADING.
        return  task.isActive();
    }

    public long getErrorCode() {
        return  task.getErrorCode();
    }

    public long getSubErrorCode() {
        return  task.getSubErrorCode();
    }
}
