package com.tencent.ilivesdk.liveconfigservice_interface;

// Stand-in for the live SDK's interface LiveConfigServiceInterface (not in the first commit).
public interface LiveConfigServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    org.json.JSONObject getJson(java.lang.String s);
    String getString(java.lang.String s, java.lang.String s2);
}
