/*
 * All methods return zero or false or do nothing; nothing decodes.
 */
package com.tencent.ilive.opensdk.bridgeinterface;

// Stand-in for the live SDK's class SimpleMusicDecoder (not in the first commit).
public class SimpleMusicDecoder {
    public int get(byte[] buffer, byte[] dubBuffer, int len, int namelen) { return 0; }
    public int getChannels() { return 0; }
    public int getDubFrameLen() { return 0; }
    public int getDubInfoChannels() { return 0; }
    public int getDubInfoSampleRate() { return 0; }
    public long getLength() { return 0; }
    public int getOrgFrameLen() { return 0; }
    public int getSampleRate() { return 0; }
    public long getTimestamp() { return 0; }
    public boolean hasDubInfo() { return false; }
    public int open(String s, String s1) { return 0; }
    public void seekTo(int i) {}
}
