package com.tencent.ilive.opensdk.coreinterface;

// Stand-in for the live SDK's interface IMultiSubViewRenderFactory (not in the first commit).
public interface IMultiSubViewRenderFactory {
    Object create();
}
