package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

// Stand-in for the live SDK's class LinkConfig (not in the first commit).
public class LinkConfig {
    public java.lang.Object/*?*/ mixType;
    public java.lang.Object/*?*/ mediaType;
    public int playType;
    public java.lang.Object/*?*/ modelType;
}
