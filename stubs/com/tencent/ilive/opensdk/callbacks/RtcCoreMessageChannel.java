/*
 * Every request returns false without calling its callback, and getTinyId gives zero.
 */
package com.tencent.ilive.opensdk.callbacks;

// Stand-in for the live SDK's class RtcCoreMessageChannel (not in the first commit).
public class RtcCoreMessageChannel {
    public long getTinyId() { return 0; }
    public boolean loginWithParam(com.tencent.ilive.opensdk.params.RtcStartParam rtcStartParam) { return false; }
    public boolean requestAppCmd(byte[] bytes, com.tencent.ilive.opensdk.callbacks.RtcCsCmdCallback rtcCsCmdCallback) { return false; }
    public boolean requestCmd(String cmd, byte[] bytes, com.tencent.ilive.opensdk.callbacks.RtcCsCmdCallback rtcCsCmdCallback) { return false; }
    public boolean requestInfoCmd(byte[] bytes, com.tencent.ilive.opensdk.callbacks.RtcCsCmdCallback rtcCsCmdCallback) { return false; }
    public boolean requestReportCmd(int reportType, byte[] bytes, com.tencent.ilive.opensdk.callbacks.RtcCsCmdCallback rtcCsCmdCallback) { return false; }
    public boolean requestAppCmd(byte[] bytes, int roomId, com.tencent.ilive.opensdk.callbacks.RtcCsCmdCallback rtcCsCmdCallback) { return false; }
}
