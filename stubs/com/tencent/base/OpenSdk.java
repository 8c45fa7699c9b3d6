package com.tencent.base;

// Stand-in for the live SDK's class OpenSdk (not in the first commit).
public class OpenSdk {
    public static void setLog(java.lang.Object simpleLogTransfer) {}
    public static void registerMusicDecoderFactory(java.lang.Object createMusicDecoder) {}
    public static void registerGLRenderFactory(java.lang.Object createGLRender) {}
    public static void registerMultiSubViewRenderFactory(java.lang.Object createMultiSubViewRender) {}
    public static void setColorSpaceTransformDelegate(com.tencent.ilive.opensdk.bridgeinterface.RtcColorSpaceTransform rtcColorSpaceTransform) {}
    public static java.lang.Object/*?*/ setBeautyFilterInterface(java.lang.Object simpleBeautyFilterProcessor) { return null; }
    public static void init(android.content.Context context, com.tencent.ilive.opensdk.callbacks.RtcInitCallback rtcInitCallback, com.tencent.ilive.opensdk.params.RtcInitParam rtcInitParam) {}
    public static void setAVChannel(java.lang.Object aVMediaMessageChannel) {}
    public static java.lang.Object/*?*/ initAVStartContext(com.tencent.impl.AVStartContextCallback aVStartContextCallback) { return null; }
    public static void setBeautyData(java.util.List<com.tencent.ilive.opensdk.params.PTFilterItem> list) {}
    public static void setFilterData(java.util.List<com.tencent.ilive.opensdk.params.PTFilterItem> list) {}
    public static void setAVReporter(com.tencent.base.AVReporterManager.ReportType reportType, java.lang.Object simpleAVReportImpl) {}
}
