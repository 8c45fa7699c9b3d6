package com.tencent.ilive.opensdk.reporterinterface;

// Stand-in for the live SDK's class SimpleCoreHttpResponse (not in the first commit).
public class SimpleCoreHttpResponse {
    public void onResponse(int i, org.json.JSONObject jSONObject) {}
}
