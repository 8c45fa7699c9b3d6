// Stand-in for the log SDK's upload settings.
package com.tencent.mtt.log.access;

public class UploadSetting {
    public float uploadLogTime;
    public boolean ignoreNetwork;
    public long totalLogFileSize;
    public String searchTag;

    public void setUploadLogTime(float hours) { uploadLogTime = hours; }
    public void setUploadIgnoreNetwork(boolean ignore) { ignoreNetwork = ignore; }
    public void setTotalLogFileSize(long bytes) { totalLogFileSize = bytes; }
    public void setSearchTag(String tag) { searchTag = tag; }
}
