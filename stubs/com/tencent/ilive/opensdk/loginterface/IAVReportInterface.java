package com.tencent.ilive.opensdk.loginterface;

// Stand-in for the live SDK's interface IAVReportInterface (not in the first commit).
public interface IAVReportInterface {
    int CATON = 547;
    java.lang.Object/*?*/ AVReportManager = null;
    int MONITOR = 525;
    int LINKMIC = 975;
    com.tencent.ilive.opensdk.loginterface.IAVReportInterface addAll(java.util.Map<String, String> data);
    com.tencent.ilive.opensdk.loginterface.IAVReportInterface addKeyValue(String key, String value);
    void send();
}
