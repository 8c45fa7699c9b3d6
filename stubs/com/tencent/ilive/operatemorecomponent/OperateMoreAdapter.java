package com.tencent.ilive.operatemorecomponent;

// Stand-in for the live SDK's interface OperateMoreAdapter (not in the first commit).
public interface OperateMoreAdapter {
    org.json.JSONObject getItemsConfig();
    java.lang.Object/*?*/ getLogger();
    int getCurLiveLevel();
    java.lang.Object/*?*/ getReporter();
}
