package com.tencent.ilive.opensdk.coreinterface;

// Stand-in for the live SDK's interface IGLRenderThread (not in the first commit).
public interface IGLRenderThread {
}
