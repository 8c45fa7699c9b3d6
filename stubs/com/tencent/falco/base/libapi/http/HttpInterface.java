package com.tencent.falco.base.libapi.http;

// Stand-in for the live SDK's interface HttpInterface (not in the first commit).
public interface HttpInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    public interface HttpComponentAdapter {
        com.tencent.falco.base.libapi.log.LogInterface getLog();
    }
    Object init(com.tencent.falco.base.libapi.http.HttpInterface.HttpComponentAdapter httpComponentAdapter);
    Object download(String s, java.util.Map<String,String> map, String s2, com.tencent.falco.base.libapi.http.DownloadCallback downloadCallback);
    int get(String s, com.tencent.falco.base.libapi.http.HttpResponse httpResponse);
    Object post(String s, java.util.Map<String,String> map, com.tencent.falco.base.libapi.http.HttpResponse httpResponse);
    Object upload(String s, java.util.Map<String,String> map, java.util.Map<String,String> map2, com.tencent.falco.base.libapi.http.UploadCallback uploadCallback);
    int get(String s, java.util.Map<String,String> map, com.tencent.falco.base.libapi.http.HttpResponse httpResponse);
    Object post(String s, java.util.Map<String,String> map, java.util.Map<String,String> map2, com.tencent.falco.base.libapi.http.HttpResponse httpResponse);
}
