package com.tencent.ilive;

// Stand-in for the live SDK's settings of a room entry: the room, where the entry comes from and the stream formats.
public class EnterRoomConfig {
    public long roomId;
    public String source;
    public VideoFormat[] supportVideoFormats;

    public enum VideoFormat {
        RTMP, FLV, HLS
    }
}
