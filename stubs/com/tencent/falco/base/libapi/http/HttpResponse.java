package com.tencent.falco.base.libapi.http;

// Stand-in for the live SDK's class HttpResponse (not in the first commit).
public class HttpResponse {
    public void onResponse(int code, org.json.JSONObject jsonObject) {}
}
