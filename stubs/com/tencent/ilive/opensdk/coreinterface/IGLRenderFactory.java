package com.tencent.ilive.opensdk.coreinterface;

// Stand-in for the live SDK's interface IGLRenderFactory (not in the first commit).
public interface IGLRenderFactory {
    Object create();
}
