package com.tencent.ilive.opensdk.reporterinterface;

// Stand-in for the live SDK's interface SimpleCoreUploadCallback (not in the first commit).
public interface SimpleCoreUploadCallback {
    void onResponse(int i, org.json.JSONObject jSONObject);
}
