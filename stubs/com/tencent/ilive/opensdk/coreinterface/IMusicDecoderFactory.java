package com.tencent.ilive.opensdk.coreinterface;

// Stand-in for the live SDK's interface IMusicDecoderFactory (not in the first commit).
public interface IMusicDecoderFactory {
    Object create();
}
