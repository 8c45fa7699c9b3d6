// Stand-in for the karaoke music decoder (a native decoder not served anywhere): nothing opens, so there is no audio.
package com.tencent.karaoke.common.media;

public class MusicDecoderEx {
    public static class DubInfo {
        public int getChannels() { return 0; }
        public long getSampleRate() { return 0; }
    }

    public int open(String path, String dubPath) { return -1; }
    public int get(byte[] buffer, byte[] dubBuffer, int len, int nameLen) { return -1; }
    public int getChannels() { return 0; }
    public int getDubFrameLen() { return 0; }
    public DubInfo getDubInfo() { return null; }
    public long getLength() { return 0; }
    public int getOrgFrameLen() { return 0; }
    public long getSampleRate() { return 0; }
    public long getTimestamp() { return 0; }
    public void seekTo(int ms) { }
}
