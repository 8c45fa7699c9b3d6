package com.tencent.ilivesdk.qualityreportservice;

import android.content.Context;
import android.util.Log;

import com.tencent.ilivesdk.qualityreportservice_interface.AudQualityServiceInterface;
import com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceAdapter;
import com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceInterface;
import com.tencent.ilivesdk.qualityreportservice_interface.VideoRateQualityInterface;

// Stand-in for the live SDK's quality report service: the reports go to the live server's statistics, so here
// they are only written to the log.
public class QualityReportService implements QualityReportServiceInterface {
    private static final String TAG = "QualityReport";

    private final AudQualityServiceInterface audReporter = new AudQualityServiceInterface() {
        public void reportFistPreloadFrame() { Log.d(TAG, "first preload frame"); }
        public void reportSwitchFistPreloadFrame() { Log.d(TAG, "switch first preload frame"); }
        public void reportFirstFrame() { Log.d(TAG, "first frame"); }
        public void reportSwitchFirstFrame() { Log.d(TAG, "switch first frame"); }
        public void reportStartPlay() { Log.d(TAG, "start play"); }
        public void reportSwitchStartPlay() { Log.d(TAG, "switch start play"); }
        public void reportPlayFail(int code) { Log.d(TAG, "play fail " + code); }
        public void reportSwitchPlayFail(int code) { Log.d(TAG, "switch play fail " + code); }
        public void reportSendGiftStart(long giftId) { Log.d(TAG, "send gift " + giftId); }
        public void reportSendGiftSuc(long giftId) { Log.d(TAG, "send gift ok " + giftId); }
        public void reportSendGiftFail(long giftId, int errCode) { Log.d(TAG, "send gift fail " + giftId + " " + errCode); }
    };

    private final VideoRateQualityInterface videoRateReporter = new VideoRateQualityInterface() {
        public void audSwitchLevel(long roomId, long anchorUid, long uid) { Log.d(TAG, "switch level " + roomId); }
        public void audStartNetDetect(long roomId, long anchorUid, long uid) { Log.d(TAG, "net detect " + roomId); }
        public void audCaton(long roomId, long anchorUid, long uid) { Log.d(TAG, "caton " + roomId); }
        public void audNetDetectHigher(long roomId, long anchorUid, long uid) { Log.d(TAG, "net higher " + roomId); }
        public void audNetDetectLower(long roomId, long anchorUid, long uid) { Log.d(TAG, "net lower " + roomId); }
    };

    @Override
    public VideoRateQualityInterface getVideoRateQualityReporter() { return videoRateReporter; }

    @Override
    public AudQualityServiceInterface getAudQualityReporter() { return audReporter; }

    @Override
    public void init(QualityReportServiceAdapter adapter) {}

    @Override
    public void onDestroy() {}

    @Override
    public void clearEventOutput() {}

    @Override
    public void onCreate(Context context) {}
}
