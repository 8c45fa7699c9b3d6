package com.tencent.falco.base.libapi.http;

// Stand-in for the live SDK's interface HttpInterface (not in the first commit).
public interface HttpInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    public interface HttpComponentAdapter {
        com.tencent.falco.base.libapi.log.LogInterface getLog();
    }
    java.lang.Object/*?*/ init(com.tencent.falco.base.libapi.http.HttpInterface.HttpComponentAdapter httpComponentAdapter);
    java.lang.Object/*?*/ download(java.lang.String s, java.util.Map<java.lang.String,java.lang.String> map, java.lang.String s2, com.tencent.falco.base.libapi.http.DownloadCallback downloadCallback);
    int get(java.lang.String s, com.tencent.falco.base.libapi.http.HttpResponse httpResponse);
    java.lang.Object/*?*/ post(java.lang.String s, java.util.Map<java.lang.String,java.lang.String> map, com.tencent.falco.base.libapi.http.HttpResponse httpResponse);
    java.lang.Object/*?*/ upload(java.lang.String s, java.util.Map<java.lang.String,java.lang.String> map, java.util.Map<java.lang.String,java.lang.String> map2, com.tencent.falco.base.libapi.http.UploadCallback uploadCallback);
    int get(java.lang.String s, java.util.Map<java.lang.String,java.lang.String> map, com.tencent.falco.base.libapi.http.HttpResponse httpResponse);
    java.lang.Object/*?*/ post(java.lang.String s, java.util.Map<java.lang.String,java.lang.String> map, java.util.Map<java.lang.String,java.lang.String> map2, com.tencent.falco.base.libapi.http.HttpResponse httpResponse);
}
