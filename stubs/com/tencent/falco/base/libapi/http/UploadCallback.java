package com.tencent.falco.base.libapi.http;

// Stand-in for the live SDK's interface UploadCallback (not in the first commit).
public interface UploadCallback {
    void onResponse(int code, org.json.JSONObject jsonObject);
}
