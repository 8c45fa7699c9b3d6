package com.tencent.ilivesdk.liveconfigservice_interface;

// Stand-in for the live SDK's interface LiveConfigServiceInterface (not in the first commit).
public interface LiveConfigServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    org.json.JSONObject getJson(String s);
    String getString(String s, String s2);
}
