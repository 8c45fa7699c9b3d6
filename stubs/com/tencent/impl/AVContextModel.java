package com.tencent.impl;

import com.tencent.av.sdk.AVContext;

// Stand-in for the live SDK's class AVContextModel (not in the first commit): no AV engine, so no context and no room of its own.
public class AVContextModel {
    private static final AVContextModel INSTANCE = new AVContextModel();

    public static AVContextModel getInstance() { return INSTANCE; }
    public AVContext getAVContext() { return null; }
    public boolean bAVContextCreateRoom() { return false; }
    public AVSdkCoreQualityStats getAVQualityStats() { return null; }
}
