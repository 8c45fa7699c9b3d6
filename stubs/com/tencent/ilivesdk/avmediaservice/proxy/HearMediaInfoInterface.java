package com.tencent.ilivesdk.avmediaservice.proxy;

// Stand-in for the live SDK's interface HearMediaInfoInterface (not in the first commit).
public interface HearMediaInfoInterface {
    com.tencent.mobileqq.pb.MessageMicro getHeartBeatMediaInfo();
}
