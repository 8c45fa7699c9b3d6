// Stand-in for the short-video SDK's recorder state listener.
package com.qiniu.pili.droid.shortvideo;

public interface PLRecordStateListener {
    void onReady();
    void onError(int errorCode);
    void onDurationTooShort();
    void onRecordStarted();
    void onSectionRecording(long sectionDurationMs, long totalDurationMs, int sectionCount);
    void onRecordStopped();
    void onSectionIncreased(long incDuration, long totalDurationMs, int sectionCount);
    void onSectionDecreased(long decDuration, long totalDurationMs, int sectionCount);
    void onRecordCompleted();
}
