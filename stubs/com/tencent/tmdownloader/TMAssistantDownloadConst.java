// Stand-in for the app-store downloader's constants (task states 1-6, start results 0-4).
package com.tencent.tmdownloader;

public class TMAssistantDownloadConst {
    public static final String PARAM_TASK_PACKNAME = "taskPackageName";
    public static final String PARAM_DOWNLOADTYPE = "downloadType";
    public static final String PARAM_EXTRA_DATA = "extraData";

    public static final int STATE_WAITING = 1, STATE_DOWNLOADING = 2, STATE_PAUSED = 3, STATE_SUCCEED = 4, STATE_FAILED = 5, STATE_DELETED = 6;
    public static final int START_OK = 0, START_FILE_EXISTS = 4;
}
