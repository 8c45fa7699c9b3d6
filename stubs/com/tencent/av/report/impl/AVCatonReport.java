// Stand-in for the live AV engine's stall report: the player's gap counts and timings as key-values.
package com.tencent.av.report.impl;

import com.tencent.av.report.AVReportInterface;

public class AVCatonReport extends AVReportInterface {
    public AVCatonReport() { super("Caton_Report"); }

    public void addGapValue(long gap05, long gap510, long gap10100, long frameCount) {
        addKeyValue("gap05", String.valueOf(gap05)).addKeyValue("gap510", String.valueOf(gap510))
                .addKeyValue("gap10100", String.valueOf(gap10100)).addKeyValue("framecount", String.valueOf(frameCount));
    }

    public void addPlayerParams(String url, String resolution, String roomId, String sdkType, String sdkVersion, String userId) {
        addKeyValue("url", url).addKeyValue("resolution", resolution).addKeyValue("roomid", roomId)
                .addKeyValue("sdktype", sdkType).addKeyValue("sdkversion", sdkVersion).addKeyValue("uid", userId);
    }

    public void addTimeValue(long firstFrameTime, long playDuration) {
        addKeyValue("firstframetime", String.valueOf(firstFrameTime)).addKeyValue("playduration", String.valueOf(playDuration));
    }
}
