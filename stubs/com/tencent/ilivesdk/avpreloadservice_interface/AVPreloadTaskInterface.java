package com.tencent.ilivesdk.avpreloadservice_interface;

// Stand-in for the live SDK's interface AVPreloadTaskInterface (not in the first commit).
public interface AVPreloadTaskInterface {
    public class AVPreloadState {
        public static final int PRELOAD_STOP = 595;
        public static final int PRELOAD_START = 949;
        public static final int PRELOAD_UPDATE = 801;
        public static final int PRELOAD_FINISH = 764;
        public static final int PRELOAD_FAILED = 889;
        public static final int PRELOAD_COMPLETED = 62;
    }
    public class TaskReportInfo {
        public void setDuration(int i) {}
        public void setRecBytes(int i) {}
        public void setPreloadDurationMS(long l) {}
        public void setPreloadBytes(long l) {}
        public void setPlayerConnected(boolean b) {}
        public void setSpeed(int i) {}
        public void setClientIp(String s) {}
    }
    android.graphics.Bitmap getPreFirstFrameBitmap();
    void setStartShowSnapShotTime(long l);
    int getTaskId();
    boolean getPreFirstFrameLandscapte();
    void setBitmapUsed(boolean b);
    int getScreenOffsetY();
    void setEndShowSnapShotTime(long l);
    int getEndShowSnapShotTime();
    int getStartShowSnapShotTime();
    Object getKeyId();
    void setTaskId(long l);
    String getUrl();
    void setLocalUrl(String s);
    void setAvgNetSpeed(int i);
    boolean isPlaying();
    Object setFirstDownloadFinish(boolean b);
    void setGapTime(long l);
    Object setWidth(int i);
    void setHeight(int i);
    void setSnapShotTime(long l);
    void setTaskReportInfo(com.tencent.ilivesdk.avpreloadservice_interface.AVPreloadTaskInterface.TaskReportInfo taskReportInfo);
    com.tencent.ilivesdk.avpreloadservice_interface.AVPreloadTaskInterface.TaskReportInfo getTaskReportInfo();
    void setErrorCode(int i);
    Object setShowSnapshotTime(int i);
    void setState(int i);
}
