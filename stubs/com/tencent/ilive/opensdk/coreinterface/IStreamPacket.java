package com.tencent.ilive.opensdk.coreinterface;

// Stand-in for the live SDK's class IStreamPacket (not in the first commit).
public class IStreamPacket {
}
