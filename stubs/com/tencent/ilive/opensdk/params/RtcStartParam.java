package com.tencent.ilive.opensdk.params;

// Stand-in for the live SDK's class RtcStartParam (not in the first commit).
public class RtcStartParam {
}
