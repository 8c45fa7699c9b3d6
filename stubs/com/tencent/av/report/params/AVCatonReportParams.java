// Stand-in for the live AV engine's stall-report data for one play.
package com.tencent.av.report.params;

public class AVCatonReportParams {
    private String url = "";
    private long roomId, startPlayTime, firstFrameTime, stopPlayTime, frameCount, curFrameCount;
    private int gap05, gap510, gap10100, width, height;

    public void init(String url, long roomId) {
        this.url = url;
        this.roomId = roomId;
        startPlayTime = firstFrameTime = stopPlayTime = frameCount = curFrameCount = 0;
        gap05 = gap510 = gap10100 = width = height = 0;
    }

    public String getUrl() { return url; }
    public long getRoomId() { return roomId; }
    public void setStartPlayTime(long t) { startPlayTime = t; }
    public long getStartPlayTime() { return startPlayTime; }
    public void setFirstFrameTime(long t) { firstFrameTime = t; }
    public long getFirstFrameTime() { return firstFrameTime; }
    public void setStopPlayTime(long t) { stopPlayTime = t; }
    public long getPlayDutation() { return stopPlayTime > startPlayTime ? stopPlayTime - startPlayTime : 0; }
    public void setResolution(int w, int h) { width = w; height = h; }
    public String getResolution() { return width + "x" + height; }
    public long getFrameCount() { return frameCount; }
    public void setCurFrameCount(long n) { curFrameCount = n; }
    public long getCurFrameCount() { return curFrameCount; }
    public int getGap05() { return gap05; }
    public void setGap05(int n) { gap05 = n; }
    public int getGap510() { return gap510; }
    public void setGap510(int n) { gap510 = n; }
    public int getGap10100() { return gap10100; }
    public void setGap10100(int n) { gap10100 = n; }
}
