package com.tencent.ilive.operatemorecomponent;

// Stand-in for the live SDK's interface OperateMoreAdapter (not in the first commit).
public interface OperateMoreAdapter {
    org.json.JSONObject getItemsConfig();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    int getCurLiveLevel();
    com.tencent.falco.base.libapi.datareport.DataReportInterface getReporter();
}
